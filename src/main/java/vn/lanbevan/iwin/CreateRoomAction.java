/*
 * Runs after requestCuocChap has finished loading. It opens a fresh WorldCupBetScreen as the
 * reward screen and attaches a RoomReadyAction as that screen's pending callback, which later
 * calls unloadCuocChap.
 */
package vn.lanbevan.iwin;

import vn.quaratra.cuocchaua.ui.WorldCupBetScreen;
import vn.me.ui.widget.ActionCallback;

final class CreateRoomAction implements ActionCallback {

    final GameJoinResultAction parent;

    CreateRoomAction(GameJoinResultAction parent) {
        this.parent = parent;
    }

    public final void actionPerformed(Object data) {
        GameController.screenManager.rewardScreen = new WorldCupBetScreen();
        SlideDirection fromRight = SlideDirection.fromRight;
        GameController.serviceHub.switchScreen(GameController.screenManager.rewardScreen, true);
        GameController.screenManager.rewardScreen.pendingCallback = new RoomReadyAction(this);
    }
}
