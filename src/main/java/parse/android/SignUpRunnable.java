/*
 * Posted by d.signUp; calls a on that d's user with a SignUpCallback for the result.
 */
package parse.android;

final class SignUpRunnable implements Runnable {
	final d owner;
	
	SignUpRunnable(d owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		owner.user.a(new SignUpCallback(this));
		
	}

}
