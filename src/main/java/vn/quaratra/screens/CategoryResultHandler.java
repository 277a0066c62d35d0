/*
 * Receives the CategoryList loaded for a non-app tile and repopulates the MoreScreen reached
 * through the clicked tile's AppClickHandler.
 */
package vn.quaratra.screens;

import vn.quaratra.models.CategoryList;
import vn.me.ui.widget.ActionCallback;

final class CategoryResultHandler implements ActionCallback {
	final AppClickHandler handler;
	CategoryResultHandler(AppClickHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void actionPerformed(Object data) {
		handler.screen.populate((CategoryList)data);
	}
}
