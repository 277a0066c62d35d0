/*
 * Composes the charge SMS again, using the payment and order id kept by the confirm action that
 * created this one.
 */
package vn.lanbevan.iwin;

import vn.me.ui.widget.ActionCallback;

final class PaymentRetryAction implements ActionCallback {

    final PaymentConfirmAction parent;

    PaymentRetryAction(PaymentConfirmAction parent) {
        this.parent = parent;
    }

    public final void actionPerformed(Object screen) {
        GameController.composeChargeSms(this.parent.payment, this.parent.orderId);
    }
}
