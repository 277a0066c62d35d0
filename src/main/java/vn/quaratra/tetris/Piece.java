package vn.quaratra.tetris;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The falling tetromino: a group of four blocks. Its place on the board is the top-left cell of
 * its box (column 0..9 from the left, row 0..21 from the top) and its turn (0..3 clockwise steps).
 * Moves and turns only change the blocks' rows and columns; layoutBlocks puts them on the board.
 * <p>
 * Brick ids 1..7 are I, O, T, S, Z, J and L. Each turn-0 shape is given in its box as
 * (column, row) pairs, row counted downwards; a clockwise turn takes (c, r) to (size-1-r, c).
 */
final class Piece extends Group {

	private static final int[][] SHAPES = {
			{ 0, 1, 1, 1, 2, 1, 3, 1 }, // I
			{ 0, 0, 1, 0, 0, 1, 1, 1 }, // O
			{ 1, 0, 0, 1, 1, 1, 2, 1 }, // T
			{ 1, 0, 2, 0, 0, 1, 1, 1 }, // S
			{ 0, 0, 1, 0, 1, 1, 2, 1 }, // Z
			{ 0, 0, 0, 1, 1, 1, 2, 1 }, // J
			{ 2, 0, 0, 1, 1, 1, 2, 1 }, // L
	};
	private static final int[] BOX_SIZES = { 4, 2, 3, 3, 3, 3, 3 };

	final Block[] blocks = new Block[4];
	private final byte shape;
	private int rotation;
	private int column;
	private int row;
	private int cellSize;

	private Piece(byte shape) {
		this.shape = shape;
		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = new Block(shape);
			addActor(blocks[i]);
		}
		updateBlocks();
	}

	static Piece create(byte shape) {
		return new Piece(shape);
	}

	private int boxSize() {
		return BOX_SIZES[shape - 1];
	}

	/**
	 * Works out each block's row and column from the shape, the turn and the box's place.
	 */
	private void updateBlocks() {
		int[] cells = SHAPES[shape - 1];
		int size = boxSize();
		for (int i = 0; i < blocks.length; i++) {
			int c = cells[i * 2];
			int r = cells[i * 2 + 1];
			for (int turn = 0; turn < rotation; turn++) {
				int turned = size - 1 - r;
				r = c;
				c = turned;
			}
			blocks[i].row = row + r;
			blocks[i].column = column + c;
		}
	}

	/**
	 * Puts the piece at the top centre of the board, its top blocks in row 1, the first row shown.
	 */
	void placeAtStart() {
		column = (10 - boxSize()) / 2;
		row = 0;
		updateBlocks();
		int top = blocks[0].row;
		for (Block block : blocks) {
			top = Math.min(top, block.row);
		}
		row = 1 - top;
		updateBlocks();
		layoutBlocks();
	}

	void rotate(boolean clockwise) {
		rotation = (rotation + (clockwise ? 1 : 3)) % 4;
		updateBlocks();
	}

	void moveLeft() {
		column--;
		updateBlocks();
	}

	void moveRight() {
		column++;
		updateBlocks();
	}

	/** One row towards the bottom of the board. */
	void moveDown() {
		row++;
		updateBlocks();
	}

	void moveUp() {
		row--;
		updateBlocks();
	}

	/** A new piece of the same brick, turn and place, with its own blocks. */
	Piece copy() {
		Piece piece = new Piece(shape);
		piece.rotation = rotation;
		piece.column = column;
		piece.row = row;
		piece.cellSize = cellSize;
		piece.updateBlocks();
		piece.layoutBlocks();
		return piece;
	}

	/** Gives the target this piece's turn and place and lays its blocks out there. */
	void applyTo(Piece target) {
		target.rotation = rotation;
		target.column = column;
		target.row = row;
		target.updateBlocks();
		target.layoutBlocks();
	}

	void setCellSize(int cellSize) {
		this.cellSize = cellSize;
		layoutBlocks();
	}

	/** Places every block on its board cell; the piece itself sits at the board's origin. */
	void layoutBlocks() {
		for (Block block : blocks) {
			block.setCell(block.row, block.column, cellSize);
		}
	}

	/**
	 * Lays the turn-0 shape out in a 4x4 preview box: top row first, centred across the box.
	 */
	void layoutPreview() {
		int[] cells = SHAPES[shape - 1];
		float offset = (4 - boxSize()) * cellSize / 2f;
		for (int i = 0; i < blocks.length; i++) {
			blocks[i].setBounds(offset + cells[i * 2] * cellSize, (3 - cells[i * 2 + 1]) * cellSize, cellSize,
					cellSize);
		}
	}

	int getShape() {
		return shape;
	}

	/**
	 * The piece's turn, 0..3 clockwise steps. The group itself is never turned on screen (its
	 * blocks are placed one by one), so the actor's rotation reads as the turn.
	 */
	@Override
	public float getRotation() {
		return rotation;
	}

	int getColumn() {
		return column;
	}

	int getRow() {
		return row;
	}
}
