/*
 * Accept handler for the link choice dialog: asks FacebookHelper for friend info on the quest's
 * link and gives it a QuestLinkCallback bound to this action.
 */
package vn.quaratra.screens.promo;

import vn.quaratra.social.facebook.FacebookHelper;
import vn.me.ui.widget.ActionCallback;

final class QuestLinkAction implements ActionCallback {

	final QuestItem owner;

	QuestLinkAction(QuestItem owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object data) {
		FacebookHelper.loadFriendInfo(owner.quest.link, new QuestLinkCallback(this));
	}

}
