// Stand-in for the tokens of the outside sign-in services (Facebook, Google, Mobo): the sign-in
// stand-ins sign in a local user and hand the client a token made from that user's name with
// of(name); the game server stand-in accepts exactly such tokens.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class SignInToken {
	private static final String PREFIX = "local.";

	private SignInToken() {
	}

	/** The token of the local user with this name. */
	public static String of(String userName) {
		return PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(userName.getBytes(StandardCharsets.UTF_8));
	}

	/** The user name inside a token made by of(), or null for any other string. */
	public static String userOf(String token) {
		if (token == null || !token.startsWith(PREFIX)) {
			return null;
		}
		try {
			String name = new String(Base64.getUrlDecoder().decode(token.substring(PREFIX.length())), StandardCharsets.UTF_8);
			return name.length() > 0 ? name : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
