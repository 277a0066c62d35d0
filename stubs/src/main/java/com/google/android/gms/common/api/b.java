// Stands in for GoogleApiClient of Google Play services, under the obfuscated names the project
// writes: com.google.android.gms.common.api.b and its nested Builder (b.a_2), ConnectionCallbacks
// (b.b_2) and OnConnectionFailedListener (b.c). The device of the stand-in has one Google account
// (see plus.d). A client connects when the app's default account is chosen; until then the
// connection fails with SIGN_IN_REQUIRED, whose resolution (the account picker) chooses it. Plus'
// clearDefaultAccount forgets it again. As in Play services, the outcome of connect() reaches the
// callbacks on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class b {
	/** ConnectionCallbacks */
	public interface b_2 {
		/** onConnected */
		void a(Bundle connectionHint);

		/** onConnectionSuspended */
		void a(int cause);
	}

	/** OnConnectionFailedListener */
	public interface c {
		/** onConnectionFailed */
		void a(com.google.android.gms.common.a_2 result);
	}

	/** Builder */
	public static final class a_2 {
		private final List<b_2> connectionCallbacks = new ArrayList<b_2>();
		private final List<c> failedListeners = new ArrayList<c>();
		private final List<com.google.android.gms.common.api.a_2<?>> apis = new ArrayList<com.google.android.gms.common.api.a_2<?>>();

		public a_2(Context context) {
		}

		/** addConnectionCallbacks */
		public a_2 a(b_2 callbacks) {
			connectionCallbacks.add(callbacks);
			return this;
		}

		/** addOnConnectionFailedListener */
		public a_2 a(c listener) {
			failedListeners.add(listener);
			return this;
		}

		/** addApi */
		public <O extends Api.ApiOptions.NotRequiredOptions> a_2 a(com.google.android.gms.common.api.a_2<O> api) {
			apis.add(api);
			return this;
		}

		/** addScope */
		public a_2 a(Scope scope) {
			return this;
		}

		/** build */
		public b a() {
			if (apis.isEmpty()) {
				throw new IllegalStateException("must call addApi() to add at least one API");
			}
			return new b(connectionCallbacks, failedListeners);
		}
	}

	private static boolean defaultAccountChosen;

	/** Chooses (the account picker) or forgets (clearDefaultAccount) the app's default account. */
	public static void chooseDefaultAccount(boolean chosen) {
		defaultAccountChosen = chosen;
	}

	private static final int DISCONNECTED = 0;
	private static final int CONNECTING = 1;
	private static final int CONNECTED = 2;

	private final List<b_2> connectionCallbacks;
	private final List<c> failedListeners;
	private int state = DISCONNECTED;

	b(List<b_2> connectionCallbacks, List<c> failedListeners) {
		this.connectionCallbacks = connectionCallbacks;
		this.failedListeners = failedListeners;
	}

	/** connect; does nothing while connecting or connected. */
	public void a() {
		if (state != DISCONNECTED) {
			return;
		}
		state = CONNECTING;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (state != CONNECTING) {
					return;
				}
				if (defaultAccountChosen) {
					state = CONNECTED;
					for (b_2 callbacks : new ArrayList<b_2>(connectionCallbacks)) {
						callbacks.a((Bundle) null);
					}
				} else {
					state = DISCONNECTED;
					com.google.android.gms.common.a_2 result = new com.google.android.gms.common.a_2(
							com.google.android.gms.common.a_2.SIGN_IN_REQUIRED, true);
					for (c listener : new ArrayList<c>(failedListeners)) {
						listener.a(result);
					}
				}
			}
		});
	}

	/** disconnect */
	public void b() {
		state = DISCONNECTED;
	}

	/** isConnected */
	public boolean c() {
		return state == CONNECTED;
	}

	/** isConnecting */
	public boolean d() {
		return state == CONNECTING;
	}
}
