/*
 * Runs on the render thread after a server-list update and gives the success listener an array of
 * null followed by the current server list.
 */
package vn.quaratra.network;

import vn.lanbevan.iwin.IWinGame;

final class ServerListSuccessRunnable implements Runnable {
	final ServerListResponseListener owner;

	ServerListSuccessRunnable(ServerListResponseListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.thread.successListener.actionPerformed(new Object[] { null, IWinGame.getServers() });
	}
}
