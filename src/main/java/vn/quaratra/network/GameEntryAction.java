/*
 * Follows the same pattern as FeatureAction, but for a feature id and game id given directly. It
 * wraps an AcceptFriendListener in a HideDialogListener and runs that chain now if the main screen
 * is loaded. If not, it hands the chain to the loading screen to run later and shows a loading
 * dialog meanwhile.
 */
package vn.quaratra.network;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class GameEntryAction
  implements ActionCallback
{
  final GlobalLogicHandler owner;
  final int featureId;
  final byte gameId;
  
  GameEntryAction(GlobalLogicHandler paramGlobalLogicHandler, int paramInt, byte paramByte)
  {
    this.owner = paramGlobalLogicHandler;
    this.featureId = paramInt;
    this.gameId = paramByte;
  }
  
  @Override
  public final void actionPerformed(Object paramObject)
  {
    AcceptFriendListener localAcceptFriendListener = new AcceptFriendListener(this);
    ActionCallback localActionCallback = new HideDialogListener(this, localAcceptFriendListener);
    // until loading is done the action is queued behind a loading dialog
    if (!ScreenAssets.mainScreenLoaded)
    {
      DialogUtils.showLoading();
      GameController.serviceHub.loadingScreen.requestMainScreen(localActionCallback);
      return;
    }
    localActionCallback.actionPerformed(null);
  }
}
