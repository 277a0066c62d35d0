/*
 * Replays a track with one fewer play remaining, so MusicManager.play can repeat a track a set
 * number of times before the caller's listener runs.
 */
package vn.quaratra.services;

import com.badlogic.gdx.audio.Music;

final class LoopingCompletionListener implements Music.OnCompletionListener {

    final MusicManager manager;
    final MusicManager.MusicTrack track;
    final int remaining;
    final Music.OnCompletionListener listener;

    LoopingCompletionListener(MusicManager manager, MusicManager.MusicTrack track, final int remaining, final Music.OnCompletionListener listener) {
        this.manager = manager;
        this.track = track;
        this.remaining = remaining;
        this.listener = listener;
    }

    @Override
    public final void onCompletion(final Music music) {
        manager.play(track, remaining - 1, listener);
    }
}
