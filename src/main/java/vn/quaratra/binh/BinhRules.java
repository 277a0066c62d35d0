package vn.quaratra.binh;

/**
 * The Mau Binh rules the screen checks a layout with: the strength of a row of 3 or 5 cards and
 * whether a 13-card layout is laid out wrongly. Card values are rank * 4 + suit, rank 0 the two and
 * 12 the ace.
 */
final class BinhRules {

    private BinhRules() {
    }

    /**
     * Strength of a row of 3 or 5 card values, compared element by element: the category first
     * (0 high card, 1 pair, 2 two pairs, 3 three of a kind, 4 straight, 5 flush, 6 full house, 7
     * four of a kind, 8 straight flush), then the ranks that decide ties. A three-card row can
     * only be high card, pair or three of a kind.
     */
    static int[] evaluate(byte[] values) {
        int n = values.length;
        int[] counts = new int[13];
        boolean flush = n == 5;
        int suit = -1;
        for (int i = 0; i < n; i++) {
            counts[values[i] / 4]++;
            if (suit == -1) {
                suit = values[i] % 4;
            } else if (values[i] % 4 != suit) {
                flush = false;
            }
        }
        // Ranks ordered by count, then by rank, highest first.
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
                // A-2-3-4-5: the five is the high card.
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
        } else if (n == 5 && counts[order[0]] == 2 && counts[order[2]] == 2) {
            category = 2;
        } else if (counts[order[0]] == 2) {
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

    static int compareStrength(int[] x, int[] y) {
        for (int i = 0; i < x.length; i++) {
            if (x[i] != y[i]) {
                return x[i] - y[i];
            }
        }
        return 0;
    }

    static int compareRows(byte[] a, byte[] b) {
        return compareStrength(evaluate(a), evaluate(b));
    }

    static byte[] slice(byte[] cards, int from, int to) {
        byte[] values = new byte[to - from];
        System.arraycopy(cards, from, values, 0, to - from);
        return values;
    }

    /** A 13-card layout in row order is wrong when a row beats the row below it. */
    static boolean isWrongLayout(byte[] cards) {
        return compareRows(slice(cards, 0, 3), slice(cards, 3, 8)) > 0 || compareRows(slice(cards, 3, 8), slice(cards, 8, 13)) > 0;
    }
}
