package vn.quaratra.screens.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vn.lanbevan.iwin.desktop.GameDriver;
import vn.quaratra.charge.history.ChargeHistoryScreen;
import vn.quaratra.screens.Strings;

/**
 * Top-up from the desktop start against the server stand-in: the main screen's top-up button, the
 * payment tree's tabs, a scratch card sent (it waits for the network, so no money comes, and the
 * charge history lists it), the SMS syntax shown, and a store purchase the store refuses as unpaid.
 */
public class TopUpTest {
	private static GameDriver game;
	private static String nick;

	@BeforeClass
	public static void logIn() throws Exception {
		game = GameDriver.start();
		nick = game.signIn("nap");
	}

	@AfterClass
	public static void close() throws Exception {
		game.close();
	}

	@Test
	public void aScratchCardWaitsForTheNetworkAndTheHistoryListsIt() {
		long money = openTopUp();
		// the first method's first option: the Viettel card form
		game.click(firstOption());
		game.find(GameDriver.ofType(CardTopupScreen.class), "the card form");
		// without serial and PIN nothing is sent
		game.click(Strings.getString(189));
		game.pause(500);
		assertFalse(game.shows(Strings.getString(42)));

		game.type("Số serial in trên thẻ", "12345678901");
		game.type("Mã số dưới lớp cào", "9876543210123");
		game.click(Strings.getString(189));
		game.waitForText("chờ nhà mạng");
		assertEquals(money, game.money());

		game.click("Đồng ý");
		game.key(Input.Keys.ESCAPE);
		game.click(game.field("historyButton"));
		game.waitForScreen(ChargeHistoryScreen.class);
		assertTrue(game.waitForText("12345678901").contains("viettel"));
		game.find("0 Win");
	}

	@Test
	public void theSmsOptionShowsItsSyntax() {
		long money = openTopUp();
		game.click("SMS");
		game.click(firstOption());
		assertTrue(game.waitForText("IWIN NAP " + nick).contains("8798"));
		// the desktop sends no SMS: the game offers the syntax to send by hand, and no money comes
		game.click("Đồng ý");
		game.waitForText(Strings.get(310));
		assertEquals(money, game.money());
	}

	@Test
	public void aPurchaseTheStoreRefusesAsUnpaidAddsNoMoney() {
		UnpaidStore store = new UnpaidStore();
		PurchaseSystem.setManager(store);
		long money = openTopUp();
		game.waitFor("the store installed", () -> store.observer != null);
		// the Play Store's offers are the phone's: on the desktop they buy nothing
		game.click("Google Play");
		game.click(firstOption());
		game.pause(500);
		assertNull(store.asked);
		game.click("App Store");
		game.click(firstOption());
		game.waitForText(Strings.get(104));
		assertEquals("win_20000", store.asked);
		assertEquals(money, game.money());
	}

	/** From wherever the last test ended to the top-up screen, through the main screen's button. */
	private static long openTopUp() {
		game.home();
		long money = game.money();
		game.click(game.field("dailyButton"));
		game.waitForScreen(ShopScreen.class);
		// the options take touches once the payment tree asked for on showing has come
		Actor options = game.find(GameDriver.ofType(TopupScreen.class), "the payment options");
		game.waitFor("the payment tree", () -> options.getTouchable() == Touchable.enabled);
		return money;
	}

	/** The first option of the tab shown. */
	private static Actor firstOption() {
		game.find(GameDriver.ofType(PaymentItemView.class), "the options of the tab");
		return game.onRender(() -> game.actors(GameDriver.ofType(PaymentItemView.class)).get(0));
	}

	/** The desktop's store for this test: it takes the offers and sells nothing unpaid. */
	static final class UnpaidStore implements PurchaseManager {
		volatile PurchaseObserver observer;
		volatile String asked;

		@Override
		public String storeName() {
			return PurchaseManagerConfig.STORE_NAME_DESKTOP_APPLE;
		}

		@Override
		public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
			this.observer = observer;
			observer.handleInstall();
		}

		@Override
		public boolean installed() {
			return observer != null;
		}

		@Override
		public void dispose() {
			observer = null;
		}

		@Override
		public void purchase(String identifier) {
			asked = identifier;
			observer.handlePurchaseError(new GdxPayException("not paid: " + identifier));
		}

		@Override
		public void purchaseRestore() {
			observer.handleRestore(new Transaction[0]);
		}

		@Override
		public Information getInformation(String identifier) {
			return Information.UNAVAILABLE;
		}
	}
}
