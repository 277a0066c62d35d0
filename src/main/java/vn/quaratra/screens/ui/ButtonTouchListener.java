/*
 * Drives an ImageLabelButton's look and callback. Touch down swaps in the style's down face, frame
 * and background where they exist. Touch up restores the up versions, and a tap fires the button's
 * callback.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.lanbevan.iwin.GameController;
import vn.quaratra.services.SoundManager;

final class ButtonTouchListener extends ActorGestureListener {

    final ImageLabelButton owner;

    ButtonTouchListener(ImageLabelButton owner) {
        this.owner = owner;
    }

    public final void tap(InputEvent e, float x, float y, int c, int b) {
        // Without a callback a tap does nothing, not even the queryCount call; the callback
        // receives the owner's pressState.
        if (owner.listener != null) {
            GameController.queryCount(SoundManager.SoundType.CLICK);
            owner.listener.actionPerformed(owner.pressState);
        }
    }

    public final void touchDown(InputEvent e, float x, float y, int p, int b) {
        if (owner.style.downDrawable != null)
            owner.face.setDrawable(owner.style.downDrawable);

        if (owner.style.downFrame != null)
            owner.frame.setDrawable(owner.style.downFrame);

        if (owner.style.downBackground != null)
            owner.setBackground(owner.style.downBackground);
    }

    public final void touchUp(InputEvent e, float x, float y, int p, int b) {
        // When the style has a down face, the owner's pressed flag decides which face remains
        // after release; the frame follows the same rule with the down frame.
        if (owner.style.downDrawable != null)
            owner.face.setDrawable(owner.pressed ? owner.style.downDrawable : owner.style.upDrawable);
        else
            owner.face.setDrawable(owner.style.upDrawable);

        if (owner.style.downFrame != null)
            owner.frame.setDrawable(owner.pressed ? owner.style.downFrame : owner.style.upFrame);
        else
            owner.frame.setDrawable(owner.style.upFrame);

        owner.setBackground(owner.style.upBackground);
    }
}
