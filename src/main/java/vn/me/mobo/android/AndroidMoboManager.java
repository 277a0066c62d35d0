/*
 * The Android class that MoboService loads by name; every method is empty, and getAccessToken
 * returns null.
 */
package vn.me.mobo.android;

import vn.me.mobo.IMoboCallback;
import vn.me.mobo.IMoboManager;

public class AndroidMoboManager implements IMoboManager {

	@Override
	public void openLoginDialog(IMoboCallback callback) {
	}

	@Override
	public void logout() {
	}

	@Override
	public String getAccessToken() {
		return null;
	}

	@Override
	public void hideMoboButton() {
	}

	@Override
	public void setGameInfo(String jsonInfo) {
	}

	@Override
	public void invalidToken(IMoboCallback callback) {
	}

}
