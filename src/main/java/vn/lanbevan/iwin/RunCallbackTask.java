/*
 * Runs on the rendering thread once posted and calls GameController.doLogout with the callback
 * stored in its PostToMainThreadAction.
 */
package vn.lanbevan.iwin;

final class RunCallbackTask implements Runnable {

    final PostToMainThreadAction parent;

    RunCallbackTask(PostToMainThreadAction parent) {
        this.parent = parent;
    }

    public final void run() {
        GameController.doLogout(this.parent.callback);
    }
}
