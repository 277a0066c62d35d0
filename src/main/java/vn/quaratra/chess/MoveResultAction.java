package vn.quaratra.chess;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class MoveResultAction extends Action {

		// Fields
		final boolean success;
		final ChessScreen.BoardView parent;
		final ChessScreen.PieceActor callback;
		final int row, col;
		
		// Constructors
		MoveResultAction(ChessScreen.BoardView instance, boolean success, int row, int col, ChessScreen.PieceActor callback) {
			this.parent = instance;
			this.success = success;
			this.row = row;
			this.col = col;
			this.callback = callback;
		}
		
		@Override
		public final boolean act(float paramFloat) {
			// When success is false (an ordinary move), the moving piece is placed on the target
			// square, a pending check is shown and the piece standing there is taken. Otherwise
			// (the castling rook) the rook's code is set on its landing square.
			if (!this.success) {
				Gdx.app.log("Move ok", "to " + this.row + ", " + this.col);
				this.parent.screen.board[this.row][this.col] = this.parent.screen.movingPiece;
				this.parent.screen.pieceMoving = false;
				ChessScreen.clearMovingPiece(this.parent.screen);
				// The pending action runs before the piece actor is attached to its new cell.
				if(this.parent.screen.checkPending)
					this.parent.screen.showCheck(this.parent.screen.checkSide);
				this.parent.eatPiece(this.callback, this.parent.findPiece(this.row, this.col));
				this.callback.setSquare(this.row, this.col);
			} else {
				this.parent.screen.board[this.parent.screen.rookToRow][this.parent.screen.rookToCol] = this.parent.screen.castlingRook;
				ChessScreen.clearCastlingRook(this.parent.screen);
				this.parent.screen.castling = false;
				this.callback.setSquare(this.parent.screen.rookToRow, this.parent.screen.rookToCol);
				GameController.playSound(SoundManager.SoundType.CO_MOVE);
			}
			// The board is refreshed on both paths.
			ChessScreen.clearMoveInProgress(this.parent.screen);
			return true;
		}
	}
