/*
 * Gesture listener that, after the default tap handling, sends command 19 with -1 for the table's
 * game and room on every tap, whatever the count or button.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.network.GlobalService;

final class TapGestureListener extends ActorGestureListener {
   final PokerTable table;

   TapGestureListener(PokerTable table) {
      this.table = table;
   }

   @Override
   public final void tap(InputEvent event, float x, float y, int count, int button) {
      super.tap(event, x, y, count, button);
      GlobalService.sendByteCommandWithInt(this.table.gameId, this.table.roomId, (byte) 19, -1);
   }
}
