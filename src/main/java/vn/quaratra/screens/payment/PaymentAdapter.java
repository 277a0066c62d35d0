/*
 * Feeds PaymentItemView cards to a list from a private array of Payment options, binding each view
 * through bindPayment.
 */
package vn.quaratra.screens.payment;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.payment.Payment;
import vn.quaratra.screens.ui.list.ItemAdapterBase;

public final class PaymentAdapter extends ItemAdapterBase {
	private Array<Payment> payments = new Array<Payment>();
	
	public PaymentAdapter() {
	}

	@Override
	public final Actor getView(int position, Actor actor) {
		PaymentItemView itemView;
		// A recycled actor must be a PaymentItemView. New or reused, it is rebound to the option
		// at position.
		if (actor == null) {
			itemView = new PaymentItemView();
		} else {
			itemView = (PaymentItemView) actor;
		}
		itemView.bindPayment(payments.get(position));
		return itemView;
	}

	public final void clear() {
		payments.clear();
	}
	public final void setPayments(Array<?> payments) {
		this.payments.clear();
		// Replaces the contents. Elements are cast to Payment without a check, and null or empty
		// input leaves zero items.
		if (payments != null && payments.size > 0) {
			this.payments.addAll((Array<Payment>) payments);
		}
	}
	

	@Override
	public final int getCount() {
		return payments.size;
	}
}
