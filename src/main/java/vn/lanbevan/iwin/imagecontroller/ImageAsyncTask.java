package vn.lanbevan.iwin.imagecontroller;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Base of the image tasks: process() does the work in the background, and the subclass hands the
 * result to the listener in onPostExecute.
 *
 */
public abstract class ImageAsyncTask extends AsyncTask<Object, Object, Object> {

	/** {@link Activity} context */
	protected Activity activity;
	/** {@link ImageResultListener} that receives the result */
	protected ImageResultListener listener;
	/** why the task ended as it did ("SUCCESS" or the error) */
	protected String reason;

	/**
	 * @param activity : {@link Activity} context
	 * @param listener : {@link ImageResultListener} that receives the result, may be null
	 */
	public ImageAsyncTask(Activity activity, ImageResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Does the task's work; runs in the background.
	 *
	 * @return true when it succeeded
	 */
	protected abstract Boolean process();
}
