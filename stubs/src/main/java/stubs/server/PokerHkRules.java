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
// b category, str hand}*], then the money moves (52). The buy-in, the moves, the showdown's share
// and the next hand are the poker games' (ChipRules).
package stubs.server;

import java.io.IOException;

import vn.me.net.client.Message;

final class PokerHkRules extends ChipRules {
	static final int TURN_SECONDS = 15;
	static final long CHOOSE_MS = 15000;
	static final long NEXT_HAND_MS = 10000;

	/** Each seat's cards in deal order; the first is the one turned up, the second stays hidden. */
	private byte[][] cards;
	private int held;
	private byte[] deck;
	private int next;
	/** The card each seat chose to turn up, -1 until chosen. */
	private byte[] chosen;

	PokerHkRules() {
		super(NEXT_HAND_MS);
	}

	@Override
	void move(Table table, Session from, int seat, int sub, Message message) throws IOException {
		if (hand == null || seat < 0 || dealt[seat] != from || !hand.in[seat]) {
			return;
		}
		if (sub == 43) {
			choose(table, seat, message.readByte());
			return;
		}
		int move = moveOf(sub);
		if (move < 0) {
			return;
		}
		long amount = move == BettingHand.RAISE ? message.readInt() : 0;
		if (seat != hand.turn || held < 0) {
			from.send(Wire.text(10, Texts.get(from, "not_your_turn")));
			return;
		}
		boolean wrongKind = sub == 1 && hand.currentBet > 0 || sub == 2 && hand.currentBet == 0;
		long paid = bet(table, seat, move, hand.street[seat] + amount, wrongKind);
		if (paid < 0) {
			return;
		}
		for (Session s : table.players()) {
			Message told = message(table, sub);
			told.writeInt2(from.account.id);
			told.writeString(BettingHand.told(s, move, paid));
			told.writeInt2((int) paid);
			told.writeInt2((int) hand.left(seat));
			s.send(told);
		}
		goOn(table, seat);
	}

	@Override
	void bought(Table table, Session from, int seat, long bought) {
		sendStacks(table);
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

	@Override
	boolean deal(final Table table) {
		if (!newHand(table, table.bet)) {
			return false;
		}
		int n = table.seats.length;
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
				Message hole = message(table, 38);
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
		Message pot = message(table, 35);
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
				ranks[k] = rank(cards[seat][i]);
				suits[k++] = cards[seat][i] % 4;
			}
		}
		return HandRank.of(ranks, suits);
	}

	@Override
	void sendTurn(Table table) {
		int seat = hand.turn;
		Message turn = message(table, 37);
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

	@Override
	void goOn(Table table, int seat) {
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
		Message open = message(table, 7);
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

	@Override
	int[] strength(int seat) {
		int[] ranks = new int[5];
		int[] suits = new int[5];
		for (int i = 0; i < 5; i++) {
			ranks[i] = rank(cards[seat][i]);
			suits[i] = cards[seat][i] % 4;
		}
		return HandRank.of(ranks, suits);
	}

	@Override
	void finish(Table table) {
		if (hand.playing() > 1) {
			while (held < 5) {
				dealOpen(table);
			}
		}
		super.finish(table);
	}

	@Override
	void writeResult(Message end, Session to, int seat, long won, boolean showsCards) {
		end.writeInt2((int) won);
		if (showsCards) {
			int[] strength = strength(seat);
			end.writeByte2(5);
			for (int k = 0; k < 5; k++) {
				end.writeByte2(cards[seat][k]);
			}
			end.writeByte2(strength[0]);
			end.writeString(HandRank.name(to, strength));
		} else {
			end.writeByte2(0);
		}
	}

	@Override
	void ended(Table table) {
		sendStacks(table);
	}

	/** Before everyone has chosen a card to turn up, the others' choices are shown once all have. */
	@Override
	void left(Table table, int seat) {
		if (held >= 0) {
			super.left(table, seat);
			return;
		}
		for (int i = 0; i < chosen.length; i++) {
			if (hand.in[i] && chosen[i] < 0) {
				return;
			}
		}
		showChosen(table);
	}
}
