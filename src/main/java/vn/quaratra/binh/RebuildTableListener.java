package vn.quaratra.binh;

import vn.quaratra.screens.ui.FramedTable;
import vn.lanbevan.iwin.GameController;
import vn.me.ui.widget.ActionCallback;

/**
 * Clears the root group, moves the previous player actor to the board
 * layer, creates a new player actor, builds the title frame, and re-adds
 * every extra actor on top.
 */
final class RebuildTableListener implements ActionCallback {
    RebuildTableListener(MauBinhScreen s, PlayerResult d) {
        this.screen = s;
        this.data = d;
    }

    @Override
    public final void actionPerformed(Object obj) {
        screen.rootGroup.clear();
        // The previous player actor moves to the board layer before a new one replaces it.
        if (screen.playerActor != null) {
            screen.boardLayer.addActor(screen.playerActor);
        }
        screen.playerActor = screen.getPlayerView(data.index);
        FramedTable frame = screen.buildFrame(
                data.index, MauBinhScreen.resolveTitle(data.title), true);
        // The new player actor joins the root group only when both screenScale and timeScale are
        // at least 1.
        if (screen.playerActor != null
                && GameController.screenScale >= 1.0F
                && GameController.timeScale >= 1.0F) {
            screen.rootGroup.addActor(screen.playerActor);
        }
        // Extra actors are added after the player actor.
        if (data.extraActors != null && data.extraActors.size != 0) {
            for (int i = 0; i < data.extraActors.size; i++) {
                screen.rootGroup.addActor(data.extraActors.get(i));
            }
        }
        screen.addLayer(screen.rootGroup);
        screen.addActor(frame);
    }

    final MauBinhScreen screen;
    final PlayerResult data;
}
