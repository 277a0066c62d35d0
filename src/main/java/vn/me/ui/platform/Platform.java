package vn.me.ui.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.util.HashMap;

import vn.me.core.social.SocialSession;
import vn.me.util.date.Font;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;
import vn.me.ui.widget.InputField;

/**
 * Platform specific implementations.
 */
public abstract class Platform extends InputField.OnShowListener {

  /**
   * Read only by getText2; the base getPendingText and setPendingText do not touch it.
   */
  protected String pendingText;

  public ActionCallback currentCallback;

  public static final class Coordinates {

    /** Longitude */
    public double longitude;

    /** Latitude */
    public double latitude;

    /**
     * Argument order is longitude first, then latitude.
     */
    public Coordinates(double longitude, double latitude) {
      this.longitude = longitude;
      this.latitude = latitude;
    }

    @Override
    public final String toString() {
      return "longitude: " + longitude + ", latitude: " + latitude;
    }
  }

  /** This field refers to the current running instance of the {@link Platform} class. */
  public static Platform instance;

  /**
   * Initializes the underlying platform services.
   */
  public abstract void init();

  /**
   * Releases platform services.
   */
  public abstract void release();

  /**
   * Sets the required orientation for the screen.
   * 
   * @param ori the screen orientation enum
   */
  public void setScreenOrientation(AbstractScreen.ScreenOrientation ori) {}

  /**
   * Returns the {@link SocialService} implementation.
   */
  public abstract SocialService getSocialService();

  /**
   * Returns the {@link Analytics} service implementation.
   */
  public abstract Analytics getAnalytics();

  /**
   * Returns the {@link RequestHandler} service implementation.
   */
  public abstract RequestHandler getRequestHandler();

  /**
   * Returns the {@link ResultHandler} service implementation.
   */
  public abstract ResultHandler getResultHandler();

  /**
   * Opens an URL either with a web browser or another application able to open it.
   * 
   * @param url the web address
   * @param callback callback to return results
   */
  public void openUrl(String url, ActionCallback callback) {
    // A null url is skipped. This base version never calls the callback, whether or not a url was
    // opened.
    if (url != null) {
      Gdx.net.openURI(url);
    }
  }

  /**
   * Shares url to someone.
   * 
   * @param url
   * @param callback
   */
  public void shareLink(String url, ActionCallback callback) {

  }

  public abstract void postPhoto(String[] fnames, String title, String message);

  /**
   * Sends the specified request through the http request layer.
   */
  public static void sendRequest(Net.HttpRequest request, final Net.HttpResponseListener listener) {
    // The request is asynchronous. libGDX calls the listener off the rendering thread, so UI
    // changes from it belong in Gdx.app.postRunnable.
    Gdx.net.sendHttpRequest(request, listener);
  }

  public abstract Font getFont();

  /**
   * Shows the device onscreen keyboard.
   * 
   * @param input textfield on which the keyboard needs to get active
   */
  @Override
  public void onShow(final InputField input) {
    Gdx.app.log("Platform", "show input keyboard for textfield");
    // Opens the platform text dialog: the title is "Input " plus the field's message text, the
    // start text is empty and the hint is the message text. The result comes back through
    // TextInputHandler.
    Gdx.app.getInput().getTextInput(new TextInputHandler(this, input), "Input " + input.getMessageText(), "",
        input.getMessageText());
  }

  /**
   * The base version always returns null, whatever setPendingText was given.
   */
  public String getPendingText() {
    return null;
  }

  public void setPendingText(String text) {}

  public void setAppId(String id) {}

  public void setCallback(ActionCallback callback) {}

  public String getText2() {
    return pendingText;
  }

  /**
   * The base version returns null, so callers must handle a missing map.
   */
  public HashMap<String, String> getParams() {
    return null;
  }

  public abstract void post(String type, String parameters, Callback callback);

  public abstract void graphRequest(String node, String type, Callback callback);

  public abstract void loadProfile(ActionCallback callback);

  public abstract void loadFriends(ActionCallback callback);

  public abstract void loadRanking(ActionCallback callback);

  public abstract void getContacts(ActionCallback callback);

  /**
   * Remembers the text field that has the keyboard focus; null when none has.
   */
  public abstract void setFocusedField(InputField field);

  /**
   * Opens the device settings where the network can be turned on; the answer to the "no network"
   * choice.
   */
  public abstract void openNetworkSettings();

  /**
   * Sends an SMS with the text to the phone number. The callback gets onSucceed or onFail on the
   * rendering thread.
   */
  public abstract void sendSms(String text, String phone, Callback callback);

  /**
   * Opens the SMS composer on the phone number with the text filled in. The callback gets
   * onSucceed or onFail on the rendering thread.
   */
  public abstract void composeSms(String phone, String text, Callback callback);

  /**
   * Shows the url in a web view; the listener receives each url the view loads.
   */
  public abstract void openWebView(String url, ActionCallback urlListener);

  /**
   * Opens a mail composer addressed to the recipients with the subject and body filled in.
   */
  public abstract void sendEmail(String[] to, String subject, String body);

  /**
   * Asks a yes/no question; the callback gets Boolean.TRUE or Boolean.FALSE.
   */
  public abstract void confirm(String message, ActionCallback callback);

  /**
   * Lets the user pick a phone number; the callback gets the number as a String, or null.
   */
  public abstract void requestPendingText(ActionCallback callback);

  /**
   * Takes a photo with the camera; the callback gets the cropped image as a byte[], or null.
   */
  public abstract void capturePhoto(ActionCallback callback);

  /**
   * Picks a picture from the gallery; the callback gets the cropped image as a byte[], or null.
   */
  public abstract void pickFromGallery(ActionCallback callback);

  /**
   * Finds the device location; the callback gets a Coordinates, or null when the location is not
   * available.
   */
  public abstract void requestLocation(ActionCallback callback);

  /**
   * Returns true if the contacts of the device may be read.
   */
  public abstract boolean isContactEnabled();

  /**
   * Tells the platform the name of the signed-in user.
   */
  public abstract void setUsername(String name);

  /**
   * Returns the Google sign-in session.
   */
  public abstract SocialSession getSocialHub();
}
