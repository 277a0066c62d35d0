/*
 * Hands the saved error code and the activity, plus 0, to a helper and calls show() on what it
 * returns whenever run.
 */
package vn.lanbevan.iwin;

final class ErrorDialogRunnable implements Runnable {
	final int errorCode;
	final MainActivity activity;

	ErrorDialogRunnable(MainActivity mainActivity, int errorCode) {
		this.activity=mainActivity;
		this.errorCode=errorCode;
	}

	public final void run() {
		com.google.android.gms.common.e.a(this.errorCode, this.activity, 0)
				.show();
	}
}
