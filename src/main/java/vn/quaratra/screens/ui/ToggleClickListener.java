/*
 * Opens or closes a SelectBoxEx popup on each completed click on the button, after passing
 * SoundType.CLICK to GameController.queryCount; setExpanded does the positioning, animation and
 * callback.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class ToggleClickListener extends ClickListener {
    final SelectBoxEx owner;

    ToggleClickListener(SelectBoxEx sbeSelectBoxEx) {
        owner = sbeSelectBoxEx;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        GameController.queryCount(SoundManager.SoundType.CLICK);
        owner.setExpanded(!owner.expanded);
    }
}
