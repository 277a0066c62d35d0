/*
 * Tap listener for IconLabelButton's image button: each tap calls GameController.sendClick and
 * then calls the owner's actionListener, if one is set, with a null argument.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.lanbevan.iwin.GameController;

final class ButtonTapListener extends ActorGestureListener {
    final IconLabelButton owner;

    ButtonTapListener(IconLabelButton owner) {
        this.owner = owner;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        super.tap(event, x, y, count, button);
        GameController.sendClick();
        if(owner.actionListener != null) {
            owner.actionListener.actionPerformed(null);
        }
    }
}
