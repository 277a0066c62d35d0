package vn.quaratra.screens.promo;

import static org.junit.Assert.assertEquals;


import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.effects.ItemReceiveEffect;
import vn.quaratra.screens.ProfileScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ui.AvatarActor;

/**
 * A quest done pays and gives an event item: the user has played three Tiến lên games (as a bare
 * client, before signing in to the program), then takes the games quest's reward from the quest
 * list; the money comes, the item received plays on the screen and joins the player's items.
 */
public class EventRewardTest {
	private static GameDriver game;
	private static String nick;

	@BeforeClass
	public static void playThreeGamesThenLogIn() throws Exception {
		game = GameDriver.start();
		try (Peer player = Peer.signedIn(game, "qua"); Peer other = Peer.signedIn(game, "ban")) {
			nick = player.nick;
			player.chooseGame(GameType.GAMEID_TIENLEN.getId());
			other.chooseGame(GameType.GAMEID_TIENLEN.getId());
			for (int i = 0; i < 3; i++) {
				player.createTable(1000, 4, "");
				other.join(8, player.room, player.board, "");
				other.ready(true);
				readyTold(other);
				player.start();
				player.next(20);
				// leaving a game that runs counts as played
				player.leave();
				other.leave();
			}
		}
		game.login(nick, GameDriver.PASSWORD);
	}

	@AfterClass
	public static void close() throws Exception {
		game.close();
	}

	@Test
	public void theDoneGamesQuestPaysAndGivesAnItem() {
		long money = game.money();
		game.openQuests();
		game.click(game.questButton("Chơi 3 ván"));
		game.find(GameDriver.ofType(ItemReceiveEffect.class), "the item received");
		game.find(GameDriver.containing("hộp quà"), "the item's message");
		assertEquals(money + 3000, game.money());
		game.waitFor("the quest gone from the list", () -> game.actors(GameDriver.text("Chơi 3 ván")).isEmpty());
		// the gift box is among the player's items: the own profile lists it
		game.home();
		game.click(game.find(GameDriver.ofType(AvatarActor.class), "the player's avatar"));
		game.click(Strings.get(3));
		game.waitForScreen(ProfileScreen.class);
		game.find("Hộp quà may mắn");
	}

	/** Waits until the table tells that this peer is ready (16 [i id, bool ready]). */
	private static void readyTold(Peer peer) throws IOException {
		while (true) {
			Message told = peer.next(16);
			if (told.readInt() == peer.id && told.readBoolean()) {
				return;
			}
		}
	}
}
