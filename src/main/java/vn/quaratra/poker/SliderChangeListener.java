/*
 * Copies a slider into a label and the table. Each change shows the rounded value, formatted, and
 * stores the same rounded int in table.roundIndex. It is the PokerTable counterpart of
 * RaiseSliderListener, which writes the screen's rangeValue instead.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.ui.SliderEx;

final class SliderChangeListener extends ChangeListener {
    final PokerTable table;
    final Label valueLabel;
    final SliderEx slider;

    SliderChangeListener(PokerTable table, Label valueLabel, SliderEx slider) {
        this.table = table;
        this.valueLabel = valueLabel;
        this.slider = slider;
    }

    @Override
    public final void changed(ChangeEvent changeEvent, Actor actor) {
        valueLabel.setText(UiUtils.formatNumber(Math.round(slider.getValue())));
        table.roundIndex = MathUtils.round(slider.getValue());
    }
}
