/*
 * Recomputes the profile screen's day options by calling ProfileScreen.updateDayOptions on its
 * owner.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class RefreshCallback implements ActionCallback {
	final ProfileScreen owner;

	RefreshCallback(ProfileScreen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(Object userData) {
		ProfileScreen.updateDayOptions(this.owner);
	}
}
