package vn.quaratra.caro.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.effects.DontShowAgainDialog;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;

/**
 * Caro from the desktop start against the server stand-in, through CaroGameScreen and
 * CaroPacketHandler as GameController pairs them: the user makes a table, a second player (a bare
 * client) joins and gets ready, the user starts; stones are placed on both sides by tapping a
 * cell twice, a stone out of turn is refused, five in a row on a diagonal wins with the winning
 * line drawn and the results shown; the user leaves the next game while it runs, pays its bet and
 * has played two games.
 */
public class CaroGameTest {
	private static final int BET = 1000;

	@Test
	public void caroPlaysFromTheStartToFiveInARow() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "doi")) {
			game.signIn("caro");
			final CaroGameScreen screen = (CaroGameScreen) game.openTableWith(other, GameType.GAMEID_CARO, 8, BET);
			// the event running on Caro shows its popup at the table; back closes it
			game.find(GameDriver.ofType(DontShowAgainDialog.class), "the event's popup");
			game.key(Input.Keys.ESCAPE);
			game.waitFor("the popup closed", () -> game.actors(GameDriver.ofType(DontShowAgainDialog.class)).isEmpty());
			game.ready(other, screen);
			final long money = game.money();
			game.click("Button Start");
			game.waitFor("the game to start", () -> screen.buzzMode && screen.lastPlayerId == GameController.currentUser.tableId);
			other.next(20);
			// the user's stones go down a diagonal through the middle of the board's view, the other
			// player's beside them
			final int[] middle = game.onRender(() -> {
				Vector2 point = screen.boardActor.stageToLocalCoordinates(screen.boardActor.getParent().localToStageCoordinates(
						new Vector2(screen.boardActor.getParent().getWidth() / 2, screen.boardActor.getParent().getHeight() / 2)));
				return new int[] { (int) ((screen.boardActor.getHeight() - point.y) / screen.cellSize), (int) (point.x / screen.cellSize) };
			});
			final int row = middle[0] - 2;
			final int col = middle[1] - 2;
			for (int i = 0; i < 4; i++) {
				place(game, screen, row + i, col + i);
				other.next(21);
				stone(other, row + i, col + i + 1);
				final int r = row + i;
				final int c = col + i + 1;
				game.waitFor("the other player's stone", () -> screen.board[r][c] == screen.oppMark);
			}
			// out of turn: refused, the board stays as it was
			stone(other, row, col + 3);
			assertTrue(other.next(10).readString().length() > 0);
			// the fifth stone on the diagonal wins: the line is drawn from its first stone
			place(game, screen, row + 4, col + 4);
			other.next(22);
			other.next(37);
			game.waitFor("the winning line", () -> screen.winCells.size == 5);
			assertEquals(-1, (int) game.onRender(() -> screen.board[row][col + 3]));
			for (int i = 0; i < 5; i++) {
				assertEquals(row + i, screen.winCells.get(i)[0]);
				assertEquals(col + i, screen.winCells.get(i)[1]);
			}
			game.find("result");
			assertEquals(money + BET, game.money());
			game.click(Strings.get(241));
			// a second game (the first press clears the board, the second starts), left while it
			// runs: the leave pays the bet, which the main bar shows, and counts once among the
			// games played (the quest of three games)
			game.click("Button Start");
			game.waitFor("the board cleared", () -> !screen.isEnded);
			game.ready(other, screen);
			game.click("Button Start");
			game.waitFor("the second game", () -> screen.buzzMode);
			other.next(20);
			game.leaveTable();
			other.next(37);
			other.next(14);
			game.home();
			game.waitFor("the bet paid", () -> GameController.currentUser.getMoney() == money);
			game.find(UiUtils.formatNumber(money));
			game.openQuests();
			game.find("Đã chơi 2/3 ván.");
		}
	}

	/** Taps the cell twice, as a user places a stone: the first tap marks it, the second sends it. */
	private static void place(GameDriver game, CaroGameScreen screen, int row, int col) {
		for (int tap = 0; tap < 2; tap++) {
			final float[] spot = game.onRender(() -> new float[] { col * screen.cellSize + screen.cellSize / 2f,
					screen.boardActor.getHeight() - row * screen.cellSize - screen.cellSize / 2f });
			game.clickAt(screen.boardActor, spot[0], spot[1]);
			// two taps closer than the board's tap interval would count as a double tap
			game.pause(400);
		}
	}

	private static void stone(Peer peer, int row, int col) {
		Message message = peer.board(21);
		message.writeByte2(col);
		message.writeByte2(row);
		peer.send(message);
	}
}
