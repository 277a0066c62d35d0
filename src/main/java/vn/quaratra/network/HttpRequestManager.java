package vn.quaratra.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

import vn.quaratra.screens.UiUtils;
import vn.me.util.date.StringUtils;

/**
 * At most 5 keys run at once and the rest wait. Listeners are grouped per key, and queuedUrls only
 * ever grows.
 */
public final class HttpRequestManager {
	private static HttpRequestManager instance;
	private int maxConcurrent;
	ArrayMap<String, Net.HttpRequest> waitingRequests;
	ArrayMap<String, Net.HttpRequest> runningRequests;
	ArrayMap<String, Array<Net.HttpResponseListener>> waitingListeners;
	ArrayMap<String, Array<Net.HttpResponseListener>> runningListeners;
	private Array<String> queuedUrls;

	public HttpRequestManager() {
		this.maxConcurrent = 5;
		this.waitingRequests = new ArrayMap();
		this.runningRequests = new ArrayMap();
		this.waitingListeners = new ArrayMap();
		this.runningListeners = new ArrayMap();
		this.queuedUrls = new Array();
	}

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized HttpRequestManager getInstance() {
		if (instance == null) {
			instance = new HttpRequestManager();
		}
		return instance;
	}

	// Drops the finished url and starts the first waiting request, if any. Called on an HTTP thread
	// while the render thread may enqueue: the maps are only touched holding the manager.
	static void finishRequest(final HttpRequestManager manager, final String url) {
		synchronized (manager) {
			log(UiUtils.toDebugString("remove", "removeUrl", url));
			if (!StringUtils.isEmpty(url)) {
				manager.runningRequests.removeKey(url);
				manager.runningListeners.removeKey(url);
			}
			// Promotes one waiting key. Its request is dropped if it has no listeners.
			if (manager.waitingRequests.size > 0) {
				final String nextUrl = manager.waitingRequests.firstKey();
				final Net.HttpRequest request = manager.waitingRequests.removeKey(nextUrl);
				final Array<Net.HttpResponseListener> listeners = manager.waitingListeners.removeKey(nextUrl);
				if (listeners != null && listeners.size > 0) {
					for (int i = 0; i < listeners.size; i++) {
						// The first listener enqueues the request. Once it runs, each later listener is
						// added to it with its own thread instead of enqueuing again, so a key with 3
						// listeners starts 3 threads but counts once toward the limit.
						if (i > 0 && manager.runningRequests.get(nextUrl) == request) {
							manager.runningListeners.get(nextUrl).add(listeners.get(i));
							new Thread(new HttpRequestRunner(manager, request, listeners.get(i))).start();
						} else {
							manager.enqueue(nextUrl, request, listeners.get(i));
						}
					}
				}
			}
		}
	}

	// The listeners of a running url, looked up by the HTTP thread that delivers its result.
	synchronized Array<Net.HttpResponseListener> runningListeners(final String url) {
		return this.runningListeners.get(url);
	}

	static void log(final String s) {
		Gdx.app.log("HttpRequestManager", s);
	}

	public final synchronized void enqueue(final String s, final Net.HttpRequest httpRequest,
			final Net.HttpResponseListener httpResponseListener) {
		log(UiUtils.toDebugString("post", "url", "request", "responseListener", s, httpRequest,
				httpResponseListener));

		// A waiting key keeps only the latest request, while its listeners accumulate.
		if (this.runningRequests.size >= maxConcurrent) {
			this.waitingRequests.put(s, httpRequest);
			if (!this.waitingListeners.containsKey(s)) {
				this.waitingListeners.put(s, new Array<Net.HttpResponseListener>());
			}
			this.waitingListeners.get(s).add(httpResponseListener);
		} else {
			this.runningRequests.put(s, httpRequest);
			if (!this.runningListeners.containsKey(s)) {
				this.runningListeners.put(s, new Array<Net.HttpResponseListener>());
			}
			this.runningListeners.get(s).add(httpResponseListener);
			// Only used to log repeat URLs; the request is sent either way.
			if (this.queuedUrls.contains(httpRequest.getUrl(), false)) {
				log("Request link many times : " + httpRequest.getUrl());
			} else {
				this.queuedUrls.add(httpRequest.getUrl());
			}
			// Every call under the limit gets its own thread, even for a key that is already
			// running.
			new Thread(new HttpRequestRunner(this, httpRequest, httpResponseListener)).start();
		}
	}
}
