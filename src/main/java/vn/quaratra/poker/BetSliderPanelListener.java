/*
 * Keeps the bet slider's floating value label and action button in step with the slider. On each
 * change it moves the label up with the slider's percent, shows the value picked from the slider's
 * value list, and writes that value under the button caption.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;

final class BetSliderPanelListener extends ChangeListener {
   final BetSlider betSlider;

   BetSliderPanelListener(BetSlider betSlider) {
      this.betSlider = betSlider;
   }

   @Override
   public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
      float percent = this.betSlider.slider.getPercent();
      Label label = this.betSlider.valueLabel;
      // The bottom of the label's travel is the panel Y, plus a fixed row offset and padding, plus
      // half of the table height left after the padding, label, row offset and slider heights.
      float baseY = this.betSlider.panel.getY() + ScreenLayout.rowHeight * 4 / 3 + this.betSlider.padding / 2.0F * 2.0F + (this.betSlider.table.getHeight() - this.betSlider.padding * 1.3F - this.betSlider.valueLabel.getHeight() - ScreenLayout.rowHeight * 4 / 3 - this.betSlider.slider.getHeight()) / 2.0F;
      label.setY(percent * (this.betSlider.slider.getHeight() - this.betSlider.valueLabel.getHeight()) + baseY);
      // The rounded slider value is used as an index into values, so the slider range must stay
      // within the list's bounds.
      this.betSlider.valueLabel.setText("" + UiUtils.formatNumber(this.betSlider.values.get(Math.round(this.betSlider.slider.getValue())).intValue()));
      // Modes 0 and 1 use different caption strings, and any other mode leaves the button text
      // unchanged.
      if(this.betSlider.mode == 0) {
         this.betSlider.actionButton.setText(Strings.get(487) + "\n" + UiUtils.formatNumber(this.betSlider.values.get(Math.round(this.betSlider.slider.getValue())).intValue()));
      } else if(this.betSlider.mode == 1) {
         this.betSlider.actionButton.setText(Strings.get(488) + "\n" + UiUtils.formatNumber(this.betSlider.values.get(Math.round(this.betSlider.slider.getValue())).intValue()));
      }

   }
}
