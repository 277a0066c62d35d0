/*
 * Carries one decoded message from the reader thread to the application thread, where it goes to
 * the listener or is dropped if none is set.
 */
package vn.me.net.client;

final class DispatchMessageTask implements Runnable {
	final MobileClient.ReadLoop reader;
	private final Message message;

	DispatchMessageTask(MobileClient.ReadLoop reader, Message message) {
		this.reader = reader;
		this.message = message;
	}

	@Override
	public final void run() {
		if (reader.client.listener != null) {
			reader.client.listener.onMessage(message);
		}
	}
}
