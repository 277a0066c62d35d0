/*
 * When performed, requests atlas/gamescreen-caro-screen.atlas from the given ScreenAssets; the
 * source argument is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadCaroAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadCaroAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-caro-screen.atlas");
	}

}
