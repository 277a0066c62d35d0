// Stand-in for the game server: the rules plug-in of Xì dách (Blackjack, game 2) in the messages
// the client's cards.PacketDispatcher reads. The table owner holds the bank; every other player
// bets against it before the deal with 24 [R, B, i amount], which the table sees as
// 24 [R, B, i amount, i player]. The deal 20 [R, B, i first player, b seconds, 2 x b cards] goes
// to each player; the players then take turns in seat order after the bank, the bank last. On his
// turn a player draws with 21 [R, B, b 0] (at most five cards) and stands with 21 [R, B, b 1]
// (with 16 points or more, the bank with 15, or with five cards). A drawn card is
// 21 [R, B, b 0, i player, b card] (-1 for the others), the turn 21 [R, B, b 1, i player,
// b seconds]. On its turn the bank may open a player's hand with 67 [R, B, i player], which the
// table sees as 21 [R, B, b 2, i player, b n, n x b]. When the bank stands, the end
// 50 [R, B, b n, n x {i player, b k, k x b}], each hand's name 91 [i player, str] and the money
// moves 52 follow; a player also gets the name of his own hand after each card.
// Cards (card / 4 is A, 2, ..., 10, J, Q, K) count A = 1, 10 or 11, J Q K = 10. Hands rank: two
// aces ("xì bàn"), then an ace with a 10 J Q or K ("xì dách"), then five cards of 21 or less
// ("ngũ linh"), then points; over 21 ("quắc") loses, and two hands over 21 draw. The bets against
// the bank are BankBets'.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vn.me.net.client.Message;

final class BlackjackRules implements GameRules {
	static final int TURN_SECONDS = 30;
	static final int MAX_CARDS = 5;
	/** Hand classes, weakest first. */
	static final int BUST = 0;
	static final int POINTS = 1;
	static final int FIVE_CARDS = 2;
	static final int BLACKJACK = 3;
	static final int TWO_ACES = 4;

	/** Bets against the bank. */
	private final BankBets bets = new BankBets();
	/** The cards of each seat in the running hand; null for the others. */
	private List<Byte>[] hands;
	/** Seats in turn order (the bank last) and the index of the seat on turn. */
	private final List<Integer> order = new ArrayList<Integer>();
	private int turn;
	private int bankSeat = -1;
	/** The shuffled deck of the running hand and how many of its cards are dealt. */
	private byte[] deck;
	private int dealt;

	/** The best total of the cards: each ace 1, 10 or 11, the highest total up to 21, else the lowest. */
	static int points(List<Byte> cards) {
		int sum = 0;
		int aces = 0;
		for (byte card : cards) {
			int rank = card / 4;
			if (rank == 0) {
				aces++;
				sum += 1;
			} else {
				sum += Math.min(rank + 1, 10);
			}
		}
		int best = sum;
		// each ace may add 9 (counting 10) or 10 (counting 11)
		for (int tens = 0; tens <= aces; tens++) {
			for (int elevens = 0; tens + elevens <= aces; elevens++) {
				int total = sum + tens * 9 + elevens * 10;
				if (total <= 21 && total > best) {
					best = total;
				}
			}
		}
		return best;
	}

	/** The class of a hand: TWO_ACES, BLACKJACK, FIVE_CARDS, POINTS or BUST. */
	static int classOf(List<Byte> cards) {
		if (cards.size() == 2) {
			int aces = 0;
			int tens = 0;
			for (byte card : cards) {
				int rank = card / 4;
				if (rank == 0) {
					aces++;
				} else if (rank >= 9) {
					tens++;
				}
			}
			if (aces == 2) {
				return TWO_ACES;
			}
			if (aces == 1 && tens == 1) {
				return BLACKJACK;
			}
		}
		int p = points(cards);
		if (p > 21) {
			return BUST;
		}
		return cards.size() == MAX_CARDS ? FIVE_CARDS : POINTS;
	}

