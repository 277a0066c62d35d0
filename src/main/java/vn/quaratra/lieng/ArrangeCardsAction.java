/*
 * Starts the animation that lays out the first seat's three cards: each card is sized and moved to
 * its slot in seatPositions[0] over the given duration. The action itself ends at once, while the
 * size and move actions it added keep running on the cards.
 */
package vn.quaratra.lieng;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class ArrangeCardsAction extends Action {
    final float duration;
    final LiengScreen owner;

    ArrangeCardsAction(LiengScreen liengScreen, float duration) {
        this.owner = liengScreen;
        this.duration = duration;
    }

    @Override
    public final boolean act(float delta) {
        int lastSeatIndex = 0;
        int topY = (int) owner.boardPanel.getTop();
        for (int i = 0; i < 3; ++i) {
            // Cards sit in chipPool in blocks of seatCount per card position, so with a seatCount
            // of 6 this loop touches indices 0, 6 and 12.
            int seatIdx = LiengScreen.seatCount * i + 0;
            owner.chipPool[seatIdx].addAction(Actions.parallel(Actions.sizeTo(LiengScreen.firstSeatSpacing, LiengScreen.seatOffsetY, this.duration)));
            owner.chipPool[seatIdx].addAction(Actions.moveTo(owner.seatPositions[0][i].x, owner.seatPositions[0][i].y, this.duration));
            // Setting Y after adding moveTo still fixes the start point, because moveTo records
            // its start position only on its own first act; each card therefore slides from the
            // board panel's top to its seat.
            owner.chipPool[seatIdx].setY(topY);
        }
        for (lastSeatIndex = 0; lastSeatIndex < 3 && owner.chipPool[LiengScreen.seatCount * lastSeatIndex + 0].value >= 0; lastSeatIndex++) {}
        return true;
    }
}
