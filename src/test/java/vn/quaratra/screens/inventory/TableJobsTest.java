package vn.quaratra.screens.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.JsonWriter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.game.BoardOwner;
import iwin.vn.json.message.game.GetOwnerBoardListRequest;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.menu.MainScreen;

/**
 * The lobby and table jobs of one signed-in user, as the user drives them through the real
 * screens against the server stand-in, with bare second clients (Peer) as the other players: the
 * main menu, a game's rooms and tables, a table's room info, joining a table (normal, with a
 * password, a wrong password refused, quick play, an invitation), creating one, the common table
 * actions and table chat, and the refusals of a full table and of one the user cannot pay for.
 */
public class TableJobsTest {
	private static final GameType GAME = GameType.GAMEID_TIENLEN;
	private static GameDriver game;
	private static String nick;

	@BeforeClass
	public static void start() throws Exception {
		game = GameDriver.start();
		nick = game.signIn("an");
	}

	@AfterClass
	public static void stop() throws Exception {
		game.close();
	}

	/** Each job starts on the main screen: a table is left through the in-game menu, a room screen through its back button. */
	@Before
	public void mainScreen() {
		game.leaveToMainScreen();
	}

	@Test
	public void mainMenuShowsBalanceOnlineCountAndGames() throws Exception {
		try (Peer other = Peer.signedIn(game, "ban")) {
			// the main screen asks for the online count each time it shows
			game.pickGame(GAME);
			game.clickField("backButton");
			game.waitForScreen(MainScreen.class);
			game.waitForText("2 người trực tuyến");
			game.find(nick);
			game.find(game.onRender(() -> UiUtils.formatNumber(GameController.currentUser.getMoney())));
			game.find(GameDriver.ofType(vn.quaratra.screens.menu.GameSlot.class), "the game carousel");
			// the newest games wear the "new" ribbon
			game.find(a -> a instanceof Image && ((Image) a).getDrawable() == ScreenAssets.newGameRibbonDrawable
					&& GameDriver.showing(a) && GameDriver.hasAncestor(a, vn.quaratra.screens.menu.GameSlot.class), "a new game's ribbon");
		}
	}

	@Test
	public void joinsWithThePasswordAndRefusesAWrongOne() throws Exception {
		try (Peer owner = Peer.signedIn(game, "kin")) {
			owner.createTable(GAME, 2000, 4, "bimat");
			game.pickGame(GAME);
			game.joinTable(owner.nick, 2000, "sai");
			game.waitForText("Sai mật khẩu bàn");
			assertTrue(game.screen() instanceof PickRoomScreen);
			game.click(Strings.get(241));

			// the password dialog is still open: the right password this time
			game.type(game.find(a -> a instanceof TextField && GameDriver.hasAncestor(a, Window.class), "the password field"), "bimat");
			game.click(Strings.get(241));
			game.waitForTable();
			game.find(owner.nick);
		}
	}

	@Test
	public void quickPlaySeatsAtAFreeTable() throws Exception {
		try (Peer owner = Peer.signedIn(game, "nhanh")) {
			owner.createTable(GAME, 1000, 4, "");
			game.pickGame(GAME);
			game.click(Strings.get(814));
			game.waitForTable();
			owner.next(12);
			game.find(owner.nick);
		}
	}

	@Test
	public void createsATableSetsTheBetKicksAPlayerAndStarts() throws Exception {
		BoardScreen table = game.openTable(GAME, 2000);
		game.find("Mức cược 2.000");
		try (Peer ready = Peer.signedIn(game, "ngoi"); Peer kicked = Peer.signedIn(game, "duoi")) {
			for (Peer peer : new Peer[] { ready, kicked }) {
				peer.chooseGame(GAME.getId());
				Message joined = peer.join(8, table.gameId, table.roomId, "");
				// the user's table, of the bet it was made with
				assertEquals(game.userId(), joined.readInt());
				assertEquals(2000, joined.readInt());
				// the seat fills
				game.find(peer.nick);
			}

			// a tap on the middle of the bet box, beside the top seat
			Actor betBox = game.find("2.000").getParent();
			game.clickAt(betBox, betBox.getWidth() / 2, betBox.getHeight() / 2);
			game.type(game.find(a -> a instanceof TextField && GameDriver.hasAncestor(a, Window.class), "the bet field"), "5000");
			game.click(game.find(a -> a instanceof TextButton && Strings.get(147).equals(GameDriver.textOf(a)), "the Set bet button"));
			Message bet = ready.next(19);
			bet.readByte();
			bet.readByte();
			assertEquals(5000, bet.readInt());
			game.find("Mức cược 5.000");
			// a search at the new bet finds the table
			GetOwnerBoardListRequest search = new GetOwnerBoardListRequest();
			search.win = 5000;
			ready.sendJson(IWINCommand.GET_OWNER_BOARD_LIST, search);
			assertTrue(ready.nextJson(IWINCommand.GET_OWNER_BOARD_LIST).toJson(JsonWriter.OutputType.json).contains("\"" + nick + "\""));

			game.click(game.find(a -> "avatar".equals(a.getName()) && a.getParent() instanceof PlayerGroup
					&& ((PlayerGroup) a.getParent()).getPlayer() != null && kicked.nick.equals(((PlayerGroup) a.getParent()).getPlayer().name), "the seat of " + kicked.nick));
			Actor kick = game.find("btn1");
			game.waitFor("the seat menu to open", () -> !kick.hasActions());
			game.click(kick);
			kicked.next(11);
			game.waitFor("the kicked player's seat to empty", () -> game.actors(GameDriver.text(kicked.nick)).isEmpty());

			ready.ready(true);
			game.click(Strings.get(343));
			// the deal
			ready.next(20);
		}
	}

