/*
 * Delivers onFail with a null result to the game holder's pending callback, then clears that
 * callback so a later run does nothing.
 */
package vn.lanbevan.iwin;

final class FailCallbackRunnable implements Runnable {
	final Object result;
	final MainActivity activity;
	
	FailCallbackRunnable(MainActivity param1) {
		super();
		this.activity = param1;
		this.result = null;
	}
	
	public final void run() {
		if(this.activity.gameHolder.pendingCallback != null) {
			this.activity.gameHolder.pendingCallback.onFail(this.result);
			this.activity.gameHolder.pendingCallback = null;
		}
	}
}
