package vn.quaratra.tetris;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * One board row: ten cells, each empty (null) or holding the block locked there.
 */
final class Row {

	final Block[] cells = new Block[10];

	/**
	 * A garbage row sent by the opponent: every cell holds a garbage block except the one at the
	 * hole column.
	 */
	static Row create(byte hole, int index, int cellSize) {
		Row row = new Row();
		for (int column = 0; column < row.cells.length; column++) {
			if (column != hole) {
				Block block = new Block(Block.GARBAGE);
				block.setCell(index, column, cellSize);
				row.cells[column] = block;
			}
		}
		return row;
	}

	boolean isFull() {
		for (Block block : cells) {
			if (block == null)
				return false;
		}
		return true;
	}

	/** Moves the row, and every block in it, to another board row. */
	void setIndex(int index) {
		for (Block block : cells) {
			if (block != null)
				block.setCell(index, block.column, TetrisScreen.unitSize);
		}
	}

	/** Starts the full row's clear: its blocks spin clockwise while they fade. */
	void startClear() {
		spin(-90f);
	}

	/** The same clear with the blocks spinning the other way. */
	void startClearReversed() {
		spin(90f);
	}

	private void spin(float degrees) {
		for (Block block : cells) {
			if (block != null)
				block.addAction(Actions.rotateBy(degrees, .7f));
		}
	}

	/** Ends any clear animation on the row: its blocks stand upright, full size and opaque. */
	void clear() {
		for (Block block : cells) {
			if (block != null) {
				block.clearActions();
				block.setRotation(0);
				block.setScale(1);
				block.getColor().a = 1;
			}
		}
	}
}
