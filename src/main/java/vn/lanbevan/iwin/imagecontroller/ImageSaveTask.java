package vn.lanbevan.iwin.imagecontroller;

import android.app.Activity;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes image bytes to a file.
 *
 */
public final class ImageSaveTask extends ImageAsyncTask {

	/** path of the file to write */
	private String path;
	/** the image bytes */
	private byte[] data;

	/**
	 * @param activity : {@link Activity} context
	 * @param listener : {@link ImageResultListener} that receives the path, may be null
	 * @param path : path of the file to write
	 * @param data : the image bytes
	 */
	public ImageSaveTask(Activity activity, ImageResultListener listener, String path, byte[] data) {
		super(activity, listener);
		this.path = path;
		this.data = data;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return process();
	}

	@Override
	protected final Boolean process() {
		Boolean result = false;
		if (path == null || data == null) {
			reason = "{path=" + path
					+ " ,data=" + data
					+ "}";
		} else {
			FileOutputStream stream = null;
			try {
				stream = new FileOutputStream(path);
				stream.write(data);
				result = true;
				reason = "SUCCESS";
			} catch (IOException e) {
				reason = e.toString();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						result = false;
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
		if (listener != null) {
			listener.onResult(success, path);
			listener = null;
		}
	}
}
