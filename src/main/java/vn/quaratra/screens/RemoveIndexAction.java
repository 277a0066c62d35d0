/*
 * Action callback that closes the panel and removes the pending invite at the stored index from
 * the shared list. It then asks the game to refresh room state.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.screens.panel.ParentScreen;

final class RemoveIndexAction implements ActionCallback {
   final ActivitiesScreen screen;
	final ParentScreen parentActor;
   final int index;

	RemoveIndexAction(ActivitiesScreen uiUtilsScreen, ParentScreen itemsTabUI, int index) {
      this.screen = uiUtilsScreen;
		this.parentActor = itemsTabUI;
      this.index = index;
   }

   @Override
   public final void actionPerformed(Object target) {
		parentActor.dismiss();
		// The index is captured at construction, so it must still point at the same entry when the
		// action fires.
		NewFriendScreen.pendingInvites.removeIndex(index);
      screen.game.notifyRoomUpdate();
   }
}
