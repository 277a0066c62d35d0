package vn.quaratra.screens.payment;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.payment.ChargeType;
import iwin.vn.json.message.payment.Payment;
import iwin.vn.json.message.payment.Type;

import vn.quaratra.device.DeviceLocator;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.TabBar;
import vn.me.ui.platform.Platform;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;

/**
 * The top-up panel of ShopScreen. The server's payment tree (REQUEST_PAYMENT_INFOR) gives the
 * charge methods: one tab per entry of its list, named by the entry's title. The panel below the
 * tabs shows the chosen method's options; tapping one runs it by its charge type.
 */
public final class TopupScreen extends ClippedGroup {

	/** The handler of the panel built last; the static actions use its last tapped option. */
	private static PaymentActionHandler currentHandler;

	final ShopScreen screen;
	final PaymentActionHandler actionHandler = new PaymentActionHandler(this);
	final ChargePanel panel;
	private final CardTopupScreen cardScreen;
	private final StoreObserver storeObserver = new StoreObserver(this);
	private TabBar tabBar;

	private Payment payment;
	private final Array<Payment> methods = new Array<Payment>();
	/** The method asked for before the payment tree arrived; none when nothing was asked. */
	private ChargeType wantedType = ChargeType.none;

	public TopupScreen(ShopScreen screen, float width, float height, PaymentAdapter adapter, int itemWidth) {
		this.screen = screen;
		currentHandler = actionHandler;
		setSize(width, height);
		panel = new ChargePanel(adapter, itemWidth, new PaymentTapListener(this), width, height);
		addActor(panel);
		cardScreen = new CardTopupScreen(this);
	}

	/** Sends the SMS of the option tapped last. */
	static void showTopupSMS() {
		GameController.showChargeSms(currentHandler != null ? currentHandler.payment : null);
	}

	/** Win is not topped up here; it is exchanged for rewards on the exchange screen. */
	static void useWin() {
		GameController.screenManager.showLobby();
	}

	/** The form for the serial and PIN of a scratch card, with the card values below it. */
	final void showTopupCard(Payment payment) {
		cardScreen.showPayment(payment);
		screen.addLayer(cardScreen, 0);
	}

	/** Opens the web (ATM / bank) payment page of the option. */
	final void openAtmLink(Payment payment) {
		final String link = payment.data != null ? payment.data.link : payment.link;
		if (!StringUtils.isEmpty(link)) {
			Platform.instance.openUrl(link, null);
		}
	}

	public final Payment getPayment() {
		return payment;
	}

	public final void requestPaymentInfo() {
		GlobalService.requestPaymentInfo();
	}

	/**
	 * Builds one tab per method of the tree and shows the method asked for by setChargeType, or
	 * the first one.
	 */
	public final void loadPayment(Payment payment) {
		this.payment = payment;
		methods.clear();
		if (payment != null) {
			if (Type.fromValue(payment.type) == Type.list) {
				if (payment.list != null) {
					for (Payment method : payment.list) {
						if (method != null) {
							methods.add(method);
						}
					}
				}
			} else {
				methods.add(payment);
			}
		}
		buildTabs();
		installStore();
		showMethod(0);
		if (wantedType != ChargeType.none) {
			setChargeType(wantedType);
			wantedType = ChargeType.none;
		}
	}

	/** Shows the first method with the given charge type; before the tree arrives it is kept. */
	public final void setChargeType(ChargeType type) {
		wantedType = type;
		for (int i = 0; i < methods.size; i++) {
			if (ChargePanel.chargeTypeOf(methods.get(i)) == type) {
				wantedType = ChargeType.none;
				showMethod(i);
				return;
			}
		}
	}

	final void showMethod(int index) {
		if (tabBar != null && tabBar.getSelectedIndex() != index) {
			tabBar.setSelectedIndex(index);
		}
		panel.setMethod(index >= 0 && index < methods.size ? methods.get(index) : null);
	}

	/** Closes the card form when it is open; false when there was nothing to close. */
	public final boolean handleBack() {
		if (cardScreen.hasParent()) {
			cardScreen.remove();
			return true;
		}
		return false;
	}

	/** Back to the first method with the card form closed. */
	public final void reset() {
		if (cardScreen.hasParent()) {
			cardScreen.remove();
		}
		showMethod(0);
	}

	/** Lays the tabs and the options out again, e.g. in a new language. */
	public final void onShow() {
		buildTabs();
		showMethod(tabBar != null ? tabBar.getSelectedIndex() : 0);
	}

	/** Coming back to the app, e.g. from the store or a web page, the options are bound again. */
	public final void onReturn() {
		panel.refresh();
	}

	private void buildTabs() {
		final int selected = tabBar != null ? tabBar.getSelectedIndex() : 0;
		if (tabBar != null) {
			tabBar.remove();
			tabBar = null;
		}
		panel.setHeight(getHeight());
		if (methods.size > 0) {
			final String[] titles = new String[methods.size];
			for (int i = 0; i < methods.size; i++) {
				titles[i] = methods.get(i).title != null ? methods.get(i).title : "";
			}
			tabBar = WidgetFactory.createOptionList(panel.getHeight() / 6, titles);
			tabBar.setPosition((getWidth() - tabBar.getWidth()) / 2, getHeight() - tabBar.getHeight());
			tabBar.setSelectedIndex(selected);
			tabBar.onSelect = new MethodSelectListener(this);
			addActor(tabBar);
			panel.setHeight(tabBar.getY());
		}
	}

	/**
	 * Hands the store options of the tree to the purchase system once, when a store is present on
	 * this device. The iOS store knows an offer as the bundle id, ".", then its code.
	 */
	private void installStore() {
		if (!PurchaseSystem.hasManager() || PurchaseSystem.installed()) {
			return;
		}
		final PurchaseManagerConfig config = new PurchaseManagerConfig();
		addOffers(config, payment);
		PurchaseSystem.install(storeObserver, config);
	}

	private static void addOffers(PurchaseManagerConfig config, Payment node) {
		if (node == null) {
			return;
		}
		switch (ChargeType.fromValue(node.charge_type)) {
		case apple_app_store:
		case apple_macos_app_store:
		case google_app_store:
			if (node.data != null && !StringUtils.isEmpty(node.data.code)) {
				config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(node.data.code)
						.putIdentifierForStore(PurchaseManagerConfig.STORE_NAME_IOS_APPLE,
								DeviceLocator.getDevice().getBundleID() + "." + node.data.code));
			}
			break;
		default:
			break;
		}
		if (node.list != null) {
			for (Payment child : node.list) {
				addOffers(config, child);
			}
		}
	}
}
