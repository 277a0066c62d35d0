package vn.quaratra.table;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.quaratra.game.table.CardPileState;
import vn.quaratra.screens.Strings;

/**
 * The Xâm deal with three at the table, from the desktop start against the server stand-in: the
 * third player in seat order sits in the top slot, and its ten backs fly to a row from that seat.
 */
public class XamDealTest {

	@Test
	public void dealsToTheTopSeat() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer right = Peer.signedIn(game, "ba");
				Peer top = Peer.signedIn(game, "bon")) {
			game.signIn("xam");
			final TienLenScreen screen = (TienLenScreen) game.openTableWith(right, GameType.GAMEID_XAM, 8, 1000);
			top.chooseGame(GameType.GAMEID_XAM.getId());
			top.join(8, screen.gameId, screen.roomId, "");
			top.next(20);
			game.find(Strings.get(970));
			game.pause(600);
			assertEquals(0, (int) game.onRender(() -> screen.getSeatIndex(top.id)));
			// each back's place from the seat's: along the row, level with it
			List<String> backs = game.onRender(() -> {
				List<String> places = new ArrayList<String>();
				for (Image back : ((CardPileState) screen.findPlayer(top.id)).images) {
					places.add((back.getX() >= screen.buttonX[0]) + "," + (int) (back.getY() - screen.buttonY[0]));
				}
				return places;
			});
			assertEquals(Collections.nCopies(10, "true,0"), backs);
		}
	}
}
