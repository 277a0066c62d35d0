/*
 * Submit handler for the card top-up form. It reads the serial and PIN and checks them. Only when
 * both are filled and the payment names both charge ids does it show a wait dialog and send them.
 */
package vn.quaratra.screens.payment;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.util.date.StringUtils;

final class CardSubmitListener implements ActionCallback {
    String serial;
    String pin;
    final CardTopupScreen screen;

    CardSubmitListener(CardTopupScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object object) {
        this.serial = this.screen.serialField.getText();
        this.pin = this.screen.pinField.getText();
        UiUtils.toDebugString("actionTopup", "payment", "serial", "pin", this.screen.payment, this.serial, this.pin);
        // Empty input or incomplete payment data ends the call silently: no dialog is shown and
        // nothing is sent.
        if (!StringUtils.isEmpty(this.serial) && !StringUtils.isEmpty(this.pin)) {
            if (this.screen.payment != null && this.screen.payment.data != null && this.screen.payment.data.charge_by_subid != null && this.screen.payment.data.charge_by_id != null) {
                DialogUtils.showWait(Strings.getString(42));
                // byteValue keeps only the low 8 bits, so an id of 200 goes out as -56.
                GlobalService.sendStringPairCommand(this.screen.payment.data.charge_by_id.byteValue(), this.screen.payment.data.charge_by_subid.byteValue(), this.serial, this.pin);
            }

        }
    }
}
