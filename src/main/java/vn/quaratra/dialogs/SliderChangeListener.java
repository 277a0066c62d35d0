/*
 * Mirrors slider movement into the quantity field and the total label, rounding the float slider
 * value to a whole quantity.
 */
package vn.quaratra.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import vn.quaratra.screens.UiUtils;

final class SliderChangeListener extends ChangeListener {
   final QuantityDialog dialog;

   SliderChangeListener(QuantityDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
      // Claims the update for the slider by setting 1. State 2 means the field listener is moving
      // the slider, so this event is ignored.
      if(this.dialog.syncState == 0) {
         this.dialog.syncState = 1;
      } else if(this.dialog.syncState == 2) {
         return;
      }

      // Rounding, e.g. 12.6 to 13, keeps the field and the total on whole units even if the slider
      // reports a fractional value.
      int quantity = Math.round(this.dialog.slider.getValue());
      this.dialog.quantityField.setText("" + quantity);
      this.dialog.totalLabels[1].setText(UiUtils.formatNumber((long)quantity * this.dialog.unitPrice));
      this.dialog.totalLabels[1].pack();
      this.dialog.syncState = 0;
   }
}
