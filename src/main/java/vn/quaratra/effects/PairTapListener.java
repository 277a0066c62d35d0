/*
 * Reacts to a tap on a gift dialog tab by playing a click and sending a seat request with the id
 * of the entry stored at that tab's index in pairs.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class PairTapListener extends ActorGestureListener {
    final GiftLayer layer;
    final int index;

    PairTapListener(GiftLayer layer, int index) {
        this.layer = layer;
        this.index = index;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        GameController.playSound(SoundManager.SoundType.CLICK);
        BoardRequests.sendSeatRequest(this.layer.pairs.get(this.index).id);
    }

}
