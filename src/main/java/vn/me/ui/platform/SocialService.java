package vn.me.ui.platform;

import com.badlogic.gdx.utils.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;

/**
 * Integration with third party applications.
 */
public abstract class SocialService {

  /**
   * Arrays.asList gives a fixed-size list: add and remove throw UnsupportedOperationException, set
   * still works.
   */
  public static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "user_friends", "email");

  /**
   * Static, so one map is shared by every SocialService instance and is reachable from the whole
   * package.
   */
  static ArrayMap<String, String> tokenCache = new ArrayMap<String, String>();

  /**
   * Requests the login with current read permissions.
   * 
   * @param callback the callback to notify async loading result
   */
  public abstract void login(ActionCallback callback);

  /**
   * Requests the login with specific read permissions.
   * 
   * @param callback the callback to notify async loading result
   */
  public abstract void login(ArrayList<String> permissions, Callback callback);

  /**
   * Requests the log out operation.
   * 
   * @param cb the callback to notify loading result
   */
  public abstract void logout(Callback cb);

  /**
   * Posts data into user's wall.
   * 
   * @param params post parameters
   * @param callback the callback to notify async loading result
   */
  public abstract void post(final String params, final Callback callback);

  /**
   * Requests the login.
   * 
   * @param callback the callback to notify async loading result
   */
  public abstract void login(Callback callback);

  /**
   * Sets the auth token.
   */
  public abstract void setToken(String token);

  /**
   * Get the auth token.
   */
  public abstract String getToken();

  /**
   * Returns true if logged in.
   */
  public abstract boolean isLoggedIn();

  /**
   * Overload of logout(Callback) that takes the other callback type; implementations supply both.
   */
  public abstract void logout(ActionCallback cb);

  /**
   * fileNames, caption, description and link describe one share; the outcome is reported through
   * callback.
   */
  public abstract void share(String[] fileNames, String caption, String description, String link, Callback callback);

  public abstract void request(String string, Callback callback);

  /**
   * Loads the profile of the signed-in user; the callback gets onSucceed once it is known.
   */
  public abstract void loadContacts(Callback callback);

  /**
   * Posts the caption to the user's wall.
   */
  public abstract void postToFeed(String caption);
}
