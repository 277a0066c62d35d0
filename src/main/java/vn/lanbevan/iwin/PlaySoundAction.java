/*
 * Runs after the listener's delay and hands its playlist, index, volume, delay and group back to
 * GameController.playSequence. Returning true ends the action.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.scenes.scene2d.Action;

final class PlaySoundAction extends Action {

    final SoundLoopListener parent;

    PlaySoundAction(SoundLoopListener parent) {
        this.parent = parent;
    }

    public final boolean act(float delta) {
        GameController.playSequence(this.parent.playlist, this.parent.index, this.parent.volume, this.parent.delay, this.parent.group);
        return true;
    }
}
