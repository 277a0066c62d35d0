/*
 * Fetches a user profile in the background. A subclass supplies a token, which is appended to
 * baseUrl, and the URL is read with an HTTP GET. The JSON body, with the token added under
 * "accesstoken", is handed to the callback when the task finishes. Every failure returns null from
 * the background step, and onPostExecute then fails the callback with the last message stored by
 * reportError. appId and scope are only kept here for subclasses to use in getToken.
 */
package vn.lanbevan.iwin.auth;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.MainActivity;

public abstract class AuthTask extends
		AsyncTask<Void, Void, JSONObject> {

	protected MainActivity activity;
	protected String appId;
	protected String baseUrl;
	protected String scope;
	protected vn.me.ui.widget.Callback callback;
	/**
	 * Holds the last message set by reportError. It stays null when getToken yields no token
	 * without reporting anything, so onFail can receive null.
	 */
	private String error;

	public AuthTask(MainActivity activity, String appId, String baseUrl, String scope,
					vn.me.ui.widget.Callback callback) {
		this.activity = activity;
		this.appId = appId;
		this.baseUrl = baseUrl;
		this.scope = scope;
		this.callback = callback;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		return this.fetchProfile();
	}

	protected abstract String getToken() throws IOException;
	
	/**
	 * Per AsyncTask, this runs on the UI thread. A null result always goes to onFail and a
	 * non-null one to onSucceed, and with no callback both are dropped.
	 */
	protected void onPostExecute(JSONObject json) {
		super.onPostExecute(json);
		if (callback != null) {
			if (json == null) {
				callback.onFail(error);
			} else {
				callback.onSucceed(json);
			}
		}
	}
	
	private JSONObject fetchProfile() {
		HttpURLConnection httpconnection = null;
		try {
			String url = baseUrl;
			String token = getToken();
			// When getToken yields no token, no request is made and null is returned.
			if (StringUtils.isEmpty(token)) {
				return null;
			}
			// The token becomes the value of the query parameter that ends baseUrl, for example
			// "...?access_token=" plus "abc".
			url += token;
			httpconnection = (HttpURLConnection) new URL(url).openConnection();
			int responseCode = httpconnection.getResponseCode();
			if (responseCode == 200) {
				InputStream is = httpconnection.getInputStream();
				try {
					String json = readStream(is);
					JSONObject obj = new JSONObject(json);
					// The token is stored in the profile so callers can read it back;
					// GooglePlusAuthCallback reads this key.
					obj.put("accesstoken", token);

					String str = "profile: " + obj;
					return obj;
				} finally {
					is.close();
				}
			} else if (responseCode == 401) {
				// the token was rejected, drop it from the auth cache
				com.google.android.gms.a.b.a(activity, token);
				// The error body is read only so it can be logged.
				InputStream is = httpconnection.getErrorStream();
				String err = readStream(is);
				Log.e("AbstractAuthTask", "Server auth error: " + err);
				is.close();
				reportError("Server auth error, please try again.", null);
				return null;
			} else {
				reportError("Server returned the following error code: " + responseCode, null);
				return null;
			}
			
		} catch (IOException e) {
			// Network failures, including those thrown inside getToken, land here and the method
			// falls through to return null.
			reportError("Following Error occured, please try again. "	+ e.getMessage(), e);
		} catch (JSONException e) {
			reportError("Bad response: " + e.getMessage(), e);
		} finally {
			// The connection is released in finally, so it is closed on every path, early returns
			// included.
			if (httpconnection != null) {
				httpconnection.disconnect();
			}
		}
		return null;
	}

	/**
	 * Keeps the message for onPostExecute and logs it. e may be null, as it is in the two branches
	 * that report without an exception.
	 */
	protected final void reportError(String errorMessage, Exception e) {
		this.error = errorMessage;
		Log.e("AbstractAuthTask", errorMessage);
		Log.e("AbstractAuthTask", "Exception: ", e);
	}

	/**
	 * Reads the stream to its end in chunks of up to 2048 bytes and decodes all the bytes as
	 * UTF-8.
	 */
	private static String readStream(InputStream stream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buff = new byte[2048];
		while (true) {
			int read = stream.read(buff, 0, buff.length);
			if (read < 0) {
				break;
			}
			bos.write(buff, 0, read);
		}
		return new String(bos.toByteArray(), "UTF-8");
	}
}
