package vn.quaratra.chess;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class BoardTapListener extends ActorGestureListener {
final ChessScreen.BoardView parent;
		final ChessScreen owner;

		BoardTapListener(ChessScreen.BoardView instance, ChessScreen instance2) {
			this.parent = instance;
			this.owner = instance2;
		}

		@Override
		public final void tap(InputEvent event, float x, float y, int count, int button) {
			// Scans all 64 cells. With a cellSize of 50 and y = 120, i is 2 and the row becomes
			// 7 - 2 = 5, because i counts from the bottom. A tap exactly on a cell edge matches no
			// cell.
			for (int i = 0; i < 8; i++) {
				for (int j = 0; j < 8; j++) {
					if (this.parent.screen.cellSize * i < y
							&& this.parent.screen.cellSize * i + this.parent.screen.cellSize > y
							&& this.parent.screen.cellSize * j < x
							&& this.parent.screen.cellSize * j + this.parent.screen.cellSize > x) {
						this.parent.screen.cursorCol = j;
						this.parent.screen.cursorRow = (7 - i);
						Gdx.app.log("Tap On Board",
								"row: " + this.parent.screen.cursorRow + ", col: " + this.parent.screen.cursorCol);
						ChessScreen.onBoardTap(this.parent.screen);
						// The first matching cell ends the scan.
						return;
					}
				}

			}
		}
	}
