/*
 * Handles a must-register-with-token reply by mapping the token's type to an account type and
 * opening the model screen for it. Only the exact type string "google" is mapped. Any other type,
 * including null, leaves the account type null and the callback does nothing.
 */
package vn.quaratra.network;

import iwin.vn.json.message.login.MustRegisterWithToken;

import vn.quaratra.models.AccountType;
import vn.quaratra.screens.ScreenManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;

final class GoogleLoginAction
  implements ActionCallback
{
  final GlobalLogicHandler owner;
  final MustRegisterWithToken token;
  
  GoogleLoginAction(GlobalLogicHandler paramGlobalLogicHandler, MustRegisterWithToken paramMustRegisterWithToken)
  {
    this.owner = paramGlobalLogicHandler;
    this.token = paramMustRegisterWithToken;
  }
  
  @Override
  public final void actionPerformed(Object paramObject)
  {
    AccountType accountType = null;
    // Calling equals on the literal keeps a null token type from throwing.
    if ("google".equals(this.token.type)) {
      accountType = AccountType.google;
    }
    if (accountType != null)
    {
      ScreenManager screenManager = GameController.screenManager;
      SlideDirection direction = SlideDirection.fromRight;
      screenManager.showModelScreen(accountType);
    }
  }
}
