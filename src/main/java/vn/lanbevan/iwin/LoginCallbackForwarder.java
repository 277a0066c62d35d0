package vn.lanbevan.iwin;

import com.badlogic.gdx.Gdx;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Receives the Facebook login's outcome. A login asks for the user's profile next
 * (MeRequestRunnable), which answers the pending callback; a cancel or an error fails it on the Gdx
 * thread.
 */
final class LoginCallbackForwarder implements FacebookCallback<LoginResult> {
    final FacebookManager owner;

    LoginCallbackForwarder(FacebookManager facebookManager) {
        super();
        owner = facebookManager;
    }

    public final void onSuccess(LoginResult loginResult) {
        new MeRequestRunnable(owner, owner.pendingCallback).run();
    }

    public final void onCancel() {
        Gdx.app.postRunnable(new LoginFailRunnable(this));
    }

    public final void onError(FacebookException exception) {
        Gdx.app.postRunnable(new FacebookErrorRunnable(this, exception));
    }
}
