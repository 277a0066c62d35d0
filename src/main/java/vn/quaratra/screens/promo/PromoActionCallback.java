/*
 * Handler for the panel's action button. It forwards each press to the bound item's executeAction,
 * so bind must have run first.
 */
package vn.quaratra.screens.promo;

import vn.me.ui.widget.ActionCallback;

final class PromoActionCallback implements ActionCallback {

    final PromoItemPanel owner;

    PromoActionCallback(final PromoItemPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void actionPerformed(Object sender) {
        owner.item.executeAction();
    }

}
