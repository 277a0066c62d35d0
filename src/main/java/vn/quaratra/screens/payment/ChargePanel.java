package vn.quaratra.screens.payment;

import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.payment.ChargeType;
import iwin.vn.json.message.payment.Payment;
import iwin.vn.json.message.payment.Type;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.list.RecyclerList;
import vn.quaratra.screens.ui.list.ScrollView;

/**
 * The options of one charge method side by side in a horizontal list. A method of type list
 * offers its children; a method that is itself an action is its only option.
 */
final class ChargePanel extends ClippedGroup {

	private final PaymentAdapter adapter;
	private final RecyclerList list;
	private Payment method;

	ChargePanel(PaymentAdapter adapter, int itemWidth, ActorGestureListener itemListener, float width, float height) {
		this.adapter = adapter;
		final ScrollView.ScrollViewStyle style = new ScrollView.ScrollViewStyle();
		style.background = ScreenAssets.lineVerDrawable;
		style.spacing = ScreenLayout.padding;
		// Enough views to cover the width plus one on each side, e.g. width 800 and items of 200
		// give 6.
		list = new RecyclerList(style, Math.round(width / itemWidth) + 2, itemWidth);
		list.setItemListener(itemListener);
		list.setSize(width, height);
		setSize(width, height);
		addActor(list);
		list.setAdapter(adapter);
	}

	@Override
	protected final void sizeChanged() {
		super.sizeChanged();
		// The list is made after the first setSize of the group, so it can still be missing here.
		if (list != null) {
			list.setSize(getWidth(), getHeight());
		}
	}

	/**
	 * The charge type of a method: its own, else that of its first option with a known type.
	 */
	static ChargeType chargeTypeOf(Payment method) {
		if (method == null) {
			return ChargeType.none;
		}
		ChargeType type = ChargeType.fromValue(method.charge_type);
		if (type == ChargeType.none && Type.fromValue(method.type) == Type.list && method.list != null) {
			for (Payment option : method.list) {
				if (option != null && ChargeType.fromValue(option.charge_type) != ChargeType.none) {
					return ChargeType.fromValue(option.charge_type);
				}
			}
		}
		return type;
	}

	final void setMethod(Payment method) {
		this.method = method;
		final Array<Payment> options = new Array<Payment>();
		if (method != null) {
			if (Type.fromValue(method.type) == Type.list) {
				if (method.list != null) {
					for (Payment option : method.list) {
						if (option != null) {
							options.add(option);
						}
					}
				}
			} else {
				options.add(method);
			}
		}
		adapter.setPayments(options);
		refresh();
	}

	final ChargeType getChargeType() {
		return chargeTypeOf(method);
	}

	/**
	 * Binds every option view again, e.g. after a purchase or a language change.
	 */
	final void refresh() {
		adapter.notifyObservers();
	}
}
