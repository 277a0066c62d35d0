/*
 * Callback that resets and disables all cards, then shows string 625 as a chat bubble at the
 * current user's seat.
 */
package vn.quaratra.binh;

import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ResetRoundAction implements ActionCallback {
		final MauBinhScreen screen;

		ResetRoundAction(MauBinhScreen screen) {
			this.screen = screen;
		}

		@Override
		public final void actionPerformed(Object userData) {
			this.screen.resetAllCards();
			this.screen.disableCards();

			this.screen.showPlayerChat(GameController.currentUser.tableId, Strings.get(625));
		}
	}
