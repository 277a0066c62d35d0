package vn.quaratra.domino.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.board.GameLogicHandler;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * Domino (game 27) from the desktop start against a second player: the player opens a table, the
 * other joins and gets ready, the player starts; the player plays a tile by tapping it in the rack
 * and then the end it goes to, draws and passes with the table's buttons when nothing fits, while
 * the other plays through the server; a tile played out of turn is refused; the round ends with
 * the results and the money moved, and the player leaves.
 */
public class DominoPlayTest {

	/** The other player's side of the game, kept from the JSON messages 87 it gets. */
	private final List<Integer> hand = new ArrayList<Integer>();
	private int left = -1;
	private int right = -1;
	private int turn = -1;
	private String state = "";
	private boolean acted;
	private int handled;
	private JsonValue stop;
	private final List<String> errors = new ArrayList<String>();
	private final List<String> sides = new ArrayList<String>();

	@Test
	public void twoPlayersPlayARound() throws Exception {
		// one deal every run
		System.setProperty("stubs.seed", "8");
		try (GameDriver d = GameDriver.start(); Peer peer = Peer.signedIn(d, "binh")) {
			d.signIn("an");
			final DominoTable screen = (DominoTable) d.openTableWith(peer, GameType.GAMEID_DOMINO, 8, 1000);
			assertTrue(d.onRender(() -> GameController.currentGameScreen == screen
					&& GameLogicHandler.messageHandler instanceof MessageHandler));
			final int me = d.userId();
			d.ready(peer, screen);
			long money = d.money();
			d.click("Bắt đầu");

			long end = System.currentTimeMillis() + 120000;
			boolean triedOutOfTurn = false;
			while (stop == null) {
				assertTrue("the round did not end", System.currentTimeMillis() < end);
				read(peer);
				if (turn == me && !triedOutOfTurn && stop == null) {
					// the other player plays while it is not its turn: refused
					triedOutOfTurn = true;
					fire(peer, hand.get(0), "LEFT");
					acted = false;
					while (errors.isEmpty()) {
						read(peer);
					}
				}
				if (turn == peer.id && !acted && stop == null) {
					acted = true;
					play(peer);
				} else if (turn == me && stop == null) {
					playOnScreen(d, screen);
				}
				d.pause(100);
			}
			assertTrue(errors.toString(), errors.size() >= 1);
			// tiles joined the chain at its ends, some of them played on the screen
			assertTrue("plays: " + sides, sides.size() >= 2 && sides.toString().contains("me:"));

			// the result: one winner, the money moved by the bet
			d.waitFor("the result", () -> screen.isEnded);
			JsonValue players = stop.get("dominoPlayers");
			assertEquals(2, players.size);
			assertEquals("WIN", players.get(0).getString("result"));
			boolean iWon = players.get(0).getInt("userId") == me;
			d.waitFor("the money moved", () -> GameController.currentUser.getMoney() != money);
			assertEquals(money + (iWon ? 1000 : -1000), d.money());

			d.back(PickRoomScreen.class);
			assertNotEquals(-1, peer.next(14).readInt());
		}
	}

