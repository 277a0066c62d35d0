/*
 * Responds to a server feature request by building a two-step chain: FeatureLoginAction closes the
 * wait dialog and then runs FeatureShowAction, which opens the requested menu. If the main
 * screen's assets are not loaded yet, the chain is handed to the loading screen to run when
 * loading finishes. Otherwise it runs at once.
 */
package vn.quaratra.network;

import iwin.vn.json.message.smartphone.RequestFeature;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class FeatureAction
  implements ActionCallback
{
  final GlobalLogicHandler owner;
  final RequestFeature feature;
  
  FeatureAction(GlobalLogicHandler paramGlobalLogicHandler, RequestFeature paramRequestFeature)
  {
    this.owner = paramGlobalLogicHandler;
    this.feature = paramRequestFeature;
  }
  
  @Override
  public final void actionPerformed(Object paramObject)
  {
    FeatureShowAction localFeatureShowAction = new FeatureShowAction(this);
    ActionCallback localActionCallback = new FeatureLoginAction(this, localFeatureShowAction);
    // until loading is done the action is queued behind a loading dialog
    if (!ScreenAssets.mainScreenLoaded)
    {
      DialogUtils.showLoading();
      GameController.serviceHub.loadingScreen.requestMainScreen(localActionCallback);
      return;
    }
    // Main screen already loaded, so the chain runs now with a null argument.
    localActionCallback.actionPerformed(null);
  }
}
