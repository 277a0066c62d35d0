package vn.quaratra.phom;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.CardRules;
import vn.quaratra.effects.Card;
import vn.me.util.date.GdxLog;

/**
 * Thông tin 1 phỏm
 * 
 * <pre>
 * 		1. Bát : các lá cùng số
 * 		2. Sảnh : các lá liên tiếp cùng chất
 * </pre>
 */
public final class Meld {
	// Các lá bài tạo thành phỏm
	public Array<Byte> cards = new Array<Byte>();
	// Loại phỏm : 1 - Bát, 2 - Sảnh, -1 - không phải phỏm
	public int kind = -1;

	public Meld() {
	}

	/**
	 * Copies the entries, so callers can keep reusing and clearing the array they pass in.
	 */
	private Meld(int kind, Array<Byte> cards) {
		this.kind = kind;
		if (cards != null)
			this.cards.addAll(cards);
	}

	/**
	 * Đánh giá tập hợp 1 list bài
	 * 
	 * @param cards
	 *            : danh sách lá bài
	 * @return kind : loại phỏm nếu tạo thành phỏm, -1 nếu không
	 */
	private static int kindOf(Array<Byte> cards) {
		// copy vào 1 mảng mới tránh ảnh hưởng dữ liệu ban đầu
		Array<Byte> hand = new Array<Byte>(cards);
		CardRules.sortByteList(hand);

		// đánh giá Bát : các lá bài cùng số
		boolean isBat = true;
		// An empty or 1-card list passes this loop and is reported as Bát. Callers must check the
		// size themselves.
		for (int i = 0; i < hand.size - 1; i++) {
			if (!sameSuit(hand.get(i), hand.get(i + 1))) {
				isBat = false;
				break;
			}
		}

		// Đánh giá Sảnh : các lá liên tiếp nhau
		boolean isSanh = false;
		if (!isBat) {
			isSanh = true;
			// This expects sorting to put the card of rank first+i at position i of a same-suit
			// run.
			for (int i = 1; i < hand.size; i++) {
				if (!isSequence(hand.get(0), hand.get(i), i)) {
					isSanh = false;
					break;
				}
			}
		}
		// trả về loại phỏm
		if (isBat)
			return 1; // Bát
		if (isSanh)
			return 2; // Sảnh
		return -1; // không phải phỏm
	}

	/**
	 * Đánh giá bộ bài muốn tạo phỏm (bộ bài được sắp xếp lại)
	 * 
	 * @param dealCards
	 *            - các lá bài cần đánh giá
	 * @param removedIndexCards
	 *            - các lá bài đã ăn, phỏm chỉ được chứa tối đa 1 lá
	 * @return
	 * 		-1 : không phải phỏm
	 * 		1 : Bát
	 * 		2 : Sảnh
	 */
	public static int evaluateHand(Array<Byte> dealCards, Array<Byte> removedIndexCards) {
		// Unlike kindOf, this sorts the caller's array in place.
		Array<Byte> hand = dealCards;
		CardRules.sortByteList(hand);
		// đếm số lá bài ăn trong bộ bài
		boolean chinese = true;
		int chines = 0;
		for (int i = 0; i < hand.size; i++) {
			// Negative entries are used elsewhere as "already used" markers and are not counted.
			if (hand.get(i) < 0)
				continue;
			if (containsCard(removedIndexCards, hand.get(i)))
				chines++;
			// A meld may hold at most one eaten card. A second one rejects the hand.
			if (chines > 1) {
				chinese = false;
				break;
			}
		}
		// có nhiều hơn 1 lá bài ăn : không phải phỏm
		if (!chinese)
			return -1;
		// kiểm tra Bát : các lá cùng số
		boolean samePhom = true;
		for (int i = 0; i < hand.size - 1; i++) {
			if (!sameSuit(hand.get(i), hand.get(i + 1))) {
				samePhom = false;
				break;
			}
		}

		if (samePhom)
			return 1; // Bát

		// kiểm tra Sảnh : các lá liên tiếp nhau
		samePhom = true;
		for (int i = 1; i < hand.size; i++) {
			if (!isSequence(hand.get(0), hand.get(i), i)) {
				samePhom = false;
				break;
			}
		}

		if (samePhom)
			return 2; // sảnh
		return -1; // không phải phỏm
	}

