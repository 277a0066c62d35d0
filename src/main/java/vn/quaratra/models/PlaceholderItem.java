/*
 * A row model whose interface getters all return null, so a list shows no image or text for it.
 * Its public fields are only carried here and never read.
 */
package vn.quaratra.models;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.quaratra.theme.ThemeResources;

public final class PlaceholderItem implements ThemeResources {
	public String text;
	public int amount;
	public int index;
	public byte type;
	public int count;

	@Override
	public final TextureRegion getBackgroundRegion() {
		return null;
	}

	@Override
	public final TextureRegion getIconRegion() {
		return null;
	}

	@Override
	public final String getTitleText() {
		return null;
	}

	@Override
	public final String getSubtitleText() {
		return null;
	}

	@Override
	public final String getCancelText() {
		return null;
	}

	@Override
	public final String getConfirmText() {
		return null;
	}
}
