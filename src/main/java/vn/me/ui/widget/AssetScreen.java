/*
 * Base for screens that load assets through a shared libGDX AssetManager, which a subclass or
 * caller must assign before any method runs. The load methods only queue an atlas, font or sound.
 * The manager must finish loading before getAtlas or getFont are called, or AssetManager will not
 * return the asset.
 */
package vn.me.ui.widget;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public abstract class AssetScreen {

    /**
     * Taken from getClass at construction, so it holds the runtime subclass name, not AssetScreen.
     */
    public final String						className			= getClass().getName();
	public AssetManager						assetManager;
	public ResolutionFileResolver.Resolution[]	resolutions;
	public ResolutionFileResolver			resolver;
	public boolean							ready				= false;

	public final void loadAtlas(String atlasFile) {
		assetManager.load(atlasFile, TextureAtlas.class);
	}

	public final void loadFont(String fontFile) {
		assetManager.load(fontFile, BitmapFont.class);
	}

	public final void loadSound(String soundFile) {
		assetManager.load(soundFile, Sound.class);
	}

	public final TextureAtlas getAtlas(String atlas) {
		return assetManager.get(atlas, TextureAtlas.class);
	}

	public final BitmapFont getFont(String atlas) {
		return assetManager.get(atlas, BitmapFont.class);
	}
}
