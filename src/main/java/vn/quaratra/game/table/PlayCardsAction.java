/*
 * One-step action that completes a play: it drops each played card from the player's hand data,
 * removes every hand card actor, shows the fired cards and lays the hand out again; returning true
 * ends it on its first act.
 */
package vn.quaratra.game.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardRules;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class PlayCardsAction extends Action {
	final TienLenScreen table;

	final int index;
	final byte[] cards;
	
	PlayCardsAction(TienLenScreen table, int index, byte[] cards) {
		this.table = table;
		this.index = index;
		this.cards = cards;
	}

	@Override
	public final boolean act(float delta) {
		// Only the action whose index is the last card's checks the combo, e.g. index 2 of three
		// cards; types 4, 5 and 6 bring the CHAT_HEO sound.
		if(this.index == cards.length - 1) {
			byte comboType = CardRules.getComboType(cards);	
			if(comboType==4 || comboType==5 || comboType==6) {
				GameController.queryCount(SoundManager.SoundType.CHAT_HEO);
			}
		}

		for(int j=0; j<cards.length; j++) {
			TienLenScreen.removeCard(cards[j], ((CardPileState)table.myPlayer).cards);
		}
		for(int j=0; j<table.handCards.size; j++) {
			table.handCards.get(j).remove();
		}
		for(int i=0; i<table.firedCards.size; i++){
			((Card)table.firedCards.get(i)).setVisible(true);
		}
		table.layoutHand(true);
		return true;
	}
}