	/**
	 * Tính tổng điểm của phỏm
	 * 
	 * @param m
	 * @return sum
	 */
	private static int sumPoints(Meld m) {
		int sum = 0;
		for (int i = 0; i < m.cards.size; i++) {
			// The score is the sum of raw card ids, so melds of higher ranks score more. For
			// example, 20, 24, 28 scores 72.
			sum += m.cards.get(i);
		}
		return sum;
	}

	/**
	 * Thống kê các phỏm chứa lá bài đã cho có được từ bộ bài
	 * 
	 * @param card
	 * @param dealCards
	 * @return arr : các phỏm tạo được
	 */
	private static Array<Meld> findMelds(byte card, Array<Byte> dealCards) {

		Array<Meld> arr = new Array<Meld>();
		Array<Byte> tmp = new Array<Byte>();

		// search for Sảnh
		if (dealCards.contains((byte) (card + 4), true) && dealCards.contains((byte) (card + 8), true)) {

			tmp.add(card);
			tmp.add((byte) (card + 4));
			tmp.add((byte) (card + 8));
			// The constructor copies the cards, so tmp can be cleared and reused for the next
			// candidate.
			Meld m = new Meld(2, tmp);
			if (!arr.contains(m, true)) {
				arr.add(m);
			}
			tmp.clear();
		}

		if (dealCards.contains((byte) (card - 4), true) && dealCards.contains((byte) (card + 4), true)) {

			tmp.add(card);
			tmp.add((byte) (card - 4));
			tmp.add((byte) (card + 4));
			Meld m = new Meld(2, tmp);
			if (!arr.contains(m, true)) {
				arr.add(m);
			}
			tmp.clear();
		}

		if (dealCards.contains((byte) (card - 4), true) && dealCards.contains((byte) (card - 8), true)) {

			tmp.add(card);
			tmp.add((byte) (card - 4));
			tmp.add((byte) (card - 8));
			Meld m = new Meld(2, tmp);
			if (!arr.contains(m, true)) {
				arr.add(m);
			}
			tmp.clear();

		}

		tmp.clear();
		tmp.add(card);
		// search for Bát
		for (byte i = 0; i < 4; i++) {
			// card / 4 * 4 is the lowest id of the card's rank, so i runs over its four suits. tmp
			// already holds card, so size 3 means two more of that rank were found.
			if (dealCards.contains((byte) ((card / 4) * 4 + i), true)) {
				tmp.add((byte) ((card / 4) * 4 + i));
			}
		}

		if (tmp.size == 3) {
			arr.add(new Meld(1, tmp));
		} else if (tmp.size > 3) {
			// đủ 4 lá cùng số : tạo 4 tổ hợp 3 lá
			tmp.clear();
			tmp.add((byte) ((card / 4) * 4 + 0));
			tmp.add((byte) ((card / 4) * 4 + 1));
			tmp.add((byte) ((card / 4) * 4 + 2));
			if (tmp.contains(card, true))
				arr.add(new Meld(1, tmp));

			tmp.clear();
			tmp.add((byte) ((card / 4) * 4 + 0));
			tmp.add((byte) ((card / 4) * 4 + 1));
			tmp.add((byte) ((card / 4) * 4 + 3));
			if (tmp.contains(card, true))
				arr.add(new Meld(1, tmp));

			tmp.clear();
			tmp.add((byte) ((card / 4) * 4 + 0));
			tmp.add((byte) ((card / 4) * 4 + 2));
			tmp.add((byte) ((card / 4) * 4 + 3));
			if (tmp.contains(card, true))
				arr.add(new Meld(1, tmp));

			tmp.clear();
			tmp.add((byte) ((card / 4) * 4 + 1));
			tmp.add((byte) ((card / 4) * 4 + 2));
			tmp.add((byte) ((card / 4) * 4 + 3));
			if (tmp.contains(card, true))
				arr.add(new Meld(1, tmp));

		}
		return arr;
	}

