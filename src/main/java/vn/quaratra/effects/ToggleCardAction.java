package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * One-shot action that turns the card face up and completes at once.
 */
final class ToggleCardAction extends Action {
	final CardHolder owner;
	final Card card;

	ToggleCardAction(CardHolder owner, Card card) {
		this.owner = owner;
		this.card = card;
	}

	@Override
	public final boolean act(float delta) {
		this.card.setFaceUp(true);
		return true;
	}

}
