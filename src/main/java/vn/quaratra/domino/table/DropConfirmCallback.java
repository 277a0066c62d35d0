/*
 * Captures the dropped tile, the target tile and the side, so that when invoked the owning
 * handler's playCard sends exactly that move; the source argument is not used.
 */
package vn.quaratra.domino.table;

import vn.me.ui.widget.ActionCallback;

/**
 * Plays the card once the confirmation dialog is accepted.
 */
final class DropConfirmCallback implements ActionCallback{
	final CardDropHandler owner;
	final Domino fromCard, toCard;
	final int side;
	DropConfirmCallback(CardDropHandler owner, Domino fromCard, Domino toCard, int side){
		this.owner = owner;
		this.fromCard = fromCard;
		this.toCard = toCard;
		this.side = side;
	}
	public final void actionPerformed(Object source) {
		owner.playCard(fromCard, toCard, side);
	}
	
}