	/**
	 * <pre>
	 * Sắp xếp bài trên tay thành các phỏm,
	 * các lá bài ăn phải nằm trong phỏm.
	 * Các lá bài không vào phỏm nào là bài rác (discardResult).
	 * </pre>
	 * 
	 * @param cards : những con bài trên tay.
	 * @param dealCards: những con bài đã ăn.
	 * @param discardResult: nhận những con bài rác.
	 * @return các phỏm tạo được
	 */
	public static Array<Meld> arrange(Array<Byte> cards, Array<Byte> dealCards, Array<Byte> discardResult) {
		Array<Meld> meldResult = new Array<Meld>();

		// With null, the discard cards are collected in a local array and the caller does not see
		// them.
		if (discardResult == null) {
			discardResult = new Array<Byte>();
		} else {
			discardResult.clear();
		}
		discardResult.addAll(cards);
		CardRules.sortByteList(discardResult);
		Array<Byte> freeResult = new Array<Byte>(discardResult);

		Array<Byte> eatCards = new Array<Byte>(dealCards);
		CardRules.sortByteList(eatCards);

		Array<Byte> arr = new Array<Byte>();
		boolean hasSpecialMeld = false;
		int maxPoint = 0;
		// Nếu có 2 con để ăn
		Array<Meld> specialMeld = new Array<Meld>();
		
		// With exactly 2 or 3 eaten cards, try every combination of candidate melds that share no
		// card. Keep the one whose card ids add up to the most. If none qualifies, fall back to
		// the greedy pass below.
		if (eatCards.size == 2) {
			for (int i = 0; i < findMelds(eatCards.get(0), freeResult).size; i++) {
				for (int j = 0; j < findMelds(eatCards.get(1), freeResult).size; j++) {
					if (!sharesCard(findMelds(eatCards.get(0), freeResult).get(i), findMelds(eatCards.get(1),
							freeResult).get(j))) {
						int pointPhom1 = sumPoints(findMelds(eatCards.get(0), freeResult).get(i));
						int pointPhom2 = sumPoints(findMelds(eatCards.get(1), freeResult).get(j));
						if ((pointPhom1 + pointPhom2) > maxPoint) {
							specialMeld.clear();
							String log = "phomsmartEat " + specialMeld;
							hasSpecialMeld = true;
							specialMeld.add(findMelds(eatCards.get(0), freeResult).get(i));
							specialMeld.add(findMelds(eatCards.get(1), freeResult).get(j));
							maxPoint = sumPoints(findMelds(eatCards.get(0), freeResult).get(i))
									+ sumPoints(findMelds(eatCards.get(1), freeResult).get(j));
						}
					}
				}
			}
		}

		// Nếu có 3 con để ăn
		if (eatCards.size == 3) {
			for (int i = 0; i < findMelds(eatCards.get(0), freeResult).size; i++) {
				for (int j = 0; j < findMelds(eatCards.get(1), freeResult).size; j++) {
					for (int r = 0; r < findMelds(eatCards.get(2), freeResult).size; r++) {
						Meld mega1 = findMelds(eatCards.get(0), freeResult).get(i);
						Meld mega2 = findMelds(eatCards.get(1), freeResult).get(j);
						Meld mega3 = findMelds(eatCards.get(2), freeResult).get(r);
						// check for share between all of the three
						if (sharesCard(mega1, mega2)) {
							if (sharesCard(mega1, mega2)) {
								continue;
							}
						} else if (sharesCard(mega1, mega3)) {
							if (sharesCard(mega1, mega3)) {
								continue;
							}
						} else if (sharesCard(mega2, mega3)) {
							if (sharesCard(mega2, mega3)) {
								continue;
							}
						}
						int pointPhom1 = sumPoints(findMelds(eatCards.get(0), freeResult).get(i));
						int pointPhom2 = sumPoints(findMelds(eatCards.get(1), freeResult).get(j));
						int pointPhom3 = sumPoints(findMelds(eatCards.get(2), freeResult).get(r));
						if ((pointPhom1 + pointPhom2 + pointPhom3) > maxPoint) {
							specialMeld.clear();
							String log = "phomsmartEat " + specialMeld;
							specialMeld.add(findMelds(eatCards.get(0), freeResult).get(i));
							specialMeld.add(findMelds(eatCards.get(1), freeResult).get(j));
							specialMeld.add(findMelds(eatCards.get(2), freeResult).get(r));
							hasSpecialMeld = true;
							maxPoint = sumPoints(findMelds(eatCards.get(0), freeResult).get(i))
									+ sumPoints(findMelds(eatCards.get(1), freeResult).get(j))
									+ sumPoints(findMelds(eatCards.get(2), freeResult).get(r));
						}
					}
				}
			}
		}

		// no special meld: each eating cards will form to a meld simply
		if (!hasSpecialMeld) {
			for (int i = 0; i < eatCards.size; i++) {
				arr.clear();
				arr.add(eatCards.get(i));
				// j stops one short of the end so that k always has a card after it.
				for (int j = 0; j < freeResult.size - 1; j++) {
					if (freeResult.get(j) < 0) {
						continue; // just skip that
					}
					arr.add(freeResult.get(j));

					boolean reset = false;
					for (int k = j + 1; k < freeResult.size; k++) {
						if (freeResult.get(k) < 0) {
							continue; // just skip that
						}
						arr.add(freeResult.get(k));
						int tKind = kindOf(arr);
						int index = i;

						if (tKind != -1) {
							Meld meld = new Meld(tKind, arr);
							CardRules.sortByteList(meld.cards);
							meldResult.add(meld);

							discardResult.removeValue(arr.get(0), true);
							discardResult.removeValue(arr.get(1), true);
							discardResult.removeValue(arr.get(2), true);
							discardResult.shrink();

							freeResult.set(j, (byte) -1);
							freeResult.set(k, (byte) -1);
							eatCards.set(index, (byte) -1);

							String log = "tìm đc phỏm : " + meld.toString();
							reset = true;
							break;
						}
						arr.pop();
					}
					if (reset) {
						break;// break to the next eat card
					}
					arr.pop();
				}
			}

		} else { // add these melds raw data
			for (int i = 0; i < specialMeld.size; i++) {
				for (int j = 0; j < specialMeld.get(i).cards.size; j++) {
					if (discardResult.contains(specialMeld.get(i).cards.get(j), true)) {
						discardResult.removeValue(specialMeld.get(i).cards.get(j), true);
					}
				}
			}
			// đánh dấu các lá ăn đã vào phỏm
			for (int i = 0; i < eatCards.size; i++) {
				eatCards.set(i, (byte) -1);
			}
			meldResult.addAll(specialMeld);
		}

		// keep finding melds in the left cards
		Array<Meld> moreMelds = extractMelds(new Array<Byte>(discardResult), discardResult);
		meldResult.addAll(moreMelds);

		// Eaten cards that matched are set to -1. removeValue drops one entry per call, so loop
		// until none remain.
		while (eatCards.contains((byte) -1, true)) {
			eatCards.removeValue((byte) -1, true);
			eatCards.shrink();
		}
		// Unmatched eaten cards go into the discard list. canDiscard, canEat and canMake detect a
		// failed arrangement by finding an eaten card there.
		if (eatCards.size > 0) {
			discardResult.addAll(eatCards);
		}
		// gắn thêm các lá rác vào phỏm
		attachFreeCards(meldResult, discardResult);

		String log = "dealCards : " + Card.describeCards(cards);
		log = "eatCards : " + Card.describeCards(dealCards);
		log = "freeCards : " + Card.describeCards(discardResult);
		log = "phỏm : " + meldResult.toString();

		return meldResult;
	}

