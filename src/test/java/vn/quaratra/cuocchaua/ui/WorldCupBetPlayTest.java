package vn.quaratra.cuocchaua.ui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import iwin.vn.json.message.cuocchaua.Match;
import iwin.vn.json.message.cuocchaua.MyMatch;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.quaratra.dialogs.ItemInfoDialog;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.menu.MainScreen;

/**
 * Football betting (game 26) from the desktop start: its tile opens the bet screen with the
 * leagues and the matches; a tap on a team of a match not yet played opens the ticket dialog, the
 * tickets typed are bet and paid (the balance shown goes down), more tickets than the money buys
 * are refused, the other tab lists the bet, and back leaves the screen.
 */
public class WorldCupBetPlayTest {

	@Test
	public void aBetIsPlacedAndListed() throws Exception {
		try (GameDriver d = GameDriver.start()) {
			d.signIn("an");
			WorldCupBetScreen screen = d.openGame(GameType.GAMEID_WORLDCUP_CUOCCHAUA, WorldCupBetScreen.class);
			d.find("World Cup");
			// a match not kicked off yet: its owner team's card
			d.find(GameDriver.ofType(MatchCard.class), "the matches");
			Actor card = d.onRender(() -> {
				for (Actor a : d.actors(a -> a instanceof MatchCard && a.getUserObject() instanceof Match
						&& ((Match) a.getUserObject()).getMatchStatus() == 0 && ((MatchView) a.getParent()).ownerView == a)) {
					Vector2 corner = a.localToStageCoordinates(new Vector2());
					if (corner.y >= 0 && corner.y + a.getHeight() <= a.getStage().getHeight()) {
						return a;
					}
				}
				return null;
			});
			Match match = (Match) card.getUserObject();

			// more tickets than the money buys: refused with the server's message
			d.click(card);
			d.type(Strings.get(990), "60");
			d.click(Strings.get(318));
			d.find(GameDriver.containing("Không đủ tiền"), "the refusal");
			d.key(Input.Keys.ESCAPE);

			long money = d.money();
			d.click(card);
			d.type(Strings.get(990), "3");
			d.click(Strings.get(318));
			d.pause(1500);
			d.find(GameDriver.ofType(ItemInfoDialog.class), "the bet placed");
			assertEquals("the balance after the bet", money - 3000, d.money());
			d.key(Input.Keys.ESCAPE);

			// the player's bets: the tab of the other list
			d.click(Strings.get(1001));
			Actor mine = d.find(a -> a instanceof MyMatchCard && a.getUserObject() instanceof MyMatch, "the bet in the list");
			MyMatch bet = (MyMatch) mine.getUserObject();
			assertEquals(match.getId(), bet.getMatch().getId());
			assertEquals(3, (int) bet.getMyTickets());
			assertEquals(match.getOwner().getId(), bet.getMyTeamID());
			assertEquals(3000L, (long) bet.getTotalBetMoney());

			d.back(MainScreen.class);
		}
	}
}
