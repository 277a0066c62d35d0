/*
 * Callback bound at construction to one index and one player; each firing hands that pair to the
 * screen's onPlayerSelected and ignores the object passed in.
 */
package vn.quaratra.binh;

import vn.quaratra.models.Player;
import vn.me.ui.widget.ActionCallback;

/** Inner listener: forwards to {@link MauBinhScreen#onPlayerSelected}. */
final class IndexedModelActionListener implements ActionCallback {
    IndexedModelActionListener(MauBinhScreen s, int idx, Player m) {
        this.screen = s;
        this.index = idx;
        this.player = m;
    }

    @Override
    public final void actionPerformed(Object obj) {
        screen.onPlayerSelected(index, player);
    }

    final MauBinhScreen screen;
    final int index;
    final Player player;
}
