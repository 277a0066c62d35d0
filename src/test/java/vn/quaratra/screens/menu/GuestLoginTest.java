package vn.quaratra.screens.menu;

import static org.junit.Assert.assertSame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.quaratra.models.AccountType;
import vn.quaratra.screens.Strings;

/**
 * Trial play from the logged-out main screen: the avatar captioned "Chơi thử" signs in as a guest
 * (JSON LOGIN_AS_GUEST), the main screen fills with the game carousel, and a game's rooms open.
 */
public class GuestLoginTest {

	@Test
	public void playsAsAGuest() throws Exception {
		try (GameDriver game = GameDriver.start()) {
			game.waitForScreen(MainScreen.class);
			// the caption shows over the avatar: it is the top actor drawn at its middle
			Actor caption = game.find(Strings.get(1056).replaceAll(" ", "\n").toUpperCase());
			assertSame(caption, game.onRender(() -> {
				Vector2 middle = caption.localToStageCoordinates(new Vector2(caption.getWidth() / 2, caption.getHeight() / 2));
				return caption.getStage().hit(middle.x, middle.y, false);
			}));
			game.click(caption);
			game.waitFor("the guest's session", () -> GameController.getLoginType() == AccountType.guest && GameController.isAccountReady());
			game.find(GameDriver.ofType(GameSlot.class), "the game carousel");
			game.pickGame(GameType.GAMEID_TIENLEN);
			// the guest's name and balance on the room screen
			String guest = game.onRender(() -> GameController.currentUser.name);
			game.find(guest);
			game.find("10.000 win");
		}
	}
}
