/*
 * Runs when a card's move ends and reads its actor as that Card. The card is played, animated,
 * into the pile row at index slot, with extra handling for the local player's seat. The CardSlot
 * pair returned by clearCardViews, if any, is then routed onward.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;

final class EndMoveAction extends Action {
	final GameTable table;
	final int seat;
	final int slot;

	EndMoveAction(final GameTable game, final int playerSeat, final int pile){
		super();
		table = game;
		seat = playerSeat;
		slot = pile;
	}

	@Override
	public final boolean act(final float delta){
		GameTable.access$3500(table);
		table.getScreenName();
		final Card card = (Card)getActor();
		if (seat == table.myPlayer.tableId){
			GameTable.access$2900(card);
		}
		// resetRotation is true only for other seats' cards, so only they get a flip added before
		// sliding in.
		table.pileSlots[slot].playCard(seat != table.myPlayer.tableId, card, true);
		if (seat == table.myPlayer.tableId){
			GameTable.access$4000(table);
		}
		else{
			GameTable.access$4200();
		}
		final GameTable.CardSlot pair = table.clearCardViews();
		if (pair != null){
			final int targetSeatIndex = table.getSeatIndex(pair.seat);
			// While waiting, the pair goes to its seat's row if that seat is shown, which disables
			// foldButton. Otherwise it goes to access$3200, which enables foldButton. Either way
			// it is removed from openPiles. When not waiting, it is sent to dropPositions[0].
			if (table.waiting){
				GameTable.access$4400(table);
				if (targetSeatIndex >= 0){
					table.pileSlots[targetSeatIndex].playCard(false, pair.card, true);
					table.foldButton.setDisabled(true);
				}
				else{
					table.foldButton.setDisabled(false);
					GameTable.access$3200(table, pair.card);
				}
				table.openPiles.removeValue(pair, true);
			}
			else{
				GameTable.access$3000(pair.card, table.dropPositions[0]);
			}
		}
		return true;
	}
}
