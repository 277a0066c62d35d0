/*
 * Sends BoardRequests.sendCommand1301 and swallows any Exception it throws, so the caller never
 * sees a failure from that request.
 */
package vn.quaratra.effects;

import vn.quaratra.board.BoardRequests;
import vn.me.ui.widget.ActionCallback;

final class SilentCallback implements ActionCallback {
    final InviteLayer owner;

    SilentCallback(InviteLayer layer) {
        super();
        this.owner = layer;
    }

    @Override
    public final void actionPerformed(Object target) {
        try {
            BoardRequests.sendCommand1301();
        } catch (Exception ignored) {
        }
    }
}
