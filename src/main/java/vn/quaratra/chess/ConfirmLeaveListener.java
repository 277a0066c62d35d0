package vn.quaratra.chess;

import vn.me.ui.widget.ActionCallback;

/**
 * Yes button of the leave question: sends the leave request and closes the table screen.
 */
final class ConfirmLeaveListener implements ActionCallback {

		// Fields
		final ChessScreen owner;

		// Constructors
		ConfirmLeaveListener(ChessScreen instance) {
			this.owner = instance;
		}

		@Override
		public final void actionPerformed(Object sender) {
			this.owner.leaveBoard();
		}
	}
