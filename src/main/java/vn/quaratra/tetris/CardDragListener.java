/*
 * Drag listener for TetrisScreen that turns touch gestures into queued move codes, each followed
 * by TetrisScreen.queueUpdate. A tap without a drag applies move 1 on the left half of the touch
 * area and move 2 on the right. During a drag, TetrisScreen.toLocal gives a vector that, after its
 * x is negated, selects horizontal codes 0 or 1 or vertical codes 2 or 5. Two hint actors are
 * centred on the touch, shifted to show the chosen direction, and removed on release.
 */
package vn.quaratra.tetris;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

final class CardDragListener extends DragListener {
   final TetrisScreen owner;
   final float offset;

   CardDragListener(TetrisScreen owner, float offset) {
      this.owner = owner;
      this.offset = offset;
   }

   @Override
   public final void drag(InputEvent event, float x, float y, int pointer) {
      Vector2 vector = TetrisScreen.toLocal(owner, x, y);
      // Nothing happens when both components are zero.
      if (vector.x != vector.y || vector.x != 0.0F) {
         vector.x = -vector.x;
         Gdx.app.log("DRAG", vector.x + "    " + vector.y);
         // A horizontal move needs |x| above |y| and at least unitSize. A negative x queues code 0
         // and puts the right hint offset to the left of the left hint's centre; otherwise code 1
         // puts it offset to the right.
         if (Math.abs(vector.x) > Math.abs(vector.y)) {
            vector.y = 0.0F;
            if (Math.abs(vector.x) >= TetrisScreen.unitSize) {
               if (vector.x < 0.0F) {
                  // New codes are added only while keyQueueSize is below 10.
                  if (owner.keyQueueSize < 10) {
                     owner.rightHint.setX(
                        owner.leftHint.getX()
                           + owner.leftHint.getWidth() / 2.0F
                           - offset
                           - owner.rightHint.getWidth() / 2.0F
                     );
                     owner.keyQueue[owner.keyQueueSize] = 0;
                     owner.keyQueueSize++;
                     TetrisScreen.queueUpdate(owner, x, y);
                  }
               } else if (owner.keyQueueSize < 10) {
                  owner.rightHint.setX(
                     owner.leftHint.getX()
                        + owner.leftHint.getWidth() / 2.0F
                        + offset
                        - owner.rightHint.getWidth() / 2.0F
                  );
                  owner.keyQueue[owner.keyQueueSize] = 1;
                  owner.keyQueueSize++;
                  TetrisScreen.queueUpdate(owner, x, y);
               }
            }
         } else if (!(Math.abs(vector.x) > owner.scorePanel.dragThreshold)) {
            vector.x = 0.0F;
            if (vector.y > 0.0F) {
               // Once y reaches previewOffset, code 5 is queued at most once per touch, guarded by
               // hardDropRequested until touchUp clears it, and the listener is removed and
               // re-added on the touch area.
               if (vector.y >= TetrisScreen.previewOffset && !owner.hardDropRequested) {
                  owner.rightHint.setY(
                     owner.leftHint.getY()
                        + owner.leftHint.getHeight() / 2.0F
                        - offset
                        - owner.rightHint.getHeight() / 2.0F
                  );
                  owner.hardDropRequested = true;
                  owner.keyQueue[owner.keyQueueSize] = 5;
                  owner.keyQueueSize++;
                  TetrisScreen.queueUpdate(owner, x, y);
                  owner.touchArea.removeListener(this);
                  owner.touchArea.addListener(this);
               } else if (vector.y >= TetrisScreen.unitSize && !owner.hardDropRequested && owner.keyQueueSize < 10) {
                  owner.rightHint.setY(
                     owner.leftHint.getY()
                        + owner.leftHint.getHeight() / 2.0F
                        - offset / 2.0F
                        - owner.rightHint.getHeight() / 2.0F
                  );
                  owner.keyQueue[owner.keyQueueSize] = 2;
                  owner.keyQueueSize++;
                  TetrisScreen.queueUpdate(owner, x, y);
               }
            }
         }
      }
   }

   @Override
   public final void dragStart(InputEvent event, float x, float y, int pointer) {
      // Records where the drag began and flags that a drag started, which makes touchUp skip the
      // tap move.
      owner.touchPosition.set(x, y);
      owner.started = true;
   }

   @Override
   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      // Both hints are centred on the touch point and stay on the board layer until touchUp
      // removes them.
      owner.leftHint.setPosition(x - owner.leftHint.getWidth() / 2.0F, y - owner.leftHint.getHeight() / 2.0F);
      owner.rightHint.setPosition(x - owner.rightHint.getWidth() / 2.0F, y - owner.rightHint.getHeight() / 2.0F);
      owner.boardLayer.addActor(owner.leftHint);
      owner.boardLayer.addActor(owner.rightHint);
      return super.touchDown(event, x, y, pointer, button);
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // For a 300-wide touch area, a tap at x 100 applies move 1 and a tap at x 200 applies move
      // 2.
      if (!owner.started) {
         if (x < owner.touchArea.getWidth() / 2.0F) {
            owner.applyMove(1);
         } else {
            owner.applyMove(2);
         }
      }

      owner.started = false;
      if (owner.hardDropRequested) {
         owner.hardDropRequested = false;
      }

      owner.boardLayer.removeActor(owner.leftHint);
      owner.boardLayer.removeActor(owner.rightHint);
      super.touchUp(event, x, y, pointer, button);
   }
}
