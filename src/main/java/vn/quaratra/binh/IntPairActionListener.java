/*
 * Callback holding two ints fixed at construction; each firing calls the screen's onPairSelected
 * with them in stored order and ignores its own argument.
 */
package vn.quaratra.binh;

import vn.me.ui.widget.ActionCallback;

/** Inner listener: forwards back to {@link MauBinhScreen#onPairSelected(int,int)}. */
final class IntPairActionListener implements ActionCallback {
    IntPairActionListener(MauBinhScreen s, int value1, int value2) {
        this.screen = s;
        this.x = value1;
        this.y = value2;
    }

    @Override
    public final void actionPerformed(Object obj) {
        screen.onPairSelected(x, y);
    }

    final MauBinhScreen screen;
    final int x;
    final int y;
}
