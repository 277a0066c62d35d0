/*
 * Calls requestPromotion with option 0 on the owning screen, then removes promotionMenu from its
 * parent. The order is request first, removal second.
 */
package vn.quaratra.chess;

import vn.me.ui.widget.ActionCallback;

final class SelectOption0Listener implements ActionCallback {

		// Fields
		final ChessScreen owner;
		
		// Constructors
		SelectOption0Listener(ChessScreen instance) {
			this.owner = instance;
		}
		
		@Override
		public final void actionPerformed(Object sender) {
			this.owner.requestPromotion((byte) 0);
			this.owner.promotionMenu.remove();
		}
}
