package vn.quaratra.phom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.Array;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Phỏm rules the screen groups a hand and checks each move by (Meld): what a meld is (three
 * or four of a rank, three or more of a suit in a row, at most one eaten card), the grouping of a
 * hand into melds and loose cards, and whether a card may be fired, eaten or a selection laid as a
 * meld. Cards are rank * 4 + suit with rank 0 = ace ... 12 = king.
 */
public class MeldTest {
	// A♠ A♣ A♦, 5♥ 6♥ 7♥, 3♦ 9♣ K♠
	private static final int[] HAND = { 0, 1, 2, 19, 23, 27, 10, 33, 48 };

	private static HeadlessApplication app;

	@BeforeClass
	public static void start() {
		// the card names Meld logs with come from Card, whose touch listeners need an application
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
	}

	@AfterClass
	public static void stop() {
		app.exit();
	}

	private static Array<Byte> cards(int... values) {
		Array<Byte> cards = new Array<Byte>();
		for (int v : values) {
			cards.add((byte) v);
		}
		return cards;
	}

	@Test
	public void whatMakesAMeld() {
		assertEquals(1, Meld.evaluateHand(cards(0, 1, 2), null));
		assertEquals(2, Meld.evaluateHand(cards(27, 19, 23), null));
		assertEquals(-1, Meld.evaluateHand(cards(19, 23, 26), null));
		// a meld may hold one eaten card, not two
		assertEquals(1, Meld.evaluateHand(cards(0, 1, 2), cards(1)));
		assertEquals(-1, Meld.evaluateHand(cards(0, 1, 2), cards(0, 1)));
	}

	@Test
	public void aHandGroupsIntoMeldsAndLooseCards() {
		Array<Byte> loose = new Array<Byte>();
		Array<Meld> melds = Meld.arrange(cards(HAND), new Array<Byte>(), loose);
		assertEquals(2, melds.size);
		assertEquals(1, melds.get(0).kind);
		assertEquals(cards(0, 1, 2), melds.get(0).cards);
		assertEquals(2, melds.get(1).kind);
		assertEquals(cards(19, 23, 27), melds.get(1).cards);
		assertEquals(cards(10, 33, 48), loose);
		// loose cards that continue a meld are attached to it
		Array<Byte> free = cards(15, 31, 3, 10);
		Meld.attachFreeCards(melds, free);
		assertEquals(cards(0, 1, 2, 3), melds.get(0).cards);
		assertEquals(cards(15, 19, 23, 27, 31), melds.get(1).cards);
		assertEquals(cards(10), free);
	}

	@Test
	public void fireEatAndLayDownChecks() {
		Array<Byte> hand = cards(HAND);
		// 5♥ was eaten: it may not be fired, nor may a card its meld needs; a loose card may
		assertFalse(Meld.canFire((byte) 19, hand, cards(19), cards(10, 33, 48)));
		assertFalse(Meld.canFire((byte) 23, hand, cards(19), cards(10, 33, 48)));
		assertTrue(Meld.canFire((byte) 33, hand, cards(19), cards(10, 33, 48)));
		// 4♦ fired: 3♦ and 5♦ would be needed, 4♦ with 4♥ alone makes nothing
		Array<Byte> with = new Array<Byte>();
		assertTrue(Meld.canEat((byte) 14, null, cards(10, 18, 33, 48), with, new Array<Meld>(), null));
		assertEquals(cards(10, 18), with);
		assertFalse(Meld.canEat((byte) 14, null, cards(15, 33, 48), new Array<Byte>(), new Array<Meld>(), null));
		// laying down 6♥ 7♥ 8♥ would leave the eaten 5♥ outside any meld
		Array<Byte> handWith8 = cards(0, 1, 2, 19, 23, 27, 31, 33, 48);
		assertTrue(Meld.canMake(cards(0, 1, 2), cards(19), handWith8, new Array<Meld>(), new Array<Byte>()));
		assertFalse(Meld.canMake(cards(23, 27, 31), cards(19), handWith8, new Array<Meld>(), new Array<Byte>()));
		assertFalse(Meld.canMake(cards(0, 1, 33), new Array<Byte>(), handWith8, null, null));
	}
}
