/*
 * Handles gestures on an AvatarCatCell. Pressing dims the cell to 70% opacity, and releasing or
 * panning restores it. A tap calls GameController.sendClick, sends a GET_AVA request for the
 * category stored by setCat, and moves the current screen's avatar panel to page 3.
 */
package vn.quaratra.screens.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.avatar.AvatarCat;

import vn.quaratra.effects.BoardScreen;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ProfileScreen;
import vn.quaratra.screens.menu.MainScreen;
import vn.lanbevan.iwin.GameController;

final class AvatarCatCellListener extends ActorGestureListener {
	final AvatarCatCell owner;

	AvatarCatCellListener(AvatarCatCell acc) {
		owner = acc;
	}

	public final void pan(InputEvent event, float x, float y, float deltaX,
			float deltaY) {
		// Panning resets the alpha, so a drag that starts on the cell drops the pressed look
		// before the finger lifts.
		owner.getColor().a = 1;
	}

	public final void tap(InputEvent event, float x, float y, int count,
			int button) {
		GameController.sendClick();
		AvatarCat cat = (AvatarCat) owner.getUserObject();
		// A cell that never got a non-null category through setCat has no user object, so a tap on
		// it only calls sendClick.
		if (cat != null) {
			int catId = cat.id;

			// Request the avatars of this category, then switch the current screen's panel to tab 3
			AvatarCat catToSend = new AvatarCat();
			catToSend.id = catId;
			JsonMessage msg = new JsonMessage(IWINCommand.GET_AVA, catToSend);
			GlobalService.sendJsonRequest(msg.toJson());

			// Only MainScreen, BoardScreen and ProfileScreen are checked. On any other screen the
			// request is still sent but no page changes. On MainScreen the panel is taken from
			// screenManager.homeScreen rather than from the current screen object.
			if (GameController.serviceHub.getCurrentScreen() instanceof MainScreen) {
				GameController.screenManager.homeScreen.getAvatarPanel()
						.showPage(3, true);
			} else if (GameController.serviceHub.getCurrentScreen() instanceof BoardScreen) {
				((BoardScreen) GameController.serviceHub.getCurrentScreen())
						.getAvatarPanel().showPage(3, true);
			} else if (GameController.serviceHub.getCurrentScreen() instanceof ProfileScreen) {
				((ProfileScreen) GameController.serviceHub.getCurrentScreen())
						.getAvatarShop().showPage(3, true);
			}
		}
	}

	public final void touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		owner.getColor().a = 0.7F;
	}

	public final void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		owner.getColor().a = 1;
	}
}