	private static boolean sameSuit(byte c1, byte c2) {
		// Compares card / 4 only, which is the rank, so true means equal rank, as the Bát check
		// needs.
		return ((c1 / 4) == (c2 / 4));
	}

	// lá c2 đứng sau lá c1 incId bậc và cùng chất
	private static boolean isSequence(byte c1, byte c2, int incId) {
		// c2 is exactly incId ranks above c1 (card / 4) and in the same suit (card % 4).
		return ((c1 / 4 + incId) == c2 / 4 && c1 % 4 == c2 % 4);
	}

	/**
	 * Check thử có được đánh không
	 * @param discardCard
	 * @param allHand
	 * @param eatCards
	 * @param freeCards
	 * @return
	 */
	public static boolean canFire(byte discardCard, Array<Byte> allHand, Array<Byte> eatCards, Array<Byte> freeCards) {
		String log = "muốn đánh:" + Card.cardName(discardCard, 2);

		// 1. không thể đánh bài ăn
		if (eatCards.contains(discardCard, true)) {
			GdxLog.logError("Đánh bài", "không được đánh bài ăn");
			return false;
		}
		// 2. có thể đánh bài rác
		if (freeCards.contains(discardCard, true)) {
			return true;
		}

		Array<Byte> discardCards = new Array<Byte>();
		Array<Meld> meldResult = new Array<Meld>();
		// Rearrange the hand without the discarded card. The discard is allowed only if every
		// eaten card still fits into a meld.
		Array<Byte> tmpCards = new Array<Byte>(allHand);
		tmpCards.removeValue(discardCard, true);

		CardRules.sortByteList(tmpCards);
		meldResult.addAll(arrange(tmpCards, eatCards, discardCards));
		log = "phỏm sau khi đánh : " + meldResult.toString();

		// 3. kiểm tra bài rác không còn bài ăn 
		log = "bài rác sau khi đánh : " + Card.describeCards(discardCards);
		for (int i = 0; i < eatCards.size; i++) {
			if (containsCard(discardCards, eatCards.get(i))) {
				GdxLog.logError("Đánh bài", "không thể đánh còn bài ăn " + Card.cardName(eatCards.get(i), 2));
				return false;
			}
		}
		return true;
	}

