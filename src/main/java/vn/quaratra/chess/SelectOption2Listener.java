/*
 * Calls requestPromotion with option 2 on the owning screen. Afterwards it removes promotionMenu
 * from its parent, in that order.
 */
package vn.quaratra.chess;

import vn.me.ui.widget.ActionCallback;

final class SelectOption2Listener implements ActionCallback {


		// Fields
		final ChessScreen owner;
		
		// Constructors
		SelectOption2Listener(ChessScreen owner) {
			this.owner = owner;
		}
		
		@Override
		public final void actionPerformed(Object sender) {
			this.owner.requestPromotion((byte) 2);
			this.owner.promotionMenu.remove();
		}
	}