	/** Reads the other player's new messages 87. */
	private void read(Peer peer) throws java.io.IOException {
		int count = 0;
		for (int id : peer.ids()) {
			count += id == 87 ? 1 : 0;
		}
		for (; handled < count; handled++) {
			JsonValue msg = new JsonReader().parse(peer.next(87).readString());
			JsonValue data = msg.get("data");
			switch (msg.getString("command")) {
			case "START":
				hand.clear();
				for (JsonValue tile : data.get("cards")) {
					hand.add(tile.asInt());
				}
				turn(data.getInt("moveFirst", 0), "STATE_WAITING_FIRE");
				break;
			case "FIRE": {
				int tile = data.getInt("cardId", 0);
				if (data.getInt("who", 0) == peer.id) {
					hand.remove(Integer.valueOf(tile));
				}
				sides.add((data.getInt("who", 0) == peer.id ? "" : "me:") + data.getString("side"));
				int[] v = values(tile);
				if (left < 0) {
					left = v[0];
					right = v[1];
				} else if ("LEFT".equals(data.getString("side"))) {
					left = v[0] == left ? v[1] : v[0];
				} else {
					right = v[0] == right ? v[1] : v[0];
				}
				JsonValue next = data.get("nextTurn");
				turn(next.getInt("next", -1), next.getString("gameState", ""));
				break;
			}
			case "GET":
				if (data.getInt("who", 0) == peer.id) {
					hand.add(data.getInt("cardId", 0));
				}
				turn(data.getInt("who", 0), data.getString("gameState"));
				break;
			case "NEXT_TURN":
				turn(data.getInt("next", -1), data.getString("gameState", ""));
				break;
			case "ERROR":
				errors.add(data.getString("message"));
				break;
			case "STOP":
				stop = data;
				break;
			default:
				break;
			}
		}
	}

	/** The table's showing button with this text, or null. */
	private static Actor button(GameDriver d, String text) {
		List<Actor> found = d.onRender(() -> d.actors(a -> a instanceof TextButton && text.equals(GameDriver.textOf(a))));
		return found.isEmpty() ? null : found.get(0);
	}

	/** The two values of a tile id, as the client's Domino holds them. */
	private static int[] values(int tile) {
		String key = Domino.keys[tile];
		return new int[] { key.charAt(0) - '0', key.charAt(1) - '0' };
	}

	private void turn(int who, String gameState) {
		turn = who;
		state = gameState;
		acted = false;
	}

	/** The other player plays a tile that fits, draws, or passes, as the server's state says. */
	private void play(Peer peer) {
		if (state.equals("STATE_WAITING_FIRE")) {
			for (int tile : hand) {
				int[] v = values(tile);
				if (left >= 0 && (v[0] == right || v[1] == right)) {
					fire(peer, tile, "RIGHT");
					return;
				}
				if (left < 0 || v[0] == left || v[1] == left) {
					fire(peer, tile, "LEFT");
					return;
				}
			}
		}
		send(peer, state.equals("STATE_WAITING_GET") ? "{\"command\":\"GET\"}" : "{\"command\":\"SKIP\"}");
	}

	private static void fire(Peer peer, int tile, String side) {
		send(peer, "{\"command\":\"FIRE\",\"data\":{\"cardId\":" + tile + ",\"side\":\"" + side + "\"}}");
	}

	private static void send(Peer peer, String json) {
		Message m = peer.board(87);
		m.writeString(json);
		peer.send(m);
	}

	/**
	 * The player's turn on the screen, once its button shows: draw or pass with the button, or tap a
	 * tile that fits in the rack and then the end of the chain it is offered at.
	 */
	private void playOnScreen(GameDriver d, DominoTable screen) {
		Actor draw = button(d, Strings.getText(1060));
		Actor pass = button(d, Strings.getText(335));
		if (draw != null) {
			d.click(draw);
		} else if (pass != null) {
			d.click(pass);
		} else if (button(d, Strings.getText(1059)) != null && d.onRender(() -> !screen.animating && !screen.bottomBar3.locked)) {
			Domino tile = d.onRender(() -> {
				for (Domino t : screen.bottomBar3.dominoes) {
					if (screen.table.tiles.size == 0 || t.getTopValue() == screen.table.leftNumber
							|| t.getBottomValue() == screen.table.leftNumber || t.getTopValue() == screen.table.rightNumber
							|| t.getBottomValue() == screen.table.rightNumber) {
						return t;
					}
				}
				return null;
			});
			if (tile == null) {
				return;
			}
			d.click(tile);
			Actor end = d.find(a -> a instanceof Domino && ("left".equals(a.getName()) || "right".equals(a.getName())),
					"an end offered for " + tile);
			d.click(end);
			d.waitFor("the play sent", () -> screen.bottomBar3.locked);
		}
	}
}
