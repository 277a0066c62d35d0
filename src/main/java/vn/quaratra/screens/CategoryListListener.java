/*
 * Casts the callback data to a CategoryList and passes it to the login screen's setCategories;
 * data of any other type throws ClassCastException.
 */
package vn.quaratra.screens;

import vn.quaratra.models.CategoryList;
import vn.me.ui.widget.ActionCallback;

final class CategoryListListener implements ActionCallback {
	final LoginScreen screen;
	CategoryListListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void actionPerformed(Object data) {
		screen.setCategories((CategoryList)data);
	}
}
