/*
 * Keeps the screen's slider readout current. On every change of the screen's betSlider, its value
 * is rounded to a whole number, formatted into sliderValueLabel and stored in sliderValue.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import vn.quaratra.screens.UiUtils;

final class BetSliderListener extends ChangeListener {
    final PokerHkScreen screen;

    BetSliderListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        this.screen.sliderValueLabel.setText(UiUtils.formatNumber(Math.round(this.screen.betSlider.getValue())));
        this.screen.sliderValue = MathUtils.round(this.screen.betSlider.getValue());
    }
}