	/** Greater than 0 when the player's hand beats the bank's, less than 0 when it loses, 0 for a draw. */
	static int compare(List<Byte> player, List<Byte> bank) {
		int pc = classOf(player);
		int bc = classOf(bank);
		if (pc != bc) {
			return pc - bc;
		}
		if (pc == POINTS) {
			return points(player) - points(bank);
		}
		return 0;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean start(Table table) {
		int seats = table.seats.length;
		hands = new List[seats];
		order.clear();
		bankSeat = -1;
		deck = Deck.shuffled();
		dealt = 0;
		for (int i = 0; i < seats; i++) {
			if (table.seats[i] != null) {
				hands[i] = new ArrayList<Byte>();
				hands[i].add(deck[dealt++]);
				hands[i].add(deck[dealt++]);
				if (table.seats[i].account.id == table.ownerId) {
					bankSeat = i;
				}
			}
		}
		if (bankSeat < 0) {
			return false;
		}
		for (int k = 1; k <= seats; k++) {
			int s = (bankSeat + k) % seats;
			if (hands[s] != null) {
				order.add(s);
			}
		}
		turn = 0;
		table.playing = true;
		bets.dealt(table);
		int first = table.seats[order.get(0)].account.id;
		for (int i = 0; i < seats; i++) {
			if (hands[i] == null) {
				continue;
			}
			Message deal = table.boardMessage(20);
			deal.writeInt2(first);
			deal.writeByte2(TURN_SECONDS);
			deal.writeByte2(hands[i].get(0));
			deal.writeByte2(hands[i].get(1));
			table.seats[i].send(deal);
			tellOwnHand(table, i);
		}
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (id == 24) {
			if (table.ownBoard(message)) {
				bets.bet(table, from, message.readInt());
			}
			return true;
		}
		if (!table.playing || (id != 21 && id != 67)) {
			return false;
		}
		int seat = table.seatOf(from);
		if (!table.ownBoard(message) || seat < 0 || hands[seat] == null) {
			return true;
		}
		if (id == 67) {
			open(table, seat, message.readInt());
		} else if (order.get(turn) != seat) {
			from.send(Wire.text(10, Texts.get(from, "not_your_turn")));
		} else if (message.readByte() == 0) {
			hit(table, seat);
		} else {
			stand(table, seat);
		}
		return true;
	}

	@Override
	public void onJoin(Table table, Session joined) {
		bets.joined(table, joined);
	}

	private void hit(Table table, int seat) {
		Session from = table.seats[seat];
		if (hands[seat].size() >= MAX_CARDS) {
			from.send(Wire.text(10, text(from, "Đã đủ 5 lá.", "You hold five cards already.")));
			return;
		}
		byte card = deck[dealt++];
		hands[seat].add(card);
		for (Session s : table.players()) {
			Message drawn = table.boardMessage(21);
			drawn.writeByte2(0);
			drawn.writeInt2(from.account.id);
			drawn.writeByte2(s == from ? card : -1);
			s.send(drawn);
		}
		tellOwnHand(table, seat);
	}

	private void stand(Table table, int seat) {
		Session from = table.seats[seat];
		int least = seat == bankSeat ? 15 : 16;
		if (points(hands[seat]) < least && hands[seat].size() < MAX_CARDS) {
			from.send(Wire.text(10, text(from, "Chưa đủ " + least + " điểm, hãy rút thêm.",
					"You need " + least + " points to stand: draw a card.")));
			return;
		}
		if (seat == bankSeat) {
			finish(table, true);
		} else {
			nextTurn(table);
		}
	}

	/** The bank shows a player's hand to the table on its turn. */
	private void open(Table table, int seat, int playerId) {
		Session from = table.seats[seat];
		if (seat != bankSeat || order.get(turn) != bankSeat) {
			from.send(Wire.text(10, Texts.get(from, "not_your_turn")));
			return;
		}
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && i != bankSeat && table.seats[i].account.id == playerId) {
				Message opened = table.boardMessage(21);
				opened.writeByte2(2);
				opened.writeInt2(playerId);
				opened.writeByte2(hands[i].size());
				for (byte card : hands[i]) {
					opened.writeByte2(card);
				}
				table.broadcast(opened);
				for (Session s : table.players()) {
					s.send(nameMessage(s, playerId, hands[i]));
				}
				return;
			}
		}
	}

	/** The turn goes to the next seat still in the hand (the bank last). */
	private void nextTurn(Table table) {
		do {
			turn++;
		} while (turn < order.size() && hands[order.get(turn)] == null);
		if (turn >= order.size()) {
			finish(table, true);
			return;
		}
		Message next = table.boardMessage(21);
		next.writeByte2(1);
		next.writeInt2(table.seats[order.get(turn)].account.id);
		next.writeByte2(TURN_SECONDS);
		table.broadcast(next);
	}

	private void tellOwnHand(Table table, int seat) {
		Session s = table.seats[seat];
		s.send(nameMessage(s, s.account.id, hands[seat]));
	}

	private static Message nameMessage(Session to, int playerId, List<Byte> hand) {
		Message message = new Message(91);
		message.writeInt2(playerId);
		message.writeString(describe(to, hand));
		return message;
	}

	/** The name of a hand as the players read it. */
	static String describe(Session to, List<Byte> hand) {
		switch (classOf(hand)) {
		case TWO_ACES:
			return text(to, "Xì bàn", "Two aces");
		case BLACKJACK:
			return text(to, "Xì dách", "Blackjack");
		case FIVE_CARDS:
			return text(to, "Ngũ linh", "Five cards");
		case BUST:
			return text(to, "Quắc", "Bust");
		default:
			return points(hand) + text(to, " điểm", " points");
		}
	}

	private static String text(Session to, String vi, String en) {
		return "en".equals(to.lang) ? en : vi;
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = table.seatOf(leaver);
		if (seat < 0 || hands == null || hands[seat] == null) {
			return;
		}
		leaver.account.stats(table.gameId)[3]++;
		if (seat == bankSeat) {
			bets.bankLeft(table, seat, hands);
			hands[seat] = null;
			finish(table, false);
			return;
		}
		bets.lostToBank(table, seat, bankSeat);
		boolean onTurn = order.get(turn) == seat;
		hands[seat] = null;
		int players = 0;
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && i != bankSeat) {
				players++;
			}
		}
		if (players == 0) {
			finish(table, false);
		} else if (onTurn) {
			nextTurn(table);
		}
	}

	/** Shows every hand and its name, then settles each player with the bank when settle is set. */
	private void finish(Table table, boolean settle) {
		int n = 0;
		for (List<Byte> hand : hands) {
			if (hand != null) {
				n++;
			}
		}
		Message end = table.boardMessage(50);
		end.writeByte2(n);
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null) {
				end.writeInt2(table.seats[i].account.id);
				end.writeByte2(hands[i].size());
				for (byte card : hands[i]) {
					end.writeByte2(card);
				}
			}
		}
		table.broadcast(end);
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null) {
				for (Session s : table.players()) {
					s.send(nameMessage(s, table.seats[i].account.id, hands[i]));
				}
			}
		}
		if (settle && bankSeat >= 0 && hands[bankSeat] != null) {
			long[] money = bets.against(table, bankSeat, hands, (a, b) -> compare(hands[a], hands[b]));
			for (int i = 0; i < hands.length; i++) {
				if (hands[i] != null && i != bankSeat) {
					BankBets.pay(table, i, money[i]);
				}
			}
			BankBets.pay(table, bankSeat, money[bankSeat]);
		}
		bets.clear(table);
		order.clear();
		table.endGame();
	}
}
