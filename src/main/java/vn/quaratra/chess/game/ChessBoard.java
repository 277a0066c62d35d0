package vn.quaratra.chess.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.quaratra.screens.ScreenAssets;
import vn.me.ui.widget.ActionCallback;

/**
 * The 9 x 10 xiangqi board: the board picture, the move hints, the marks of the last move and one
 * Cell per piece. Squares are the server's (row 0 to 8 across the files, col 0 to 9 along the
 * ranks). When flipped the board is turned half round, so the local player's home half is always
 * at the bottom.
 */
public final class ChessBoard extends Group {
	final ChessScreen screen;
	/** One slot per piece placed by placePieces; a taken piece leaves its slot null. */
	Cell[] cells = new Cell[0];
	/** The side to move and the local player's side, 0 or 1 as Cell.owner. */
	int currentOwner;
	int myOwner;
	/** The chosen piece whose hints are shown, or null. */
	Cell moveTarget;
	boolean animating;
	/** Landing and starting squares of the last move, -1 before any. */
	int selectedRow = -1;
	int selectedCol = -1;
	int fromRow = -1;
	int fromCol = -1;
	/** Runs after each move animation (TouchableUpdateListener of the screen). */
	ActionCallback onComplete;
	/** Gets {fromCol, fromRow, toCol, toRow} of the move the player makes (MoveSendListener). */
	ActionCallback moveListener;
	/** Gets the Cell the player checks or unchecks (PieceToggleListener). */
	ActionCallback toggleListener;
	boolean flipped;
	float cellSize;
	final boolean[][] hints = new boolean[ChessGameLogic.ROWS][ChessGameLogic.COLS];
	private final Image lastFrom;
	private final Image lastTo;

	ChessBoard(ChessScreen screen) {
		this.screen = screen;
		this.lastFrom = new Image(ScreenAssets.selectRegion);
		this.lastTo = new Image(ScreenAssets.selectRegion);
		this.lastFrom.setTouchable(Touchable.disabled);
		this.lastTo.setTouchable(Touchable.disabled);
		// The starting square is marked fainter than the landing square.
		this.lastFrom.getColor().a = 0.6F;
		this.setTouchable(Touchable.disabled);
		this.addListener(new BoardClickListener(this));
	}

	final void setCellSize(float cellSize) {
		this.cellSize = cellSize;
		this.setSize(cellSize * ChessGameLogic.ROWS, cellSize * ChessGameLogic.COLS);
		for (int i = 0; i < this.cells.length; i++) {
			if (this.cells[i] != null) {
				this.cells[i].setBounds(this.xOf(this.cells[i].row, this.cells[i].col), this.yOf(this.cells[i].row, this.cells[i].col), cellSize, cellSize);
			}
		}
		this.refreshSelection();
	}

	final float xOf(int row, int col) {
		return (this.flipped ? ChessGameLogic.ROWS - 1 - row : row) * this.cellSize;
	}

	final float yOf(int row, int col) {
		return (this.flipped ? ChessGameLogic.COLS - 1 - col : col) * this.cellSize;
	}

	/** The piece standing on (row, col), or null. */
	final Cell cellAt(int row, int col) {
		for (int i = 0; i < this.cells.length; i++) {
			if (this.cells[i] != null && this.cells[i].row == row && this.cells[i].col == col) {
				return this.cells[i];
			}
		}
		return null;
	}

	/** Drops every piece and builds one Cell for each non-empty code. The pieces start untouchable. */
	final void placePieces(byte[][] codes) {
		this.clearSelection();
		for (int i = 0; i < this.cells.length; i++) {
			if (this.cells[i] != null) {
				this.cells[i].clearActions();
				this.cells[i].remove();
			}
		}
		int count = 0;
		for (int row = 0; row < ChessGameLogic.ROWS; row++) {
			for (int col = 0; col < ChessGameLogic.COLS; col++) {
				if (codes[row][col] != 0) {
					count++;
				}
			}
		}
		this.cells = new Cell[count];
		int index = 0;
		for (int row = 0; row < ChessGameLogic.ROWS; row++) {
			for (int col = 0; col < ChessGameLogic.COLS; col++) {
				int code = codes[row][col];
				if (code != 0) {
					Cell cell = new Cell(ChessGameLogic.kindOf(code), ChessGameLogic.ownerOf(code), row, col);
					cell.setBounds(this.xOf(row, col), this.yOf(row, col), this.cellSize, this.cellSize);
					cell.addListener(new CellToggleListener(this, cell));
					cell.setTouchable(Touchable.disabled);
					this.addActor(cell);
					this.cells[index++] = cell;
				}
			}
		}
		this.animating = false;
		this.refreshSelection();
	}

	/** Removes every piece and mark. */
	final void clearPieces() {
		this.placePieces(new byte[ChessGameLogic.ROWS][ChessGameLogic.COLS]);
		this.selectedRow = -1;
		this.selectedCol = -1;
		this.fromRow = -1;
		this.fromCol = -1;
		this.refreshSelection();
		this.lockTouch();
	}

	/** Nothing on the board takes taps until the screen opens it again for the player to move. */
	final void lockTouch() {
		this.setTouchable(Touchable.disabled);
		for (int i = 0; i < this.cells.length; i++) {
			if (this.cells[i] != null) {
				this.cells[i].setTouchable(Touchable.disabled);
			}
		}
	}

