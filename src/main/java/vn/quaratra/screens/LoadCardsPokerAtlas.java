/*
 * When performed, requests the shared cards atlas and then the poker screen atlas from the given
 * ScreenAssets, ignoring the source.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class LoadCardsPokerAtlas implements ActionCallback {

	final ScreenAssets resources;

	LoadCardsPokerAtlas (ScreenAssets resources) {

		this.resources = resources;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.resources.loadAtlas("atlas/gamescreen-Cards.atlas");
		this.resources.loadAtlas("atlas/gamescreen-poker-screen.atlas");
	}

}
