/*
 * When performed, requests the shared cards atlas and then the cao-sau atlas from the given
 * ScreenAssets, ignoring the source.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadCaoSauAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadCaoSauAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-Cards.atlas");
		this.resources.loadAtlas("atlas/gamescreen-cao-sau.atlas");
	}

}
