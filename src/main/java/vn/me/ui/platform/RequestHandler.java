package vn.me.ui.platform;

import vn.me.ui.widget.ActionCallback;

/**
 * Platform service returned by Platform.getRequestHandler(): opens installed apps, app stores and
 * download links.
 */
public interface RequestHandler {

  /**
   * Launches the installed app.
   * 
   * @param id the package name of the app
   * @param callback gets a message when the app is not installed.
   */
  public void launchPackage(String id, ActionCallback callback);

  /**
   * Opens the store page, or downloads and installs the app at the url.
   * @param id the url
   */
  public void downloadUpdate(String id);

  /**
   * Opens the store page of the app.
   * @param id the package name of the app
   */
  public void openStore(String id);

  public boolean isPackageInstalled(String url);
}
