/*
 * Callback that plays an exit effect on the owner's overlay and hides the info panel at once; the
 * overlay itself is hidden later by HideAfterDelayAction.
 */
package vn.quaratra.chess.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import vn.quaratra.effects.CardAnimations;
import vn.me.ui.widget.ActionCallback;

final class FadeOutListener  implements ActionCallback {
	final ChessScreen owner;
	final float duration = 0.5F;

	FadeOutListener(ChessScreen screen) {
		this.owner = screen;
	}

	public final void actionPerformed(Object obj) {
		// Clearing first stops any running overlay action, and setting the colour to white
		// restores full alpha before the fade starts.
		this.owner.overlay.clearActions();
		this.owner.overlay.setColor(Color.WHITE);
		Action effect = Actions.parallel(CardAnimations.popAction(5.0F, 5.0F, 0.0F),
				Actions.scaleTo(1.3F, 1.3F, this.duration), Actions.fadeOut(this.duration));
		this.owner.overlay.addAction(effect);
		this.owner.overlay.addAction(Actions.delay(this.duration, new HideAfterDelayAction(this)));
		this.owner.infoPanel.setVisible(false);
	}
}
