/*
 * Callback that makes the owning quest send itself to the server again on success and ignores
 * failure; QuestItem uses it after a Facebook feed post.
 */
package vn.quaratra.screens.promo;

import vn.me.ui.widget.Callback;

final class QuestRefreshCallback implements Callback {

	final QuestItem owner;

	QuestRefreshCallback(QuestItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onSucceed(Object data) {
		owner.refreshQuests();
	}

	@Override
	public final void onFail(Object data) {
	}

}
