/*
 * Callback that, whenever fired, passes the row code and label fixed at construction to the static
 * MauBinhScreen.logScore and ignores the object it receives.
 */
package vn.quaratra.binh;

import vn.me.ui.widget.ActionCallback;

/** Inner listener: forwards to {@link MauBinhScreen#logScore}. */
final class ByteStringActionListener implements ActionCallback {
    ByteStringActionListener(MauBinhScreen s, byte a, byte b, int row, String label) {
        this.screen = s;
        this.firstByte = a;
        this.secondByte = b;
        this.code = row;
        this.text = label;
    }

    @Override
    public final void actionPerformed(Object obj) {
        MauBinhScreen.logScore(code, text);
    }

    final MauBinhScreen screen;
    final byte firstByte;
    final byte secondByte;
    final int code;
    final String text;
}
