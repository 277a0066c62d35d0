/*
 * Click handling for LoadingImage. A completed click calls GameController.sendClick and passes the
 * image to its listener if one is set. The image dims to 0.7 alpha while pressed and returns to
 * full alpha on drag or release.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.lanbevan.iwin.GameController;

final class ImageClickListener extends ClickListener {
    final LoadingImage owner;

    ImageClickListener(LoadingImage owner) {
        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        GameController.sendClick();
        // The listener receives the LoadingImage itself, not the event target.
        if (this.owner.listener != null) {
            this.owner.listener.actionPerformed(this.owner);
        }
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Dims after the superclass handles the press, and only when the return value says
        // this listener tracks the touch.
        boolean handled = super.touchDown(event, x, y, pointer, button);
        if (handled) {
            this.owner.getColor().a = 0.7f;
        }
        return handled;
    }

    @Override
    public final void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);
        // Any drag restores full alpha, even while the finger stays over the image.
        this.owner.getColor().a = 1f;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        this.owner.getColor().a = 1f;
    }
}
