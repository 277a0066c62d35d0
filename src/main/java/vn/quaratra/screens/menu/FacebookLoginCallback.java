/*
 * After a successful login with a non-null result, reads the Facebook id and email from
 * FacebookHelper.getMyInfo() and records the current user through ParseServices twice. First
 * saveUserInfo gets the name, provider id, device fingerprint, the constant 1 and the Facebook id.
 * Then signUp gets the name, a freshly generated random UUID string and the email. A null result
 * or any failure does nothing.
 */
package vn.quaratra.screens.menu;

import java.util.UUID;

import iwin.vn.json.message.facebook.FacebookMyInfo;

import parse.common.ParseServices;
import vn.quaratra.device.DeviceLocator;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.me.ui.widget.Callback;
import vn.lanbevan.iwin.GameConfigProvider;
import vn.lanbevan.iwin.GameController;

final class FacebookLoginCallback implements Callback {
	
	final MainScreen screen;
	
	FacebookLoginCallback(MainScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onFail(Object result) {
	}

	@Override
	public void onSucceed(Object result) {
		if (result != null) {
			FacebookMyInfo myInfo = FacebookHelper.getMyInfo();
			String facebookId = myInfo.id;
			String facebookEmail = myInfo.email;
			GameConfigProvider configProvider = GameController.serviceHub.properties;
			ParseServices.saveUserInfo(GameController.currentUser.name, GameConfigProvider.getProviderId(), DeviceLocator.getDevice().getFingerPrint(), 1, facebookId);
			ParseServices.signUp(GameController.currentUser.name, UUID.randomUUID().toString(), facebookEmail);
		}
	}
	
}
