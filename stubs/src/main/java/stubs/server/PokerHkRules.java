// Stand-in for the game server: the rules plug-in of Poker HK / Xì tố (game 6, five-card stud),
// in the messages the client's poker.PokerPacketHandler2 reads (82 carries a sub-command first).
// A player who sits down is asked to buy chips (82/36 [R, B, str text, i min stack, b 0]); the
// client buys with 82 [R, B, 36, i chips] and the table sees every stack in 82/10 [b n,
// n x {i id, i chips}]. With two players holding chips a hand starts by itself: 20 [R, B,
// b turn seconds, i bet], everyone pays the bet as ante (82/35 [R, B, i pot]) and gets two cards
// face down (82/38 [R, B, 2 x b]); each turns one up with 82 [R, B, 43, b card], and once all have
// chosen the table sees 82/43 [{i id, b card}*]. A turn is 82/37 [R, B, i player, l smallest bet
// or raise, b seconds, {b move}*] with the moves 1 bet, 2 raise, 3 call, 4 check, 5 fold,
// 6 all-in; the client answers 82 [R, B, move, i chips put in?] and the table sees 82/move
// [R, B, i player, str text, i put in, i chips left]. After each betting round every player still
// in gets one more open card (82/7 [R, B, {i id, b card}*]) until each holds five; the best
// showing hand speaks first. The showdown is 82/34 [R, B, i winner, {i id, i won, b k, k x b,
// b category, str hand}*], then the money moves (52). Cards use the client's poker numbering.
package stubs.server;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import vn.me.net.client.Message;

final class PokerHkRules implements GameRules {
	static final int TURN_SECONDS = 15;
	static final long CHOOSE_MS = 15000;
	static final long NEXT_HAND_MS = 10000;

	private final Map<Session, Long> chips = new HashMap<Session, Long>();
	private BettingHand hand;
	private Session[] dealt;
	/** Each seat's cards in deal order; the first is the one turned up, the second stays hidden. */
	private byte[][] cards;
	private int held;
	private byte[] deck;
	private int next;
	/** The card each seat chose to turn up, -1 until chosen. */
	private byte[] chosen;
	private int round;

	long minBuyIn(Table table) {
		return 10L * table.bet;
	}

	@Override
	public void onJoin(Table table, Session joined) {
		chips.remove(joined);
		askToBuy(table);
	}

	/** Everyone seated without chips for a big blind is asked to buy some (82/36). */
	private void askToBuy(Table table) {
		for (Session s : table.players()) {
			Long c = chips.get(s);
			if (c == null || c < table.bet * 2L) {
				Message ask = PokerRules.message(table, 36);
				ask.writeString(Texts.get(s, "buy_in"));
				ask.writeInt2((int) minBuyIn(table));
				ask.writeByte2(0);
				s.send(ask);
			}
		}
	}

	@Override
	public boolean start(Table table) {
		return deal(table);
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (id != 82) {
			return false;
		}
		if (message.readByte() != table.room || message.readByte() != table.board) {
			return true;
		}
		int sub = message.readByte();
		int seat = table.seatOf(from);
		if (sub == 36) {
			buyIn(table, from, seat, message.readInt());
			return true;
		}
		if (hand == null || seat < 0 || dealt[seat] != from || !hand.in[seat]) {
			return true;
		}
		if (sub == 43) {
			choose(table, seat, message.readByte());
			return true;
		}
		int move;
		switch (sub) {
		case 5:
			move = BettingHand.FOLD;
			break;
		case 4:
			move = BettingHand.CHECK;
			break;
		case 3:
			move = BettingHand.CALL;
			break;
		case 1:
		case 2:
			move = BettingHand.RAISE;
			break;
		case 6:
			move = BettingHand.ALL_IN;
			break;
		default:
			return true;
		}
		long amount = move == BettingHand.RAISE ? message.readInt() : 0;
		if (seat != hand.turn || held < 0) {
			from.send(Wire.text(10, Texts.get(from, "not_your_turn")));
			return true;
		}
		if (sub == 1 && hand.currentBet > 0 || sub == 2 && hand.currentBet == 0) {
			from.send(Wire.text(10, Texts.get(from, "bad_move")));
			sendTurn(table);
			return true;
		}
		long paid = hand.move(seat, move, hand.street[seat] + amount);
		if (paid < 0) {
			from.send(Wire.text(10, Texts.get(from, "bad_move")));
			sendTurn(table);
			return true;
		}
		String[] keys = { "fold", "check", "call", "raise", "all_in" };
		for (Session s : table.players()) {
			Message told = PokerRules.message(table, sub);
			told.writeInt2(from.account.id);
			String text = Texts.get(s, keys[move]);
			told.writeString(paid > 0 ? text + " " + paid : text);
			told.writeInt2((int) paid);
			told.writeInt2((int) hand.left(seat));
			s.send(told);
		}
		goOn(table, seat);
		return true;
	}

