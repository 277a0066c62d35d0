/*
 * Runs on the application thread once the reader has taken the server key; setting connected makes
 * isReady true, which lets the writer start sending.
 */
package vn.me.net.client;

final class ConnectedTask implements Runnable {
	final MobileClient.ReadLoop reader;

	ConnectedTask(MobileClient.ReadLoop reader) {
		this.reader = reader;
	}

	@Override
	public final void run() {
		reader.client.connected = true;
		if (reader.client.listener != null) {
			reader.client.listener.onConnected();
		}
	}
}
