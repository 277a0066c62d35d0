package vn.quaratra.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;

import vn.lanbevan.iwin.desktop.GameDriver;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.menu.MainScreen;
import vn.quaratra.screens.promo.WinFreeScreen;
import vn.quaratra.screens.ui.list.ListView;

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
			d.click(d.field("rankButton"));
			d.waitForScreen(WinFreeScreen.class);
			Actor list = d.find(GameDriver.ofType(ListView.class), "the quest list");
			d.waitFor("the quests", () -> list.getTouchable() == Touchable.enabled);
			Actor title = d.find("Xúc xắc");
			Actor button = d.find(a -> a instanceof TextButton && a.getParent() == title.getParent(), "the quest's button");
			for (int i = 0; i < 5 && d.onRender(() -> button.localToStageCoordinates(new Vector2()).y < 0); i++) {
				d.drag(list, 0, 150);
				d.pause(500);
			}
			d.click(button);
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
