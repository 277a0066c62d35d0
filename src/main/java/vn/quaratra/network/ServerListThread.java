/*
 * Background thread that requests the server list with a GET to ServerAddress.serverListUrl
 * through the platform. Either listener may be null; the response listener checks each one before
 * posting its callback.
 */
package vn.quaratra.network;

import com.badlogic.gdx.Net;

import vn.me.net.client.ServerAddress;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

final class ServerListThread extends Thread {
	final ActionCallback successListener;
	final ActionCallback failListener;

	ServerListThread(ActionCallback successListener, ActionCallback failListener) {
		this.successListener = successListener;
		this.failListener = failListener;
	}

	@Override
	public final void run() {
		final Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setUrl(ServerAddress.serverListUrl);
		Platform.sendRequest(request, new ServerListResponseListener(this));
	}
}
