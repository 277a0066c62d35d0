/*
 * Button callback that makes the owner leave the board on every press, with no other state change
 * first.
 */
package vn.quaratra.lieng;

import vn.me.ui.widget.ActionCallback;

final class ResetClickListener implements ActionCallback {
    final LiengScreen owner;

    ResetClickListener(LiengScreen liengScreen) {
        this.owner = liengScreen;
    }

    @Override
    public final void actionPerformed(Object button) {
        owner.leaveBoard();
    }
}
