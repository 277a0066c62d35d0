// Stand-in for the game server: the rules plug-in of Poker (Texas hold'em, game 4), in the
// messages the client's poker.PokerPacketHandler reads. Message 82 carries a sub-command first,
// then R and B. A player who sits down is asked to buy chips (82/36 [str text, i min buy-in,
// b 0]); the client buys with 82 [R, B, 36, i chips] and the table sees 82/10 [i id, str nick,
// l money, b 0, b seat, i chips]. With two players holding chips a hand starts by itself: each
// gets 82/38 [i dealer, i small blind id, i small blind, i its chips, i big blind id, i big
// blind, i its chips, i first to act, b turn seconds, 2 x b hole cards]; a turn is 82/37
// [i player, l smallest raise total, b seconds, {b move}*] with the moves 2 raise, 3 call,
// 4 check, 6 all-in (fold, 5, is always allowed). The client moves with 82 [R, B, move,
// i amount?]; the table sees 82/move [i player, str text] and the stacks in 82/28 [bool true,
// b 1, b 0, {i id, str nick, b seat, i chips, i put in}*]. The board comes in 82/7 (flop:
// 3 x b, b 1, b 0, l pot), 82/8 and 82/9 (turn and river: b card, b 1, b 0, l pot); the
// showdown is 82/34 [i winner, {i id, b 1, b 0, l won, b k, k x b, b category, str hand,
// b 5, 5 x b best}*], then the money moves (52) and 50 [R, B] ends the hand. The buy-in, the
// moves, the showdown's share and the next hand are the poker games' (ChipRules).
package stubs.server;

import java.io.IOException;

import vn.me.net.client.Message;

final class PokerRules extends ChipRules {
	static final int TURN_SECONDS = 20;
	static final long NEXT_HAND_MS = 6000;

	private byte[][] hole;
	private byte[] board;
	private int shown;
	private int dealer = -1;

	PokerRules() {
		super(NEXT_HAND_MS);
	}

	@Override
	void move(Table table, Session from, int seat, int sub, Message message) throws IOException {
		int move = moveOf(sub);
		if (move < 0) {
			// standing up, sitting down and the table bet are not served
			return;
		}
		long amount = move == BettingHand.RAISE ? message.readInt() : 0;
		if (hand == null || seat < 0 || dealt[seat] != from) {
			return;
		}
		if (seat != hand.turn) {
			from.send(Wire.text(10, Texts.get(from, "not_your_turn")));
			return;
		}
		// the client sends the chips it puts in now; the hand counts the street total
		long paid = bet(table, seat, move, hand.street[seat] + amount, false);
		if (paid >= 0) {
			moved(table, seat, sub, paid);
		}
	}

	/** 82/10 [i id, str nick, l money, b 0, b seat, i chips]. */
	@Override
	void bought(Table table, Session from, int seat, long bought) {
		Message told = message(table, 10);
		told.writeInt2(from.account.id);
		told.writeString(from.account.nick);
		Wire.writeLong(told, from.account.money);
		told.writeByte2(0);
		told.writeByte2(seat);
		told.writeInt2((int) bought);
		table.broadcast(told);
	}

	/** Starts a hand when two seated players hold at least a big blind. */
	@Override
	boolean deal(Table table) {
		if (!newHand(table, 2L * table.bet)) {
			return false;
		}
		int n = table.seats.length;
		dealer = hand.next(dealer < 0 ? n - 1 : dealer);
		// heads-up the dealer posts the small blind
		int small = hand.playing() == 2 ? dealer : hand.next(dealer);
		int big = hand.next(small);
		hand.put(small, table.bet);
		hand.put(big, 2L * table.bet);
		hand.currentBet = 2L * table.bet;
		hand.turn = hand.next(big);
		byte[] deck = Deck.shuffled();
		int k = 0;
		hole = new byte[n][];
		for (int i = 0; i < n; i++) {
			if (hand.in[i]) {
				hole[i] = new byte[] { deck[k++], deck[k++] };
			}
		}
		board = new byte[5];
		for (int i = 0; i < 5; i++) {
			board[i] = deck[k++];
		}
		shown = 0;
		table.playing = true;
		for (int i = 0; i < n; i++) {
			Session s = table.seats[i];
			if (s == null) {
				continue;
			}
			Message start = message(table, 38);
			start.writeInt2(dealt[dealer].account.id);
			start.writeInt2(dealt[small].account.id);
			start.writeInt2((int) hand.street[small]);
			start.writeInt2((int) hand.left(small));
			start.writeInt2(dealt[big].account.id);
			start.writeInt2((int) hand.street[big]);
			start.writeInt2((int) hand.left(big));
			start.writeInt2(dealt[hand.turn].account.id);
			start.writeByte2(TURN_SECONDS);
			start.writeByte2(hole[i] == null ? -1 : hole[i][0]);
			start.writeByte2(hole[i] == null ? -1 : hole[i][1]);
			s.send(start);
		}
		sendStacks(table, -1, 0);
		sendTurn(table);
		return true;
	}

