/*
 * Copies the raise slider into the screen on each change. The label shows the rounded value,
 * formatted, and rangeValue keeps the same rounded int; for example, 12.5 shows and stores 13.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import vn.quaratra.screens.UiUtils;

final class RaiseSliderListener extends ChangeListener {
    final PokerHkScreen screen;

    RaiseSliderListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void changed(ChangeEvent changeEvent, Actor actor) {
        screen.rangeValueLabel.setText(UiUtils.formatNumber(Math.round(screen.rangeSlider.getValue())));
        screen.rangeValue = MathUtils.round(screen.rangeSlider.getValue());
    }
}
