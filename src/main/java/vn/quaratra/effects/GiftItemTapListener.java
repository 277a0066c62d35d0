/*
 * Turns a tap gesture on one gift tile into a selection event: after the base gesture handling, it
 * plays a click and hands the tile's gift to the tile's callback.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class GiftItemTapListener extends ActorGestureListener {
    final GiftLayer.GiftItem item;

    GiftItemTapListener(GiftLayer.GiftItem item) {
        this.item = item;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        super.tap(event, x, y, count, button);
        // Tiles without a callback stay silent; GiftLayer.setGifts sets one on every tile it
        // creates.
        if (this.item.callback != null) {
            GameController.playSound(SoundManager.SoundType.CLICK);
            this.item.callback.actionPerformed(this.item.gift);
        }

    }
}
