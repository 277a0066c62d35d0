package vn.quaratra.tournament.ui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import org.junit.Test;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.tournament.FindMatch;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.quaratra.chess.game.Cell;
import vn.quaratra.chess.game.ChessScreen;

/**
 * The hidden-chess tournament (game 30) from the desktop start against the server stand-in: its
 * tile opens the tournament screen with the round's info, the rounds and the round's matches (the
 * other player entered first, so the draw pairs him with the user); a nick in no match finds
 * nothing; the user finds his own match and sits at its Cờ úp table, where the other player, who
 * finds it too, joins him, and the match starts.
 */
public class TournamentTest {

	@Test
	public void theTournamentListsTheMatchesAndFindsTheTable() throws Exception {
		try (GameDriver d = GameDriver.start(); Peer other = Peer.signedIn(d, "doi")) {
			other.sendJson(IWINCommand.GET_HIDDEN_CHESS_INFO, null);
			other.nextJson(IWINCommand.GET_HIDDEN_CHESS_INFO);
			String nick = d.registerAccount("giai");
			d.login(nick, GameDriver.PASSWORD);
			d.openGame(GameType.GAMEID_GIAI_DAU_CO_UP, TournamentScreen.class);

			// the info over the countdown and the round's row both name the round
			d.waitFor("the info and the round", () -> d.actors(GameDriver.text("Vòng 1")).size() == 2);
			d.find(a -> a.getParent() instanceof MatchRow && GameDriver.textOf(a) != null
					&& GameDriver.textOf(a).toLowerCase().contains(other.nick.toLowerCase())
					&& GameDriver.textOf(a).toLowerCase().contains(nick.toLowerCase()), "the match of the two players");

			Actor field = d.find(GameDriver.ofType(TextField.class), "the search field");
			d.type(field, "khong-co-ai");
			d.click("Button Search Match");
			d.find(GameDriver.containing("Không tìm thấy trận đấu"), "the notice that nothing is found");
			d.key(Input.Keys.ESCAPE);

			d.type(field, other.nick);
			// a second tap within the gesture's tap interval would count as a double tap
			d.pause(500);
			d.click("Button Search Match");
			final ChessScreen table = (ChessScreen) d.waitForTable();
			assertEquals(GameType.GAMEID_GIAI_DAU_CO_UP.getId(), (int) d.onRender(() -> (int) GameController.currentGameId));

			FindMatch find = new FindMatch(nick);
			find.leagueId = 1;
			other.sendJson(IWINCommand.FIND_HIDDEN_CHESS_MATCH, find);
			other.next(1900);
			d.waitFor("the other player at the table", () -> table.findPlayer(other.id) != null);
			// the match starts at once (no ready or start at a tournament table), the user to move first
			d.waitFor("the match's 32 pieces", () -> d.actors(GameDriver.ofType(Cell.class)).size() == 32);
			d.waitFor("the user to move", () -> table.board.getTouchable() == Touchable.enabled);
		}
	}
}
