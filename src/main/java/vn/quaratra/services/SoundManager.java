/*
 * Plays the game's short sound effects, each named by a SoundType that holds its file path. A
 * Sound is fetched from the shared asset manager the first time it plays and is then cached on its
 * enum constant. That cache is shared by every SoundManager and by the static stop methods. The
 * enabled flag and volume apply only when a play or loop call starts a sound. Disabling the
 * manager stops every cached sound, and dispose stops, disposes and forgets each one.
 */
package vn.quaratra.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

import vn.quaratra.screens.ScreenAssets;

/**
 * Plays the short sound effects. Each sound is loaded through the shared asset manager the first
 * time it plays (the click sound is queued earlier by ScreenAssets.loadLoginScreen).
 */
public final class SoundManager implements Disposable {

    public static enum SoundType {

        CLICK("sound/click.mp3"),
        BUZZ("sound/buzz.mp3"),
        JOIN_BOARD("sound/join_board.mp3"),
        LEAVE_BOARD("sound/leave_board.mp3"),
        READY("sound/ready.mp3"),
        UNREADY("sound/unready.mp3"),
        UPDATE_LIST("sound/update_list.mp3"),
        DONG_HO_DEM_NGUOC("sound/dong_ho_dem_nguoc.mp3"),
        VOTAY("sound/votay.mp3"),
        BET("sound/bet.mp3"),
        COIN_DROP("sound/coin_drop.mp3"),
        CHIABAI("sound/chiabai.mp3"),
        CHIABAI_CHAM("sound/chiabai_cham.mp3"),
        CHIA_BAI_LIEN_TUC("sound/chia_bai_lien_tuc.mp3"),
        CHON_BAI("sound/chon_bai.mp3"),
        LATBAI("sound/latbai.mp3"),
        DANH_1_QUAN("sound/danh_1_quan.mp3"),
        DANH_NHIEU_QUAN("sound/danh_nhieu_quan.mp3"),
        BAI_BAY_LEN("sound/bai_bay_len.mp3"),
        BAI_CHIP("sound/bai_chip.mp3"),
        BAI_START_GAME("sound/bai_start_game.mp3"),
        BAI_THANG("sound/bai_thang.mp3"),
        BAI_THUA("sound/bai_thua.mp3"),
        BAI_U("sound/bai_u.mp3"),
        BAI_CAO_BAO_HIEU_NUT("sound/bai_cao_bao_hieu_nut.mp3"),
        POONG("sound/poong.mp3"),
        CHAT_HEO("sound/chat_heo.mp3"),
        AN_BAI("sound/an_bai.mp3"),
        HA_PHOM("sound/ha_phom.mp3"),
        U("sound/u.mp3"),
        BI_AN_GA("sound/bi_an_ga.mp3"),
        CO_START_GAME("sound/co_start_game.mp3"),
        CO_MOVE("sound/co_move.mp3"),
        CO_CHOT("sound/co_chot.mp3"),
        CO_MA("sound/co_ma.mp3"),
        CO_PHAO("sound/co_phao.mp3"),
        CO_SI("sound/co_si.mp3"),
        CO_TUONG("sound/co_tuong.mp3"),
        CO_XE("sound/co_xe.mp3"),
        CO_SIQUAN("sound/co_siquan.mp3"),
        CO_SIQUANDICH("sound/co_siquandich.mp3"),
        CO_THANG("sound/co_thang.mp3"),
        CO_HOA("sound/co_hoa.mp3"),
        CO_THUA("sound/co_thua.mp3"),
        CARO_O("sound/caro_o.mp3"),
        CARO_X("sound/caro_x.mp3"),
        DICE("sound/dice.mp3");
        private String path;
        /**
         * The cached Sound, null until the first play or loop of this type and again after
         * dispose.
         */
        private Sound sound;

        private SoundType(final String path) {
            this.path = path;
        }

        public final String getPath() {
            return path;
        }
    }
    /**
     * Only its assetManager is used, to load and fetch the sound files.
     */
    private ScreenAssets screen;
    private float volume = 1.0f;
    private boolean enabled = true;

    public SoundManager(final ScreenAssets screen) {
        this.screen = screen;
    }

    /**
     * The asset manager is consulted only while the cached Sound is null, so later calls return
     * the cache at once.
     */
    private Sound getSound(final SoundType type) {
        if (type.sound == null) {
            // Blocks until this file (and whatever was queued before it) is loaded.
            if (!this.screen.assetManager.isLoaded(type.path, Sound.class)) {
                this.screen.assetManager.load(type.path, Sound.class);
                this.screen.assetManager.finishLoadingAsset(type.path);
            }
            // This also finds a file that another caller has already loaded, such as the click
            // sound.
            type.sound = this.screen.assetManager.get(type.path, Sound.class);
        }
        return type.sound;
    }

    /**
     * Returns the id of the played instance, or -1 when sounds are disabled or it did not start.
     */
    public final long playSound(final SoundType type) {
        // When sounds are disabled, the file is not loaded at all.
        if (!enabled) {
            return -1;
        }
        return getSound(type).play(volume);
    }

    /**
     * Plays the sound over and over until stopSound or stopSoundInstance stops it.
     */
    public final long loopSound(final SoundType type) {
        if (!enabled) {
            return -1;
        }
        return getSound(type).loop(volume);
    }

    /**
     * Stops every playing instance of this type. A type that has never played has no cached Sound,
     * so the call does nothing.
     */
    public static void stopSound(final SoundType type) {
        if (type.sound != null) {
            type.sound.stop();
        }
    }

    public static void stopSoundInstance(final SoundType type, final long soundId) {
        if (type.sound != null) {
            // soundId is the value returned by playSound or loopSound. -1 from a disabled call
            // matches no instance.
            type.sound.stop(soundId);
        }
    }

    /** Applies to the sounds played from now on. */
    public final void setVolume(final float volume) {
        Gdx.app.log("iWinOnlineGame", "Adjusting sound volume to: " + volume);
        this.volume = volume;
    }

    public final float getVolume() {
        return volume;
    }

    /**
     * Enabling again does not restart loops that were stopped when sounds were disabled.
     */
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            for (SoundType type : SoundType.values()) {
                stopSound(type);
            }
        }
    }

    @Override
    public final void dispose() {
        Gdx.app.log("iWinOnlineGame", "Disposing sound manager");
        // Only the types that were played hold a Sound to release. The others stay null.
        for (SoundType type : SoundType.values()) {
            if (type.sound != null) {
                type.sound.stop();
                type.sound.dispose();
                type.sound = null;
            }
        }
    }
}
