/*
 * Shows a choice dialog with the text from Strings.get(682). The choice wired to
 * PaymentRetryAction composes the charge SMS again for the same payment and order id; the other
 * choice has no action.
 */
package vn.lanbevan.iwin;

import iwin.vn.json.message.payment.Payment;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class PaymentConfirmAction implements ActionCallback {

    final Payment payment;
    final String orderId;

    PaymentConfirmAction(Payment payment, String orderId) {
        this.payment = payment;
        this.orderId = orderId;
    }

    public final void actionPerformed(Object screen) {
        DialogUtils.showChoice(Strings.get(682), new PaymentRetryAction(this), null);
    }
}
