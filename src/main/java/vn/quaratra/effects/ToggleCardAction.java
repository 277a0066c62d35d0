/*
 * One-shot action that sets its card face up and finishes in the frame it first runs, so the next
 * step of a sequence follows directly.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ToggleCardAction extends Action {
	final CardRevealAction owner;
	final Card card;

	ToggleCardAction(CardRevealAction owner, Card card) {
		this.owner = owner;
		this.card = card;
	}

	@Override
	public final boolean act(float delta) {
		this.card.setFaceUp(true);
		return true;
	}

}
