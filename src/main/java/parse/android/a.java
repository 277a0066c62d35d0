/*
 * ParseConfig backend. The no-argument instance, built by reflection, starts fetches, and each
 * fetch result arrives as a new a around the fetched gv, whose getString reads from it.
 */
package parse.android;

import com.parse.gv;
import parse.common.ConfigCallback;
import parse.common.ParseConfig;

public class a extends ParseConfig {
	gv config;
	
	public a() {
		
	}
	
	public a(gv config) {
		this.config = config;
	}
	
	@Override
	public final void fetchInBackground(final ConfigCallback callback) {
		gv.a(new ConfigFetchCallback(this, callback));
	}



	@Override
	public final String getString(final String key) {
		return config.a(key);
	}
}
