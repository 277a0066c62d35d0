/*
 * Sends the charge SMS for the payment using the text in its data.content; the action's argument
 * is ignored.
 */
package vn.lanbevan.iwin;

import iwin.vn.json.message.payment.Payment;

import vn.me.ui.widget.ActionCallback;

final class PaymentContentAction implements ActionCallback {

    final Payment payment;

    PaymentContentAction(Payment payment) {
        this.payment = payment;
    }

    public final void actionPerformed(Object screen) {
        GameController.sendChargeSms(payment, payment.data.content);
    }
}
