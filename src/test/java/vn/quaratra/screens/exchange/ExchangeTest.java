package vn.quaratra.screens.exchange;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.quaratra.charge.history.ChargeHistoryRow;
import vn.quaratra.screens.dialog.ServerControlDialog;
import vn.quaratra.screens.ui.LoadingImage;

/**
 * Reward exchange from the desktop start against the server stand-in: the cards on offer, a request
 * that takes the Win and waits, its row in the history and its cancelling (the Win comes back), and
 * a card dearer than the user's Win, for which the server offers a top-up in a dialog of its own.
 */
public class ExchangeTest {
	private static GameDriver game;
	private static String nick;
	private static List<Actor> cardsShownBefore;

	@BeforeClass
	public static void logIn() throws Exception {
		game = GameDriver.start();
		nick = game.signIn("doi");
	}

	@AfterClass
	public static void close() throws Exception {
		game.close();
	}

	@Test
	public void exchangesWinForACardAndCancelsTheRequest() {
		long money = openExchange();
		game.click(firstCard("20K"));
		game.click("Đổi");
		game.waitForText("đang chờ duyệt");
		assertEquals(money - 25000, game.money());

		game.click("Đồng ý");
		game.click("Lịch sử");
		game.find("Đang chờ duyệt");
		game.click(game.find(a -> a instanceof TextButton && "Hủy".equals(GameDriver.textOf(a))
				&& GameDriver.hasAncestor(a, ChargeHistoryRow.class), "the request's cancel button"));
		game.click("Đồng ý");
		game.waitForText("hoàn lại 25000 Win");
		game.find("Đã hủy");
		assertEquals(money, game.money());
	}

	@Test
	public void aCardDearerThanTheWinOffersATopUp() {
		long money = openExchange();
		game.click(firstCard("100K"));
		game.click("Đổi");
		game.waitForText("cần 125000 Win");
		Actor dialog = game.find(GameDriver.ofType(ServerControlDialog.class), "the server's top-up dialog");
		game.click(game.find(a -> a instanceof LoadingImage && a.isDescendantOf(dialog), "its SMS control"));
		game.waitForText("IWIN NAP " + nick);
		assertEquals(money, game.money());
	}

	/** From wherever the last test ended to the exchange screen, through the main screen's button. */
	private static long openExchange() {
		game.home();
		long money = game.money();
		// the cards of an earlier visit stay until the list asked for on showing comes
		cardsShownBefore = game.onRender(() -> GameController.screenManager.lobbyScreen == null ? new ArrayList<Actor>()
				: cards(GameController.screenManager.lobbyScreen.panel));
		game.click(game.field("cardButton"));
		game.waitForScreen(ExchangeScreen.class);
		return money;
	}

	/** The card of this value in the first list (Viettel) of the list just come, at the top of the screen. */
	private static Actor firstCard(String value) {
		Predicate<Actor> fresh = a -> GameDriver.text(value).test(a) && !cardsShownBefore.contains(a.getParent());
		game.find(fresh, "a card of " + value);
		return game.onRender(() -> game.actors(fresh).get(0));
	}

	private static List<Actor> cards(Group group) {
		List<Actor> cards = new ArrayList<Actor>();
		for (Actor actor : group.getChildren()) {
			if (actor instanceof FrequencyTable.ItemCard) {
				cards.add(actor);
			} else if (actor instanceof Group) {
				cards.addAll(cards((Group) actor));
			}
		}
		return cards;
	}

}
