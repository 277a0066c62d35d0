/*
 * Platform account API; MoboService creates one by reflection, and the account screen reads its
 * access token.
 */
package vn.me.mobo;

public interface IMoboManager {
	public void openLoginDialog(IMoboCallback callback);
	public void invalidToken(IMoboCallback callback);
	public void logout();
	public String getAccessToken();
	public void setGameInfo(String jsonInfo);
	public void hideMoboButton();
}
