package vn.quaratra.table;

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
import vn.quaratra.effects.CardRules;

/**
 * The card rules the Xâm screen checks a play with before sending it (TienLenScreen.hasOtherPlayers
 * through CardRules): ranks alone count, a straight may run through the ace and the two, there are
 * no runs of pairs, and four of a kind beats a two. Cards are rank * 4 + suit, rank 0 = three ...
 * 11 = ace, 12 = two.
 */
public class XamCardRulesTest {

	@BeforeClass
	public static void graphics() {
		// CardRules sizes its lift from the screen width when the class loads
		Gdx.graphics = new MockGraphics();
	}

	@After
	public void noGame() {
		GameController.currentGameId = -1;
	}

	private static byte[] sorted(int... cards) {
		byte[] values = new byte[cards.length];
		for (int i = 0; i < cards.length; i++) {
			values[i] = (byte) cards[i];
		}
		CardRules.sortBytes(values);
		return values;
	}

	private static boolean beats(int[] fight, int[] table) {
		byte[] f = sorted(fight);
		byte[] t = sorted(table);
		return CardRules.canBeat(f, CardRules.getComboType(f), t, CardRules.getComboType(t));
	}

	@Test
	public void kindsOfPlay() {
		GameController.currentGameId = (byte) GameType.GAMEID_XAM.getId();
		assertEquals(2, CardRules.getComboType(sorted(16, 19)));
		assertEquals(6, CardRules.getComboType(sorted(20, 21, 22, 23)));
		// straights: A-2-3 and 2-3-4 wrap round, K-A-2 does not
		assertEquals(1, CardRules.getComboType(sorted(44, 48, 0)));
		assertEquals(1, CardRules.getComboType(sorted(49, 1, 6)));
		assertEquals(1, CardRules.getComboType(sorted(32, 37, 42, 47)));
		assertEquals(-1, CardRules.getComboType(sorted(40, 44, 48)));
		// no runs of pairs; two fours of a kind go together
		assertEquals(-1, CardRules.getComboType(sorted(0, 1, 4, 5, 8, 9)));
		assertEquals(7, CardRules.getComboType(sorted(0, 1, 2, 3, 4, 5, 6, 7)));
	}

	@Test
	public void ranksAloneBeat() {
		GameController.currentGameId = (byte) GameType.GAMEID_XAM.getId();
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
