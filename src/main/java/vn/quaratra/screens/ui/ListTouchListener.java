/*
 * Selects the option under a touch in a SelectBoxEx option list by passing the touch's local Y to
 * selectAtY.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ListTouchListener extends InputListener {
    final SelectBoxEx.OptionList list;

    ListTouchListener(SelectBoxEx.OptionList optionList) {
        list = optionList;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        boolean handled;
        // only the primary button selects when it is the first pointer
        if (pointer == 0 && button != 0) {
            handled = false;
        } else {
            this.list.selectAtY(y);
            handled = true;
        }
        return handled;
    }
}
