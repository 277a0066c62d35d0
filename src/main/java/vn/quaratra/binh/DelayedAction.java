/*
 * Scene2d action that, on its first act call, queries the POONG sound type through the game
 * controller and then runs the stored callback with null user data.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class DelayedAction extends Action {
		final MauBinhScreen screen;
		final ActionCallback action;

		DelayedAction(MauBinhScreen screen, ActionCallback action) {
			this.screen = screen;
			this.action = action;
		}

		@Override
		public final boolean act(float delta) {
			GameController.queryCount(SoundManager.SoundType.POONG);
			this.action.actionPerformed(null);

			// Returning true ends the action after this single step.
			return true;
		}
	}
