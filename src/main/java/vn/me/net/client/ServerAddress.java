/*
 * Holds a server's name, host and port, and parses lists written as name|host:port entries
 * separated by semicolons.
 */
package vn.me.net.client;

import com.badlogic.gdx.utils.Array;

public final class ServerAddress {
	public static String serverList = "iwin Đổi Thưởng|203.0.113.1:19124";
	public static String serverListUrl = "http://cdn.example/download/svr.txt";

	public String host;
	public int port;
	public String name;

	public ServerAddress(final String host, final int port, final String name) {
		this.host = host;
		this.port = port;
		this.name = name;
	}

	public ServerAddress() {

	}

	public final static ServerAddress DEFAULT_SERVER = new ServerAddress("203.0.113.2", 19124,
			"iwin Đổi Thưởng");

	public final static Array<ServerAddress> parseServerList(String svl) {
		final Array<ServerAddress> result = new Array<ServerAddress>();
		// Example: A|h1:1;B|h2:2 adds A inside the loop and leaves B|h2:2, which has no semicolon
		// and so adds B. A trailing semicolon leaves an empty rest that adds nothing, and null or
		// empty input returns an empty array.
		if ((svl != null) && (svl.indexOf(";") == -1) && (svl.length() > 0)) {
			result.add(parseServer(svl));
		} else {
			while ((svl != null) && (svl.indexOf(";") != -1)) {
				result.add(parseServer(svl.substring(0, svl.indexOf(";"))));
				svl = svl.substring(svl.indexOf(";") + 1);
				if ((svl.indexOf(";") == -1) && (svl.length() > 0)) {
					result.add(parseServer(svl));
				}
			}
		}
		return result;
	}

	/**
	 * Splits on the first | and then the first :, trimming the port; a missing separator or a
	 * non-numeric port throws.
	 */
	private final static ServerAddress parseServer(String svs) {
		final String name = svs.substring(0, svs.indexOf("|"));
		svs = svs.substring(svs.indexOf("|") + 1);
		final String host = svs.substring(0, svs.indexOf(":"));
		final int port = Integer.parseInt(svs.substring(svs.indexOf(":") + 1).trim());
		return new ServerAddress(host, port, name);
	}
}
