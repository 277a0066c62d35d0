/*
 * Action callback that sends a network command with the model's id and removes that model from the
 * shared invitations list. It then closes the panel and asks the game to refresh room state.
 */
package vn.quaratra.screens;

import vn.quaratra.models.EmptyItem;
import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;
import vn.quaratra.screens.panel.ParentScreen;

final class DeleteModelAction implements ActionCallback {
	final ActivitiesScreen screen;
	final EmptyItem model;
	final ParentScreen parentActor;

	DeleteModelAction(ActivitiesScreen uiUtilsScreen, EmptyItem model, ParentScreen itemsTabUI) {
      this.screen = uiUtilsScreen;
		this.model = model;
		this.parentActor = itemsTabUI;
	}

	@Override
	public final void actionPerformed(Object target) {
      GlobalService.sendCommand3Int(model.id);
      // With the identity flag true, removeValue matches the exact instance by reference, not by
      // equals.
      NewFriendScreen.invitations.removeValue(model, true);
		parentActor.dismiss();
      screen.game.notifyRoomUpdate();
   }
}