	/**
	 * Check thử có ăn được lá bài không
	 * @return false : nếu ko ăn được
	 */
	public static boolean canEat(byte card, Array<Byte> freeCards, Array<Byte> dealCards, Array<Byte> eatCards,
			Array<Meld> meldResult, Array<Byte> discardCards) {
		String log = "muốn ăn : " + Card.cardName(card, 2);

		// check null
		if (discardCards == null) {
			discardCards = new Array<Byte>();
		} else if (discardCards.size > 0) {
			discardCards.clear();
		}

		if (eatCards == null) {
			eatCards = new Array<Byte>();
		} else if (eatCards.size > 0) {
			eatCards.clear();
		}

		if (meldResult == null) {
			meldResult = new Array<Meld>();
		} else if (meldResult.size > 0) {
			meldResult.clear();
		}

		// add the eating card to the card list to make a new melds
		Array<Byte> allCards = freeCards != null ? new Array<Byte>(freeCards) : new Array<Byte>(0);
		allCards.add(card);
		CardRules.sortByteList(allCards);
		meldResult.addAll(arrange(dealCards, allCards, discardCards));

		// If the eating card can form a meld
		boolean cEat = (meldResult.size > 0);

		// if it can't make any melds, ==> false
		if (!cEat) {
			GdxLog.logError("Ăn Phỏm", "không thể ăn ! Không tạo được phỏm nào !");
			return cEat;
		}
		// check if there are any cards in the eatable cards left in the discard
		for (int i = 0; i < allCards.size; i++) {
			if (containsCard(discardCards, allCards.get(i))) {
				GdxLog.logError("Ăn Phỏm", "không thể ăn,có bài ăn nằm ngoài : " + Card.cardName(allCards.get(i), 2));
				return false;
			}
		}
		// The eating card cannot be in the same meld with any of the free cards
		if (freeCards != null) {
			for (int i = 0; i < meldResult.size; i++) {
				for (int j = 0; j < freeCards.size; j++) {
					if (meldResult.get(i).cards.contains(card, true) && meldResult.get(i).cards.contains(freeCards.get(j), true)) {
						return false;
					}
				}
			}
		}
		// Find the meld whose cards contain the eating card
		// and return the other cards of that meld in eatCards
		for (int i = 0; i < meldResult.size; i++) {
			Meld currentmeld = meldResult.get(i);
			if (currentmeld == null)
				continue;

			// Only the first meld that holds the card is used. Its other cards are reported in
			// eatCards.
			if (containsCard(currentmeld.cards, card)) {

				for (int j = 0; j < currentmeld.cards.size; j++) {
					if (currentmeld.cards.get(j) != card) {
						eatCards.add(currentmeld.cards.get(j));// add eaten pock
					}
				}

				break;
			}
		}
		// can eat and make a meld from the wanna-eat card
		return cEat;
	}

