/*
 * Posted by the reader when reading fails; on the application thread it clears connected, tells
 * any listener, then closes the client.
 */
package vn.me.net.client;

final class DisconnectTask implements Runnable {
	final MobileClient.ReadLoop reader;

	DisconnectTask(MobileClient.ReadLoop reader) {
		this.reader = reader;
	}

	@Override
	public final void run() {
		reader.client.connected = false;
		if (reader.client.listener != null) {
			reader.client.listener.onDisconnected();
		}
		reader.client.close();
	}
}
