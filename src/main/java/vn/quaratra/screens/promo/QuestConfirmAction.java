/*
 * Confirm-dialog callback for a quest that makes the owning quest send itself to the server again
 * only when the user confirmed.
 */
package vn.quaratra.screens.promo;

import vn.me.ui.widget.ActionCallback;

final class QuestConfirmAction implements ActionCallback {

	final QuestItem owner;

	boolean confirmed;

	QuestConfirmAction(QuestItem owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object data) {
		// data must be a non-null Boolean; null fails on unboxing.
		confirmed = (Boolean) data;
		if (confirmed) {
			owner.refreshQuests();
		}
	}

}
