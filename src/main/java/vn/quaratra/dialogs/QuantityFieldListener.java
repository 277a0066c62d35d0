/*
 * Runs when the quantity field's text changes. It parses the text, moves the slider to that value
 * and recomputes the total. Empty, zero or unparsable text counts as quantity 1.
 */
package vn.quaratra.dialogs;

import vn.quaratra.screens.UiUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.util.date.StringUtils;

final class QuantityFieldListener implements ActionCallback {
   final QuantityDialog dialog;

   QuantityFieldListener(QuantityDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(Object source) {
      int quantity = 1;
      // State 0 claims the update for the field by setting 2. State 1 means the slider is writing
      // the field, so this echo is dropped.
      if(this.dialog.syncState == 0) {
         this.dialog.syncState = 2;
      } else if(this.dialog.syncState == 1) {
         return;
      }

      // Zero is rewritten to "1" in the field, while non-numeric text is left as typed but still
      // counts as 1. Example: "25" with unit price 40 moves the slider to 25 and totals 1000.
      if(!StringUtils.isEmpty(this.dialog.quantityField.getText())) {
         try {
            int parsed = Integer.parseInt(this.dialog.quantityField.getText());
            if(parsed == 0) {
               this.dialog.quantityField.setText("1");
            } else {
               quantity = parsed;
            }
         } catch (Exception ignored) {
         }
      }

      this.dialog.slider.setValue(quantity);
      this.dialog.totalLabels[1].setText(UiUtils.formatNumber((long)quantity * this.dialog.unitPrice));
      this.dialog.totalLabels[1].pack();
      // Releasing the guard lets the next slider or field change through.
      this.dialog.syncState = 0;
   }
}