	private void buyIn(Table table, Session from, int seat, long amount) {
		if (seat < 0 || hand != null && dealt[seat] == from && hand.in[seat]) {
			return;
		}
		long bought = Math.min(amount, from.account.money);
		if (bought < minBuyIn(table) && bought < from.account.money || bought < table.bet * 2L) {
			from.send(Wire.text(10, Texts.get(from, bought < amount ? "no_money" : "buy_in_low")));
			return;
		}
		chips.put(from, bought);
		sendStacks(table);
		if (!table.playing) {
			deal(table);
		}
	}

	/** 82/10 [b n, n x {i id, i chips}]: the chips of every seated player who bought in. */
	private void sendStacks(Table table) {
		Message stacks = new Message(82);
		stacks.writeByte2(10);
		int n = 0;
		for (Session s : table.players()) {
			if (chips.containsKey(s)) {
				n++;
			}
		}
		stacks.writeByte2(n);
		for (Session s : table.players()) {
			if (chips.containsKey(s)) {
				int seat = table.seatOf(s);
				long left = hand != null && dealt[seat] == s && hand.in[seat] ? hand.left(seat) : chips.get(s);
				stacks.writeInt2(s.account.id);
				stacks.writeInt2((int) left);
			}
		}
		table.broadcast(stacks);
	}

	private boolean deal(final Table table) {
		int n = table.seats.length;
		long[] stack = new long[n];
		int players = 0;
		for (int i = 0; i < n; i++) {
			Session s = table.seats[i];
			Long c = s == null ? null : chips.get(s);
			if (c != null && c >= table.bet * 2L) {
				stack[i] = c;
				players++;
			}
		}
		if (table.playing || players < 2) {
			return false;
		}
		round++;
		hand = new BettingHand(stack, table.bet);
		dealt = table.seats.clone();
		deck = Deck.shuffled();
		next = 0;
		cards = new byte[n][];
		chosen = new byte[n];
		held = -1;
		table.playing = true;
		Message start = table.boardMessage(20);
		start.writeByte2(TURN_SECONDS);
		start.writeInt2(table.bet);
		table.broadcast(start);
		for (int i = 0; i < n; i++) {
			chosen[i] = -1;
			if (hand.in[i]) {
				hand.put(i, table.bet);
				cards[i] = new byte[] { deck[next++], deck[next++] };
				Message hole = PokerRules.message(table, 38);
				hole.writeByte2(cards[i][0]);
				hole.writeByte2(cards[i][1]);
				dealt[i].send(hole);
			}
		}
		sendPot(table);
		sendStacks(table);
		final int dealtRound = round;
		TableClock.later(table, CHOOSE_MS, new Runnable() {
			@Override
			public void run() {
				if (round == dealtRound && hand != null && held < 0) {
					for (int i = 0; i < chosen.length; i++) {
						if (hand.in[i] && chosen[i] < 0) {
							chosen[i] = cards[i][0];
						}
					}
					showChosen(table);
				}
			}
		});
		return true;
	}

	private void sendPot(Table table) {
		Message pot = PokerRules.message(table, 35);
		pot.writeInt2((int) hand.pot());
		table.broadcast(pot);
	}

	/** 82 [R, B, 43, b card]: the card the player turns up, one of its two. */
	private void choose(Table table, int seat, byte card) {
		if (held >= 0 || cards[seat][0] != card && cards[seat][1] != card) {
			return;
		}
		chosen[seat] = card;
		for (int i = 0; i < chosen.length; i++) {
			if (hand.in[i] && !hand.folded[i] && chosen[i] < 0) {
				return;
			}
		}
		showChosen(table);
	}

	private void showChosen(Table table) {
		Message shown = new Message(82);
		shown.writeByte2(43);
		for (int i = 0; i < chosen.length; i++) {
			if (hand.in[i] && chosen[i] >= 0) {
				if (cards[i][1] == chosen[i]) {
					cards[i][1] = cards[i][0];
					cards[i][0] = chosen[i];
				}
				shown.writeInt2(dealt[i].account.id);
				shown.writeByte2(chosen[i]);
			}
		}
		table.broadcast(shown);
		held = 2;
		newStreet(table);
	}

	/** A betting round starts: the best showing hand speaks first. */
	private void newStreet(Table table) {
		hand.newStreet(table.bet);
		int first = -1;
		int[] best = null;
		for (int i = 0; i < cards.length; i++) {
			if (hand.in[i] && !hand.folded[i] && !hand.allIn[i]) {
				int[] showing = showing(i);
				if (best == null || HandRank.compare(showing, best) > 0) {
					best = showing;
					first = i;
				}
			}
		}
		if (first < 0 || hand.canMove() < 2) {
			// nobody, or one alone, can bet: the cards are dealt out
			dealOut(table);
			return;
		}
		hand.turn = first;
		sendTurn(table);
	}

	/** The open cards: all but the hidden second one. */
	private int[] showing(int seat) {
		int n = held - 1;
		int[] ranks = new int[n];
		int[] suits = new int[n];
		for (int i = 0, k = 0; i < held; i++) {
			if (i != 1) {
				ranks[k] = PokerRules.rank(cards[seat][i]);
				suits[k++] = cards[seat][i] % 4;
			}
		}
		return HandRank.of(ranks, suits);
	}

