/*
 * Runs once, after a dealt card lands. When the slot shows cards after dealing, it queues a
 * ToggleCardAction and then a scale back to 1 over a third of the duration.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class CardRevealAction extends Action {

	final CardDealParams slot;
	final float duration;

	CardRevealAction(CardDealParams slot, float duration) {
		this.slot = slot;
		this.duration = duration;
	}

	@Override
	public boolean act(float delta) {

		Card card = (Card) getActor();

		if (slot.showCardAfterDeal == true) {
			card.addAction(Actions.sequence(
							new ToggleCardAction(this, card),
							Actions.scaleTo(1f, 1f, duration / 3)
					));
		}

		return true;
	}
}
