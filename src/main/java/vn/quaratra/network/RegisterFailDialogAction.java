/*
 * Runs when the failure dialog is confirmed: it offers a choice, where only the accept option has
 * an action, a RegisterRetryAction, and the other option passes null.
 */
package vn.quaratra.network;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class RegisterFailDialogAction
  implements ActionCallback
{
  final RegisterCallback parent;
  
  RegisterFailDialogAction(RegisterCallback paramRegisterCallback)
  {
    this.parent = paramRegisterCallback;
  }
  
  @Override
  public final void actionPerformed(Object paramObject)
  {
    DialogUtils.showChoice(Strings.getString(682), new RegisterRetryAction(this), null);
  }
}
