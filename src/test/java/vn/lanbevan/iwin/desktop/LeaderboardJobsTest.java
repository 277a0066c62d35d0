package vn.lanbevan.iwin.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.quaratra.models.Player;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.PlayerInfoDialog;
import vn.quaratra.screens.leaderboard.LeaderboardItem;
import vn.quaratra.screens.leaderboard.LeaderboardScreen;
import vn.quaratra.screens.leaderboard.LeaderboardScreen2;
import vn.quaratra.screens.ui.list.ListView;

/**
 * The leaderboards from the desktop start against the server stand-in: the richest players paged
 * as the list is pulled, the strongest players of one game (from results of a game two other
 * players finished), the friends' tab, and another player's profile and per-game stats opened
 * from a row.
 */
public class LeaderboardJobsTest {
	private static GameDriver game;
	private static String nick;
	private static int me;
	private static String winner;

	@BeforeClass
	public static void logIn() throws Exception {
		game = GameDriver.start();
		// a Tiến lên game between two players: the one left at the table wins it
		try (Peer owner = Peer.signedIn(game, "thang"); Peer leaver = Peer.signedIn(game, "bo")) {
			owner.createTable(GameType.GAMEID_TIENLEN, 1000, 2, "");
			leaver.chooseGame(GameType.GAMEID_TIENLEN.getId());
			leaver.join(8, owner.room, owner.board, "");
			leaver.ready(true);
			game.pause(300);
			owner.start();
			game.pause(500);
			leaver.leave();
			game.pause(500);
			winner = owner.nick;
		}
		for (int i = 0; i < 9; i++) {
			game.registerAccount("p");
		}
		nick = game.signIn("an");
		me = game.userId();
	}

	@AfterClass
	public static void close() throws IOException {
		if (game != null) {
			game.close();
		}
		new File(String.valueOf(me)).delete();
	}

	@Test
	public void richestPlayersArePagedAsTheListIsPulled() {
		openBoard(Strings.get(287));
		Actor list = game.find(a -> a instanceof ListView && GameDriver.showing(a), "the list");
		// 12 players: a first page of 10 as the board opens, then the last 2 when the list is pulled at its end
		game.waitFor("the first page", () -> rows().size() == 10);
		game.find("1.");
		game.drag(list, 0, list.getHeight() * 2);
		game.pause(800);
		game.drag(list, 0, list.getHeight());
		game.waitFor("the second page", () -> rows().size() == 12);
		// past the last page nothing is asked for, and the "Đang tải…" footer closes
		game.pause(800);
		game.drag(list, 0, list.getHeight());
		ListView pulled = (ListView) list;
		game.waitFor("the footer closed",
				() -> pulled.getScrollPosition() <= pulled.getContent().getHeight() - pulled.getHeight());
		List<Long> money = game.onRender(() -> {
			List<Long> values = new ArrayList<Long>();
			for (Player p : rows()) {
				values.add(p.getMoney());
			}
			return values;
		});
		for (int i = 1; i < money.size(); i++) {
			assertTrue("richest first: " + money, money.get(i - 1) >= money.get(i));
		}
	}

	@Test
	public void strongestPlayersOfAGameComeFromItsResultsAndShowTheirStats() {
		openBoard(Strings.get(1050) + " " + GameController.getGameName(GameType.GAMEID_TIENLEN.getId()));
		game.waitFor("the strongest list", () -> rows().size() == 10);
		assertEquals("the winner first", winner, game.onRender(() -> rows().get(0).name));

		// a row opens that player's profile, whose second tab shows the game's stats
		game.click(game.onRender(() -> rowActors().get(0)));
		PlayerInfoDialog dialog = (PlayerInfoDialog) game.find(GameDriver.ofType(PlayerInfoDialog.class), "the player's profile");
		game.find(a -> a.isDescendantOf(dialog) && winner.equals(GameDriver.textOf(a)), "the winner's name");
		game.click(Strings.get(366));
		game.find(a -> a.isDescendantOf(dialog) && GameDriver.textOf(a) != null
				&& GameDriver.textOf(a).contains(GameController.getGameName(GameType.GAMEID_TIENLEN.getId())), "the game's stats");
		game.find(a -> a.isDescendantOf(dialog) && GameDriver.textOf(a) != null && GameDriver.textOf(a).replace(" ", "").equals(":1"),
				"one win");
		// each figure under its heading: one game played, won
		assertEquals(":1", stat(dialog, Strings.get(747)));
		assertEquals(":1", stat(dialog, Strings.get(543)));
		assertEquals(":0", stat(dialog, Strings.get(707)));
		assertEquals(":0", stat(dialog, Strings.get(150)));
		game.key(Input.Keys.ESCAPE);
	}

	@Test
	public void friendsTabRanksThePlayerWithItsFriends() throws Exception {
		try (Peer friend = Peer.signedIn(game, "ban")) {
			friend.askFriend(me, nick);
			// the player accepts in the friends hub
			game.acceptFriend(friend);
			openBoard(Strings.get(287));
			game.click(Strings.get(125));
			game.waitFor("the friends' list", () -> rows().size() == 2);
			List<String> names = game.onRender(() -> {
				List<String> n = new ArrayList<String>();
				for (Player p : rows()) {
					n.add(p.name);
				}
				return n;
			});
			assertTrue(names.contains(nick) && names.contains(friend.nick));
		}
	}

	/** The players the shown list holds (all its rows, not only those on screen), top first. */
	private static List<Player> rows() {
		List<Player> players = new ArrayList<Player>();
		for (Actor a : game.actors(x -> x instanceof ListView && GameDriver.showing(x))) {
			ListView list = (ListView) a;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				players.add((Player) list.getAdapter().getView(i, null).getUserObject());
			}
		}
		return players;
	}

	/** The value beside this heading of the dialog's stats, without spaces. */
	private static String stat(final Actor dialog, final String heading) {
		return game.onRender(() -> {
			Actor label = game.actors(a -> a.isDescendantOf(dialog) && heading.equals(GameDriver.textOf(a))).get(0);
			SnapshotArray<Actor> row = label.getParent().getChildren();
			return GameDriver.textOf(row.get(row.indexOf(label, true) + 1)).replace(" ", "");
		});
	}

	private static List<Actor> rowActors() {
		List<Actor> rows = game.actors(a -> a instanceof LeaderboardItem && a.getUserObject() instanceof Player);
		rows.sort((a, b) -> Integer.compare(((Player) a.getUserObject()).seat, ((Player) b.getUserObject()).seat));
		return rows;
	}

	private static void openBoard(String row) {
		game.home();
		game.click(game.find(Strings.get(270)).getParent());
		game.waitForScreen(LeaderboardScreen.class);
		game.pause(800);
		game.click(row);
		game.waitForScreen(LeaderboardScreen2.class);
		game.pause(800);
	}
}
