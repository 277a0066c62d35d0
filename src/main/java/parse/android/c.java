/*
 * ParseInstallation backend built by reflection through its public constructor; createNew wraps
 * iu.c() in a fresh c, and put and save forward to that wrapped object.
 */
package parse.android;

import com.parse.iu;
import parse.common.ParseInstallation;

public class c extends ParseInstallation {
	public c() {

	}

	private c(iu i) {
		this.installation = i;
	}

	@Override
	public final ParseInstallation createNew() {
		return new c(iu.c());
	}

	iu installation;

	@Override
	public final void put(String key, Object object) {
		installation.b(key, object);
	}

	@Override
	public final void save() {
		installation.w();

	}

}
