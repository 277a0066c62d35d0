/*
 * Runnable that hides the wait dialog and then, only when the owner's panel shows an Apple iOS,
 * Apple macOS or Google store charge type, refreshes that panel; other charge types leave the
 * panel unchanged.
 */
package vn.quaratra.screens.payment;

import vn.quaratra.screens.dialog.DialogUtils;

final class StoreFinishTask implements Runnable {

	final TopupScreen owner;

	StoreFinishTask(TopupScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		DialogUtils.hideWaitDialog();
		switch (owner.panel.getChargeType()) {
		case apple_app_store:
		case apple_macos_app_store:
		case google_app_store: {
			owner.panel.refresh();
			break;
		}
		default:
			break;
		}
	}

}