	private void sendTurn(Table table) {
		int seat = hand.turn;
		Message turn = PokerRules.message(table, 37);
		turn.writeInt2(dealt[seat].account.id);
		Wire.writeLong(turn, hand.minRaiseTo(seat) - hand.street[seat]);
		turn.writeByte2(TURN_SECONDS);
		if (hand.canRaise(seat)) {
			turn.writeByte2(hand.currentBet == 0 ? 1 : 2);
		}
		if (hand.canCall(seat)) {
			turn.writeByte2(3);
		}
		if (hand.canCheck(seat)) {
			turn.writeByte2(4);
		}
		turn.writeByte2(5);
		turn.writeByte2(6);
		table.broadcast(turn);
	}

	private void goOn(Table table, int seat) {
		if (hand.playing() <= 1) {
			finish(table);
		} else if (!hand.streetDone()) {
			hand.turn = hand.next(seat);
			sendTurn(table);
		} else {
			sendPot(table);
			if (held == 5) {
				finish(table);
			} else {
				dealOpen(table);
				newStreet(table);
			}
		}
	}

	/** 82/7: one more open card for every player still in. */
	private void dealOpen(Table table) {
		Message open = PokerRules.message(table, 7);
		for (int i = 0; i < cards.length; i++) {
			if (hand.in[i] && !hand.folded[i]) {
				byte[] more = new byte[held + 1];
				System.arraycopy(cards[i], 0, more, 0, held);
				more[held] = deck[next++];
				cards[i] = more;
				open.writeInt2(dealt[i].account.id);
				open.writeByte2(more[held]);
			}
		}
		held++;
		table.broadcast(open);
	}

	private void dealOut(Table table) {
		while (held < 5) {
			dealOpen(table);
		}
		finish(table);
	}

	private int[] strength(int seat) {
		int[] ranks = new int[5];
		int[] suits = new int[5];
		for (int i = 0; i < 5; i++) {
			ranks[i] = PokerRules.rank(cards[seat][i]);
			suits[i] = cards[seat][i] % 4;
		}
		return HandRank.of(ranks, suits);
	}

	private void finish(final Table table) {
		final boolean showdown = hand.playing() > 1;
		if (showdown) {
			while (held < 5) {
				dealOpen(table);
			}
		}
		long[] won = hand.share(new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return showdown ? HandRank.compare(strength(a), strength(b)) : 0;
			}
		});
		int winner = -1;
		for (int i = 0; i < won.length; i++) {
			if (hand.in[i] && !hand.folded[i] && (winner < 0 || won[i] > won[winner])) {
				winner = i;
			}
		}
		for (Session s : table.players()) {
			Message end = PokerRules.message(table, 34);
			end.writeInt2(dealt[winner].account.id);
			for (int i = 0; i < dealt.length; i++) {
				if (!hand.in[i] || table.seats[i] != dealt[i]) {
					continue;
				}
				end.writeInt2(dealt[i].account.id);
				end.writeInt2((int) won[i]);
				if (showdown && !hand.folded[i]) {
					int[] strength = strength(i);
					end.writeByte2(5);
					for (int k = 0; k < 5; k++) {
						end.writeByte2(cards[i][k]);
					}
					end.writeByte2(strength[0]);
					end.writeString(HandRank.name(s, strength));
				} else {
					end.writeByte2(0);
				}
			}
			s.send(end);
		}
		for (int i = 0; i < dealt.length; i++) {
			if (!hand.in[i] || table.seats[i] != dealt[i]) {
				continue;
			}
			long net = won[i] - hand.total[i];
			chips.put(dealt[i], hand.stack[i] + net);
			dealt[i].account.stats(table.gameId)[i == winner ? 0 : 1]++;
			table.pay(dealt[i].account, net, Texts.get(dealt[i], net >= 0 ? "win" : "lose"));
		}
		hand = null;
		sendStacks(table);
		table.endGame();
		askToBuy(table);
		final int ended = round;
		TableClock.later(table, NEXT_HAND_MS, new Runnable() {
			@Override
			public void run() {
				if (round == ended) {
					deal(table);
				}
			}
		});
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = table.seatOf(leaver);
		chips.remove(leaver);
		if (hand == null || seat < 0 || dealt[seat] != leaver || !hand.in[seat]) {
			return;
		}
		table.pay(leaver.account, -hand.total[seat], Texts.get(leaver, "lose"));
		leaver.account.stats(table.gameId)[3]++;
		hand.in[seat] = false;
		hand.stack[seat] = 0;
		hand.leave(seat);
		if (hand.playing() <= 1) {
			finish(table);
		} else if (held < 0) {
			for (int i = 0; i < chosen.length; i++) {
				if (hand.in[i] && chosen[i] < 0) {
					return;
				}
			}
			showChosen(table);
		} else if (hand.turn == seat) {
			goOn(table, seat);
		}
	}
}
