package vn.lanbevan.iwin.imagecontroller;

import android.app.Activity;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * lớp thực hiện việc tải hình từ những {@link Uri}.
 *
 */
public final class LoadUriTask extends ImageAsyncTask {
	
	/**
	 * đường dẫn hình sẽ tải về
	 */
	private Uri uri;
	/**
	 * dữ liệu hình sau khi tải về
	 */
	private byte[] data;
	
	/** Khởi tạo
	 * @param activity : {@link Activity} ngữ cảnh
	 * @param listener : {@link ImageResultListener} call back nhận dữ liệu
	 * @param uri : Uri hình cần load về
	 */
	public LoadUriTask(Activity activity, ImageResultListener listener, Uri uri) {
		super(activity, listener);
		this.uri = uri;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return process();
	}

	@Override
	protected final Boolean process() {
		String	TAG ="uri=" + uri;
		Boolean result = false;
		// A null uri fails with reason "uri null" and no data.
		if (uri == null) {
			reason = "uri null";
		} else {
			InputStream stream = null;
			try {
				stream = activity.getContentResolver().openInputStream(uri);
				if (stream != null) {
					// The stream is read to its end and collected into data.
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int n;
					while ((n = stream.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					data = out.toByteArray();
					result = true;
					reason = "SUCCESS";
				} else {
					reason = "can not openInputStream";
				}
			} catch (Exception e) {
				reason = e.toString();
			} catch (OutOfMemoryError e) {
				reason = e.toString();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						// A close failure changes reason but not result.
						reason = e.toString();
					}
				}
			}
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean	success = (Boolean) result;
		super.onPostExecute(success);
		String	TAG ="{result=" + success 
				+ " ,reason=" + reason
				+ " ,data=" + data
				+ "}";
		if (listener != null) {
			// The listener gets data even on failure, possibly null. It is cleared so it fires at
			// most once.
			listener.onResult(success, data);
			listener = null;
		}
	}
}
