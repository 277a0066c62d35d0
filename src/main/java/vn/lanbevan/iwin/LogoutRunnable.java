/*
 * Clears the manager's static debugMode flag and logs out of Facebook. It then posts
 * LogoutCallbackRunnable, so the callback runs on the game thread after the logout call returns.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Gdx;
import com.facebook.login.LoginManager;

import vn.me.ui.widget.ActionCallback;

final class LogoutRunnable implements Runnable {
    final ActionCallback callback;
    final FacebookManager owner;

    LogoutRunnable(FacebookManager facebookManager, ActionCallback actionCallback) {
        super();
        owner = facebookManager;
        callback = actionCallback;
    }

    public final void run() {
        FacebookManager.debugMode = false;
        LoginManager.getInstance().logOut();
        Gdx.app.postRunnable(new LogoutCallbackRunnable(this));
    }
}
