package vn.quaratra.database;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.utils.Array;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.me.ui.widget.Callback;
import vn.me.ui.widget.ChatInfo;
import vn.me.ui.widget.ChatMessage;
import vn.quaratra.services.PreferencesManager;

/**
 * The rules of the local chat store the private chat and the friends hub rest on: each player's
 * messages in a database of its own, the conversation between two players in order, the unread
 * counts (in all and from one friend) and their clearing when the conversation is opened, the
 * list of partners with the last line, and texts with quotes kept as typed.
 */
public class ChatDatabaseTest {
	private static final int ME = 7001;
	private static final int FRIEND = 7002;
	private static final int OTHER = 7003;
	private static HeadlessApplication app;

	@BeforeClass
	public static void start() throws Exception {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = Files.createTempDirectory("chat-prefs").toString();
		app = new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		IWinGame.gameServices = PreferencesManager.getInstance();
		GameController.currentUser.tableId = ME;
		Gdx.files.local(String.valueOf(ME)).delete();
		ChatDatabase.init(String.valueOf(ME));
	}

	@AfterClass
	public static void stop() {
		app.exit();
		Gdx.files.local(String.valueOf(ME)).delete();
	}

	@Test
	public void conversationUnreadCountsAndPartnersComeFromTheStore() {
		ChatDatabase db = ChatDatabase.getInstance();
		db.saveMessage(message(FRIEND, "Bình", ME, "chào", 1000, false));
		db.saveMessage(message(ME, "An", FRIEND, "chào Bình, bạn khỏe không?", 2000, true));
		db.saveMessage(message(FRIEND, "Bình", ME, "khỏe, còn bạn's?", 3000, false));
		db.saveMessage(message(OTHER, "Chi", ME, "ê", 4000, false));

		assertEquals("unread lines to me", 3, db.getUnreadCount(ME));
		assertEquals("unread lines from Bình", 2, db.getUnreadCountFrom(ME, FRIEND));

		Array<ChatMessage> lines = read(db, FRIEND);
		assertEquals(3, lines.size);
		assertEquals("chào", lines.get(0).message);
		assertEquals("chào Bình, bạn khỏe không?", lines.get(1).message);
		assertEquals("khỏe, còn bạn's?", lines.get(2).message);
		assertEquals(FRIEND, lines.get(2).id);

		// opening the conversation marks Bình's lines read; Chi's line stays unread
		db.markRead(FRIEND, ME);
		assertEquals(0, db.getUnreadCountFrom(ME, FRIEND));
		assertEquals(1, db.getUnreadCount(ME));

		Array<ChatInfo> partners = partners(db);
		assertEquals(2, partners.size);
		ChatInfo binh = partners.get(0).dbId == FRIEND ? partners.get(0) : partners.get(1);
		assertEquals("Bình", binh.name);
		assertEquals("khỏe, còn bạn's?", binh.lastMessage);
		assertEquals(3000, binh.time);

		// a removed friend's lines go with it
		db.deleteMessages(OTHER, ME);
		assertEquals(0, db.getUnreadCount(ME));
		assertEquals(0, read(db, OTHER).size);
	}

	private static ChatMessage message(int from, String fromName, int to, String text, long time, boolean read) {
		ChatMessage m = new ChatMessage();
		m.id = from;
		m.fromName = fromName;
		m.toUid = to;
		m.toName = to == ME ? "An" : "Bình";
		m.message = text;
		m.type = 2;
		m.time = time;
		m.isRead = read;
		return m;
	}

	@SuppressWarnings("unchecked")
	private static Array<ChatMessage> read(ChatDatabase db, int partner) {
		final Object[] result = new Object[1];
		db.getMessagesBetween(partner, ME, new Callback() {
			@Override
			public void onSucceed(Object data) {
				result[0] = data;
			}

			@Override
			public void onFail(Object data) {
			}
		});
		return (Array<ChatMessage>) result[0];
	}

	@SuppressWarnings("unchecked")
	private static Array<ChatInfo> partners(ChatDatabase db) {
		final Object[] result = new Object[1];
		db.getConversationPlayers(ME, new Callback() {
			@Override
			public void onSucceed(Object data) {
				result[0] = data;
			}

			@Override
			public void onFail(Object data) {
			}
		});
		return (Array<ChatInfo>) result[0];
	}
}
