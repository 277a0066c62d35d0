/*
 * Handles completed clicks on an option row's checkbox: it keeps the base ClickListener behaviour
 * and then passes SoundType.CLICK to GameController.queryCount.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class CheckBoxClickListener extends ClickListener {
    final OptionRow row;

    CheckBoxClickListener(OptionRow row) {
        this.row = row;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        GameController.queryCount(SoundManager.SoundType.CLICK);
    }
}
