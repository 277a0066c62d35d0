package vn.quaratra.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.IntArray;

import java.io.IOException;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.games.tetris.TetrisMessageHandler;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * Tetris (game 8) from the desktop start: the player opens a table, a second player joins and
 * gets ready, the player starts; pieces are turned, moved and dropped with the arrow keys and
 * space until rows are cleared and the server scores them; a lock the server cannot take is
 * refused; then the player's stack reaches the top, the match ends with the result, and the
 * player leaves.
 */
public class TetrisPlayTest {

	@Test
	public void twoPlayersPlayAMatch() throws Exception {
		// one brick order every run, so that the keys' plan clears a row the same way each time
		System.setProperty("stubs.seed", "8");
		try (GameDriver d = GameDriver.start(); Peer peer = Peer.signedIn(d, "binh")) {
			d.signIn("an");
			final TetrisScreen screen = (TetrisScreen) d.openTableWith(peer, GameType.GAMEID_TETRIS, 8, 1000);
			assertTrue(d.onRender(() -> GameController.currentGameScreen == screen
					&& vn.quaratra.board.GameLogicHandler.messageHandler instanceof TetrisMessageHandler));
			d.ready(peer, screen);
			long money = d.money();
			d.click("Bắt đầu");
			Message start = peer.next(20);
			start.readByte();
			start.readByte();
			byte[] bricks = new byte[start.readByte()];
			start.readBytes(bricks);
			d.waitFor("the first piece", () -> screen.running && current(screen) != null);
			// the next piece's preview shows whole, right of the score panel
			assertTrue(d.onRender(() -> screen.previewBorder.localToStageCoordinates(new Vector2(screen.previewBorder.getWidth(), 0)).x <= screen.getWidth()));

			// play with the keys until the server has scored cleared rows
			Piece[] handled = new Piece[1];
			int[] pieces = { 0 };
			long end = System.currentTimeMillis() + 90000;
			while (d.onRender(() -> screen.scorePanel.getScore()) == 0) {
				assertTrue("no row cleared after " + pieces[0] + " pieces", System.currentTimeMillis() < end);
				d.run(() -> {
					Piece piece = current(screen);
					if (piece != null && piece != handled[0] && !screen.needsSpawn && !screen.clearPending) {
						handled[0] = piece;
						pieces[0]++;
						for (int key : plan(screen, piece).toArray()) {
							screen.keyDown(key);
							screen.keyUp(key);
						}
					}
				});
				d.pause(50);
			}
			d.waitFor("the cleared rows taken out", () -> !screen.clearPending);
			int blocks = d.onRender(() -> {
				int n = 0;
				for (Row row : screen.rows) {
					for (Block b : row.cells) {
						n += b != null ? 1 : 0;
					}
				}
				return n;
			});
			assertTrue("rows taken out: " + blocks + " blocks after " + pieces[0] + " pieces", blocks < pieces[0] * 4);

			// a lock out of turn in the brick order is refused with a notice
			Message wrong = peer.board(21);
			wrong.writeByte2(5);
			wrong.writeByte2(bricks[5]);
			wrong.writeByte2(0);
			wrong.writeByte2(3);
			wrong.writeByte2(20);
			wrong.writeInt2(0);
			peer.send(wrong);
			Message refused = peer.next(26);
			refused.readByte();
			refused.readByte();
			assertTrue(refused.readString().length() > 0);

			// a bar stood on end at the left wall and tapped to turn back the other way steps off
			// the wall, as a clockwise turn there does
			d.waitFor("a bar", () -> {
				boolean still = !screen.needsSpawn && !screen.clearPending && screen.keyQueueSize == 0;
				if (still && current(screen) != null && current(screen).getShape() != 1) {
					screen.keyDown(Input.Keys.SPACE);
					screen.keyUp(Input.Keys.SPACE);
				}
				return still && current(screen) != null && current(screen).getShape() == 1;
			});
			String steppedOff = d.onRender(() -> {
				screen.applyMove(1);
				for (int i = 0; i < 6; i++) {
					screen.applyMove(3);
				}
				screen.applyMove(2);
				String columns = "";
				for (Block b : current(screen).blocks) {
					columns += b.column;
				}
				return columns;
			});
			assertEquals("1111", steppedOff);

			// hard drops at the middle stack the pieces up to the top: the match is over
			d.waitFor("the stack at the top", () -> {
				if (!screen.needsSpawn && !screen.clearPending && screen.keyQueueSize == 0) {
					screen.keyDown(Input.Keys.SPACE);
					screen.keyUp(Input.Keys.SPACE);
				}
				return !screen.canSpawn;
			});
			peer.next(25);
			Message result = peer.next(37);
			d.waitFor("the result", () -> screen.isEnded);
			assertEquals(-1000, moneyOf(result, d.userId()));
			assertEquals(money - 1000, d.money());

			// back closes the result, then leaves the table
			d.back(PickRoomScreen.class);
			peer.next(14);
		}
	}

