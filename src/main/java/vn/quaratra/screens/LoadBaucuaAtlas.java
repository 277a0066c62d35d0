/*
 * When performed, requests atlas/gamescreen-baucua-screen.atlas from the given ScreenAssets; the
 * source argument is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadBaucuaAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadBaucuaAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-baucua-screen.atlas");
	}

}
