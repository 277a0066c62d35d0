/*
 * Finishes a choice in a SelectBoxEx list: after a completed click it passes SoundType.CLICK to
 * GameController.queryCount, copies the selected item into the label, which also covers re-tapping
 * the current item, and collapses the popup.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class SelectionClickListener extends ClickListener {
    final SelectBoxEx owner;

    SelectionClickListener(SelectBoxEx sbeSelectBoxEx) {
        owner = sbeSelectBoxEx;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        GameController.queryCount(SoundManager.SoundType.CLICK);
        owner.label.setText(owner.list.getSelectedItem());
        owner.setExpanded(false);
    }
}
