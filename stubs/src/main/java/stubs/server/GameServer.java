// Stand-in for the game server, which is not part of the project: it listens on 127.0.0.1 and
// speaks the client's own wire format (vn.me.net.client.Message frames, XteaCipher), answering
// each request from a small in-memory state (accounts, tables, dealt cards). Start it with
// `java stubs.server.GameServer [port]` (19124 when no port is given) and point the client at it
// with the system property server=127.0.0.1:<port>.
package stubs.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import vn.me.net.client.Message;

public final class GameServer {
	public static final int DEFAULT_PORT = 19124;

	/** Every request is handled under this one lock, so the state below needs no other locking. */
	final Object lock = new Object();
	final Accounts accounts = new Accounts();
	final Tables tables = new Tables(this);
	final JsonCodec json = new JsonCodec();
	final List<Session> sessions = new ArrayList<Session>();
	private final Router router = new Router(this);
	private final int requestedPort;
	private ServerSocket listener;
	boolean verbose;

	public GameServer(int port) {
		this.requestedPort = port;
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		server.verbose = true;
		server.start();
		System.out.println("Game server stand-in listening on 127.0.0.1:" + server.getPort());
		// the client's built-in web addresses (guides) reach the web site through it as their HTTP proxy
		System.out.println("Web site (pictures, guides, more games, the server list) on " + ImageHost.base() + ": client option -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + new java.net.URL(ImageHost.base()).getPort());
		// its threads are daemons (so that a test's JVM can end): serve until the process is stopped
		new CountDownLatch(1).await();
	}

	/** Binds 127.0.0.1 (port 0 picks a free one) and accepts clients on a thread of its own. */
	public void start() throws IOException {
		listener = new ServerSocket();
		listener.setReuseAddress(true);
		listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort));
		HelpSite.serverList = "127.0.0.1|127.0.0.1:" + getPort();
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "game-server-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** A source of chance for the games: seeded by the system property stubs.seed, so that a run repeats. */
	static java.util.Random random() {
		Long seed = Long.getLong("stubs.seed");
		return seed == null ? new java.util.Random() : new java.util.Random(seed);
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	public void close() throws IOException {
		listener.close();
		synchronized (lock) {
			for (Session session : new ArrayList<Session>(sessions)) {
				session.close();
			}
		}
	}

	/**
	 * Cuts the connection of the account with this nick, as a network failure does (the client is
	 * told nothing); false when it is not online.
	 */
	public boolean drop(String nick) {
		synchronized (lock) {
			Account account = accounts.find(nick);
			if (account == null || account.session == null) {
				return false;
			}
			account.session.close();
			return true;
		}
	}

	private void accept() {
		while (!listener.isClosed()) {
			try {
				Socket socket = listener.accept();
				Session session = new Session(this, socket);
				synchronized (lock) {
					sessions.add(session);
				}
				Thread thread = new Thread(session, "game-server-client-" + socket.getPort());
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				if (!listener.isClosed()) {
					log("accept failed: " + e);
				}
			}
		}
	}

	/** One request of a client, in the order it came. */
	void handle(Session session, Message message) {
		synchronized (lock) {
			try {
				router.route(session, message);
			} catch (Exception e) {
				log("request " + message.messageId + " failed: " + e);
			}
		}
	}

	/** The client's connection ended: it leaves its table and its account goes offline. */
	void closed(Session session) {
		synchronized (lock) {
			sessions.remove(session);
			try {
				tables.leave(session);
			} catch (Exception e) {
				log("leave on close failed: " + e);
			}
			if (session.account != null && session.account.session == session) {
				session.account.session = null;
			}
			log("closed " + session);
		}
	}

	void log(String line) {
		if (verbose) {
			System.out.println("[server] " + line);
		}
	}
}
