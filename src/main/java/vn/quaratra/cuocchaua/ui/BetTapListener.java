/*
 * Turns a tap on either team card of a match row into a request to open the bet dialog for that
 * side of the match.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import iwin.vn.json.message.cuocchaua.Match;

import vn.lanbevan.iwin.GameController;

final class BetTapListener
extends ActorGestureListener {
    final MatchView view;

    BetTapListener(MatchView matchView) {
        this.view = matchView;
    }

    @Override
    public final void tap(InputEvent inputEvent, float x, float y, int count, int button) {
        MatchCard matchCard = (MatchCard)inputEvent.getListenerActor();
        Match match = (Match)matchCard.getUserObject();
        // The tapped card is compared by identity with the row's owner card, and any other card
        // picks the visitor side. The card's user object must hold a Match, or the cast fails.
        GameController.screenManager.rewardScreen.openBetDialog(match, matchCard == this.view.ownerView ? match.getOwner() : match.getVisitor());
    }
}
