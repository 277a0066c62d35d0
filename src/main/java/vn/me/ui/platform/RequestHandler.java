package vn.me.ui.platform;

import vn.me.ui.widget.ActionCallback;

/**
 * Platform service returned by Platform.getRequestHandler(); requests are keyed by a string id
 * that cancel and retry reuse.
 */
public interface RequestHandler {

  /**
   * Places a new request.
   * 
   * @param id the request id
   * @param callback used to returning back the result.
   */
  public void request(String id, ActionCallback callback);

  /**
   * @param id the request id
   */
  public void cancel(String id);

  /**
   * @param id the request id
   */
  public void retry(String id);

  public boolean isValid(String url);
}
