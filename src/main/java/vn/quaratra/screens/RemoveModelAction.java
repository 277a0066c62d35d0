/*
 * Action callback that sends a network command with the model's id and drops that model, by
 * reference, from the shared invitations list. It then closes the panel and triggers a room
 * refresh.
 */
package vn.quaratra.screens;

import vn.quaratra.models.EmptyItem;
import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;
import vn.quaratra.screens.panel.ParentScreen;

final class RemoveModelAction implements ActionCallback {
	final ActivitiesScreen screen;
	final EmptyItem model;
	final ParentScreen parentActor;

	RemoveModelAction(ActivitiesScreen uiUtilsScreen, EmptyItem model, ParentScreen itemsTabUI) {
      this.screen = uiUtilsScreen;
		this.model = model;
		this.parentActor = itemsTabUI;
	}

	@Override
	public final void actionPerformed(Object target) {
      // It differs from the delete callback only in which command carries the id.
      GlobalService.sendCommand2Int(model.id);
      NewFriendScreen.invitations.removeValue(model, true);
		parentActor.dismiss();
      screen.game.notifyRoomUpdate();
   }
}
