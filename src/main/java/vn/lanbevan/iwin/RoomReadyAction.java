/*
 * Pending callback of the WorldCupBetScreen: when called, it runs unloadCuocChap on the loading
 * screen, undoing the earlier requestCuocChap.
 */
package vn.lanbevan.iwin;

import vn.me.ui.widget.ActionCallback;

final class RoomReadyAction implements ActionCallback {

    final CreateRoomAction parent;

    RoomReadyAction(CreateRoomAction parent) {
        this.parent = parent;
    }

    public final void actionPerformed(Object data) {
        GameController.serviceHub.loadingScreen.unloadCuocChap();
    }
}
