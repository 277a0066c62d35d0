/*
 * Calls requestPromotion with option 3 on the owning screen, then removes promotionMenu from its
 * parent, in that order.
 */
package vn.quaratra.chess;

import vn.me.ui.widget.ActionCallback;

final class SelectOption3Listener implements ActionCallback {

	// Fields
	final ChessScreen owner;
	
	// Constructors
	SelectOption3Listener(ChessScreen instance) {
		this.owner = instance;
	}
	
	@Override
	public final void actionPerformed(Object sender) {
		this.owner.requestPromotion((byte) 3);
		this.owner.promotionMenu.remove();
	}
}