	/**
	 * Check thử có tạo được phỏm không
	 * 
	 * @param deck
	 *            các con muốn tạo phỏm
	 * @param card
	 *            các con bài đã ăn
	 * @param removedIndexCards
	 *            bộ bài đang có
	 * @param madeMeld
	 *            list để add những phỏm tạo được
	 * @param madeKind
	 *            list để add các con bài rác
	 * @return true nếu được
	 */
	public static boolean canMake(Array<Byte> deck, Array<Byte> card, Array<Byte> removedIndexCards, Array<Meld> madeMeld, 
			Array<Byte> madeKind) {
		// phải gồm 3 con trở lên
		if (deck.size < 3) {
			GdxLog.logError("Tạo Phỏm", deck.size + " lá ko tạo được");
			return false;
		}
		// 2. kiểm tra bài có phải là phỏm không
		int kind = evaluateHand(deck, card);
		if (kind != -1) {
			CardRules.sortByteList(deck);
		} else {
			GdxLog.logError("Tạo Phỏm", Card.describeCards(deck) + " không phải là phỏm !");
			return false;
		}

		boolean cMake = true;

		if (madeKind == null) {
			madeKind = new Array<Byte>();
		} else if (madeKind.size > 0) {
			madeKind.clear();
		}

		if (madeMeld == null) {
			madeMeld = new Array<Meld>();
		} else if (madeMeld.size > 0) {
			madeMeld.clear();
		}

		// Remove the new meld's cards from the hand and from the eaten list, then arrange what is
		// left.
		Array<Byte> freeCards = new Array<Byte>(removedIndexCards);
		for (int i = 0; i < deck.size; i++) {
			freeCards.removeValue(deck.get(i), true);
		}
		Array<Byte> card2 = new Array<Byte>(card);
		for (int i = 0; i < deck.size; i++) {
			card2.removeValue(deck.get(i), true);
		}
		CardRules.sortByteList(freeCards);
		CardRules.sortByteList(card2);
		madeMeld.addAll(arrange(freeCards, card2, madeKind));
		// The new meld is added after arranging, so attachFreeCards does not extend it.
		madeMeld.add(new Meld(kind, deck));

		// 3. sắp xếp phần bài còn lại
		String log = "phỏm sau khi tạo : " + madeMeld.toString();
		log = "bài ăn : " + card.toString();
		log = "bài rác sau khi tạo : " + madeKind.toString();

		// 4. kiểm tra bài rác còn bài ăn -> ko được tạo phỏm
		for (int i = 0; i < card.size; i++) {
			if (containsCard(madeKind, card.get(i))) {
				GdxLog.logError("Tạo Phỏm", "không thể tạo còn bài ăn " + Card.cardName(card.get(i), 2));
				return false;
			}
		}
		return cMake;
	}

	private static boolean containsCard(Array<Byte> freeCards, byte card) {
		// A null or empty list counts as not containing the card.
		return freeCards != null && freeCards.size > 0 && freeCards.contains(card, true);
	}

	/**
	 * <pre>
	 * Checks if the two melds share a card
	 * sử dụng khi có nhiều hơn 1 con để ăn
	 * đảm bảo các con ăn của Phỏm ko ảnh hưởng nhau
	 * </pre>
	 * 
	 * @param hand1
	 * @param hand2
	 * @return có share card không
	 */
	private static boolean sharesCard(Meld hand1, Meld hand2) {
		boolean cShare = false;

		for (int i = 0; i < hand1.cards.size; i++) {
			// check if h2 contains card i and
			// break if so
			if (hand2.cards.contains(hand1.cards.get(i), true)) {
				cShare = true;
				break;
			}
		}
		return cShare;
	}
	
