package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

/**
 * Three fixed atlases are requested first, then ScreenAssets.loadGameCommonAtlas runs with this same
 * ScreenAssets.
 */
final class LoadNewguiTienlenAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadNewguiTienlenAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-newgui-game-common.atlas");
		this.resources.loadAtlas("atlas/gamescreen-game-common.atlas");
		this.resources.loadAtlas("atlas/gamescreen-tienlen-screen.atlas");
		ScreenAssets.loadGameCommonAtlas(this.resources);
	}

}
