package vn.quaratra.chess;

import vn.me.ui.widget.ActionCallback;

/**
 * No button of the leave question: the player stays at the table, so the dialog only closes and
 * the game goes on as it was.
 */
final class CancelLeaveListener implements ActionCallback {

		// Fields
		final ChessScreen owner;

		// Constructors
		CancelLeaveListener(ChessScreen instance) {
			this.owner = instance;
		}

		@Override
		public final void actionPerformed(Object sender) {
		}
	}
