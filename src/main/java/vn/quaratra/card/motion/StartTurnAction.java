/*
 * Ends the round when run. It vibrates, queries the BAI_U sound, and calls onWin if seat is the
 * local player's table id, otherwise onLose. It then clears buzzMode, marks the table ended and
 * resets the player views. Finally it reveals the seat's hand if that seat is shown and its player
 * is found, then calls access$2000 for the seat.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.Card;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class StartTurnAction extends Action {
	final GameTable table;
	final int seat;
	final byte[] cardValues;

	StartTurnAction(final GameTable game, final int i, final byte[] values){
		super();
		table = game;
		seat = i;
		cardValues = values;
	}

	@Override
	public final boolean act(final float delta){
		GameController.vibrateShort();
		GameController.queryCount(SoundManager.SoundType.BAI_U);
		if (seat == table.myPlayer.tableId){
			table.onWin();
		}
		else{
			table.onLose();
		}
		table.buzzMode = false;
		table.isEnded = true;
		table.resetPlayerViews();
		GameTable.access$5200(table);
		final Array<Card> cardDeal = new Array<>(cardValues.length);
		// A negative seat index or a missing player skips the reveal, but access$2000 still runs.
		final int i = table.getSeatIndex(seat);
		final PlayerState player = (PlayerState)table.findPlayer(seat);
		if (i >= 0 && player != null){
			final DealCardsAction action = new DealCardsAction(this, i, cardDeal);
			for (int j = 0; j < cardValues.length; j++)
			{
				// pop takes from the end of the hand, so cardValues[0] goes to the last-held card.
				// The hand needs at least cardValues.length cards.
				final Card card = player.cards.pop();
				cardDeal.add(card);
				card.setCard(cardValues[j], card.variant);
				// Only the final placement receives the DealCardsAction; the earlier ones get
				// null.
				table.placeCard(i, card, table.stackPositions[i], j == cardValues.length - 1 ? action : null);
			}
		}
		GameTable.access$2000(table, seat);
		return true;
	}
}
