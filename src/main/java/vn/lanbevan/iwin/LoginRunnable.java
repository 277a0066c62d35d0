/*
 * Sets the manager's static debugMode flag to true, then starts the Facebook login flow from the
 * bridge's activity with the shared read permissions.
 */
package vn.lanbevan.iwin;

import com.facebook.login.LoginManager;

import vn.me.ui.platform.SocialService;

final class LoginRunnable implements Runnable {
    final FacebookManager owner;

    LoginRunnable(FacebookManager facebookManager) {
        super();
        owner = facebookManager;
    }

    public final void run() {
        FacebookManager.debugMode = true;
        LoginManager.getInstance().logInWithReadPermissions(owner.bridge.getActivity(), SocialService.READ_PERMISSIONS);
    }
}
