/*
 * Plays one background track at a time. play loads a track's Music on first use and caches it. It
 * applies the stored volume and looping, stops a different current track and starts the new one. A
 * repeat count above one is handled by chaining LoopingCompletionListener, -1 loops forever, and
 * the caller's listener runs after the last play. setEnabled(false) stops playback, and play does
 * nothing until music is enabled again.
 */
package vn.quaratra.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.UiUtils;
import vn.me.ui.widget.LruCache;

public final class MusicManager implements Disposable {

    public static enum MusicTrack {

        MUSIC_01("music/music01.mp3"),
        MUSIC_02("music/music02.mp3"),
        MUSIC_03("music/music03.mp3"),
        MUSIC_04("music/music04.mp3"),
        MUSIC_05("music/music05.mp3"),
        MUSIC_CHON_GAME("music/musicchongame.mp3");
        private String path;
        private Music music;

        private MusicTrack(final String path) {
            this.path = path;
        }

        public final Music getMusic() {
            return music;
        }

        public final void setMusic(final Music music) {
            this.music = music;
        }
    }
    private ScreenAssets screen;
    /**
     * Capacity equals the number of tracks, so every track can stay cached at once. The cache is
     * static and shared by all instances.
     */
    public static final LruCache<MusicTrack, Music> musicCache = new LruCache<>(MusicTrack.values().length);
    private float volume = 1.0f;
    private boolean enabled = true;
    private MusicTrack currentTrack;

    public MusicManager(final ScreenAssets screen) {
        this.screen = screen;
    }

    public final void stop2() {
        if (currentTrack != null) {
            Gdx.app.log("iWinOnlineGame", "Stopping current music");
            currentTrack.getMusic().stop();
            currentTrack = null;
        }
    }

    public final void setVolume2(final float volume) {
        Gdx.app.log("iWinOnlineGame", "Adjusting music volume to: " + volume);
        // Out-of-range volumes are rejected with an exception, unlike setCurrentVolume, which
        // clamps.
        if (volume < 0 || volume > 1) {
            throw new IllegalArgumentException("The volume must be inside the range: [0,1]");
        }
        this.volume = volume;
        if (currentTrack != null && currentTrack.getMusic() != null) {
            currentTrack.getMusic().setVolume(volume);
        }
    }

    public final void play(final MusicTrack track, final int times, final Music.OnCompletionListener completionListener) {
        if (enabled) {
            if (musicCache.get(track) == null) {
                this.screen.assetManager.load(track.path, Music.class);
                // finishLoading blocks until this asset and everything else queued on that asset
                // manager has loaded.
                this.screen.assetManager.finishLoading();
                musicCache.put(track, this.screen.assetManager.get(track.path, Music.class));
            }

            Gdx.app.log("MusicManager", UiUtils.toDebugString("play", "iWinMusic", "count", "onCompletionListener",
                    track.path, times, completionListener));

            Music music = musicCache.get(track);
            if (music != null) {
                music.setVolume(volume);
                // Only -1 loops; 0 and 1 both play the track once.
                music.setLooping(times == -1);
                if (track != currentTrack) {
                    stop2();
                }
                // Example: times = 3 plays once, and its chained listener calls play with 2, which
                // chains again. Then play with 1 installs the caller's listener. The track sounds
                // three times and the caller's listener fires once.
                if (times > 1) {
                    music.setOnCompletionListener(new LoopingCompletionListener(this, track, times, completionListener));
                } else {
                    music.setOnCompletionListener(completionListener);
                }

                currentTrack = track;
                currentTrack.setMusic(music);
                music.play();
            }
        }
    }

    public final void setEnabled(final boolean enabled) {
        // disable music
        this.enabled = enabled;
        if (!enabled) {
            stop2();
        }
    }

    public final float getVolume() {
        return volume;
    }

    /**
     * Sets the volume of the current music, clamped to [0,1].
     */
    public final void setCurrentVolume(float volume) {
        // This changes only the playing Music, not the stored volume, so the next play goes back
        // to getVolume().
        if (currentTrack != null && currentTrack.getMusic() != null) {
            volume = MathUtils.clamp(volume, 0f, 1f);
            currentTrack.getMusic().setVolume(volume);
        }
    }

    @Override
    public final void dispose() {
        Gdx.app.log("iWinOnlineGame", "Disposing music manager");
        for (Music m : musicCache.values()) {
            m.stop();
            m.dispose();
        }
    }
}
