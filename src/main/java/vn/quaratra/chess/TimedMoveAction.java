/*
 * Calls the screen's onMove once, on its first act, with the stored arguments and then finishes.
 * The constructor's value parameter is stored in index, and its last int is stored in value.
 */
package vn.quaratra.chess;

import com.badlogic.gdx.scenes.scene2d.Action;

final class TimedMoveAction extends Action {

		// Fields
		final ChessScreen owner;
		final byte flagA, flagB;
		final int index, value;
		
		TimedMoveAction(ChessScreen instance, int value, byte paramByte1, byte paramByte2, int paramInt) {
			this.owner = instance;
			this.index = value;
			this.flagA = paramByte1;
			this.flagB = paramByte2;
			this.value = paramInt;
		}
		
		@Override
		public final boolean act(float paramFloat) {
			this.owner.onMove(this.index, this.flagA, this.flagB, this.value);
			return true;
		}
	}
