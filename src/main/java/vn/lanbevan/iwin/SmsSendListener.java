/*
 * Result handler for sending a charge SMS. Success sends the stored username and password through
 * sendStringPairCommand57. Failure instead hands the payment and transaction id to
 * GameController.showPaymentConfirm, so the credentials go out only after a successful send.
 */
package vn.lanbevan.iwin;

import iwin.vn.json.message.payment.Payment;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.Callback;

final class SmsSendListener implements Callback {
    final String username;
    final String password;
    final Payment payment;
    final String transactionId;

    SmsSendListener(String username, String password, Payment payment, String transactionId) {
        this.username = username;
        this.password = password;
        this.payment = payment;
        this.transactionId = transactionId;
    }

    public final void onFail(Object response) {
        GameController.showPaymentConfirm(this.payment, this.transactionId);
    }

    public final void onSucceed(Object response) {
        GlobalService.sendStringPairCommand57(this.username, this.password);
    }
}
