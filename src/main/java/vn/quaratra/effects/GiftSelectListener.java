/*
 * Keeps the gift dialog's single selection in step with tile taps: tapping a different tile clears
 * the old tick, stores the tapped gift and marks the new tile.
 */
package vn.quaratra.effects;

import vn.quaratra.models.SimpleItem;
import vn.me.ui.widget.ActionCallback;

final class GiftSelectListener implements ActionCallback {
    final GiftLayer layer;
    final GiftLayer.GiftItem item;

    GiftSelectListener(GiftLayer layer, GiftLayer.GiftItem item) {
        this.layer = layer;
        this.item = item;
    }

    @Override
    public final void actionPerformed(Object source) {
        if (source != null) {
            if (this.layer.selectedItem != this.item) {
                if (this.layer.selectedItem != null) {
                    // set not selected
                    this.layer.selectedItem.setSelected(false);
                }

                this.layer.selectedGift = (SimpleItem) source;
                // set selected
                this.layer.selectedItem = this.item;
                this.layer.selectedItem.setSelected(true);
            } else if (this.layer.selectedItem != null && !this.layer.selectedItem.isSelected()) {
                this.layer.selectedItem.setSelected(false);
                this.layer.selectedGift = null;
                this.layer.selectedItem = null;
            }
        }

    }
}
