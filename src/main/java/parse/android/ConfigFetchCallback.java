/*
 * Adapts a completion result into a ConfigCallback call: a throwable is passed on with a null
 * config, a null result also gives a null config, and any other result is wrapped in a new a.
 */
package parse.android;

import com.parse.ad;
import com.parse.gv;
import com.parse.hs;
import parse.common.ConfigCallback;

final class ConfigFetchCallback implements ad {
	final a owner;
	final ConfigCallback callback;

	ConfigFetchCallback(final a owner,
			final ConfigCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void a(Object paramT, Throwable throwable) {
		gv config = (gv) paramT;
		hs e = (hs) throwable;
		
		if (e != null) {
			callback.done(null, e);
		} else if(config == null) {
			callback.done(null, e);
		} else {
			callback.done(new a(config), e);
		}
	}
}
