/*
 * Forwards an avatar click to the owning PlayerGroup: when its avatarListener is set, it passes
 * the CLICK sound type to GameController.queryCount, then calls the listener with the group itself
 * and ignores the incoming data.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.Gdx;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class AvatarClickListener implements ActionCallback {
    final PlayerGroup playerGroup;

    AvatarClickListener(final PlayerGroup playerGroup2) {
        playerGroup = playerGroup2;
    }

    @Override
    public final void actionPerformed(final Object data) {
        if (playerGroup.avatarListener != null) {
            GameController.queryCount(SoundManager.SoundType.CLICK);
            playerGroup.avatarListener.actionPerformed(playerGroup);
            // Only the log line depends on the player. A null player still reaches the listener.
            if (playerGroup.player == null) {
                Gdx.app.log("PlayerGroups: ", "p == null");
            } else {
                Gdx.app.log("PlayerGroup: ", "p!=null");
            }
        }
    }
}
