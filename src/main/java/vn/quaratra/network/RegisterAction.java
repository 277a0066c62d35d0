/*
 * First step of SMS registration: asks the platform to send an SMS built from the stored email and
 * password, with a RegisterCallback for the outcome. Every later step reads these two values back
 * through its parent links.
 */
package vn.quaratra.network;

import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

final class RegisterAction
  implements ActionCallback
{
  final GlobalLogicHandler owner;
  final String email;
  final String password;
  
  RegisterAction(GlobalLogicHandler paramGlobalLogicHandler, String paramString1, String paramString2)
  {
    this.owner = paramGlobalLogicHandler;
    this.email = paramString1;
    this.password = paramString2;
  }
  
  @Override
  public final void actionPerformed(Object paramObject)
  {
    Platform.instance.sendSms(this.email, this.password, new RegisterCallback(this));
  }
}
