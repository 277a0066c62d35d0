/*
 * Applies logo-fetch results to a MatchCard only while the card's matchId equals the id of the
 * Match it shows. A failure puts back the loading image and relays out the card, and a success
 * reruns showMatch.
 */
package vn.quaratra.cuocchaua.ui;

import iwin.vn.json.message.cuocchaua.Match;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.Callback;

final class MatchCardCallback implements Callback {
	final MatchCard	card;

	MatchCardCallback(final MatchCard card) {
		super();
		this.card = card;
	}

	@Override
	public final void onFail(final Object data) {
		if (card.matchId == ((Match) card.getUserObject()).getId()) {
			card.setLogo(ImageService.getLoadingRegion());
			card.relayout();
		}
	}

	@Override
	public final void onSucceed(final Object data) {
		if (data != null && card.matchId == ((Match) card.getUserObject()).getId()) {
			card.showMatch((Match) card.getUserObject());
		}
	}
}
