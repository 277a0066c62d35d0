/*
 * Each act flips the board view's lastMoveAlpha: 1.0 becomes 0.5, and any other value becomes 1.0.
 * Returning true ends the action after that single step.
 */
package vn.quaratra.chess;

import com.badlogic.gdx.scenes.scene2d.Action;

final class BlinkAction extends Action {
final ChessScreen.BoardView parent;
		final ChessScreen owner;
		
		BlinkAction(ChessScreen.BoardView instance1, ChessScreen instance2) {
			this.parent = instance1;
			this.owner = instance2;
		}
		
		@Override
		public final boolean act(float paramFloat) {
			if (this.parent.lastMoveAlpha == 1.0F)
				this.parent.lastMoveAlpha = 0.5F;
			else {
				this.parent.lastMoveAlpha = 1.0F;
			}
			return true;
		}
	}
