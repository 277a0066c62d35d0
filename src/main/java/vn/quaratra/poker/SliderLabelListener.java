/*
 * Change listener that writes the slider's value into its label on every change, rounded to a
 * whole number and formatted. For example, 1499.6 becomes 1500 before formatting.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.ui.SliderEx;

final class SliderLabelListener extends ChangeListener {
   final PokerTable table;
   final Label label;
   final SliderEx slider;

   SliderLabelListener(PokerTable table, Label label, SliderEx slider) {
      this.table = table;
      this.label = label;
      this.slider = slider;
   }

   @Override
   public final void changed(ChangeEvent event, Actor actor) {
      this.label.setText(UiUtils.formatNumber(Math.round(this.slider.getValue())));
   }
}
