package vn.quaratra.effects;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

/**
 * Loads the sounds that every table plays (join, leave, ready, bet, buzz and the results) when the
 * first board screen is built, so SoundManager finds them loaded instead of blocking on the first
 * play in the middle of a game. Later calls do nothing.
 */
final class BoardPreloader {

	private static final SoundType[] boardSounds = { SoundType.JOIN_BOARD, SoundType.LEAVE_BOARD,
			SoundType.READY, SoundType.UNREADY, SoundType.BET, SoundType.BUZZ, SoundType.VOTAY,
			SoundType.BAI_THANG, SoundType.BAI_THUA };

	private static boolean loaded = false;

	static void init() {
		if (loaded) {
			return;
		}
		loaded = true;
		AssetManager assets = GameController.serviceHub.loadingScreen.assetManager;
		for (SoundType type : boardSounds) {
			if (!assets.isLoaded(type.getPath(), Sound.class)) {
				assets.load(type.getPath(), Sound.class);
				assets.finishLoadingAsset(type.getPath());
			}
		}
	}
}
