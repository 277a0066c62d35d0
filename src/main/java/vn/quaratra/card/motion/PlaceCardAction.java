/*
 * One-shot scene2d action that settles a played card on the GameTable and finishes in the frame it
 * first runs. It first handles the card slot returned by clearCardViews, placing it into its
 * seat's pile slot or passing it to a fallback call. It then either drops the acting card into a
 * target pile slot (while the table is waiting) or records it in openPiles with the seat it came
 * from.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;

final class PlaceCardAction extends Action {
	final GameTable table;
	final int slotIndex, targetIndex;

	PlaceCardAction(GameTable table, int slotIndex, int targetIndex) {
		this.table = table;
		this.slotIndex = slotIndex;
		this.targetIndex = targetIndex;
	}

	@Override
	public final boolean act(float delta) {
		GameTable.access$3500(this.table);
		this.table.getScreenName();
		// The branch depends on whether the card came from this client's own seat.
		if (this.slotIndex == this.table.myPlayer.tableId) {
			GameTable.access$4000(this.table);
		} else {
			GameTable.access$4200();
		}
		final GameTable.CardSlot beforeCard = this.table.clearCardViews();
		if (beforeCard != null) {
			final int beforeSlotPos = this.table.getSeatIndex(beforeCard.seat);
			if (beforeCard.seat == this.table.myPlayer.tableId) {
				GameTable.access$2900(beforeCard.card);
			}
			// A negative seat index goes to the fallback call rather than indexing pileSlots,
			// where it would throw. For the previous card, the first playCard argument is true
			// only when that card came from another seat.
			if (beforeSlotPos >= 0) {
				this.table.pileSlots[beforeSlotPos].playCard(beforeCard.seat != this.table.myPlayer.tableId, beforeCard.card, true);
			}
			else {
				GameTable.access$3200(this.table, beforeCard.card);
			}
		}
		// While waiting, the card is dropped into the target slot and openPiles is emptied.
		// Otherwise the previous entry is replaced by a new CardSlot for this card and seat.
		if (this.table.waiting) {
			GameTable.access$4400(this.table);
			this.table.pileSlots[this.targetIndex].playCard(false, (Card) this.getActor(), true);
			this.table.openPiles.clear();
		} else {
			if (beforeCard != null) {
				this.table.openPiles.removeValue(beforeCard, true);
			}
			GameTable.access$3000((Card) this.getActor(), this.table.dropPositions[0]);
			final GameTable.CardSlot currCard = new GameTable.CardSlot();
			currCard.card = (Card) this.getActor();
			currCard.seat = this.slotIndex;
			this.table.openPiles.add(currCard);
		}
		return true;
	}
}
