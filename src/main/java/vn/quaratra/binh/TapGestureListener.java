package vn.quaratra.binh;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.game.table.CardPileState;

/**
 * Gesture listener that, on a tap while {@code sortPending} is set, clears
 * that flag, removes every player's cards, hides the card pool and removes
 * the score group.
 */
final class TapGestureListener extends ActorGestureListener {

    final MauBinhScreen s;

    TapGestureListener(MauBinhScreen s) {
        this.s = s;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        super.tap(event, x, y, count, button);
        // One-shot: the flag is cleared first, so later taps do nothing until it is set again.
        // Players whose card list is null or empty are skipped.
        if (s.sortPending) {
            s.sortPending = false;
            for (int i = 0; i < s.players.size; i++) {
                if (((CardPileState) s.players.get(i)).cards == null) continue;
                if (((CardPileState) s.players.get(i)).cards.size == 0) continue;
                for (int j = 0; j < ((CardPileState) s.players.get(i)).cards.size; j++) {
                    ((CardPileState) s.players.get(i)).cards.get(j).remove();
                }
                ((CardPileState) s.players.get(i)).cards.clear();
            }
            // cardPool may be null; pool cards are hidden, not removed.
            if (s.cardPool != null) {
                for (int k = 0; k < s.cardPool.length; k++) {
                    s.cardPool[k].setVisible(false);
                }
            }
            // The score group is emptied and then detached from its parent.
            s.scoreGroup.clear();
            s.scoreGroup.remove();
        }
    }
}
