/*
 * Receives the server-list HTTP response on a network thread. The body is logged and parsed,
 * installed as the game's server list when it has at least one entry, and cached as raw text.
 * Callbacks reach the render thread through Gdx.app.postRunnable, and cancellation is ignored.
 */
package vn.quaratra.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;

import vn.me.net.client.ServerAddress;
import vn.lanbevan.iwin.IWinGame;

final class ServerListResponseListener implements Net.HttpResponseListener {
	final ServerListThread thread;

	ServerListResponseListener(ServerListThread thread) {
		this.thread = thread;
	}

	@Override
	public final void cancelled() {
	}

	@Override
	public final void failed(final Throwable t) {
		if (this.thread.failListener != null) {
			Gdx.app.postRunnable(new ServerListFailRunnable(this, t));
		}
	}

	@Override
	public final void handleHttpResponse(final Net.HttpResponse httpResponse) {
		final String resultAsString = httpResponse.getResultAsString();
		Gdx.app.log("GlobalService", "Update serverlist=" + resultAsString);
		Array servers = ServerAddress.parseServerList(resultAsString);
		// An empty parse keeps the current servers, yet the raw text is still cached.
		if (servers.size > 0)
			IWinGame.setServers(servers);
		IWinGame.getGameServices().cacheServerList(resultAsString);

		if (this.thread.successListener != null) {
			Gdx.app.postRunnable(new ServerListSuccessRunnable(this));
		}
	}
}
