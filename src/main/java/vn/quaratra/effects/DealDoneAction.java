/*
 * Runs once when a deal is done. If removeCardAfterDeal is set, each dealt card gets its own
 * sequence: it slides to posDealTarget while fading out over posAnim seconds, then is removed from
 * its parent. onComplete is called with the deck params in the same frame, before those removals
 * finish.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.TimeUtils;

final class DealDoneAction extends Action {
	final CardDealParams deck;
	final float posAnim;

	DealDoneAction(CardDealParams deck, float posAnim) {
		this.deck = deck;
		this.posAnim = posAnim;
	}

	@Override
	public final boolean act(float delta) {
		final String tag = CardAnimations2.TAG;
		final String message = "chia xong cho: " + this.deck.label + ", time: " + TimeUtils.millis();
		if (this.deck.removeCardAfterDeal) {
			for (Card card : this.deck.cardIds) {
				card.addAction(Actions.sequence(
						Actions.parallel(
								Actions.moveTo(this.deck.posDealTarget.x, this.deck.posDealTarget.y, this.posAnim),
								Actions.fadeOut(this.posAnim)),
								Actions.removeActor()));
			}
		}
		this.deck.onComplete.actionPerformed(this.deck);
		return true;
	}
}
