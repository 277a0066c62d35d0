// Stand-in for the game server: the strength of a poker hand, for Poker, Poker HK (Xì tố) and the
// rows of Mậu binh. Cards come as rank 0..12 (12 the ace, 0 the two) and suit 0..3; each game
// turns its own card numbering into these first. A strength is compared element by element:
// the category (0 high card, 1 pair, 2 two pairs, 3 three of a kind, 4 straight, 5 flush,
// 6 full house, 7 four of a kind, 8 straight flush), then the ranks that decide ties. Rows of
// fewer than five cards only make high card, pair or three of a kind, as the client's Mậu binh
// screen counts them.
package stubs.server;

final class HandRank {
	static final String[] NAMES_VI = { "Mậu thầu", "Đôi", "Thú", "Sám cô", "Sảnh", "Thùng", "Cù lũ", "Tứ quý",
			"Thùng phá sảnh" };
	static final String[] NAMES_EN = { "High card", "Pair", "Two pairs", "Three of a kind", "Straight", "Flush",
			"Full house", "Four of a kind", "Straight flush" };

	private HandRank() {
	}

	static int[] of(int[] ranks, int[] suits) {
		int n = ranks.length;
		int[] counts = new int[13];
		boolean flush = n == 5;
		for (int i = 0; i < n; i++) {
			counts[ranks[i]]++;
			if (suits[i] != suits[0]) {
				flush = false;
			}
		}
		// ranks ordered by how often they come, then by rank, highest first
		int[] order = new int[n];
		int k = 0;
		for (int count = 4; count >= 1; count--) {
			for (int r = 12; r >= 0; r--) {
				if (counts[r] == count) {
					for (int j = 0; j < count; j++) {
						order[k++] = r;
					}
				}
			}
		}
		boolean straight = false;
		int high = order[0];
		if (n == 5 && counts[order[0]] == 1) {
			if (order[0] - order[4] == 4) {
				straight = true;
			} else if (order[0] == 12 && order[1] == 3 && order[4] == 0) {
				// A-2-3-4-5: the five is the high card
				straight = true;
				high = 3;
			}
		}
		int category;
		if (straight && flush) {
			category = 8;
		} else if (counts[order[0]] == 4) {
			category = 7;
		} else if (n == 5 && counts[order[0]] == 3 && counts[order[3]] == 2) {
			category = 6;
		} else if (flush) {
			category = 5;
		} else if (straight) {
			category = 4;
		} else if (counts[order[0]] == 3) {
			category = 3;
		} else if (n >= 4 && counts[order[0]] == 2 && counts[order[2]] == 2) {
			category = 2;
		} else if (n >= 2 && counts[order[0]] == 2) {
			category = 1;
		} else {
			category = 0;
		}
		int[] strength = new int[6];
		strength[0] = category;
		if (straight) {
			strength[1] = high;
		} else {
			for (int i = 0; i < n; i++) {
				strength[i + 1] = order[i];
			}
		}
		return strength;
	}

	static int compare(int[] a, int[] b) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				return a[i] - b[i];
			}
		}
		return 0;
	}

	/** The best five of five to seven cards: the strength, and in picked the indexes used. */
	static int[] best(int[] ranks, int[] suits, int[] picked) {
		int n = ranks.length;
		int[] best = null;
		int[] r = new int[5];
		int[] s = new int[5];
		int[] idx = new int[5];
		for (int skip1 = 0; skip1 < n; skip1++) {
			for (int skip2 = skip1; skip2 < n; skip2++) {
				// leaves out n - 5 cards: none for five, one for six (skip1 == skip2), two for seven
				if (n == 5 && (skip1 > 0 || skip2 > 0) || n == 6 && skip1 != skip2 || n == 7 && skip1 == skip2) {
					continue;
				}
				int k = 0;
				for (int i = 0; i < n && k < 5; i++) {
					if (n > 5 && (i == skip1 || i == skip2)) {
						continue;
					}
					r[k] = ranks[i];
					s[k] = suits[i];
					idx[k] = i;
					k++;
				}
				int[] strength = of(r, s);
				if (best == null || compare(strength, best) > 0) {
					best = strength;
					if (picked != null) {
						System.arraycopy(idx, 0, picked, 0, 5);
					}
				}
			}
		}
		return best;
	}

	static String name(Session session, int[] strength) {
		return "en".equals(session.lang) ? NAMES_EN[strength[0]] : NAMES_VI[strength[0]];
	}
}
