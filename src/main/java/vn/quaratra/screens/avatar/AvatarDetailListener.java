/*
 * Handles gestures on an AvatarDetailWidget. Press dims it to 70% opacity, and release or pan
 * restores it. A tap calls sendClick and then hands the widget's stored Avatar to the
 * ActionCallback given at construction.
 */
package vn.quaratra.screens.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import iwin.vn.json.message.avatar.Avatar;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class AvatarDetailListener extends ActorGestureListener {
	final AvatarDetailWidget owner;
	final ActionCallback callback;

	AvatarDetailListener(AvatarDetailWidget aw,
			ActionCallback actionCallback) {
		owner = aw;
		callback = actionCallback;
	}

	public final void pan(InputEvent event, float x, float y, float deltaX,
			float deltaY) {
		owner.getColor().a = 1;
	}

	public final void tap(InputEvent event, float x, float y, int count,
			int button) {
		GameController.sendClick();
		// The callback may be null, as with AvatarPopup's preview widget, and then a tap only
		// calls sendClick.
		if (callback != null) {
			final Avatar selectedAvatar = (Avatar) owner.getUserObject();
			callback.actionPerformed(selectedAvatar);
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
