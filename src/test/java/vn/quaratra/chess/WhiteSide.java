package vn.quaratra.chess;

import java.io.IOException;

import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;

/**
 * The user's side of a Cờ vua table for the chess tests: the user opens the table, a second player
 * (a bare client) joins and gets ready, the user starts and plays white; squares are tapped on the
 * board as a user does, screen [row][col] with the user's own side on rows 6 and 7.
 */
final class WhiteSide {
	private WhiteSide() {
	}

	/** Opens a table of this bet with the other player seated and ready; the user has not started yet. */
	static ChessScreen open(GameDriver game, Peer other, int bet) throws IOException {
		ChessScreen screen = (ChessScreen) game.openTableWith(other, GameType.GAMEID_COVUA, 8, bet);
		game.ready(other, screen);
		return screen;
	}

	/** The user starts the game and plays white. */
	static void start(GameDriver game, ChessScreen screen) {
		game.click("Button Start");
		game.waitFor("the game to start with the user as white", () -> screen.gameStarted && screen.isWhite);
	}

	/** Taps the screen square (row, col) of the board. */
	static void tap(GameDriver game, ChessScreen screen, int row, int col) {
		float[] spot = game.onRender(() -> new float[] { col * screen.cellSize + screen.cellSize / 2f, (7 - row) * screen.cellSize + screen.cellSize / 2f });
		game.clickAt(screen.boardView, spot[0], spot[1]);
		game.pause(200);
	}
}
