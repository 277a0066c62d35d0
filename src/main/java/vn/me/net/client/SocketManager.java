/*
 * Lazily created single point through which callers connect, send and disconnect; each connect
 * discards the previous client and starts a fresh one on its own thread.
 */
package vn.me.net.client;

public final class SocketManager {
	private static SocketManager instance;
	private MobileClient client;
	private ServerAddress server;

	public static SocketManager getInstance() {
		if (SocketManager.instance == null) {
			SocketManager.instance = new SocketManager();
		}
		return SocketManager.instance;
	}

	private SocketManager() {

	}

	public final void connect(final ServerAddress server, final ConnectionListener listener) {
		// disconnect clears the old client's listener first, so tasks that client already posted
		// reach no listener.
		disconnect();
		client = new MobileClient();
		client.setListener(listener);
		this.server = server;
		new Thread(new ConnectTask(client, this.server.host, this.server.port)).start();
	}

	public final ServerAddress getServer() {
		return this.server;
	}

	public final boolean isConnected() {
		// The client gets host and port only after its protocol byte was sent and its loops
		// started, so this stays false while connecting.
		return client != null && server.host.equals(client.host) && server.port == client.port && client.isOpen();
	}

	public final void send(final Message msg) {
		if (client != null) {
			client.send(msg);
		}
	}

	public final void disconnect() {
		if (client != null) {
			client.setListener(null);
			client.close();
			client = null;
		}
	}
}
