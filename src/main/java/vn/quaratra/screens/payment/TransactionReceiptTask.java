/*
 * Runnable that shows a wait dialog and forwards a completed gdx-pay Transaction to the server
 * through GlobalService. For the "AppleiOS" store the data signature is sent unchanged with
 * command byte 5. For "GooglePlay" the signature and the purchase JSON are packed into a
 * GoogleCallbackData, serialized and sent with byte 9. Any other store name sends nothing.
 */
package vn.quaratra.screens.payment;

import com.badlogic.gdx.pay.Transaction;

import iwin.vn.json.message.payment.GoogleCallbackData;
import iwin.vn.json.message.payment.GoogleCallbackPurchaseData;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.lanbevan.iwin.GameController;

final class TransactionReceiptTask implements Runnable {

	final TopupScreen owner;
	final Transaction transaction;

	TransactionReceiptTask(TopupScreen owner, Transaction transaction) {
		this.owner = owner;
		this.transaction = transaction;
	}

	@Override
	public final void run() {
		DialogUtils.showWait(Strings.get(42));
		if ("AppleiOS".equals(transaction.getStoreName())) {
			GlobalService.sendByteString((byte) 5, transaction.getTransactionDataSignature());
		} else if ("GooglePlay".equals(transaction.getStoreName())) {
			final GoogleCallbackData data = new GoogleCallbackData();
			data.dataSignature = transaction.getTransactionDataSignature();
			// Parsing the raw purchase string into GoogleCallbackPurchaseData makes it serialize
			// as a nested object inside the outgoing JSON rather than as a quoted string.
			data.purchaseData = GameController.serviceHub.json.fromJson(GoogleCallbackPurchaseData.class,
					transaction.getTransactionData());
			GlobalService.sendByteString((byte) 9, GameController.serviceHub.json.toJson(data));
		}
	}

}
