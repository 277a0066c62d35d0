package vn.quaratra.tetris;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.quaratra.screens.ScreenAssets;

/**
 * One cell of the tetris board: an image of the brick's colour that knows its board row (0 is the
 * hidden row above the board, 21 the bottom one) and column (0..9).
 */
final class Block extends PieceActor {

	/** Region id 8 draws the garbage rows the opponent sends. */
	static final byte GARBAGE = 8;

	int row;
	int column;

	Block(byte brickId) {
		super(regionOf(brickId));
	}

	/**
	 * Bricks 1..7 are the seven tetrominoes and 8 the garbage cells; each is drawn with the tetris
	 * atlas region of the same number.
	 */
	static TextureRegion regionOf(byte brickId) {
		switch (brickId) {
		case 1:
			return ScreenAssets.numberRegion1;
		case 2:
			return ScreenAssets.numberRegion2;
		case 3:
			return ScreenAssets.numberRegion3;
		case 4:
			return ScreenAssets.numberRegion4;
		case 5:
			return ScreenAssets.numberRegion5;
		case 6:
			return ScreenAssets.numberRegion6;
		case 7:
			return ScreenAssets.numberRegion7;
		case 8:
			return ScreenAssets.numberRegion8;
		default:
			return ScreenAssets.numberRegion9;
		}
	}

	/**
	 * Moves the block to a board cell and places it there: x grows with the column, y with the
	 * distance from the bottom row.
	 */
	void setCell(int row, int column, float cellSize) {
		this.row = row;
		this.column = column;
		setBounds(column * cellSize, (21 - row) * cellSize, cellSize, cellSize);
	}
}
