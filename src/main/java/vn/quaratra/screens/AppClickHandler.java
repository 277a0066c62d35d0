/*
 * Click handler for one tile on the more-apps screen.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import vn.quaratra.models.AppOrCategory;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class AppClickHandler implements ActionCallback {
	final MoreScreen screen;
	final AppOrCategory item;
	AppClickHandler(MoreScreen screen, AppOrCategory item) {
		this.screen = screen;
		this.item = item;
	}

	@Override
	public final void actionPerformed(Object data) {
		// On WebGL the web link always opens in the browser, whatever the type. Elsewhere, a type
		// of "app" goes to openLink. Any other type loads linkWeb through openUrl, and its
		// CategoryResultHandler refills this handler's screen with the result.
		if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
			Gdx.net.openURI(item.linkWeb);
		} else if (item.type.equals("app")) {
			GameController.openLink(item);
		} else {
			GameController.openUrl(item.linkWeb, new CategoryResultHandler(this));
		}
	}
}
