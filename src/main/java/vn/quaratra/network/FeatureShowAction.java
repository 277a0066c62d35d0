/*
 * Last step of the feature chain: opens the menu for the request's feature id, sliding in from the
 * right. A null feature id opens nothing.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;

final class FeatureShowAction
  implements ActionCallback
{
  final FeatureAction parent;
  
  FeatureShowAction(FeatureAction paramFeatureAction)
  {
    this.parent = paramFeatureAction;
  }
  
  @Override
  public final void actionPerformed(Object paramObject)
  {
    if (this.parent.feature.featureId != null) {
      // A missing game id is sent as the byte -1.
      GameController.screenManager.handleMenuAction(this.parent.feature.featureId.intValue(), SlideDirection.fromRight, this.parent.feature.gameId != null ? this.parent.feature.gameId.byteValue() : (byte)-1);
    }
  }
}
