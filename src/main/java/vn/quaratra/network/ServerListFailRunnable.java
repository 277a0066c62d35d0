/*
 * Carries a server-list download error onto the render thread and passes it to the fail listener
 * of the originating ServerListThread.
 */
package vn.quaratra.network;

final class ServerListFailRunnable implements Runnable {
	final ServerListResponseListener owner;
	final Throwable error;

	ServerListFailRunnable(ServerListResponseListener owner, Throwable error) {
		this.owner = owner;
		this.error = error;
	}

	@Override
	public final void run() {
		this.owner.thread.failListener.actionPerformed(this.error);
	}
}
