/*
 * Outcome of the composed SMS. Success logs in with the email and password of the original
 * RegisterAction, four parent links up. Failure only shows a notice and offers no further retry.
 */
package vn.quaratra.network;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.Callback;

final class RegisterRetryCallback
  implements Callback
{
  final RegisterRetryAction parent;
  
  RegisterRetryCallback(RegisterRetryAction paramRegisterRetryAction)
  {
    this.parent = paramRegisterRetryAction;
  }
  
  @Override
  public final void onFail(Object paramObject)
  {
    DialogUtils.showNotice(Strings.getString(310));
  }
  
  @Override
  public final void onSucceed(Object paramObject)
  {
    GlobalService.loginAccount(this.parent.parent.parent.parent.email, this.parent.parent.parent.parent.password);
  }
}
