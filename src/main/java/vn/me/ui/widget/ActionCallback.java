package vn.me.ui.widget;

/**
 * A widget's action: obj carries whatever the action produced; its type depends on the caller.
 */
public interface ActionCallback {

  void actionPerformed(Object obj);
}
