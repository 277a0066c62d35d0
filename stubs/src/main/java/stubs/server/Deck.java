// Stand-in for the game server: a shuffled 52-card deck in the client's card numbering
// (card = rank * 4 + suit, rank 0 = three ... 12 = two, see the client's Card and CardRules).
package stubs.server;

import java.security.SecureRandom;
import java.util.Random;

final class Deck {
	private static final Random RANDOM = new SecureRandom();

	private Deck() {
	}

	static byte[] shuffled() {
		byte[] cards = new byte[52];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = (byte) i;
		}
		for (int i = cards.length - 1; i > 0; i--) {
			int j = RANDOM.nextInt(i + 1);
			byte c = cards[i];
			cards[i] = cards[j];
			cards[j] = c;
		}
		return cards;
	}
}
