package vn.quaratra.card.motion;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;

/**
 * One-shot action: act always returns true, so it completes on its first frame. The actor it runs
 * on must be a Card, or the casts below throw ClassCastException.
 */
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
		this.table.captureScreen();
		this.table.getScreenName();
		if (this.slotIndex == this.table.localPlayer.seatIndex) {
			this.table.sendOkCard();
		} else {
			this.table.sendOkCheat();
		}
		final GameTable.CardSlot beforeCard = this.table.clearCardViews();
		if (beforeCard != null) {
			final int beforeSlotPos = this.table.indexOfSeat(beforeCard.seat);
			if (beforeCard.seat == this.table.localPlayer.seatIndex) {
				this.table.onCardDealtToLocal(beforeCard.card);
			}
			// A negative index means the seat has no pile slot, so the card is taken out of the
			// pile instead.
			if (beforeSlotPos >= 0) {
				this.table.pileSlots[beforeSlotPos].setCard(beforeCard.seat != this.table.localPlayer.seatIndex, beforeCard.card, true);
			}
			else {
				this.table.removeCardFromPile(beforeCard.card);
			}
		}
		if (this.table.waiting) {
			this.table.finishBinhPhom();
			this.table.pileSlots[this.targetIndex].setCard(false, (Card) this.getActor(), true);
			this.table.openPiles.clear();
		} else {
			if (beforeCard != null) {
				this.table.openPiles.removeValue(beforeCard, true);
			}
			this.table.attachCardToTable((Card) this.getActor(), this.table.dropPositions[0]);
			final GameTable.CardSlot currCard = new GameTable.CardSlot();
			currCard.card = (Card) this.getActor();
			currCard.seat = this.slotIndex;
			this.table.openPiles.add(currCard);
		}
		return true;
	}
}
