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
			// When success is false, the moving piece is placed on the target square and any
			// pending action runs. Otherwise the start square gets originalPiece back and the
			// piece returns there.
			if (!this.success) {
				Gdx.app.log("Move ok", "to " + this.row + ", " + this.col);
				this.parent.screen.board[this.row][this.col] = this.parent.screen.movingPiece;
				this.parent.screen.movePending = false;
				ChessScreen.afterMoveOk(this.parent.screen);
				// The pending action runs before the piece actor is attached to its new cell.
				if(this.parent.screen.hasPending)
					this.parent.screen.runPending(this.parent.screen.pendingAction);
				this.parent.attachPiece(this.callback, this.parent.cellAt(this.row, this.col));
				this.callback.setPosition(this.row, this.col);
			} else {
				this.parent.screen.board[this.parent.screen.fromRow][this.parent.screen.fromCol] = this.parent.screen.originalPiece;
				ChessScreen.afterMoveFail(this.parent.screen);
				this.parent.screen.reverting = false;
				this.callback.setPosition(this.parent.screen.fromRow, this.parent.screen.fromCol);
				GameController.playSound(SoundManager.SoundType.CO_MOVE);
			}
			// The board is refreshed on both paths.
			ChessScreen.refreshBoard(this.parent.screen);
			return true;
		}
	}
