/*
 * Receives async icon results for an item info dialog. A success result is cast to a TextureRegion
 * and shown, and a failure restores the loading region. Both act only while the dialog's
 * displayedId still equals its requestId.
 */
package vn.quaratra.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.quaratra.services.ImageService;
import vn.me.ui.widget.Callback;

final class ItemRegionListener implements Callback {
   final ItemInfoDialog itemDialog;

   ItemRegionListener(ItemInfoDialog itemDialog) {
      this.itemDialog = itemDialog;
   }

   @Override
   public final void onFail(Object result) {
      if(this.itemDialog.displayedId == this.itemDialog.requestId) {
         this.itemDialog.setIcon(ImageService.getLoadingRegion());
      }

   }

   @Override
   public final void onSucceed(Object result) {
      if(this.itemDialog.displayedId == this.itemDialog.requestId) {
         this.itemDialog.setIcon((TextureRegion)result);
      }

   }
}
