package vn.quaratra.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

/**
 * The card rules the Tiến lên and Xâm screens check a play with before sending it
 * (TienLenScreen.validatePlay, table.TienLenScreen.hasOtherPlayers, through CardRules): the kind
 * of the selected cards and whether it beats the cards on the table, in Tiến lên miền Nam (and
 * solo), in miền Bắc, and in Xâm. Cards are rank * 4 + suit, rank 0 = three ... 11 = ace, 12 =
 * two, suits spades, clubs, diamonds, hearts.
 */
public class CardRulesTest {

	@BeforeClass
	public static void graphics() {
		// CardRules sizes its lift from the screen width when the class loads
		Gdx.graphics = new MockGraphics();
	}

	@After
	public void noGame() {
		GameController.currentGameId = -1;
	}

	private static void play(GameType type) {
		GameController.currentGameId = (byte) type.getId();
	}

	private static byte kind(int... cards) {
		return CardRules.getComboType(sorted(cards));
	}

	private static boolean beats(int[] fight, int[] table) {
		byte[] f = sorted(fight);
		byte[] t = sorted(table);
		return CardRules.canBeat(f, CardRules.getComboType(f), t, CardRules.getComboType(t));
	}

	private static byte[] sorted(int... cards) {
		byte[] values = new byte[cards.length];
		for (int i = 0; i < cards.length; i++) {
			values[i] = (byte) cards[i];
		}
		CardRules.sortBytes(values);
		return values;
	}

	@Test
	public void southKindsOfPlay() {
		for (GameType type : new GameType[] { GameType.GAMEID_TIENLEN, GameType.GAMEID_TIENLEN_SOLO }) {
			play(type);
			assertEquals(0, kind(17));
			assertEquals(2, kind(16, 19));
			assertEquals(3, kind(16, 17, 19));
			// 3-4-5 in any suits; a straight may not reach the two
			assertEquals(1, kind(0, 7, 10));
			assertEquals(-1, kind(40, 44, 48));
			assertEquals(4, kind(0, 1, 4, 6, 8, 11));
			assertEquals(5, kind(0, 1, 4, 6, 8, 11, 12, 13));
			assertEquals(6, kind(20, 21, 22, 23));
			// three pairs with the twos are no run; cards that make nothing
			assertEquals(-1, kind(40, 41, 44, 45, 48, 49));
			assertEquals(-1, kind(0, 8));
			assertEquals(-1, kind(0, 1, 8, 9));
		}
	}

	@Test
	public void southBeatsByRankThenSuitAndChopsTwos() {
		play(GameType.GAMEID_TIENLEN);
		// same rank: hearts beat spades; a lower card never beats
		assertTrue(beats(new int[] { 3 }, new int[] { 0 }));
		assertFalse(beats(new int[] { 0 }, new int[] { 3 }));
		assertTrue(beats(new int[] { 4, 7 }, new int[] { 1, 2 }));
		// a straight needs the same length and a higher top card
		assertTrue(beats(new int[] { 4, 8, 15 }, new int[] { 0, 4, 11 }));
		assertFalse(beats(new int[] { 4, 8, 12, 16 }, new int[] { 0, 4, 11 }));
		assertFalse(beats(new int[] { 20, 21 }, new int[] { 8 }));
		// the chops: a single two falls to three pairs in a row, a pair of twos to four of a kind
		assertTrue(beats(new int[] { 0, 1, 4, 6, 8, 11 }, new int[] { 51 }));
		assertTrue(beats(new int[] { 20, 21, 22, 23 }, new int[] { 48, 51 }));
		assertFalse(beats(new int[] { 0, 1, 4, 6, 8, 11 }, new int[] { 48, 51 }));
		// four pairs in a row beat four of a kind, never the other way round
		assertTrue(beats(new int[] { 0, 1, 4, 6, 8, 11, 12, 13 }, new int[] { 20, 21, 22, 23 }));
		assertFalse(beats(new int[] { 20, 21, 22, 23 }, new int[] { 0, 1, 4, 6, 8, 11, 12, 13 }));
	}

	@Test
	public void northKeepsColoursAndFollowsSuits() {
		play(GameType.GAMEID_TIENLEN_MB);
		// a pair is black (spades, clubs) or red (diamonds, hearts); two twos always pair
		assertEquals(2, kind(16, 17));
		assertEquals(2, kind(18, 19));
		assertEquals(-1, kind(16, 18));
		assertEquals(2, kind(48, 50));
		// a straight keeps one suit
		assertEquals(1, kind(2, 6, 10));
		assertEquals(-1, kind(2, 7, 10));
		// an answer follows the suit of the table, a two answers anything
		assertTrue(beats(new int[] { 8 }, new int[] { 4 }));
		assertFalse(beats(new int[] { 9 }, new int[] { 4 }));
		assertTrue(beats(new int[] { 49 }, new int[] { 4 }));
		assertTrue(beats(new int[] { 8, 9 }, new int[] { 4, 5 }));
		assertFalse(beats(new int[] { 10, 11 }, new int[] { 4, 5 }));
		assertTrue(beats(new int[] { 6, 10, 14 }, new int[] { 2, 6, 10 }));
		assertFalse(beats(new int[] { 5, 9, 13 }, new int[] { 2, 6, 10 }));
	}

	@Test
	public void xamKindsOfPlay() {
		play(GameType.GAMEID_XAM);
		assertEquals(2, kind(16, 19));
		assertEquals(6, kind(20, 21, 22, 23));
		// straights: A-2-3 and 2-3-4 wrap round, K-A-2 does not
		assertEquals(1, kind(44, 48, 0));
		assertEquals(1, kind(49, 1, 6));
		assertEquals(1, kind(32, 37, 42, 47));
		assertEquals(-1, kind(40, 44, 48));
		// no runs of pairs; two fours of a kind go together
		assertEquals(-1, kind(0, 1, 4, 5, 8, 9));
		assertEquals(7, kind(0, 1, 2, 3, 4, 5, 6, 7));
	}

	@Test
	public void xamRanksAloneBeat() {
		play(GameType.GAMEID_XAM);
		// a higher suit of the same rank does not beat
		assertFalse(beats(new int[] { 23 }, new int[] { 20 }));
		assertTrue(beats(new int[] { 24 }, new int[] { 23 }));
		assertFalse(beats(new int[] { 18, 19 }, new int[] { 16, 17 }));
		assertTrue(beats(new int[] { 20, 21 }, new int[] { 18, 19 }));
		assertTrue(beats(new int[] { 4, 8, 12 }, new int[] { 3, 7, 11 }));
		assertFalse(beats(new int[] { 1, 5, 9 }, new int[] { 0, 4, 8 }));
		// four of a kind beats a two and a pair of twos, not a lower single
		assertTrue(beats(new int[] { 0, 1, 2, 3 }, new int[] { 51 }));
		assertTrue(beats(new int[] { 0, 1, 2, 3 }, new int[] { 48, 49 }));
		assertFalse(beats(new int[] { 0, 1, 2, 3 }, new int[] { 44 }));
	}
}
