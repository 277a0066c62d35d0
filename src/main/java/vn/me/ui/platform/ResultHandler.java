package vn.me.ui.platform;

import vn.me.ui.widget.ActionCallback;

/**
 * Returned by Platform.getResultHandler(); delivers the contacts of the device through the given
 * callback.
 */
public interface ResultHandler {

  public void loadContacts(ActionCallback callback);
}
