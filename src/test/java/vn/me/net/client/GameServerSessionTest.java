/*
 * Starts a GameServer and a HeadlessApplication once for the class, then signs in and seats
 * players through two kinds of connection: ProgramClient, which goes through the program's
 * SocketManager and GlobalService, and SecondClient, a bare MobileClient for the other player.
 * Replies flow from the socket thread into blocking queues, and take() or nextGame() pulls them
 * out in test order, dropping any message that comes before the one asked for. The server, the
 * application, Gdx.gl, GameLogicHandler.messageHandler and GameController's loading state are
 * static and shared by every test, and the teardown resets them. The server setting must be in
 * place before any client connects, and the game handler must be set before a board request is
 * sent.
 */
package vn.me.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.game.ClientInforObject;
import stubs.server.GameServer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;
import vn.me.ui.widget.ActionCallback;
import vn.quaratra.board.BoardRequests;
import vn.quaratra.board.GameLogicHandler;
import vn.quaratra.game.table.CardPacketSender;
import vn.quaratra.network.GlobalLogicHandler;
import vn.quaratra.network.GlobalMessageHandler;
import vn.quaratra.network.GlobalService;

/**
 * The network jobs against the game server stand-in, started here on a free local port: the
 * client's MobileClient, SocketManager and GlobalService as the program joins them, the address
 * taken from the server setting, and the replies handed to the program's GlobalMessageHandler
 * wherever its next step needs no screen (the pending sign-in, the game choice, the board
 * dispatch to the game's handler).
 */
public class GameServerSessionTest {
	/**
	 * The one password of every account registered here; the refused login sends a different
	 * string.
	 */
	private static final String PASSWORD = "matkhau1";
	/**
	 * Gives each nick a unique numeric suffix, so registrations within one server run never
	 * collide: "an" becomes "an1", then "chu" becomes "chu2".
	 */
	private static final AtomicInteger NICKS = new AtomicInteger();
	private static GameServer server;
	private static HeadlessApplication app;

	@BeforeClass
	public static void startServerAndApplication() throws IOException {
		// Port 0 is passed, so the port actually used is read back with getPort after start; the
		// property below depends on it.
		server = new GameServer(0);
		server.start();
		// Both the property and the server list must be set before the first connect, since every
		// client takes its address from GlobalService.getActiveServer.
		System.setProperty("server", "127.0.0.1:" + server.getPort());
		// IWinGame.create puts the server setting in place of its fixed address this way
		IWinGame.setServers(ServerAddress.parseServerList("test|" + System.getProperty("server")));
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
		// Gdx.gl and Gdx.gl20 point at the same proxy, so code that reaches GL through either
		// field gets the same do-nothing calls.
		Gdx.gl = Gdx.gl20 = noGl();
	}

