/*
 * ActionCallback bound to the table screen whose actionPerformed does nothing with its argument.
 */
package vn.quaratra.game.table;

import vn.me.ui.widget.ActionCallback;

final class NoOpListener implements ActionCallback {
   final TienLenScreen owner;

   NoOpListener(TienLenScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(Object object) {
   }
}
