/*
 * Completion listener: when a track ends, it schedules PlaySoundAction on the group after the
 * delay. That action passes the same playlist, index, volume, delay and group back to
 * GameController.playSequence, so which track plays next is decided there. The delay only counts
 * down while the group is acting on a stage.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import vn.quaratra.services.MusicManager;

final class SoundLoopListener implements Music.OnCompletionListener {

    final Group group;
    final float delay;
    final MusicManager.MusicTrack[] playlist;
    final int index;
    final int volume;

    SoundLoopListener(Group container, float delay, MusicManager.MusicTrack[] playlist, int index, int volume) {
        this.group = container;
        this.delay = delay;
        this.playlist = playlist;
        this.index = index;
        this.volume = volume;
    }

    public final void onCompletion(Music music) {
        this.group.addAction(Actions.delay(this.delay, new PlaySoundAction(this)));
    }
}
