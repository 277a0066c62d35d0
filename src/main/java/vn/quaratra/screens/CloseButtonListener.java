/*
 * Ignores the event source and calls back() on its framed screen, just as the back-button listener
 * does.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class CloseButtonListener implements ActionCallback {
   final BaseFramedScreen screen;

   CloseButtonListener(BaseFramedScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void actionPerformed(Object source) {
      this.screen.back();
   }
}
