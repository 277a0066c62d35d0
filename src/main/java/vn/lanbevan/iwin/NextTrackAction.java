/*
 * Plays the entry after the finished one, with its matching completion listener, wrapping at the
 * end. For example, index 2 of 3 tracks gives (2 + 1) % 3 = 0. The playlist must not be empty, and
 * returning true ends the action.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Action;

final class NextTrackAction extends Action {

    final MusicPlaylistListener parent;

    NextTrackAction(MusicPlaylistListener parent) {
        this.parent = parent;
    }

    public final boolean act(float delta) {
        GameController.playSound(this.parent.playlist[(this.parent.index + 1) % this.parent.playlist.length],
                this.parent.volume, (Music.OnCompletionListener) this.parent.listeners.get(
                        (this.parent.index + 1) % this.parent.playlist.length));
        return true;
    }
}
