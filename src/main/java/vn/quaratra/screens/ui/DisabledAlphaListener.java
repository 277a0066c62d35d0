/*
 * On every change event, sets a Button's alpha to 0.5 when it is disabled and to 1 otherwise; the
 * actor must be a Button or the cast throws.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class DisabledAlphaListener extends ChangeListener {

    @Override
    public final void changed (ChangeListener.ChangeEvent event, Actor actor) {
        Button button = (Button)actor;
        if (button.isDisabled()) {
            actor.getColor().a = .5f;
        }
        else {
            actor.getColor().a = 1f;
        }
    }
}
