/*
 * Stores one full set of arguments and passes them to ChessGameLogic.applyFrame on the first act,
 * then completes. The constructor takes the row before the column for both squares. applyFrame
 * receives rowFrom, colFrom, rowTo, colTo, piece, captured, flagA to flagD and duration, in
 * exactly that order.
 */
package vn.quaratra.chess.game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class FrameApplyAction extends Action {

		// Fields
		final byte colFrom, rowFrom, colTo, rowTo, piece, captured,
			flagA, flagB, flagC, flagD;
		final int duration;
		final ChessGameLogic owner;

		// Constructors
		FrameApplyAction(ChessGameLogic paramChessGameLogic, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, byte paramByte5, byte paramByte6,
				byte paramByte7, byte paramByte8, byte paramByte9, byte paramByte10, int paramInt) {
			this.owner = paramChessGameLogic;
			this.rowFrom = paramByte1;
			this.colFrom = paramByte2;
			this.rowTo = paramByte3;
			this.colTo = paramByte4;
			this.piece = paramByte5;
			this.captured = paramByte6;
			this.flagA = paramByte7;
			this.flagB = paramByte8;
			this.flagC = paramByte9;
			this.flagD = paramByte10;
			this.duration = paramInt;
		}

		@Override
		public final boolean act(float paramFloat) {
			this.owner.applyFrame(this.rowFrom, this.colFrom, this.rowTo, this.colTo, this.piece, this.captured,
					this.flagA, this.flagB, this.flagC, this.flagD, this.duration);
			return true;
		}
	}
