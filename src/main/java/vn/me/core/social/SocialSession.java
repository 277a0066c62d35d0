package vn.me.core.social;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;

/**
 * A sign-in session with a third party account.
 */
public abstract class SocialSession {

  /**
   * Returns the access token of the signed-in account, or null when signed out.
   */
  public abstract String getAccessToken();

  /**
   * Returns true if signed in.
   */
  public abstract boolean isLoggedIn();

  /**
   * Starts the sign-in.
   * 
   * @param callback the callback to notify async loading result
   */
  public abstract void connect(Callback callback);

  /**
   * Signs out.
   * 
   * @param callback the callback to notify when done
   */
  public abstract void logout(ActionCallback callback);
}
