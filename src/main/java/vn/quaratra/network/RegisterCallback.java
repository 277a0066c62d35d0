/*
 * Outcome of the registration SMS. Success shows a notice and logs in with the same email and
 * password. Failure shows a confirm dialog whose action, RegisterFailDialogAction, leads to a
 * retry offer.
 */
package vn.quaratra.network;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.Callback;

final class RegisterCallback
  implements Callback
{
  final RegisterAction parent;
  
  RegisterCallback(RegisterAction paramRegisterAction)
  {
    this.parent = paramRegisterAction;
  }
  
  @Override
  public final void onFail(Object paramObject)
  {
    DialogUtils.showConfirm(Strings.getString(35), new RegisterFailDialogAction(this));
  }
  
  @Override
  public final void onSucceed(Object paramObject)
  {
    DialogUtils.showNotice(Strings.getString(278));
    GlobalService.loginAccount(this.parent.email, this.parent.password);
  }
}
