/*
 * Runnable that shows a notice through DialogUtils when run, holding the TopupScreen it was built
 * for.
 */
package vn.quaratra.screens.payment;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;

final class PaymentNoticeTask implements Runnable {

	final TopupScreen owner;

	PaymentNoticeTask(TopupScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The text is looked up in Strings by index, so it follows the current language.
		DialogUtils.showNotice(Strings.get(104));
		if (Gdx.app.getType() == Application.ApplicationType.Android
				|| Gdx.app.getType() == Application.ApplicationType.iOS) {
		} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
		}
	}

}
