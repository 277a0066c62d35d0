/*
 * Callback bound to one index and one flag at construction; firing it calls the screen's
 * setIndexEnabled with that pair, whatever object the caller passes in.
 */
package vn.quaratra.binh;

import vn.me.ui.widget.ActionCallback;

/** Inner listener: forwards to {@link MauBinhScreen#setIndexEnabled}. */
final class IntBooleanActionListener implements ActionCallback {
    IntBooleanActionListener(MauBinhScreen s, int idx, boolean flag) {
        this.screen = s;
        this.index = idx;
        this.enabled = flag;
    }

    @Override
    public final void actionPerformed(Object obj) {
        screen.setIndexEnabled(index, enabled);
    }

    final MauBinhScreen screen;
    final int index;
    final boolean enabled;
}
