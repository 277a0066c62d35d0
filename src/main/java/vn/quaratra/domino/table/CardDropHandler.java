package vn.quaratra.domino.table;

import iwin.vn.json.message.domino.Side;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.dialog.DialogUtils;

/**
 * Sends the fire command for a dropped card, asking for confirmation first when needed.
 */
final class CardDropHandler implements DominoTable.CardMoveListener{
	final DominoTable table;
	CardDropHandler(DominoTable table){
		this.table = table;
	}
	/**
	 * Side 0 maps to LEFT, 1 to RIGHT, anything else to FREE. With no target card the side is
	 * always FREE and the target index is -1.
	 */
	final void playCard(Domino fromCard, Domino toCard, int side){
		Side fireSide = Side.FREE;
		if (side == 0) {
			fireSide = Side.LEFT;
		} else if (side == 1) {
			fireSide = Side.RIGHT;
		}
		if(toCard == null){
			fireSide = Side.FREE;
		}
		DominoCommands.sendFire(fromCard.getIndex(), toCard != null ? toCard.getIndex() : -1, fireSide);
		table.resetTurnControls();
	}
	@Override
	public final void onCardMove(Domino fromCard, Domino toCard, final int side) {
		UiUtils.toDebugString("fire", "d", "join", fromCard, toCard);
		// Confirmation is asked only when isCannotMove holds for this side and more than one
		// tile is left in the hand.
		if(table.table.isCannotMove(fromCard, side) && (table.bottomBar3.getCount()>1)){
			DialogUtils.showChoice(Strings.getString(1079),new DropConfirmCallback(this, fromCard, toCard, side), null);
		}else{
			playCard(fromCard, toCard, side);
		}

	}
	
}
