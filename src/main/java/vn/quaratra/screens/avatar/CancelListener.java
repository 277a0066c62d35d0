/*
 * Cancel-button action for AvatarPopup: it removes the popup and sends nothing.
 */
package vn.quaratra.screens.avatar;

import vn.me.ui.widget.ActionCallback;

final class CancelListener implements ActionCallback {
	final AvatarPopup owner;

	CancelListener(AvatarPopup ap) {
		owner = ap;
	}

	public final void actionPerformed(Object object) {
		owner.remove();
	}
}
