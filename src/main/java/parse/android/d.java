/*
 * ParseUser backend: the reflectively built instance acts as a factory whose createUser and
 * loadCurrentUser return new d objects around an og. The setters forward directly, while signUp
 * and logOut post runnables to the Gdx application thread, where the work starts and its result is
 * only logged.
 */
package parse.android;

import com.badlogic.gdx.Gdx;
import com.parse.og;
import parse.common.ParseUser;

public class d extends ParseUser {
	/**
	 * Log tag read by SignUpCallback and LogOutCallback.
	 */
	String tag = "AndroidParseUser";
	public d() {

	}

	private d(og u) {
		this.user = u;
	}

	@Override
	public final ParseUser createUser() {
		return new d(new og());
	}

	@Override
	public final ParseUser loadCurrentUser() {
		return new d(og.H());
	}

	og user;

	@Override
	public final void setUsername(String username) {
		user.b(username);
	}

	@Override
	public final void setPassword(String password) {
		user.u(password);
	}

	@Override
	public final void setEmail(String email) {
		user.v(email);
	}

	@Override
	public final void signUp() {
		Gdx.app.postRunnable(new SignUpRunnable(this));
	}

	@Override
	public final void logOut() {
		Gdx.app.postRunnable(new LogOutRunnable(this));
	}
}
