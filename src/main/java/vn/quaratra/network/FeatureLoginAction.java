/*
 * Middle step of the feature chain: closes the wait dialog, then fires the next callback with a
 * null argument; FeatureAction passes a FeatureShowAction as that callback.
 */
package vn.quaratra.network;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class FeatureLoginAction
  implements ActionCallback
{
  final FeatureAction parent;
  final ActionCallback callback;
  
  FeatureLoginAction(FeatureAction paramFeatureAction, ActionCallback paramActionCallback)
  {
    this.parent = paramFeatureAction;
    this.callback = paramActionCallback;
  }
  
  @Override
  public final void actionPerformed(Object paramObject)
  {
    DialogUtils.hideWaitDialog();
    this.callback.actionPerformed(null);
  }
}
