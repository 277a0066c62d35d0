/*
 * Handles the quantity dialog's confirm button. It reads the typed quantity, normalizes the field
 * and the total, and enforces the fixed upper limit. It then passes a positive quantity to the
 * dialog's confirm callback. Nothing happens while no callback is set.
 */
package vn.quaratra.dialogs;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class ConfirmListener implements ActionCallback {
   final QuantityDialog dialog;

   ConfirmListener(QuantityDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(Object source) {
      if(this.dialog.confirmCallback != null) {
         // Stays 0 when parsing fails, so an empty field or non-numeric text falls through the
         // positive check and confirms nothing.
         int quantity = 0;

         try {
            quantity = Integer.parseInt(this.dialog.quantityField.getText());
            // Writes the parsed value back, so input like "007" becomes "7". The total is then
            // formatted from that value, e.g. 7 × unit price 100 gives 700.
            this.dialog.quantityField.setText("" + quantity);
            this.dialog.totalLabels[1].setText(UiUtils.formatNumber((long)quantity * this.dialog.unitPrice));
            this.dialog.totalLabels[1].pack();
         } catch (Exception ignored) {
         }

         if(quantity > 0) {
            // The limit here is maxQuantity(), 100000, not the affordable maximum given to the
            // slider. A larger value shows an info message and skips the callback. The message
            // suffix depends on mode, which configure sets to 1.
            if(quantity > QuantityDialog.maxQuantity()) {
               DialogUtils.showInfo(String.format(Strings.get((int) 1009), Integer.valueOf(QuantityDialog.maxQuantity())) + " " + (this.dialog.mode == 2?Strings.get((int) 991):Strings.get((int) 1004)) + "!");
               return;
            }

            // The callback receives the quantity boxed as an Integer.
            this.dialog.confirmCallback.actionPerformed(Integer.valueOf(quantity));
         }
      }

   }
}
