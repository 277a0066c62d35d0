/*
 * Skip-button toggle that drives a confirm-before-skip countdown through owner.timerMode. A press
 * in mode 0 enters mode 1. It adds a CountdownRing and an EffectBanner around the button, animates
 * the banner around the button's edge, appends a question mark to the label, and starts a
 * once-per-second CountdownTask that restores mode 0 when time runs out. A second press in mode 1
 * cancels that timer and disables the turn buttons. It then sends a game-type-specific message
 * with the game and room ids and restores the button, ending back in mode 0.
 */
package vn.quaratra.game.table;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Timer;

import vn.quaratra.effects.CountdownRing;
import vn.quaratra.effects.EffectBanner;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.me.net.client.Message;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class CountdownToggleListener implements ActionCallback {
   final TienLenScreen owner;

   CountdownToggleListener(TienLenScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(Object object) {
      // Presses while timerMode holds any value other than 0 or 1 do nothing.
      if (owner.timerMode == 0) {
         owner.timerMode = 1;
         float areaX = owner.skipButton.getX() - ScreenLayout.padding * 3 / 4;
         float areaY = owner.skipButton.getY() - ScreenLayout.padding * 3 / 4;
         float areaWidth = owner.skipButton.getWidth() + ScreenLayout.padding * 1.5F;
         float areaHeight = owner.skipButton.getHeight() + ScreenLayout.padding * 1.5F;
         new Rectangle(areaX, areaY, areaWidth, areaHeight);
         owner.turnView = new EffectBanner();
         int inset;
         // Screens up to 480 high use a 2-pixel inset and taller ones use 4. The ring is the
         // button width plus two insets wide and the button height plus one inset tall, shifted
         // one inset to the left.
         if (GameController.serviceHub.getCurrentScreen().getHeight() <= 480.0F) {
            inset = 2;
         } else {
            inset = 4;
         }

         int ringWidth = MathUtils.roundPositive(owner.skipButton.getWidth() + inset * 2);
         int ringHeight = MathUtils.roundPositive(owner.skipButton.getHeight() + inset);
         owner.timerView = new CountdownRing(inset, ringWidth, ringHeight);
         owner.timerView.setPosition(owner.skipButton.getX() - inset, owner.skipButton.getY());
         // The ring ignores touches, so presses still reach the skip button it surrounds.
         owner.timerView.setTouchable(Touchable.disabled);
         owner.timerView.start();
         owner.rightTable.addActor(owner.timerView);
         owner.rightTable.addActor(owner.turnView);
         owner.turnView.setPosition(owner.skipButton.getX() + owner.skipButton.getWidth() / 2.0F, owner.skipButton.getY() + owner.skipButton.getHeight());
         owner.turnView.clearActions();
         // The banner starts at the top centre and, with quarter turns between legs, travels to
         // the top-right corner, down the right edge, along the bottom to the centre and then the
         // left corner, up the left edge and back to top centre. This takes about 4.8 s in all,
         // after which the banner removes itself.
         owner.turnView.addAction(
            Actions.sequence(
               Actions.sequence(
                  Actions.rotateBy(90.0F),
                  Actions.moveTo(owner.skipButton.getX() + owner.skipButton.getWidth(), owner.skipButton.getY() + owner.skipButton.getHeight(), 1.0F)
               ),
               Actions.sequence(
                  Actions.rotateBy(-90.0F),
                  Actions.moveTo(owner.skipButton.getX() + owner.skipButton.getWidth(), owner.skipButton.getY() + 3.0F, 0.5F)
               ),
               Actions.sequence(
                  Actions.rotateBy(-90.0F),
                  Actions.moveTo(owner.skipButton.getX() + owner.skipButton.getWidth() / 2.0F, owner.skipButton.getY() + 3.0F, 0.95F)
               ),
               Actions.sequence(Actions.moveTo(owner.skipButton.getX(), owner.skipButton.getY() + 3.0F, 0.95F)),
               Actions.sequence(
                  Actions.rotateBy(-90.0F),
                  Actions.moveTo(owner.skipButton.getX(), owner.skipButton.getY() + owner.skipButton.getHeight(), 0.5F)
               ),
               Actions.sequence(
                  Actions.rotateBy(-90.0F),
                  Actions.moveTo(owner.skipButton.getX() + owner.skipButton.getWidth() / 2.0F, owner.skipButton.getY() + owner.skipButton.getHeight(), 0.88F)
               ),
               Actions.removeActor()
            )
         );
         owner.skipButton.setText(Strings.get(335) + "?");
         // A new Timer is made for each countdown because a cancelled java.util.Timer cannot
         // schedule again; the task ticks at once and then every second.
         owner.turnTimer = new Timer();
         owner.turnTimer.schedule(new CountdownTask(this), 0L, 1000L);
      } else if (owner.timerMode == 1) {
         // The countdown is cancelled before anything else, so no later tick starts its own reset
         // during this confirmation; the current player id is cleared to -1.
         owner.turnTimer.cancel();
         owner.timerMode = 2;
         owner.currentPlayerId = -1;
         owner.autoFire = false;
         owner.skipButton.setDisabled(true);
         owner.fireButton.setDisabled(true);
         owner.autoSelectButton.setDisabled(true);
         byte gameId = owner.gameId;
         byte roomId = owner.roomId;
         Message message = null;
         // The standard and MB variants send message 49 with the game and room ids; solo sends
         // message 107 with an extra byte 3; other game types build no message.
         switch(GameController.getCurrentGameType()) {
            case GAMEID_TIENLEN:
            case GAMEID_TIENLEN_MB:
               message = new Message(49);
               message.writeByte2(gameId);
               message.writeByte2(roomId);
               break;
            case GAMEID_TIENLEN_SOLO:
               message = new Message(107);
               message.writeByte2(gameId);
               message.writeByte2(roomId);
               message.writeByte2(3);
               break;
            default:
               break;
         }

         GlobalService.sendMessage(message);
         owner.skipButton.clearActions();
         if (owner.turnArrow != null) {
            owner.turnArrow.setVisible(false);
         }

         // The label, banner, ring and mode return to their idle state, so the next press starts a
         // fresh countdown.
         owner.skipButton.setText(Strings.get(335));
         owner.remove(owner.turnView);
         owner.timerMode = 0;
         owner.remove(owner.timerView);
      }
   }
}
