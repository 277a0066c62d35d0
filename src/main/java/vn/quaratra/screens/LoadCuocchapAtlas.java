/*
 * When performed, requests atlas/gamescreen-cuocchap-screen.atlas from the given ScreenAssets; the
 * source argument is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadCuocchapAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadCuocchapAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-cuocchap-screen.atlas");
	}

}
