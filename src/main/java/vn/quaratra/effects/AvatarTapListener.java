/*
 * Gesture listener on a PlayerGroup's gift image that calls the group's tapListener, with the
 * group as data, after handing the CLICK sound type to GameController.queryCount.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class AvatarTapListener extends ActorGestureListener {
    final PlayerGroup playerGroup;

    AvatarTapListener(final PlayerGroup playerGroup2) {
        playerGroup = playerGroup2;
    }

    @Override
    public final void tap(final InputEvent event, final float x, final float y, final int count, final int button) {
        // Taps are dropped with no sound when no listener is set, when the seat has no player, or
        // when the player shares the current user's tableId.
        if (playerGroup.tapListener != null && playerGroup.player != null && playerGroup.player.tableId != GameController.currentUser.tableId) {
            GameController.queryCount(SoundManager.SoundType.CLICK);
            playerGroup.tapListener.actionPerformed(playerGroup);
        }
    }
}
