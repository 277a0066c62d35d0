/*
 * When performed, requests three atlases in order from the given ScreenAssets: the shared cards
 * atlas, then the tienlen screen, then the poker screen; the source is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadCardsTienlenPokerAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadCardsTienlenPokerAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-Cards.atlas");
		this.resources.loadAtlas("atlas/gamescreen-tienlen-screen.atlas");
		this.resources.loadAtlas("atlas/gamescreen-poker-screen.atlas");
	}

}
