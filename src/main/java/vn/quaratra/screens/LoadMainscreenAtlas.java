/*
 * When performed, requests atlas/mainscreen.atlas from the given ScreenAssets; the source argument
 * is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadMainscreenAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadMainscreenAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/mainscreen.atlas");
	}

}
