/*
 * Forwards a tap on the gift dialog's first button to the dialog's callback as an array holding 0
 * and the selected gift, which may be null.
 */
package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;

final class FirstButtonListener implements ActionCallback {
    final GiftLayer layer;

    FirstButtonListener(GiftLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void actionPerformed(Object source) {
        if (this.layer.callback != null) {
            this.layer.callback.actionPerformed(new Object[]{0, this.layer.selectedGift});
        }

    }
}
