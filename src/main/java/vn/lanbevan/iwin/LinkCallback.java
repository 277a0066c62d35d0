/*
 * Receives the config lookup started in IWinGame.create. On success the String result becomes
 * GuideService's base URL; a failure changes nothing.
 */
package vn.lanbevan.iwin;

import vn.me.ui.widget.Callback;
import vn.quaratra.services.GuideService;

final class LinkCallback implements Callback {
	final IWinGame game;

    LinkCallback(IWinGame param1) {
		super();
		this.game = param1;
	}

	public final void onFail(Object result) {
	}

	public final void onSucceed(Object result) {
		GuideService.getInstance()
				.setBaseUrl((String)result);
	}
}
