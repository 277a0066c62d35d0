/*
 * Gesture listener that plays a click sound on every tap of its image button. It passes the button
 * to its callback only for a single tap while the button is enabled.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class SkinImageButtonTapListener extends ActorGestureListener {
   final ImageButton button;
   final ActionCallback action;

   SkinImageButtonTapListener(ImageButton button, ActionCallback actionCallback) {
      this.button = button;
      this.action = actionCallback;
   }

   @Override
   public final void tap(InputEvent inputEvent, float x, float y, int count, int mouseButton) {
      GameController.serviceHub.getCurrentScreen().getScreenName();
      // The sound plays before the checks, so disabled buttons and double taps still click.
      GameController.playSound(SoundManager.SoundType.CLICK);
      // Only a single tap on an enabled button triggers the action.
      if(!this.button.isDisabled() && count == 1) {
         // The button itself is the target, so layout callbacks receive it as the actor to move.
         this.action.actionPerformed(this.button);
      }

   }
}
