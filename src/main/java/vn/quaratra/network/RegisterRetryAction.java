/*
 * Retry step: opens the platform's SMS composer with the original password and email, reached
 * through three parent links. A RegisterRetryCallback handles the result.
 */
package vn.quaratra.network;

import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

final class RegisterRetryAction
  implements ActionCallback
{
  final RegisterFailDialogAction parent;
  
  RegisterRetryAction(RegisterFailDialogAction paramRegisterFailDialogAction)
  {
    this.parent = paramRegisterFailDialogAction;
  }
  
  @Override
  public final void actionPerformed(Object paramObject)
  {
    Platform.instance.composeSms(this.parent.parent.parent.password, this.parent.parent.parent.email, new RegisterRetryCallback(this));
  }
}
