/*
 * Gives an OptionRow press feedback and tap handling: touchDown shows the highlight background
 * only when the row has a callback, touchUp and pan restore the normal one, and a single tap fires
 * the callback.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class RowGestureListener extends ActorGestureListener {
    final OptionRow row;

    RowGestureListener(OptionRow row) {
        this.row = row;
    }

    @Override
    public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        this.row.setBackground(this.row.normalBackground);
        // Padding is re-applied after every background swap so the horizontal inset stays
        // ScreenLayout.padding whichever drawable is shown.
        this.row.padLeft(ScreenLayout.padding).padRight(ScreenLayout.padding);
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        // count == 1 means only the first tap of a quick series fires; a second tap counted as 2
        // is ignored. Before the callback, SoundType.CLICK is passed to GameController.queryCount.
        if(this.row.listener != null && (count == 1)) {
            GameController.queryCount(SoundManager.SoundType.CLICK);
            this.row.listener.actionPerformed(this.row);
        }
    }

    @Override
    public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if(this.row.listener != null) {
            this.row.setBackground(this.row.highlightBackground);
            this.row.padLeft(ScreenLayout.padding).padRight(ScreenLayout.padding);
        }
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.row.setBackground(this.row.normalBackground);
        this.row.padLeft(ScreenLayout.padding).padRight(ScreenLayout.padding);
    }
}
