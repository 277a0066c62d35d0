/*
 * A transaction history row: a fixed coin image as background, the time in the cancel slot and the
 * content in the confirm slot, with the other slots null. toString builds a labeled debug string
 * of both fields.
 */
package vn.quaratra.models;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.theme.ThemeResources;

public final class TransactionItem implements ThemeResources {
	public String time;
	public String content;

	@Override
	public final TextureRegion getBackgroundRegion() {
		return ScreenAssets.cardCoinDrawable.getRegion();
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
		return this.time;
	}

	@Override
	public final String getConfirmText() {
		return this.content;
	}

	@Override
	public final String toString() {
		return UiUtils.toDebugString("Transaction", "time", "content", this.time, this.content);
	}
}