	/**
	 * Attach more cards into a melds
	 * @param meldResult
	 * @param freeCards
	 */
	public static void attachFreeCards(Array<Meld> meldResult, Array<Byte> freeCards) {
		boolean mark;
		Array<Byte> possibleCards = null;
		
		for (int i = 0;i < meldResult.size;i++) {
			// Repeat until no card is added, because each added card opens a new end or completes
			// a Bát. A Bát that grows to 4 cards stops on the next pass.
			do {
				mark = false;
				int kind = meldResult.get(i).kind;
				Array<Byte> card = meldResult.get(i).cards;
				// Natural byte order puts the lowest id first and the highest last, which the run
				// extension reads as the two ends.
				card.sort();
				
				possibleCards = new Array<Byte>();
				if (kind == 1) { // Bat
					if (card.size == 4) { 
						// Không mở rộng Bát 4 lá nữa
						break; 
					} else if (card.size == 3) {
						// Tìm Bát 4 lá : 
						// - Index = CardID của phần tử 0 của phỏm / 4 * 16 + 6 - CardID của phần tử 0 của phỏm - CardID của phần tử 1 của phỏm - CardID của phần tử 2 của phỏm.
						int num = (int) (card.get(0) / 4 * 16 + 6 - card.get(0) - card.get(1) - card.get(2));
						// thêm vào list
						possibleCards.add((byte) num);
					}
				} else if (kind == 2) {
					
					if (card.size < 3){
						// No Sảnh < 3 lá !
						break; 
					} 
					/* 
					 * - Tìm Đt đầu (nếu có thể):
					 * 		+ Lấy CardID của phần tử đầu của phỏm / 4 - 1.
					 * 		+ Nếu (CardID của phần tử đầu của phỏm / 4 - 1) >= 0 thì Đt đầu = (CardID của phần tử đầu của phỏm / 4 - 1) * 4 + (CardID của phần tử đầu của phỏm % 4).
					 * - Tìm Đt cuối (nếu có thể) :
					 * 		+ Lấy CardID của phần tử cuối của phỏm / 4 + 1.
					 * 		+ Nếu (CardID của phần tử cuối của phỏm / 4 + 1) <= 12 thì Đt cuối = (CardID của phần tử cuối của phỏm / 4 + 1) * 4 + (CardID của phần tử cuối của phỏm % 4).
					*/
					if ((card.get(0) / 4 - 1) >= 0) {
						// Extend the run by one rank at each end in the same suit. For example,
						// with 20, 24, 28 the candidates are 16 and 32. Ranks stay within 0..12.
						int num = (card.get(0) / 4 - 1) * 4;
						num += card.get(0) % 4;
						possibleCards.add((byte) num);
					}
					if ((card.get(card.size - 1) / 4 + 1) <= 12) {
						int num = (card.get(card.size - 1) / 4 + 1) * 4;
						num += card.get(card.size - 1) % 4;
						possibleCards.add((byte) num);
					}
				} else {
					break;
				}
				
				
				for (int j = 0 ; j < possibleCards.size ; j++) {
					// If freeCard Contains the card
					if (freeCards.contains(possibleCards.get(j), true)) {
						// Thêm một lá tìm được vào phỏm
						meldResult.get(i).cards.add(possibleCards.get(j));
						// Remove possibleCards[j] from freeCards
						freeCards.removeValue(possibleCards.get(j), true);
						// Gọi lại vòng lặp
						mark = true;
					}
				}
				
				
			} while (mark);
			meldResult.get(i).cards.sort();
			
		}
		
	}
	
	// tìm các phỏm 3 lá trong bộ bài, các lá còn lại được đưa vào dealCards
	private static Array<Meld> extractMelds(Array<Byte> excluded, Array<Byte> dealCards) {
		Array<Meld> meldResult = new Array<Meld>();

		if (dealCards == null) {
			dealCards = new Array<Byte>();
		} else {
			dealCards.clear();
		}
		dealCards.addAll(excluded);
		CardRules.sortByteList(dealCards);
		Array<Byte> freeResult = new Array<Byte>(dealCards);
		Array<Byte> arr = new Array<Byte>();
		
		// Only 3-card melds are found here. Each triple i < j < k is tried in sorted order, and
		// the first match takes those cards. Larger melds come later from attachFreeCards.
		for (int i = 0; i < freeResult.size - 2; i++) {
			arr.clear();
			if (freeResult.get(i) < 0) {
				continue; // just skip that
			}
			arr.add(freeResult.get(i));

			for (int j = i + 1; j < freeResult.size - 1; j++) {
				if (freeResult.get(j) < 0) {
					continue; // just skip that
				}
				arr.add(freeResult.get(j));

				boolean reset = false;
				for (int k = j + 1; k < freeResult.size; k++) {
					if (freeResult.get(k) < 0) {
						continue; // just skip that
					}
					arr.add(freeResult.get(k));
					int tKind = kindOf(arr);
					if (tKind != -1) { // found
						Meld meld = new Meld(tKind, arr);
						CardRules.sortByteList(meld.cards);
						meldResult.add(meld);

						dealCards.removeValue(arr.get(0), true);
						dealCards.removeValue(arr.get(1), true);
						dealCards.removeValue(arr.get(2), true);
						dealCards.shrink();

						// Used positions are set to -1, which later loops skip.
						freeResult.set(i, (byte) -1);
						freeResult.set(j, (byte) -1);
						freeResult.set(k, (byte) -1);

						String log = "tìm đc phỏm : " + meld.toString();
						reset = true;
						break;
					}
					arr.pop();
				}
				if (reset) {
					break;// break to the next card
				}
				arr.pop();
			}
		}
		return meldResult;
	}

	@Override
	public final String toString() {
		return ((kind == 1) ? "ba lá : "	: (kind == 2) ? "sảnh : " : "không phải")+ ", " +Card.describeCards(cards);
	}
}
