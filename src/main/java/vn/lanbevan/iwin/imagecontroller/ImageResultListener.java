package vn.lanbevan.iwin.imagecontroller;

/**
 * Receives the outcome of an {@link ImageAsyncTask}.
 *
 */
public interface ImageResultListener {

	/**
	 * @param success : whether the task did its work
	 * @param data : what the task produced (image bytes, a path...), null when it has nothing
	 */
	void onResult(boolean success, Object data);
}
