/*
 * Gesture listener on the profile avatar. A tap toggles the avatar shop overlay and logs a
 * tracking event, while press and release dim and restore the avatar holder.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.models.AccountType;
import vn.quaratra.services.SoundManager.SoundType;
import vn.quaratra.services.TrackingService;
import vn.lanbevan.iwin.GameController;

final class AvatarTapListener extends ActorGestureListener {
	final ProfileScreen owner;

	AvatarTapListener(ProfileScreen owner) {
		this.owner = owner;
	}

	public final void tap(InputEvent event, float x, float y, int count, int button) {
		// Only iwin logins can open the avatar shop; the toggle flips the overlay to the opposite
		// of its current visibility.
		if (GameController.getLoginType() == AccountType.iwin) {
			GameController.queryCount(SoundType.CLICK);
			this.owner.avatarShop.toggle(!this.owner.avatarShop.isOverlayVisible());
			TrackingService.trackEvent(this.owner.getScreenName(), "Click", "Button Change Avatar");
		}
	}

	/**
	 * Press feedback runs for every login type: alpha is 0.7 while held and goes back to 1.0 on
	 * release.
	 */
	public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
		this.owner.avatarHolder.getColor().a = 0.7F;
	}

	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		this.owner.avatarHolder.getColor().a = 1.0F;
	}
}