	/**
	 * The headless backend has no GL: this one does nothing, so that the program's classes that
	 * make a texture when they load (AbstractScreen's font) can load.
	 */
	private static GL20 noGl() {
		// Each GL call returns a default for its return type: false, 0, 0f, an empty String, or
		// null for void and object returns, so a texture handle comes back as 0.
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				Class<?> type = method.getReturnType();
				if (type == boolean.class) {
					return false;
				}
				if (type == int.class) {
					return 0;
				}
				if (type == float.class) {
					return 0f;
				}
				return type == String.class ? "" : null;
			}
		});
	}

	@AfterClass
	public static void stopServerAndApplication() throws IOException {
		// Undoes the static state the setup and tests left behind: the program's socket, the game
		// handler, the loading flag and the current game (-1). The server is closed only after the
		// program's socket is disconnected.
		SocketManager.getInstance().disconnect();
		GameLogicHandler.messageHandler = null;
		GameController.isLoading = false;
		GameController.setCurrentGame((byte) -1);
		app.exit();
		Gdx.gl = Gdx.gl20 = null;
		server.close();
		System.clearProperty("server");
	}

	@Test
	public void logsInAndRefusesAWrongPassword() throws Exception {
		String nick = registered("an");

		// A wrong password is answered with a 4 that carries non-empty text, and no 3 is among the
		// ids received.
		ProgramClient refused = ProgramClient.connect(login(nick, "sai-mat-khau"));
		assertTrue(refused.next(4).readString().length() > 0);
		assertFalse(refused.received.contains(3));

		ProgramClient client = ProgramClient.connect(login(nick, PASSWORD));
		// The reply 3 holds a positive account id (int) followed by a positive long.
		Message welcome = client.next(3);
		assertTrue(welcome.readInt() > 0);
		assertTrue(welcome.readLong() > 0);
	}

	@Test
	public void joinsATableReceivesTheDealAndRelaysAMove() throws Exception {
		Table table = twoPlayersAtATienLenTable();
		try {
			BoardRequests.sendBoardPair(table.room, table.board);

			// The owner's deal reaches the test through the game handler, because 20 is not in
			// KEPT; the guest's comes from its raw queue. Both are laid out as fields() reads
			// them: R and B, a byte, 13 cards at 3..15, then at 16 the id of the player who moves
			// first.
			int[] mine = table.owner.nextGame(20);
			int[] theirs = fields(table.guest.next(20));
			Set<Integer> cards = new HashSet<Integer>();
			for (int[] deal : new int[][] { mine, theirs }) {
				assertEquals(table.room, deal[0]);
				assertEquals(table.board, deal[1]);
				for (int i = 3; i < 16; i++) {
					assertTrue(deal[i] >= 0 && deal[i] < 52);
					cards.add(deal[i]);
				}
			}
			// Each card is in 0..51 and the two hands share none, so 13 + 13 gives 26 distinct
			// values.
			assertEquals(26, cards.size());
			assertEquals(mine[16], theirs[16]);
			assertTrue(mine[16] == table.ownerId || mine[16] == table.guestId);

			// the first player's lowest card, relayed to the other player
			int[] seen;
			byte card;
			// Whoever moves first plays its lowest card. The owner plays through the program's
			// CardPacketSender; the guest builds the same request by hand (R, B, a count of 1, the
			// card).
			if (mine[16] == table.ownerId) {
				card = (byte) lowest(mine);
				CardPacketSender.sendPlayCards(table.room, table.board, new byte[] { card });
				seen = fields(table.guest.next(21));
			} else {
				card = (byte) lowest(theirs);
				Message play = board(21, table);
				play.writeInt2(1);
				play.writeByte2(card);
				table.guest.send(play);
				seen = table.owner.nextGame(21);
			}
			// A relayed play as fields() lays it out: [2] the player who played, [3] the count 1,
			// [4] the card, and [5] the trailing int, which must be the other player's id.
			int other = mine[16] == table.ownerId ? table.guestId : table.ownerId;
			assertEquals(mine[16], seen[2]);
			assertEquals(1, seen[3]);
			assertEquals(card, seen[4]);
			assertEquals(other, seen[5]);
		} finally {
			// Only the guest is closed here; the owner's connection is closed by the teardown's
			// disconnect.
			table.guest.close();
		}
	}

	/** Two signed-in players at a new Tiến lên table: the owner through the program, the guest ready. */
	private static Table twoPlayersAtATienLenTable() throws Exception {
		Table table = new Table();
		String ownerNick = registered("chu");
		String guestNick = registered("khach");

		table.guest = new SecondClient();
		// The guest signs in with a raw message 1 (nick, password, client string), and its reply 3
		// starts with its account id.
		table.guest.send(text(1, guestNick, PASSWORD, "test"));
		table.guestId = table.guest.next(3).readInt();

		table.owner = ProgramClient.connect(login(ownerNick, PASSWORD));
		table.ownerId = table.owner.next(3).readInt();
		// The callback passed to setGameType counts the latch down; if it does not run within 10
		// seconds, the assertion fails.
		final CountDownLatch chosen = new CountDownLatch(1);
		GlobalService.setGameType(GameType.GAMEID_TIENLEN.getId(), new ActionCallback() {
			@Override
			public void actionPerformed(Object o) {
				chosen.countDown();
			}
		});
		assertTrue(chosen.await(10, TimeUnit.SECONDS));
		// Bet 1000, up to 4 players, no password. The reply 2202 holds R, B, the owner's id and
		// the bet.
		GlobalService.requestCreateBoard(1000, (byte) 4, "");
		Message created = table.owner.next(2202);
		table.room = created.readByte();
		table.board = created.readByte();
		assertEquals(table.ownerId, created.readInt());
		assertEquals(1000, created.readInt());

		Message choose = new Message(61);
		choose.writeByte2(GameType.GAMEID_TIENLEN.getId());
		table.guest.send(choose);
		table.guest.next(61);
		Message join = board(8, table);
		join.writeString("");
		table.guest.send(join);
		// The join reply holds R and B, the owner's id, an unread int, the owner's id again with
		// its seat fields, and then the guest's id. The owner is told of the guest by a 12 (a
		// byte, then the guest's id).
		Message joined = table.guest.next(8);
		joined.readByte();
		joined.readByte();
		assertEquals(table.ownerId, joined.readInt());
		joined.readInt();
		assertEquals(table.ownerId, joined.readInt());
		skipSeat(joined);
		assertEquals(table.guestId, joined.readInt());
		Message sat = table.owner.next(12);
		sat.readByte();
		assertEquals(table.guestId, sat.readInt());

		Message ready = board(16, table);
		ready.writeBoolean2(true);
		table.guest.send(ready);
		Message told = table.owner.next(16);
		assertEquals(table.guestId, told.readInt());
		assertTrue(told.readBoolean());

		// the program's step once the game's assets are loaded, and the game's handler it sets
		GameController.markLoading();
		GameLogicHandler.messageHandler = table.owner.gameHandler;
		return table;
	}

	private static String registered(String name) throws Exception {
		String nick = name + NICKS.incrementAndGet();
		SecondClient client = new SecondClient();
		try {
			client.send(text(35, nick, PASSWORD));
			// Success is judged only by whether the 2800 JSON text contains the REGISTER_SUCCESS
			// command name.
			assertTrue(client.next(2800).readString().contains(IWINCommand.REGISTER_SUCCESS.name()));
		} finally {
			client.close();
		}
		return nick;
	}

	/**
	 * Nothing is sent when this is built. connect() stores the callback as
	 * GlobalService.currentGame, and the program runs it once the connection is ready.
	 */
	private static ActionCallback login(final String nick, final String password) {
		return new ActionCallback() {
			@Override
			public void actionPerformed(Object o) {
				GlobalService.loginAccount(nick, password, "test");
			}
		};
	}

	private static Message text(int id, String... strings) {
		Message message = new Message(id);
		for (String s : strings) {
			message.writeString(s);
		}
		return message;
	}

	private static Message board(int id, Table table) {
		Message message = new Message(id);
		message.writeByte2(table.room);
		message.writeByte2(table.board);
		return message;
	}

	/**
	 * Reads one seat's fields after its id (string, long, short, int, boolean). The order must
	 * match the reply exactly, or every later read is shifted.
	 */
	private static void skipSeat(Message joined) throws IOException {
		joined.readString();
		joined.readLong();
		joined.readShort();
		joined.readInt();
		joined.readBoolean();
	}

	private static int lowest(int[] deal) {
		// Starts above the highest card (51) and scans only the hand at 3..15, so for a hand
		// holding 7, 3 and 40 the result is 3.
		int low = 52;
		for (int i = 3; i < 16; i++) {
			low = Math.min(low, deal[i]);
		}
		return low;
	}

	/** The fields of a Tiến lên deal 20 or play 21, in the order TienLenMsgHandler reads them. */
	static int[] fields(Message m) throws IOException {
		if (m.messageId == 20) {
			int[] deal = new int[17];
			deal[0] = m.readByte();
			deal[1] = m.readByte();
			deal[2] = m.readByte();
			for (int i = 3; i < 16; i++) {
				deal[i] = m.readByte();
			}
			deal[16] = m.readInt();
			return deal;
		}
		int room = m.readByte();
		int board = m.readByte();
		int player = m.readInt();
		int n = m.readByte();
		// A play is 5 + n ints: with n = 1 it is [R, B, player, 1, card, trailing int].
		int[] play = new int[5 + n];
		play[0] = room;
		play[1] = board;
		play[2] = player;
		play[3] = n;
		for (int i = 0; i < n; i++) {
			play[4 + i] = m.readByte();
		}
		play[4 + n] = m.readInt();
		return play;
	}

	private static final class Table {
		ProgramClient owner;
		SecondClient guest;
		int ownerId;
		int guestId;
		byte room;
		byte board;
	}

	/**
	 * The program's connection (SocketManager, MobileClient). On connect it sends the client info
	 * as GlobalMessageHandler.onConnected does (without the device details this test has none of);
	 * the replies read here are kept, the others go to the program's GlobalMessageHandler, and as
	 * the game's handler it keeps the Tiến lên deals and plays the board dispatcher hands it.
	 */
	private static final class ProgramClient implements ConnectionListener {
		/**
		 * Replies with these ids are queued for the test to read. Any other id, such as the 61
		 * echo of the game choice, goes to the program's handler.
		 */
		private static final Set<Integer> KEPT = new HashSet<Integer>(Arrays.asList(3, 4, 8, 10, 12, 14, 16, 2202));
		private final GlobalMessageHandler program = new GlobalMessageHandler(new GlobalLogicHandler());
		private final BlockingQueue<Message> kept = new LinkedBlockingQueue<Message>();
		private final BlockingQueue<int[]> game = new LinkedBlockingQueue<int[]>();
		private final BlockingQueue<Integer> gameIds = new LinkedBlockingQueue<Integer>();
		/**
		 * Filled on the connection's thread, under a lock on the set itself.
		 */
		final Set<Integer> received = new HashSet<Integer>();

		static ProgramClient connect(ActionCallback pendingLogin) {
			ProgramClient client = new ProgramClient();
			// The pending login is stored before connecting, so it is already in place when the
			// connection opens.
			GlobalService.currentGame = pendingLogin;
			SocketManager.getInstance().connect(GlobalService.getActiveServer(), client);
			return client;
		}

		@Override
		public void onConnected() {
			ClientInforObject info = new ClientInforObject();
			info.lang = "vi";
			info.os = "test";
			GlobalService.sendJson2800(new JsonMessage(IWINCommand.SET_CLIENT_INFOR, info).toJson());
		}

		@Override
		public void onMessage(Message message) {
			synchronized (received) {
				received.add(message.messageId);
			}
			if (KEPT.contains(message.messageId)) {
				kept.add(message);
			} else {
				program.onMessage(message);
			}
		}

		/** The game's handler: it reads at once, as the board dispatcher closes the message after it. */
		final PacketListener gameHandler = new PacketListener() {
			@Override
			public void onMessage(Message message) {
				try {
					// A message other than 20 or 21 still adds an empty array, which keeps game
					// and gameIds paired one to one. The id is added after its fields, so once
					// nextGame sees an id, its fields are already queued.
					game.add(message.messageId == 20 || message.messageId == 21 ? fields(message) : new int[0]);
				} catch (IOException e) {
					game.add(new int[0]);
				}
				gameIds.add(message.messageId);
			}
		};

		@Override
		public void onDisconnected() {
		}

		@Override
		public void onConnectFailed() {
		}

		Message next(int id) throws InterruptedException {
			return take(kept, id);
		}

		/**
		 * Skips game messages with other ids and discards their fields; each wait is up to 10
		 * seconds.
		 */
		int[] nextGame(int id) throws InterruptedException {
			while (true) {
				Integer got = gameIds.poll(10, TimeUnit.SECONDS);
				assertNotNull("no message " + id, got);
				int[] fields = game.poll();
				if (got == id) {
					return fields;
				}
			}
		}
	}

	/** A second player's connection, made as SocketManager.connect makes one, keeping every reply. */
	private static final class SecondClient implements ConnectionListener {
		private final MobileClient client = new MobileClient();
		private final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
		private final CountDownLatch connected = new CountDownLatch(1);

		SecondClient() throws InterruptedException {
			ServerAddress address = GlobalService.getActiveServer();
			client.setListener(this);
			// Connects on a thread of its own and blocks until onConnected runs, failing after 10
			// seconds.
			new Thread(new ConnectTask(client, address.host, address.port)).start();
			assertTrue(connected.await(10, TimeUnit.SECONDS));
		}

		void send(Message message) {
			client.send(message);
		}

		Message next(int id) throws InterruptedException {
			return take(received, id);
		}

		void close() {
			client.close();
		}

		@Override
		public void onConnected() {
			connected.countDown();
		}

		@Override
		public void onMessage(Message message) {
			received.add(message);
		}

		@Override
		public void onDisconnected() {
		}

		@Override
		public void onConnectFailed() {
		}
	}

	/**
	 * Messages before the one asked for are dropped for good: waiting for 3 discards an earlier
	 * 2800. The assertion fails when nothing arrives within 10 seconds.
	 */
	private static Message take(BlockingQueue<Message> queue, int id) throws InterruptedException {
		while (true) {
			Message message = queue.poll(10, TimeUnit.SECONDS);
			assertNotNull("no message " + id, message);
			if (message.messageId == id) {
				return message;
			}
		}
	}
}
