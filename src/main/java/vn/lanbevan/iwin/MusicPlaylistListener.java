/*
 * Completion listener for one playlist entry: when its track ends, it schedules NextTrackAction on
 * the group after the delay. The listeners array runs parallel to the playlist, so each next track
 * gets its own listener and playback cycles round.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.services.MusicManager;

final class MusicPlaylistListener implements Music.OnCompletionListener {
    final Group group;
    final float delay;
    final MusicManager.MusicTrack[] playlist;
    final int index;
    final int volume;
    final Array listeners;

    MusicPlaylistListener(Group container, float delay, MusicManager.MusicTrack[] playlist, int index, int volume, Array listeners) {
        this.group = container;
        this.delay = delay;
        this.playlist = playlist;
        this.index = index;
        this.volume = volume;
        this.listeners = listeners;
    }

    public final void onCompletion(Music music) {
        // The delay only counts down while the group is on a stage that is acting.
        this.group.addAction(Actions.delay(this.delay, new NextTrackAction(this)));
    }
}
