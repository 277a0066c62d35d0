package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

/**
 * Three fixed atlases are requested first, then Resources.loadGameCommonAtlas runs with this same
 * Resources.
 */
final class LoadNewguiTienlenAtlas implements ActionCallback {

	final Resources resources;

	LoadNewguiTienlenAtlas (Resources resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-newgui-game-common.atlas");
		this.resources.loadAtlas("atlas/gamescreen-game-common.atlas");
		this.resources.loadAtlas("atlas/gamescreen-tienlen-screen.atlas");
		Resources.loadGameCommonAtlas(this.resources);
	}

}
