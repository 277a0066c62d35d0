package vn.lanbevan.iwin.desktop;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import vn.me.net.client.Message;
import vn.me.net.client.XteaCipher;

/**
 * A second player for a test: a bare protocol client on a socket of its own, with the program's
 * own Message frames and XteaCipher (version byte, key message 500, then [int length][byte
 * flag][payload] frames). It keeps every message it receives; next(id) hands out the first one
 * with that id not handed out yet, as a fresh reader.
 */
public final class Peer implements Closeable {
	private static final byte PROTOCOL_VERSION = 12;

	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private XteaCipher cipher;
	/** Every received message (id, payload), in order. */
	private final List<Received> received = new ArrayList<Received>();
	private volatile boolean closed;

	/** The account id after login. */
	public int id = -1;
	public String nick;
	/** The table (room R and board B) after createTable, join or quickPlay. */
	public byte room = -1;
	public byte board = -1;

	/** Connects to the server stand-in on 127.0.0.1:port and waits for its key. */
	public Peer(int port) throws IOException {
		socket = new Socket(InetAddress.getLoopbackAddress(), port);
		socket.setTcpNoDelay(true);
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
		out.write(PROTOCOL_VERSION);
		out.flush();
		Received hello = read();
		if (hello == null || hello.id != 500) {
			throw new IOException("no key from the server");
		}
		Message key = hello.message();
		byte[] bytes = new byte[32];
		key.readBytes(bytes);
		cipher = new XteaCipher(bytes);
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				readLoop();
			}
		}, "peer-" + port);
		reader.setDaemon(true);
		reader.start();
	}

	/** A peer of the driver's server. */
	public Peer(GameDriver driver) throws IOException {
		this(driver.server.getPort());
	}

	/** A peer signed in as a new account (registered first). */
	public static Peer signedIn(GameDriver driver, String nickPrefix) throws IOException {
		Peer peer = new Peer(driver);
		peer.login(peer.register(GameDriver.newNick(nickPrefix), GameDriver.PASSWORD), GameDriver.PASSWORD);
		return peer;
	}

	private Received read() throws IOException {
		int length = in.readInt();
		int flag = in.read();
		if (length < 1 || flag < 0) {
			return null;
		}
		byte[] data = new byte[length - 1];
		in.readFully(data);
		byte[] plain = flag == 1 ? cipher.decrypt(data) : data;
		return new Received(plain);
	}

	private void readLoop() {
		try {
			while (!closed) {
				Received r = read();
				if (r == null) {
					break;
				}
				synchronized (received) {
					received.add(r);
					received.notifyAll();
				}
			}
		} catch (IOException e) {
			// the connection ended
		} finally {
			closed = true;
			synchronized (received) {
				received.notifyAll();
			}
		}
	}

	/** Sends one message, ciphered when it was made with new Message(id). */
	public synchronized void send(Message message) {
		try {
			byte[] payload = message.toBytes();
			if (message.compressed) {
				payload = cipher.encrypt(payload);
			}
			out.writeInt(payload.length + 1);
			out.writeByte(message.compressed ? 1 : 0);
			out.write(payload);
			out.flush();
		} catch (IOException e) {
			throw new AssertionError("peer " + nick + " could not send " + message.messageId, e);
		}
	}

	/** Sends a JSON request (message 2800) with the command and its data. */
	public void sendJson(IWINCommand command, Object data) {
		Json json = new Json(JsonWriter.OutputType.json);
		json.setTypeName(null);
		Message message = new Message(2800);
		message.writeString(json.toJson(new JsonMessage(command, data)));
		send(message);
	}

	/** A new message with this board's R and B written, for a board request. */
	public Message board(int messageId) {
		Message message = new Message(messageId);
		message.writeByte2(room);
		message.writeByte2(board);
		return message;
	}

	/** The first message with this id not handed out yet; waits up to GameDriver.TIMEOUT_MS. */
	public Message next(int messageId) {
		return next("message " + messageId, r -> r.id == messageId);
	}

	/** The first JSON reply (2800) with this command not handed out yet, as its JSON text. */
	public JsonValue nextJson(IWINCommand command) {
		Received r = take("JSON " + command, x -> x.id == 2800 && command.name().equals(x.command()));
		return new JsonReader().parse(r.json());
	}

	private Message next(String what, Predicate<Received> match) {
		return take(what, match).message();
	}

	private Received take(String what, Predicate<Received> match) {
		long end = System.currentTimeMillis() + GameDriver.TIMEOUT_MS;
		synchronized (received) {
			while (true) {
				for (Received r : received) {
					if (!r.taken && match.test(r)) {
						r.taken = true;
						return r;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0 || closed) {
					throw new AssertionError("peer " + nick + ": no " + what + (closed ? " (connection closed)" : "")
							+ "; received " + ids());
				}
				try {
					received.wait(left);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	/** Whether a message with this id came (handed out or not). */
	public boolean received(int messageId) {
		synchronized (received) {
			for (Received r : received) {
				if (r.id == messageId) {
					return true;
				}
			}
			return false;
		}
	}

	/** The ids of every received message, in order. */
	public List<Integer> ids() {
		List<Integer> ids = new ArrayList<Integer>();
		synchronized (received) {
			for (Received r : received) {
				ids.add(r.id);
			}
		}
		return ids;
	}

	/** Registers an account (35); returns the nick once the server confirms it. */
	public String register(String nick, String password) {
		Message message = new Message(35);
		message.writeString(nick);
		message.writeString(password);
		send(message);
		nextJson(IWINCommand.REGISTER_SUCCESS);
		return nick;
	}

	/** Logs in with nick and password (1) and returns the account id from the reply 3. */
	public int login(String nick, String password) throws IOException {
		Message message = new Message(1);
		message.writeString(nick);
		message.writeString(password);
		message.writeString("test");
		send(message);
		this.nick = nick;
		id = next(3).readInt();
		return id;
	}

	/** Chooses the game (61) and waits for the server's echo. */
	public void chooseGame(int gameId) {
		Message message = new Message(61);
		message.writeByte2(gameId);
		send(message);
		next(61);
	}

	/** Creates a table (2702: bet, max players, password) and waits to be seated (2202). */
	public Message createTable(int bet, int maxPlayers, String password) throws IOException {
		Message message = new Message(2702);
		message.writeInt2(0);
		message.writeInt2(bet);
		message.writeByte2(maxPlayers);
		message.writeString(password);
		send(message);
		return seated(next(2202));
	}

	/** Joins table R/B with the join request joinId (8, or 1900 for the games that use it). */
	public Message join(int joinId, byte room, byte board, String password) throws IOException {
		Message message = new Message(joinId);
		message.writeByte2(room);
		message.writeByte2(board);
		message.writeString(password);
		send(message);
		return seated(next(joinId));
	}

	/** Keeps R and B of a join reply and returns a fresh reader of it past R and B. */
	private Message seated(Message reply) throws IOException {
		room = reply.readByte();
		board = reply.readByte();
		return reply;
	}

	/** Sets ready (16) at its table. */
	public void ready(boolean ready) {
		Message message = board(16);
		message.writeBoolean2(ready);
		send(message);
	}

	/** Asks to start the game at its table (20), as the owner does. */
	public void start() {
		send(board(20));
	}

	/** Says text at its table (9). */
	public void chat(String text) {
		Message message = board(9);
		message.writeString(text);
		send(message);
	}

	/** Leaves its table (15). */
	public void leave() {
		send(board(15));
	}

	@Override
	public void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** One received message: its id and payload; read it as often as needed with message(). */
	private static final class Received {
		final int id;
		final byte[] payload;
		boolean taken;
		private String json;

		Received(byte[] payload) throws IOException {
			this.payload = payload;
			this.id = new Message(payload).messageId;
		}

		Message message() {
			try {
				return new Message(payload);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}

		String json() {
			if (json == null) {
				try {
					json = message().readString();
				} catch (IOException e) {
					json = "";
				}
			}
			return json;
		}

		String command() {
			try {
				JsonValue root = new JsonReader().parse(json());
				return root == null ? null : root.getString("command", null);
			} catch (RuntimeException e) {
				return null;
			}
		}
	}

	/** The first message with any of these ids not handed out yet (its messageId tells which); waits up to GameDriver.TIMEOUT_MS. */
	public Message nextOf(final int... messageIds) {
		return next("one of messages " + java.util.Arrays.toString(messageIds), r -> {
			for (int messageId : messageIds) {
				if (r.id == messageId) {
					return true;
				}
			}
			return false;
		});
	}

	/**
	 * The first message with this id whose first byte after the id is sub (the sub-command of
	 * messages such as 47, 82 and 106), not handed out yet; the sub-command is left to read.
	 */
	public Message next(int messageId, int sub) {
		return next("message " + messageId + "/" + sub, r -> r.id == messageId && r.payload.length > 2 && r.payload[2] == sub);
	}

	/** Chooses the game (61) and creates a table of it (2702); waits to be seated. */
	public Message createTable(vn.lanbevan.iwin.GameType type, int bet, int maxPlayers, String password) throws IOException {
		chooseGame(type.getId());
		return createTable(bet, maxPlayers, password);
	}

	/** Asks the player userId (userNick) to be friends (5), as the add-friend button sends it; waits for the server's answer (104). */
	public void askFriend(int userId, String userNick) {
		Message ask = new Message(5);
		ask.writeInt2(userId);
		ask.writeString(userNick);
		send(ask);
		next(104);
	}

	/** The amount of the next money move at its table (52 [R, B, i player, i amount]) for this player. */
	public long paid(int playerId) throws IOException {
		while (true) {
			Message paid = next(52);
			paid.readByte();
			paid.readByte();
			if (paid.readInt() == playerId) {
				return paid.readInt();
			}
		}
	}
}
