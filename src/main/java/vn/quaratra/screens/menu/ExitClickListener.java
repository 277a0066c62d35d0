/*
 * Ends the application through libGDX's Gdx.app.exit() on any click, whichever button triggered
 * it.
 */
package vn.quaratra.screens.menu;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;

final class ExitClickListener implements ActionCallback {
	
	final MainScreen screen;
	
	ExitClickListener(MainScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object button) {
		Gdx.app.exit();
	}
	
}