	/** The falling piece: the one on the board whose blocks are not the see-through landing guide. */
	static Piece current(TetrisScreen screen) {
		for (Actor a : screen.boardGroup.getChildren()) {
			if (a instanceof Piece && ((Piece) a).getChildren().size == 4 && ((Piece) a).blocks[0].getColor().a == 1) {
				return (Piece) a;
			}
		}
		return null;
	}

	/** The result money of the player in a 37 {b code, i id, i exp, i money}*. */
	private static int moneyOf(Message result, int id) throws IOException {
		while (true) {
			result.readByte();
			int who = result.readInt();
			result.readInt();
			int money = result.readInt();
			if (who == id) {
				return money;
			}
		}
	}

	/**
	 * The keys that turn and move the piece to the best place found: every turn and column is
	 * tried by dropping a copy, and the place that clears most rows, leaves fewest holes and the
	 * lowest stack wins.
	 */
	static IntArray plan(TetrisScreen screen, Piece piece) {
		boolean[][] board = new boolean[22][10];
		for (int r = 0; r < 22; r++) {
			for (int c = 0; c < 10; c++) {
				board[r][c] = screen.rows[r].cells[c] != null;
			}
		}
		IntArray best = new IntArray();
		int bestScore = Integer.MIN_VALUE;
		for (int turns = 0; turns < 4; turns++) {
			for (int shift = -5; shift <= 5; shift++) {
				Piece copy = piece.copy();
				boolean ok = true;
				for (int t = 0; t < turns && ok; t++) {
					copy.rotate(true);
					ok = fits(board, copy);
				}
				for (int s = 0; s < Math.abs(shift) && ok; s++) {
					if (shift < 0) {
						copy.moveLeft();
					} else {
						copy.moveRight();
					}
					ok = fits(board, copy);
				}
				if (!ok) {
					continue;
				}
				while (fits(board, copy)) {
					copy.moveDown();
				}
				copy.moveUp();
				int score = score(board, copy);
				if (score > bestScore) {
					bestScore = score;
					best.clear();
					for (int t = 0; t < turns; t++) {
						best.add(Input.Keys.UP);
					}
					for (int s = 0; s < Math.abs(shift); s++) {
						best.add(shift < 0 ? Input.Keys.LEFT : Input.Keys.RIGHT);
					}
					best.add(Input.Keys.SPACE);
				}
			}
		}
		return best;
	}

	private static boolean fits(boolean[][] board, Piece piece) {
		for (Block b : piece.blocks) {
			if (b.row < 0 || b.row > 21 || b.column < 0 || b.column > 9 || board[b.row][b.column]) {
				return false;
			}
		}
		return true;
	}

	private static int score(boolean[][] board, Piece piece) {
		boolean[][] after = new boolean[22][];
		for (int r = 0; r < 22; r++) {
			after[r] = board[r].clone();
		}
		for (Block b : piece.blocks) {
			after[b.row][b.column] = true;
		}
		int cleared = 0;
		int holes = 0;
		int height = 0;
		for (int r = 0; r < 22; r++) {
			boolean full = true;
			for (boolean cell : after[r]) {
				full &= cell;
			}
			cleared += full ? 1 : 0;
		}
		for (int c = 0; c < 10; c++) {
			boolean roof = false;
			for (int r = 0; r < 22; r++) {
				if (after[r][c]) {
					if (!roof) {
						height += 22 - r;
					}
					roof = true;
				} else if (roof) {
					holes++;
				}
			}
		}
		return cleared * 1000 - holes * 60 - height * 3;
	}
}
