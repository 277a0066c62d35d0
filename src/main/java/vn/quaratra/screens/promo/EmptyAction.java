/*
 * Callback whose actionPerformed does nothing; WinFreeScreen gives it to its close button.
 */
package vn.quaratra.screens.promo;

import vn.me.ui.widget.ActionCallback;

final class EmptyAction implements ActionCallback {

	final WinFreeScreen owner;

	EmptyAction(WinFreeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object data) {
	}

}
