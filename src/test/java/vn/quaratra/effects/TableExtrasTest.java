package vn.quaratra.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import iwin.vn.json.message.friend.InviteUser;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;

/**
 * The table's extra jobs as the owner drives them against the server stand-in, with bare second
 * clients (Peer) as the other players: inviting a player from the table (who declines), and
 * sending a gift to a seat (paid from the balance, a gift dearer than it refused), and a table
 * created with a password (a player who doesn't give it is refused).
 */
public class TableExtrasTest {
	private static final GameType GAME = GameType.GAMEID_TIENLEN;
	private static GameDriver game;

	@BeforeClass
	public static void start() throws Exception {
		game = GameDriver.start();
		game.login(game.registerAccount("an"), GameDriver.PASSWORD);
	}

	@AfterClass
	public static void stop() throws Exception {
		game.close();
	}

	/** Each job starts on the main screen. */
	@Before
	public void mainScreen() {
		game.leaveToMainScreen();
	}

	@Test
	public void invitesOnePlayerFromTheTableAndHearsTheDecline() throws Exception {
		try (Peer friend = Peer.signedIn(game, "ban"); Peer other = Peer.signedIn(game, "khac")) {
			friend.chooseGame(GAME.getId());
			other.chooseGame(GAME.getId());
			game.pickGame(GAME);
			game.createTable(1000);
			// alone at the table, the main button opens the list of who can be invited
			game.click(Strings.get(1065));
			// everyone starts ticked: untick all, then tick the friend's row
			game.click(game.find(a -> a instanceof CheckBox && GameDriver.hasAncestor(a, InviteLayer.class), "the select-all box"));
			game.click(game.find(a -> a.getUserObject() instanceof InviteUser && friend.nick.equals(((InviteUser) a.getUserObject()).name), "the row of " + friend.nick));
			game.click(game.find(a -> a instanceof TextButton && Strings.get(757).equals(GameDriver.textOf(a)), "the Invite button"));

			Message invitation = friend.next(74);
			assertEquals(GAME.getId(), invitation.readByte());
			invitation.readByte();
			invitation.readByte();
			invitation.readString();
			invitation.readString();
			invitation.readByte();
			int inviter = invitation.readInt();
			assertEquals(game.onRender(() -> GameController.currentUser.tableId).intValue(), inviter);
			Message decline = new Message(1302);
			decline.writeInt(inviter);
			friend.send(decline);
			game.waitForText(friend.nick + " không nhận lời mời");
			game.click(Strings.get(241));
			assertFalse("the unticked player was invited", other.received(74));
		}
	}

	@Test
	public void createsATableWithAPasswordThatAGuestMustGive() throws Exception {
		game.pickGame(GAME);
		BoardScreen table = game.createTable(1000, "khoa");
		try (Peer guest = Peer.signedIn(game, "khach")) {
			guest.chooseGame(GAME.getId());
			Message noPassword = new Message(8);
			noPassword.writeByte2(table.gameId);
			noPassword.writeByte2(table.roomId);
			noPassword.writeString("");
			guest.send(noPassword);
			assertEquals(10, guest.nextOf(10, 8).messageId);
			guest.join(8, table.gameId, table.roomId, "khoa");
		}
	}

	@Test
	public void sendsAGiftToASeatAndIsRefusedOneDearerThanTheBalance() throws Exception {
		game.pickGame(GAME);
		BoardScreen table = game.createTable(1000);
		try (Peer guest = Peer.signedIn(game, "nhan")) {
			guest.chooseGame(GAME.getId());
			guest.join(8, table.gameId, table.roomId, "");
			int me = game.onRender(() -> GameController.currentUser.tableId);
			long before = game.onRender(() -> GameController.currentUser.getMoney());

			// the gift icon on the guest's seat opens the gifts on their first category
			game.click(giftIconOf(guest.nick));
			game.click("Hoa hồng");
			game.click(giveButton());
			Message sent = guest.next(101, 7);
			sent.readByte();
			assertEquals(0, sent.readByte());
			assertEquals(me, sent.readInt());
			assertEquals(1001, sent.readInt());
			assertEquals(guest.id, sent.readInt());
			PlayerGroup seat = (PlayerGroup) giftIconOf(guest.nick).getParent();
			game.waitFor("the gift to land on the guest's seat", () -> seat.getPlayer().seat == 1001
					&& seat.getGiftImage().getDrawable() != ScreenAssets.giftDrawable);
			game.waitFor("the balance to drop by the price", () -> GameController.currentUser.getMoney() == before - 500);

			// a gift dearer than the balance, from another category: refused with the server's notice
			game.click(giftIconOf(guest.nick));
			game.click("Quà sang");
			game.click("Xe hơi");
			game.click(giveButton());
			game.waitForText("Không đủ tiền để tặng");
			game.click(Strings.get(241));
			assertEquals(before - 500, (long) game.onRender(() -> GameController.currentUser.getMoney()));
		}
	}

	private static Actor giftIconOf(String nick) {
		return game.find(a -> "gift".equals(a.getName()) && a.getParent() instanceof PlayerGroup
				&& ((PlayerGroup) a.getParent()).getPlayer() != null && nick.equals(((PlayerGroup) a.getParent()).getPlayer().name), "the gift icon of " + nick);
	}

	private static Actor giveButton() {
		return game.find(a -> a instanceof TextButton && Strings.get(314).equals(GameDriver.textOf(a)), "the Give button");
	}
}
