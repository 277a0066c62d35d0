package vn.me.net.client;

/**
 * Receives the events of a MobileClient connection. The client calls it on the application thread
 * through Gdx.app.postRunnable.
 */
public interface ConnectionListener {
	void onMessage(Message message);

	void onConnected();

	void onDisconnected();

	void onConnectFailed();
}
