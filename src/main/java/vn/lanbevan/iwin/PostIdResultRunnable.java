/*
 * Runs on the Gdx thread and delivers the extracted post id as a success. When extraction left no
 * id, it reports a null failure instead.
 */
package vn.lanbevan.iwin;

final class PostIdResultRunnable implements Runnable {
	final PostIdListener parent;
	final String postId;

	PostIdResultRunnable(PostIdListener parent, String postId) {
		this.parent = parent;
		this.postId = postId;
	}

	@Override
	public final void run() {
		if (postId != null) {
			parent.callback.onSucceed(postId);
		} else {
			parent.callback.onFail(null);
		}
	}
}
