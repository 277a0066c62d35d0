/*
 * When performed, requests atlas/gamescreen-cotuong-screen.atlas from the given ScreenAssets; the
 * source argument is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadCotuongAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadCotuongAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-cotuong-screen.atlas");
	}

}
