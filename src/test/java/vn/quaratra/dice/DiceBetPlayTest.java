package vn.quaratra.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.Test;

import vn.lanbevan.iwin.desktop.GameDriver;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.menu.MainScreen;

/**
 * The star dice (DiceGameScreen) after signing in from the desktop start, opened by its quest
 * (action 14) on the quests screen: the player's stars come from the server, a bet over them is
 * refused with the server's message, a bet typed and placed rolls the three Box2D dice to the faces
 * the server drew, the stars won or lost are shown, and back leaves the screen.
 */
public class DiceBetPlayTest {

	@Test
	public void aStarBetRollsTheDice() throws Exception {
		try (GameDriver d = GameDriver.start()) {
			d.signIn("an");
			// the quest of action 14 on the quests screen (the main screen's quest button)
			d.openQuests();
			d.click(d.questButton("Xúc xắc"));
			final DiceGameScreen screen = d.waitForScreen(DiceGameScreen.class);
			d.waitFor("the stars", () -> screen.myStars == 50000);

			d.type(screen.betInput, "90000");
			d.click(Strings.get(713));
			d.find(GameDriver.containing("Không đủ sao"), "the refusal");
			d.key(Input.Keys.ESCAPE);
			d.waitFor("the refusal closed", () -> d.actors(GameDriver.containing("Không đủ sao")).isEmpty());

			d.type(screen.betInput, "1000");
			// the field's keyboard closes first
			d.pause(500);
			d.click(Strings.get(713));
			d.waitFor("the bet taken", () -> screen.betResult != null && !screen.betResult.isError);
			// once the three dice are at rest the screen asks for the next bet
			d.find(Strings.get(553));
			int sum = 0;
			for (int i = 0; i < 3; i++) {
				int face = screen.betResult.dices.get(i);
				assertTrue(face >= 1 && face <= 6);
				sum += face;
				assertFalse(d.onRender(() -> screen.diceViews[0].isRolling()));
			}
			long won = sum >= 11 ? 2000 : 0;
			assertEquals(won, (long) screen.betResult.win);
			assertEquals(50000 - 1000 + won, d.onRender(() -> screen.myStars).longValue());

			d.back(MainScreen.class);
		}
	}
}
