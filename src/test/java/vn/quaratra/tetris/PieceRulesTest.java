package vn.quaratra.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.TreeSet;

import org.junit.Test;

/**
 * The Tetris rules the board rests on: where a brick comes in, how it turns (clockwise steps
 * about its box, back to the start after four), and a full row against one with a hole, as
 * the opponent's garbage rows have.
 */
public class PieceRulesTest {

	/** The piece's cells as "row,column", top to bottom, left to right. */
	private static String cells(Piece piece) {
		TreeSet<Integer> sorted = new TreeSet<Integer>();
		for (Block block : piece.blocks) {
			sorted.add(block.row * 10 + block.column);
		}
		StringBuilder text = new StringBuilder();
		for (int cell : sorted) {
			text.append(text.length() == 0 ? "" : " ").append(cell / 10).append(',').append(cell % 10);
		}
		return text.toString();
	}

	@Test
	public void piecesComeInAtTheTopCentreAndTurnAboutTheirBox() {
		Piece t = Piece.create((byte) 3);
		t.placeAtStart();
		// T: its point up in row 1, its bar in row 2, box columns 3..5
		assertEquals("1,4 2,3 2,4 2,5", cells(t));
		t.rotate(true);
		assertEquals("1,4 2,4 2,5 3,4", cells(t));
		assertEquals(1, (int) t.getRotation());
		t.rotate(false);
		assertEquals("1,4 2,3 2,4 2,5", cells(t));
		for (int i = 0; i < 4; i++) {
			t.rotate(true);
		}
		assertEquals("1,4 2,3 2,4 2,5", cells(t));

		Piece bar = Piece.create((byte) 1);
		bar.placeAtStart();
		assertEquals("1,3 1,4 1,5 1,6", cells(bar));
		bar.rotate(true);
		assertEquals("0,5 1,5 2,5 3,5", cells(bar));
		bar.moveLeft();
		bar.moveDown();
		assertEquals("1,4 2,4 3,4 4,4", cells(bar));

		// the square looks the same whichever way it turns
		Piece square = Piece.create((byte) 2);
		square.placeAtStart();
		String start = cells(square);
		square.rotate(true);
		assertEquals(start, cells(square));
	}

	@Test
	public void onlyARowWithNoHoleIsFull() {
		Row row = new Row();
		assertFalse(row.isFull());
		for (int column = 0; column < 10; column++) {
			row.cells[column] = new Block((byte) 4);
		}
		assertTrue(row.isFull());

		Row garbage = Row.create((byte) 7, 21, 10);
		assertFalse(garbage.isFull());
		assertNull(garbage.cells[7]);
		assertEquals(21, garbage.cells[0].row);
		garbage.cells[7] = new Block((byte) 1);
		assertTrue(garbage.isFull());
	}
}
