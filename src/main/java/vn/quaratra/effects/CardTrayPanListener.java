/*
 * Handles pans on the invite layer's list. It shifts the list by the pan's vertical delta and then
 * sets its Y to ScreenLayout.rowHeight, so after each pan event the list sits at that fixed
 * height.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.screens.ScreenLayout;

final class CardTrayPanListener extends ActorGestureListener {
    final InviteLayer owner;

    CardTrayPanListener(InviteLayer layer) {
        super();
        this.owner = layer;
    }

    @Override
    public final void pan(InputEvent event, float prevScaleX, float prevScaleY, float x, float y) {
        this.owner.list.moveBy(0.0F, y);
        this.owner.list.setY(ScreenLayout.rowHeight);
    }
}
