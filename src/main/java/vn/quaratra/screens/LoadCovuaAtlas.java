/*
 * When performed, requests atlas/gamescreen-covua-screen.atlas from the given ScreenAssets; the
 * source argument is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadCovuaAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadCovuaAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-covua-screen.atlas");
	}

}
