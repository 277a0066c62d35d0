/*
 * Forwards any button press to back() on the framed screen it was built with, ignoring the event
 * source.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class BackButtonListener implements ActionCallback {
   final BaseFramedScreen screen;

   BackButtonListener(BaseFramedScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void actionPerformed(Object source) {
      this.screen.back();
   }
}
