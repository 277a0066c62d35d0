/*
 * Buy-button action for AvatarPopup. It reads the Avatar stored by setAvatar and sends a BUY_AVA
 * request with that avatar's id and money. It then removes the popup without waiting for a reply.
 * setAvatar must run before the button is pressed, because the avatar comes from the popup's user
 * object.
 */
package vn.quaratra.screens.avatar;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.avatar.Avatar;
import iwin.vn.json.message.avatar.BuyingAvatar;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class BuyAvatarListener implements ActionCallback {
	final AvatarPopup owner;

	BuyAvatarListener(AvatarPopup ap) {
		owner = ap;
	}

	public final void actionPerformed(Object object) {
		Avatar ava = (Avatar) owner.getUserObject();
		BuyingAvatar buyingAva = new BuyingAvatar();
		buyingAva.id = ava.id;
		buyingAva.money = ava.money;
		JsonMessage msg = new JsonMessage(IWINCommand.BUY_AVA, buyingAva);
		GlobalService.sendJsonRequest(msg.toJson());
		owner.remove();
	}
}
