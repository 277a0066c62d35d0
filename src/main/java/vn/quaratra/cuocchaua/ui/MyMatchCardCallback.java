/*
 * Applies logo-fetch results to a MyMatchCard only while its matchId equals the id of the MyMatch
 * it shows. A failure puts back the loading image and relays out the card, while a success reruns
 * showMatch to display the loaded logo.
 */
package vn.quaratra.cuocchaua.ui;

import iwin.vn.json.message.cuocchaua.MyMatch;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.Callback;

final class MyMatchCardCallback implements Callback {
	final MyMatchCard	card;

	MyMatchCardCallback(final MyMatchCard card) {
		super();
		this.card = card;
	}

	@Override
	public final void onFail(final Object data) {
		if (card.matchId == ((MyMatch) card.getUserObject()).getId()) {
			card.setLogo(ImageService.getLoadingRegion());
			card.relayout();
		}
	}

	@Override
	public final void onSucceed(final Object data) {
		if (data != null && card.matchId == ((MyMatch) card.getUserObject()).getId()) {
			card.showMatch((MyMatch) card.getUserObject());
		}
	}
}
