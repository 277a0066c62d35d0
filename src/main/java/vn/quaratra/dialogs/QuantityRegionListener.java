/*
 * Applies an asynchronously fetched icon to the quantity dialog. A success result is shown as a
 * TextureRegion, and a failure brings back the loading region. Neither acts unless displayedItemId
 * still equals itemId, meaning configure saw the image pending.
 */
package vn.quaratra.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.quaratra.services.ImageService;
import vn.me.ui.widget.Callback;

final class QuantityRegionListener implements Callback {
   final QuantityDialog dialog;

   QuantityRegionListener(QuantityDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onFail(Object result) {
      if(this.dialog.displayedItemId == this.dialog.itemId) {
         this.dialog.setIcon(ImageService.getLoadingRegion());
      }

   }

   @Override
   public final void onSucceed(Object result) {
      if(this.dialog.displayedItemId == this.dialog.itemId) {
         this.dialog.setIcon((TextureRegion)result);
      }

   }
}
