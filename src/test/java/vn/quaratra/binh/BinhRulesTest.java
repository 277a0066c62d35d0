package vn.quaratra.binh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The Mậu binh rules the screen marks a layout with (BinhRules): the order of the hands a row can
 * hold, ties, the rows of three cards, and the layouts laid out wrongly. A card is written as rank
 * and suit ("As" the ace of spades, "Td" the ten of diamonds); its value is rank * 4 + suit, rank 0
 * the two ... 12 the ace.
 */
public class BinhRulesTest {
	private static final String RANKS = "23456789TJQKA";
	private static final String SUITS = "scdh";

	private static byte[] row(String cards) {
		String[] names = cards.split(" ");
		byte[] values = new byte[names.length];
		for (int i = 0; i < names.length; i++) {
			values[i] = (byte) (RANKS.indexOf(names[i].charAt(0)) * 4 + SUITS.indexOf(names[i].charAt(1)));
		}
		return values;
	}

	private static int compare(String a, String b) {
		return Integer.signum(BinhRules.compareRows(row(a), row(b)));
	}

	@Test
	public void ranksTheFiveCardHandsInPokerOrder() {
		String[] weakestFirst = { "Ah Kd 9c 7s 3h", "2h 2d 9c 7s 3h", "2h 2d 3c 3s 4h", "2h 2d 2c 7s 3h", "2h 3d 4c 5s 6h",
				"2h 9h 4h 5h 7h", "2h 2d 2c 3s 3h", "2h 2d 2c 2s 3h", "2h 3h 4h 5h 6h" };
		for (int i = 0; i < weakestFirst.length; i++) {
			assertEquals(weakestFirst[i], i, BinhRules.evaluate(row(weakestFirst[i]))[0]);
			if (i > 0) {
				assertEquals(weakestFirst[i], 1, compare(weakestFirst[i], weakestFirst[i - 1]));
			}
		}
	}

	@Test
	public void breaksTiesByTheRanksThatCount() {
		assertEquals(1, compare("Ah Ad 9c 7s 3h", "Kh Kd Qc Js 9h"));
		assertEquals(1, compare("Ah Ad Qc 7s 3h", "As Ac Jc 7d 3d"));
		assertEquals(0, compare("Ah Ad Qc 7s 3h", "As Ac Qd 7d 3d"));
		assertEquals(1, compare("Kh Kd 3c 3s 2h", "Qh Qd Jc Js Ah"));
		// A-2-3-4-5 is the lowest straight, A-K-Q-J-10 the highest
		assertEquals(-1, compare("Ah 2d 3c 4s 5h", "2h 3d 4c 5s 6h"));
		assertEquals(1, compare("Ah Kd Qc Js Th", "9h Kd Qc Js Th"));
	}

	@Test
	public void countsOnlyPairsAndThreesInARowOfThree() {
		assertEquals(0, BinhRules.evaluate(row("2h 3h 4h"))[0]);
		assertEquals(1, BinhRules.evaluate(row("Qh Qd 4h"))[0]);
		assertEquals(3, BinhRules.evaluate(row("5h 5d 5c"))[0]);
		// a front pair of aces beats a middle pair of kings, a front three beats a middle two pairs
		assertEquals(1, compare("Ah Ad 2c", "Kh Kd Qc Js 9h"));
		assertEquals(1, compare("5h 5d 5c", "Ah Ad Kc Ks 9h"));
		assertEquals(-1, compare("5h 5d 5c", "2h 3d 4c 5s 6h"));
	}

	@Test
	public void marksALayoutWhoseRowBeatsTheRowBelow() {
		// front, middle, back
		assertFalse(BinhRules.isWrongLayout(row("2h 3d 4c  Kh Kd 9c 7s 5h  Ah Ad Ac 8s 6h".replace("  ", " "))));
		assertTrue(BinhRules.isWrongLayout(row("Ah Ad 4c  Kh Kd 9c 7s 5h  2h 2d 2c 8s 6h".replace("  ", " "))));
		assertTrue(BinhRules.isWrongLayout(row("2h 3d 4c  Ah Ad Ac 7s 5h  Kh Kd 9c 8s 6h".replace("  ", " "))));
		// rows of equal strength are laid out rightly
		assertFalse(BinhRules.isWrongLayout(row("Kh Qd 9c  Ks Qc 9d 7s 5h  Kd Qh 9h 7c 5d".replace("  ", " "))));
	}
}