	@Test
	public void joinsATableFromTheListGetsReadyChatsAndLeaves() throws Exception {
		try (Peer owner = Peer.signedIn(game, "chuban")) {
			owner.createTable(GAME, 1000, 4, "");
			// the game's room screen lists the tables of the bet; a row seats the user
			game.pickGame(GAME);
			game.find(GameController.getGameName(GAME.getId()));
			game.joinTable(owner.nick, 1000);
			owner.next(12);
			int me = game.userId();

			game.click(Strings.get(271));
			Message ready = owner.next(16);
			assertEquals(me, ready.readInt());
			assertTrue(ready.readBoolean());

			// table chat: the chat button, the text, Send; the other's chat shows with its emoticon
			game.click(game.find(a -> a instanceof vn.quaratra.screens.ui.ToggleButton && GameDriver.hasAncestor(a, vn.quaratra.effects.ItemInfoRow.class), "the chat button"));
			game.type(game.find(a -> a instanceof TextField && GameDriver.hasAncestor(a, vn.quaratra.screens.ui.InputDialog.class), "the chat field"), "chao ca ban");
			game.click(Strings.getString(174));
			Message chat = owner.next(9);
			chat.readByte();
			chat.readByte();
			assertEquals(me, chat.readInt());
			assertEquals("chao ca ban", chat.readString());
			owner.chat("hay qua :)");
			// the emoticon code shows as the emoticon font's glyph
			assertFalse(game.waitForText("hay qua").contains(":)"));

			game.leaveTable();
			Message left = owner.next(14);
			assertEquals(me, left.readInt());
		}
	}

	@Test
	public void roomInfoOfATableShowsItsSeatsAndPlayers() throws Exception {
		try (Peer owner = Peer.signedIn(game, "xem")) {
			owner.createTable(GAME, 1000, 4, "");
			game.pickGame(GAME);
			game.type(game.find(a -> a instanceof TextField && !GameDriver.hasAncestor(a, Window.class), "the bet amount field"), "1000");
			game.click("Button Search Board");
			Actor row = game.find(a -> a instanceof BoardOwnerRow && a.getUserObject() instanceof BoardOwner
					&& owner.nick.equalsIgnoreCase(((BoardOwner) a.getUserObject()).username), "the table of " + owner.nick);
			game.pause(1000);
			// a long press on the row opens the room info (1300)
			game.longPress(row, 1500);
			game.waitForText(Strings.get(805) + " 4 " + Strings.get(569));
			game.find(a -> GameDriver.text(owner.nick).test(a) && GameDriver.hasAncestor(a, Window.class), "the player in the room info");
			game.key(Input.Keys.ESCAPE);
		}
	}

	@Test
	public void refusesAFullTableAndOneItCannotPayFor() throws Exception {
		try (Peer owner = Peer.signedIn(game, "day"); Peer second = Peer.signedIn(game, "hai"); Peer rich = Peer.signedIn(game, "giau");
				Peer giver = Peer.signedIn(game, "cho")) {
			owner.createTable(GAME, 1000, 2, "");
			second.chooseGame(GAME.getId());
			second.join(8, owner.room, owner.board, "");
			// a bet above the user's 50.000: the giver's money makes it payable for the owner
			Message gift = new Message(17);
			gift.writeString(rich.nick);
			gift.writeInt(40000);
			giver.send(gift);
			giver.next(17);
			rich.createTable(GAME, 80000, 4, "");

			game.pickGame(GAME);
			game.clickTableOf(owner.nick, 1000);
			game.waitForText("Bàn đã đủ người.");
			game.click(Strings.get(241));
			game.clickTableOf(rich.nick, 80000);
			game.waitForText("Không đủ tiền.");
			game.click(Strings.get(241));
			assertTrue(game.screen() instanceof PickRoomScreen);
		}
	}

	@Test
	public void acceptsAnInvitation() throws Exception {
		try (Peer owner = Peer.signedIn(game, "moi")) {
			owner.createTable(GAME, 1000, 4, "kin");
			game.pickGame(GAME);
			Message invite = new Message(74);
			invite.writeInt(game.userId());
			owner.send(invite);
			// the invitation's box, ticked while invitations are on, says so
			CheckBox box = (CheckBox) game.find(a -> a instanceof CheckBox && GameDriver.hasAncestor(a, Window.class), "the invitation's box");
			assertTrue(box.isChecked());
			assertEquals("Nhận lời mời chơi", box.getText().toString());
			game.click(Strings.get(724));
			game.waitForTable();
			game.find(owner.nick);
			owner.next(12);
		}
	}
}
