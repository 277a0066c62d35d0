/*
 * Asks the user to confirm cancelling the transaction shown in a row, and passes a
 * ConfirmCancelListener built around that row as the choice callback.
 */
package vn.quaratra.charge.history;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class CancelClickListener implements ActionCallback {

    final ChargeHistoryRow row;

    CancelClickListener(final ChargeHistoryRow row) {
        this.row = row;
    }

    @Override
    public final void actionPerformed(final Object object) {
        DialogUtils.showChoice("Bạn hủy giao dịch này?", new ConfirmCancelListener(this), null);
    }
}
