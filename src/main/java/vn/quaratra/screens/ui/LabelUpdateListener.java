/*
 * Copies the list's selected item into the SelectBoxEx label whenever the option list fires a
 * change event, which selectAtY does when the touched row differs.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class LabelUpdateListener extends ChangeListener {
    final SelectBoxEx owner;

    LabelUpdateListener(SelectBoxEx sbeSelectBoxEx) {
        owner = sbeSelectBoxEx;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        owner.label.setText(owner.list.getSelectedItem());
    }
}
