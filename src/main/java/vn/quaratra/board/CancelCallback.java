/*
 * Dialog callback that sends command 1302 with the stored index; showInviteDialog passes the
 * invite's board id here for its second button.
 */
package vn.quaratra.board;

import vn.me.ui.widget.ActionCallback;

final class CancelCallback implements ActionCallback
{
    final GameLogicHandler handler;
    final int index;
    
    CancelCallback(final GameLogicHandler handler, final int index) {
        this.handler = handler;
        this.index = index;
    }
    
    @Override
    public final void actionPerformed(final Object t) {
        BoardRequests.sendCommand1302(this.index);
    }
}
