package vn.quaratra.tournament.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import iwin.vn.json.message.cuocchaua.League;

/**
 * A tapped row carries its League as user object; that round becomes the selected one.
 */
final class LeagueTapListener extends ActorGestureListener {
	final TournamentScreen screen;

	LeagueTapListener(TournamentScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void tap(InputEvent event, float x, float y, int count, int button) {
		if (event.getTarget().getUserObject() instanceof League) {
			screen.selectLeague((League) event.getTarget().getUserObject());
		}
	}
}
