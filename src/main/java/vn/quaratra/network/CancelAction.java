/*
 * Callback that, when fired, has the global home screen refresh its post-login state; the argument
 * passed in is ignored.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class CancelAction
  implements ActionCallback
{
  final GlobalLogicHandler owner;
  
  CancelAction(GlobalLogicHandler paramGlobalLogicHandler)
  {
    this.owner = paramGlobalLogicHandler;
  }
  
  @Override
  public final void actionPerformed(Object paramObject)
  {
    GameController.screenManager.homeScreen.refreshAfterLogin();
  }
}
