/*
 * Result callback for the friend-info load: only a String result makes the quest item, reached
 * through the action's owner, send itself to the server again; other results are ignored, and
 * failure shows a localized notice.
 */
package vn.quaratra.screens.promo;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.Callback;

final class QuestLinkCallback implements Callback {

	final QuestLinkAction owner;

	QuestLinkCallback(QuestLinkAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onSucceed(Object data) {
		if(data instanceof String) {
			owner.owner.refreshQuests();
		}
	}

	@Override
	public final void onFail(Object data) {
		DialogUtils.showNotice(Strings.get(966));
	}

}
