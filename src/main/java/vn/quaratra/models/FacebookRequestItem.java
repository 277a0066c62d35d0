/*
 * Wraps a Facebook request as a list row through the theme-resources interface, with a selection
 * flag kept beside it. Only two slots carry data: the subtitle shows the request's value formatted
 * as currency, and the confirm slot holds the sender's Facebook id.
 */
package vn.quaratra.models;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import iwin.vn.json.message.friend.FacebookRequest;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.theme.ThemeResources;

public class FacebookRequestItem implements ThemeResources {
	private boolean selected;
	private FacebookRequest request;

	public FacebookRequestItem(FacebookRequest request) {
		this.request = request;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean isSelected() {
		return selected;
	}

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
		return "";
	}

	@Override
	public final String getSubtitleText() {
		// A null value yields an empty subtitle instead of failing on intValue().
		if (request.getValue() == null) {
			return "";
		} else {
			return Strings.get(951) + " " + UiUtils.formatWin(request.getValue().intValue());
		}
	}

	@Override
	public final String getCancelText() {
		return "";
	}

	@Override
	public final String getConfirmText() {
		// The confirm slot carries the sender's Facebook id rather than a button caption.
		return request.getFromFbId();
	}

	public final FacebookRequest getRequest() {
		return request;
	}
}
