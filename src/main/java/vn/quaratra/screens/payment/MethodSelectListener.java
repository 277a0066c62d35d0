package vn.quaratra.screens.payment;

import vn.me.ui.widget.ActionCallback;

/**
 * Shows the charge method of the tab just selected; data is the tab index.
 */
final class MethodSelectListener implements ActionCallback {

	final TopupScreen owner;

	MethodSelectListener(TopupScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object data) {
		owner.showMethod((Integer) data);
	}
}
