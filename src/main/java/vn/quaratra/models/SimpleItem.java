/*
 * A general list row: public title, subtitle and detail texts fill the title, subtitle and cancel
 * slots, and an avatar is looked up by id. The type byte defaults to 1 and can be set only through
 * a constructor.
 */
package vn.quaratra.models;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.quaratra.services.ImageService;
import vn.quaratra.theme.ThemeResources;

public final class SimpleItem implements ThemeResources {
	public int id;
	public int position;
	public int level;
	public String title;
	public String subtitle;
	public String detail;
	public int count;
	TextureRegion icon;
	public boolean selected;
	protected byte type;

	public SimpleItem() {
		this.position = -1;
		this.selected = false;
		this.type = 1;
	}

	public SimpleItem(byte type) {
		this.position = -1;
		this.selected = false;
		this.type = type;
	}

	public final byte getType() {
		return type;
	}

	@Override
	public final TextureRegion getBackgroundRegion() {
		// Fetches only while icon is null. A non-null region returned by ImageService is kept and
		// stops further requests, though the listener may replace it later.
		if (icon == null) {
			this.icon = ImageService.getAvatar(id, new SimpleImageListener(this));
		}
		return icon;
	}

	@Override
	public final TextureRegion getIconRegion() {
		return null;
	}

	@Override
	public final String getTitleText() {
		return title;
	}

	@Override
	public final String getSubtitleText() {
		return subtitle;
	}

	@Override
	public final String getCancelText() {
		return detail;
	}

	@Override
	public final String getConfirmText() {
		return null;
	}
}
