package vn.lanbevan.iwin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Google's profile server (https://www.googleapis.com/oauth2/v1/userinfo, which GoogleUserInfoTask
 * asks with the account's token) for the tests, which have no network: the token SignInToken.of(name) of the
 * Google sign-in stand-in gets that user's profile, any other token 401. Every other address goes
 * to Java's own handler.
 */
final class GoogleProfileServer {
	private static final String HOST = "www.googleapis.com";
	private static final String PATH = "/oauth2/v1/userinfo";
	private static boolean installed;

	static synchronized void install() throws IOException {
		if (installed) {
			return;
		}
		// URLs made against these use Java's own handlers, whatever the factory answers.
		final URL http = new URL("http://localhost/");
		final URL https = new URL("https://localhost/");
		URL.setURLStreamHandlerFactory(protocol -> {
			if (!"https".equals(protocol) && !"http".equals(protocol)) {
				return null;
			}
			final URL context = "https".equals(protocol) ? https : http;
			return new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					if (HOST.equals(url.getHost()) && PATH.equals(url.getPath())) {
						return new Profile(url);
					}
					return new URL(context, url.toExternalForm()).openConnection();
				}
			};
		});
		installed = true;
	}

	private static final class Profile extends HttpURLConnection {
		private final int code;
		private final byte[] body;

		Profile(URL url) {
			super(url);
			String query = url.getQuery() == null ? "" : url.getQuery();
			String token = query.startsWith("access_token=") ? query.substring("access_token=".length()) : "";
			String name = stubs.server.SignInToken.userOf(token);
			if (name != null) {
				code = 200;
				body = ("{\"id\":\"" + name + "\",\"email\":\"" + name + "@gmail.com\",\"name\":\"" + name
						+ "\",\"given_name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
			} else {
				code = 401;
				body = "{\"error\":\"invalid_token\"}".getBytes(StandardCharsets.UTF_8);
			}
		}

		@Override
		public void connect() {
			connected = true;
		}

		@Override
		public int getResponseCode() {
			return code;
		}

		@Override
		public InputStream getInputStream() throws IOException {
			if (code != 200) {
				throw new IOException("HTTP " + code);
			}
			return new ByteArrayInputStream(body);
		}

		@Override
		public InputStream getErrorStream() {
			return code == 200 ? null : new ByteArrayInputStream(body);
		}

		@Override
		public void disconnect() {
		}

		@Override
		public boolean usingProxy() {
			return false;
		}
	}
}
