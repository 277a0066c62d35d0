/*
 * Action callback whose actionPerformed ignores its target and does nothing. The screen field is
 * only stored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class NoOpAction3 implements ActionCallback {
   final ActivitiesScreen screen;

   NoOpAction3(ActivitiesScreen uiUtilsScreen) {
      this.screen = uiUtilsScreen;
   }

   @Override
   public final void actionPerformed(Object target) {
   }
}
