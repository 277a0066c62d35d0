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
			// Scans all 64 cells. With a squareSize of 50 and y = 120, i is 2 and the row becomes
			// 7 - 2 = 5, because i counts from the bottom. A tap exactly on a cell edge matches no
			// cell.
			for (int i = 0; i < 8; i++) {
				for (int j = 0; j < 8; j++) {
					if (this.parent.screen.squareSize * i < y
							&& this.parent.screen.squareSize * i + this.parent.screen.squareSize > y
							&& this.parent.screen.squareSize * j < x
							&& this.parent.screen.squareSize * j + this.parent.screen.squareSize > x) {
						this.parent.screen.selectedCol = j;
						this.parent.screen.selectedRow = (7 - i);
						Gdx.app.log("Tap On Board",
								"row: " + this.parent.screen.selectedRow + ", col: " + this.parent.screen.selectedCol);
						ChessScreen.onBoardTapped(this.parent.screen);
						// The first matching cell ends the scan.
						return;
					}
				}

			}
		}
	}
