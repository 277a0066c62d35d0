/*
 * Receives the login and logout events; MoboService supplies the implementation it uses.
 */
package vn.me.mobo;

public interface IMoboCallback {
	public void userDidLogout();
	public void userLoginWithAccessToken(String accessToken);
}
