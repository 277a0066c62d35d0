/*
 * Runs one HTTP request for HttpRequestManager on its own thread. It logs the manager's running
 * and waiting counts, then sends the request through libGDX Net with a CachedResponseListener
 * built around this runner, which gives that listener access to the manager, request and caller
 * listener.
 */
package vn.quaratra.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import vn.quaratra.screens.UiUtils;

final class HttpRequestRunner implements Runnable {
	final HttpRequestManager manager;
	final Net.HttpRequest request;
	final Net.HttpResponseListener listener;

	HttpRequestRunner(HttpRequestManager manager, Net.HttpRequest request, Net.HttpResponseListener listener) {
		this.manager = manager;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public final void run() {

		HttpRequestManager.log("runningRequests=" + this.manager.runningRequests.size);
		HttpRequestManager.log("waitingRequests=" + this.manager.waitingRequests.size);
		HttpRequestManager.log(UiUtils.toDebugString("doRequest", "requestUrl", "responseListener",
				this.request.getUrl(), this.listener));

		Gdx.app.getNet().sendHttpRequest(this.request, new CachedResponseListener(this));
	}
}
