/*
 * When performed, requests atlas/gamescreen-vongxoay.atlas from the given ScreenAssets; the source
 * argument is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadVongxoayAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadVongxoayAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-vongxoay.atlas");
	}

}
