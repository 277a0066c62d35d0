/*
 * Result callback for a Facebook user-info load started by a quest: success makes the owning quest
 * send itself to the server again, failure shows a localized notice.
 */
package vn.quaratra.screens.promo;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.Callback;

final class QuestActionCallback implements Callback {

	final QuestItem owner;

	QuestActionCallback(QuestItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onSucceed(Object data) {
		owner.refreshQuests();
	}

	@Override
	public final void onFail(Object data) {
		DialogUtils.showNotice(Strings.get(966));
	}

}
