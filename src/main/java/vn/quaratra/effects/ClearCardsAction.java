package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * One-shot action that resets CardAnimations2.deckCard and completes at once.
 */
final class ClearCardsAction extends Action {
	@Override
	public final boolean act(float delta) {
		CardAnimations2.resetCard(CardAnimations2.deckCard);
		return true;
	}
}
