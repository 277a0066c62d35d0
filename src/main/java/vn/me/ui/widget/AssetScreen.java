package vn.me.ui.widget;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Base for screens that queue assets on a shared AssetManager; assets must be assigned before any
 * load or get call.
 */
public abstract class AssetScreen {

    public final String						className			= getClass().getName();
	public AssetManager						assets;
	public ResolutionFileResolver.Resolution[]	resolutions;
	public ResolutionFileResolver			resolver;
	public boolean							ready				= false;

	public final void loadAtlas(String atlasFile) {
		assets.load(atlasFile, TextureAtlas.class);
	}

	public final void loadFont(String fontFile) {
		assets.load(fontFile, BitmapFont.class);
	}

	public final void loadSound(String soundFile) {
		assets.load(soundFile, Sound.class);
	}

	/**
	 * AssetManager.get throws if the asset has not finished loading, so call this only after the
	 * load queue completes.
	 */
	public final TextureAtlas getAtlas(String atlas) {
		return assets.get(atlas, TextureAtlas.class);
	}

	public final BitmapFont getFont2(String atlas) {
		return assets.get(atlas, BitmapFont.class);
	}
}
