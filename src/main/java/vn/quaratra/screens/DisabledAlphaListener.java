/*
 * Change listener that dims its image button to half opacity while it is disabled and restores
 * full opacity otherwise. It reacts to each change event it receives.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class DisabledAlphaListener extends ChangeListener {
   final ImageButton button;

   DisabledAlphaListener(ImageButton button) {
      this.button = button;
   }

   @Override
   public final void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
      // Only the alpha channel changes, so the button's RGB tint stays as it was set.
      if(this.button.isDisabled()) {
         this.button.getColor().a = 0.5F;
      } else {
         this.button.getColor().a = 1.0F;
      }
   }
}
