/*
 * When performed, requests atlas/gamescreen-tetris-screen.atlas from the given ScreenAssets; the
 * source argument is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadTetrisAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadTetrisAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-tetris-screen.atlas");
	}

}
