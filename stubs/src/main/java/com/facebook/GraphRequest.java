// Stands in for com.facebook.GraphRequest of the Facebook Android SDK. No network: the Graph API
// is answered from the local state, the signed-in user (AccessToken) and the invitable friends,
// whose names the system property facebook.friends lists (comma separated; none by default).
// Paths answered: "/me" (newMeRequest) and "/me/invitable_friends" (paged by "limit"/"after").
// As in the SDK, executeAsync hands the answer to the callback on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private Bundle parameters;
	private final Callback callback;
	private final GraphJSONObjectCallback objectCallback;

	/**
	 * The httpMethod argument is ignored here; the SDK sends the request with it, GET when null.
	 */
	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this(accessToken, graphPath, parameters, callback, null);
	}

	private GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, Callback callback,
			GraphJSONObjectCallback objectCallback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.callback = callback;
		this.objectCallback = objectCallback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "/me", null, null, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		// The answer is built at once on the calling thread, before the post; the SDK runs the
		// request on a background thread and only then hands the response to the callback.
		final GraphResponse response = answer();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(response);
				}
				if (objectCallback != null) {
					JSONObject object = null;
					if (response.getError() == null) {
						try {
							object = new JSONObject(response.getRawResponse());
						} catch (JSONException e) {
							throw new IllegalStateException(e);
						}
					}
					objectCallback.onCompleted(object, response);
				}
			}
		});
	}

	private GraphResponse answer() {
		// This stub refuses any token that is not the one AccessToken holds as current.
		if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
			return new GraphResponse(null, new FacebookRequestError("An active access token must be used"));
		}
		try {
			if ("/me".equals(graphPath)) {
				return new GraphResponse(me().toString(), null);
			}
			if ("/me/invitable_friends".equals(graphPath)) {
				return new GraphResponse(invitableFriends().toString(), null);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new GraphResponse(null, new FacebookRequestError("Unknown path: " + graphPath));
	}

	private JSONObject me() throws JSONException {
		String name = accessToken.userId;
		String fields = parameters.getString("fields", "id,name");
		JSONObject me = new JSONObject();
		for (String field : fields.split(",")) {
			field = field.trim();
			if (field.equals("id")) {
				me.put("id", name);
			} else if (field.equals("name")) {
				me.put("name", name);
			} else if (field.equals("link")) {
				me.put("link", "https://www.facebook.com/" + name);
			} else if (field.equals("email")) {
				me.put("email", name + "@facebook.local");
			}
		}
		return me;
	}

	private JSONObject invitableFriends() throws JSONException {
		List<String> friends = new ArrayList<String>();
		for (String friend : System.getProperty("facebook.friends", "").split(",")) {
			friend = friend.trim();
			if (friend.length() > 0 && !friend.equals(accessToken.userId)) {
				friends.add(friend);
			}
		}
		int limit = parameters.getInt("limit", 25);
		String after = parameters.getString("after");
		int start = after != null ? Integer.parseInt(after) : 0;
		int end = Math.min(friends.size(), start + limit);

		JSONArray data = new JSONArray();
		for (int i = start; i < end; i++) {
			String id = friends.get(i);
			JSONObject friend = new JSONObject();
			friend.put("id", id);
			friend.put("name", id);
			friend.put("picture", new JSONObject().put("data",
					new JSONObject().put("url", "https://graph.facebook.com/" + id + "/picture")));
			data.put(friend);
		}
		JSONObject page = new JSONObject();
		page.put("data", data);
		// Like the Graph API's cursors: "after" leads to the next page and is left out on the last.
		if (end < friends.size()) {
			page.put("paging", new JSONObject().put("cursors", new JSONObject().put("after", String.valueOf(end))));
		}
		return page;
	}
}
