/*
 * One-step action like PlayCardsAction, except that it removes the played cards from the hand data
 * only when the player and hand exist, and it does not lay the hand out again.
 */
package vn.quaratra.game.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardRules;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class PlayCardsIfHandAction extends Action {
	final TienLenScreen table;

	final byte[] cards;

	final int index;
	
	PlayCardsIfHandAction(TienLenScreen table, byte[] cards, int index) {
		this.table = table;
		this.cards = cards;
		this.index = index;
	}

	@Override
	public final boolean act(float delta) {
		if(table.myPlayer!=null && ((CardPileState)table.myPlayer).cards!=null) {
			for(int j=0; j<cards.length; j++) {
				TienLenScreen.removeCard(cards[j], ((CardPileState)table.myPlayer).cards);
			}
		}
		for(int j=0; j<table.handCards.size; j++) {
			table.handCards.get(j).remove();
		}
		for(int i=0; i<table.firedCards.size; i++){
			((Card)table.firedCards.get(i)).setVisible(true);
		}		
		// The combo check runs after the cards are moved: only the action with the last index,
		// e.g. index 2 of three, plays CHAT_HEO for combo types 4, 5 or 6.
		if(this.index == cards.length - 1) {
			byte comboType = CardRules.getComboType(cards);
			if(comboType==4 || comboType==5 || comboType==6) {
				GameController.queryCount(SoundManager.SoundType.CHAT_HEO);
			}
		}
		return true;
	}
}