	/** 82/37 [i player, l smallest raise total, b seconds, {b move}*]. */
	@Override
	void sendTurn(Table table) {
		int seat = hand.turn;
		Message turn = message(table, 37);
		turn.writeInt2(dealt[seat].account.id);
		Wire.writeLong(turn, hand.minRaiseTo(seat) - hand.street[seat]);
		turn.writeByte2(TURN_SECONDS);
		if (hand.canRaise(seat)) {
			turn.writeByte2(2);
		}
		if (hand.canCall(seat)) {
			turn.writeByte2(3);
		}
		if (hand.canCheck(seat)) {
			turn.writeByte2(4);
		}
		turn.writeByte2(6);
		table.broadcast(turn);
	}

	private void moved(Table table, int seat, int sub, long paid) {
		Session from = dealt[seat];
		int shownSub = sub == 1 ? 2 : sub;
		for (Session s : table.players()) {
			Message told = message(table, shownSub);
			told.writeInt2(from.account.id);
			told.writeString(BettingHand.told(s, moveOf(sub), paid));
			s.send(told);
		}
		sendStacks(table, seat, paid);
		goOn(table, seat);
	}

	/** 82/28: the chips of everyone in the hand, and what the seat that moved put in. */
	private void sendStacks(Table table, int seat, long paid) {
		Message stacks = message(table, 28);
		stacks.writeBoolean2(true);
		stacks.writeByte2(1);
		stacks.writeByte2(0);
		for (int i = 0; i < dealt.length; i++) {
			if (hand.in[i] && table.seats[i] == dealt[i]) {
				stacks.writeInt2(dealt[i].account.id);
				stacks.writeString(dealt[i].account.nick);
				stacks.writeByte2(i);
				stacks.writeInt2((int) hand.left(i));
				stacks.writeInt2(i == seat ? (int) paid : 0);
			}
		}
		table.broadcast(stacks);
	}

	@Override
	void goOn(Table table, int seat) {
		if (hand.playing() <= 1) {
			finish(table);
			return;
		}
		if (!hand.streetDone()) {
			hand.turn = hand.next(seat);
			sendTurn(table);
			return;
		}
		while (shown < 5) {
			hand.newStreet(2L * table.bet);
			showBoard(table);
			if (hand.canMove() >= 2) {
				hand.turn = hand.next(dealer);
				sendTurn(table);
				return;
			}
		}
		finish(table);
	}

	private void showBoard(Table table) {
		if (shown == 0) {
			Message flop = message(table, 7);
			for (int i = 0; i < 3; i++) {
				flop.writeByte2(board[i]);
			}
			writePot(flop);
			table.broadcast(flop);
			shown = 3;
		} else {
			Message card = message(table, shown == 3 ? 8 : 9);
			card.writeByte2(board[shown]);
			writePot(card);
			table.broadcast(card);
			shown++;
		}
	}

	private void writePot(Message message) {
		message.writeByte2(1);
		message.writeByte2(0);
		Wire.writeLong(message, hand.pot());
	}

	@Override
	int[] strength(int seat) {
		return strength(seat, null);
	}

	private int[] strength(int seat, int[] picked) {
		int[] ranks = new int[7];
		int[] suits = new int[7];
		for (int i = 0; i < 7; i++) {
			byte card = i < 2 ? hole[seat][i] : board[i - 2];
			ranks[i] = rank(card);
			suits[i] = card % 4;
		}
		return HandRank.best(ranks, suits, picked);
	}

	@Override
	void writeResult(Message end, Session to, int seat, long won, boolean showsCards) {
		end.writeByte2(1);
		end.writeByte2(0);
		Wire.writeLong(end, won);
		if (showsCards) {
			int[] picked = new int[5];
			int[] strength = strength(seat, picked);
			end.writeByte2(2);
			end.writeByte2(hole[seat][0]);
			end.writeByte2(hole[seat][1]);
			end.writeByte2(strength[0]);
			end.writeString(HandRank.name(to, strength));
			end.writeByte2(5);
			for (int p : picked) {
				end.writeByte2(p < 2 ? hole[seat][p] : board[p - 2]);
			}
		} else {
			end.writeByte2(0);
		}
	}

	/** 50 [R, B] ends the hand. */
	@Override
	void ended(Table table) {
		table.broadcast(table.boardMessage(50));
	}
}
