/*
 * Calls requestPromotion with option 1 on the owning screen, then removes promotionMenu from its
 * parent so it cannot be chosen twice.
 */
package vn.quaratra.chess;

import vn.me.ui.widget.ActionCallback;

final class SelectOption1Listener implements ActionCallback {

		// Fields
		final ChessScreen owner;
		
		// Constructors
		SelectOption1Listener(ChessScreen instance) {
			this.owner = instance;
		}
		
		@Override
		public final void actionPerformed(Object sender) {
			this.owner.requestPromotion((byte) 1);
			this.owner.promotionMenu.remove();
		}
}