	/** Unchecks the chosen piece and drops every hint and mark of the choice. */
	final void clearSelection() {
		if (this.moveTarget != null) {
			this.moveTarget.setChecked(false);
		}
		this.moveTarget = null;
		for (int i = 0; i < this.cells.length; i++) {
			if (this.cells[i] != null) {
				this.cells[i].selected = false;
				this.cells[i].highlighted = false;
			}
		}
		for (int row = 0; row < ChessGameLogic.ROWS; row++) {
			for (int col = 0; col < ChessGameLogic.COLS; col++) {
				this.hints[row][col] = false;
			}
		}
	}

	/** Shows the squares the chosen piece may go to; an enemy piece on one of them is highlighted. */
	final void showHints(Cell chosen, boolean[][] targets) {
		chosen.selected = true;
		for (int row = 0; row < ChessGameLogic.ROWS; row++) {
			for (int col = 0; col < ChessGameLogic.COLS; col++) {
				this.hints[row][col] = targets[row][col];
				if (targets[row][col]) {
					Cell cell = this.cellAt(row, col);
					if (cell != null) {
						cell.highlighted = true;
					}
				}
			}
		}
	}

	/** Moves the marks of the last move onto its squares, under the pieces. */
	final void refreshSelection() {
		if (this.selectedRow >= 0 && this.selectedCol >= 0) {
			this.lastTo.setBounds(this.xOf(this.selectedRow, this.selectedCol), this.yOf(this.selectedRow, this.selectedCol), this.cellSize, this.cellSize);
			this.addActorAt(0, this.lastTo);
		} else {
			this.lastTo.remove();
		}
		if (this.fromRow >= 0 && this.fromCol >= 0) {
			this.lastFrom.setBounds(this.xOf(this.fromRow, this.fromCol), this.yOf(this.fromRow, this.fromCol), this.cellSize, this.cellSize);
			this.addActorAt(0, this.lastFrom);
		} else {
			this.lastFrom.remove();
		}
	}

	/**
	 * Slides the piece to its landing square over 0.3 s; a piece standing there is taken off at
	 * once. PieceSelectAction ends the move: it turns a face-down piece over to revealed (Co up), marks
	 * the move and runs onComplete.
	 */
	final void movePiece(int fromRow, int fromCol, int toRow, int toCol, int revealed) {
		Cell mover = this.cellAt(fromRow, fromCol);
		Cell taken = this.cellAt(toRow, toCol);
		this.clearSelection();
		if (taken != null && taken != mover) {
			for (int i = 0; i < this.cells.length; i++) {
				if (this.cells[i] == taken) {
					this.cells[i] = null;
				}
			}
			taken.clearActions();
			taken.remove();
		}
		this.fromRow = fromRow;
		this.fromCol = fromCol;
		this.animating = true;
		if (mover == null) {
			// Nothing stands on the starting square here, so there is nothing to slide; the move
			// is only marked.
			new PieceSelectAction(this, toRow, toCol, -1, null).act(0.0F);
			return;
		}
		mover.row = toRow;
		mover.col = toCol;
		mover.toFront();
		int pieceType = mover.piece == 8 && revealed >= 1 && revealed <= 7 ? revealed : -1;
		mover.addAction(Actions.sequence(Actions.moveTo(this.xOf(toRow, toCol), this.yOf(toRow, toCol), 0.3F), new PieceSelectAction(this, toRow, toCol, pieceType, mover)));
	}

	/** A tap on a hinted square sends the move of the chosen piece; any other tap drops the choice. */
	final void onTap(float x, float y) {
		if (this.animating || this.moveTarget == null || this.cellSize <= 0.0F) {
			return;
		}
		int column = (int) (x / this.cellSize);
		int line = (int) (y / this.cellSize);
		if (x < 0.0F || y < 0.0F || column >= ChessGameLogic.ROWS || line >= ChessGameLogic.COLS) {
			return;
		}
		int row = this.flipped ? ChessGameLogic.ROWS - 1 - column : column;
		int col = this.flipped ? ChessGameLogic.COLS - 1 - line : line;
		if (this.hints[row][col]) {
			int[] coords = { this.moveTarget.col, this.moveTarget.row, col, row };
			this.clearSelection();
			if (this.moveListener != null) {
				this.moveListener.actionPerformed(coords);
			}
			// Input stays shut until the server sends the move back.
			if (this.screen.interactive) {
				this.screen.locked = true;
				this.lockTouch();
			}
		} else {
			this.clearSelection();
		}
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);
		if (ScreenAssets.boardRegion != null) {
			batch.draw(ScreenAssets.boardRegion, this.getX(), this.getY(), this.getWidth(), this.getHeight());
		}
		// Hints on empty points; a piece that may be taken shows its own mark.
		if (ScreenAssets.moveHintRegion != null) {
			float size = Math.min(this.cellSize, ScreenAssets.moveHintRegion.getRegionWidth());
			for (int row = 0; row < ChessGameLogic.ROWS; row++) {
				for (int col = 0; col < ChessGameLogic.COLS; col++) {
					if (this.hints[row][col] && this.cellAt(row, col) == null) {
						batch.draw(ScreenAssets.moveHintRegion, this.getX() + this.xOf(row, col) + (this.cellSize - size) / 2.0F,
								this.getY() + this.yOf(row, col) + (this.cellSize - size) / 2.0F, size, size);
					}
				}
			}
		}
		batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		super.draw(batch, parentAlpha);
	}
}
