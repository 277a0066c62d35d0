/*
 * Delivers onSucceed with a null result to the game holder's pending callback, then clears that
 * callback so a later run does nothing.
 */
package vn.lanbevan.iwin;

final class SuccessCallbackRunnable implements Runnable {
	final Object result;
	final MainActivity activity;
	
	SuccessCallbackRunnable(MainActivity param1) {
		super();
		this.activity = param1;
		this.result = null;
	}
	
	public final void run() {
		if(this.activity.gameHolder.pendingCallback != null) {
			this.activity.gameHolder.pendingCallback.onSucceed(this.result);
			this.activity.gameHolder.pendingCallback = null;
		}
	}
}
