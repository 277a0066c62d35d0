/*
 * When performed, requests only atlas/gamescreen-Cards.atlas from the given ScreenAssets; the
 * source argument is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadCardsAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadCardsAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-Cards.atlas");
	}

}
