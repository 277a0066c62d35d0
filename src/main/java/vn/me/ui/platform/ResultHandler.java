package vn.me.ui.platform;

import vn.me.ui.widget.ActionCallback;

/**
 * Returned by Platform.getResultHandler(); delivers its result through the given callback.
 */
public interface ResultHandler {

  public void handleResult(ActionCallback callback);
}
