/*
 * When performed, requests atlas/gamescreen-domino-screen.atlas from the given ScreenAssets; the
 * source argument is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadDominoAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadDominoAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-domino-screen.atlas");
	}

}
