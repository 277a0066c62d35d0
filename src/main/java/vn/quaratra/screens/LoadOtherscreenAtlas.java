/*
 * When performed, requests atlas/otherscreen.atlas from the given ScreenAssets; the source
 * argument is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadOtherscreenAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadOtherscreenAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/otherscreen.atlas");
	}

}
