/*
 * Runs on the application thread when connecting fails; it marks the client disconnected, and
 * closes it and reports failure only while a listener is still set.
 */
package vn.me.net.client;

final class ConnectFailTask implements Runnable {
	final ConnectTask task;

	ConnectFailTask(ConnectTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.client.connected = false;
		if (task.client.listener != null) {
			task.client.close();
			task.client.listener.onConnectFailed();
		}
	}
}
