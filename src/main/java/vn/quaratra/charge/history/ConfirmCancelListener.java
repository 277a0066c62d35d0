/*
 * Runs once the user confirms. It takes the ChargeHistory record stored on the row's cancel button
 * and passes it to GlobalService.cancelGetCard.
 */
package vn.quaratra.charge.history;

import iwin.vn.json.message.gbdt.ChargeHistory;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class ConfirmCancelListener implements ActionCallback {

    final CancelClickListener cancelListener;

    ConfirmCancelListener(final CancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public final void actionPerformed(final Object object) {
        ChargeHistory item = (ChargeHistory) cancelListener.row.cancelButton.getUserObject();
        GlobalService.cancelGetCard(item);
    }
}
