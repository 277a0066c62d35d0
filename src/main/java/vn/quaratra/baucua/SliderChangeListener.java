/*
 * Sets the confirm button's text to string 713 while the slider value is above zero, and to string
 * 567 at zero or below.
 */
package vn.quaratra.baucua;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import vn.quaratra.screens.Strings;

final class SliderChangeListener extends ChangeListener {
    final BauCuaTable screen;
    SliderChangeListener(BauCuaTable screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (screen.slider.getValue() > 0) {
            screen.confirmButton.setText(Strings.get(713));
        } else {
            screen.confirmButton.setText(Strings.get(567));
        }
    }
}
