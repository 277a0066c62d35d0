/*
 * Action callback bound to one quantity dialog; when it fires, it ignores the event source and
 * removes that dialog.
 */
package vn.quaratra.dialogs;

import vn.me.ui.widget.ActionCallback;

final class CloseListener implements ActionCallback {
   final QuantityDialog dialog;

   CloseListener(QuantityDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(Object source) {
      this.dialog.remove();
   }
}
