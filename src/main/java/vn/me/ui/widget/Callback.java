package vn.me.ui.widget;

/**
 * obj carries whatever the operation produced; its type depends on the caller.
 */
public interface Callback {

  /** Operation is failed. */
  void onFail(Object obj);

  /** Operation is succeed. */
  void onSucceed(Object obj);
}
