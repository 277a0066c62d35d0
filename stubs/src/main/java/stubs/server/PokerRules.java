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
// b 5, 5 x b best}*], then the money moves (52) and 50 [R, B] ends the hand. Cards are the
// client's poker numbering: value / 4 is 0 for the ace, 1 the two ... 12 the king.
package stubs.server;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import vn.me.net.client.Message;

final class PokerRules implements GameRules {
	static final int TURN_SECONDS = 20;
	static final long NEXT_HAND_MS = 6000;

	/** Chips bought in by each seated player. */
	private final Map<Session, Long> chips = new HashMap<Session, Long>();
	private BettingHand hand;
	private Session[] dealt;
	private byte[][] hole;
	private byte[] board;
	private int shown;
	private int dealer = -1;
	private int round;

	static int rank(byte card) {
		return (card / 4 + 12) % 13;
	}

	static Message message(Table table, int sub) {
		Message message = new Message(82);
		message.writeByte2(sub);
		message.writeByte2(table.room);
		message.writeByte2(table.board);
		return message;
	}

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
			if (c == null || c < 2L * table.bet) {
				Message ask = message(table, 36);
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
			// standing up, sitting down and the table bet are not served
			return true;
		}
		long amount = move == BettingHand.RAISE ? message.readInt() : 0;
		if (hand == null || seat < 0 || dealt[seat] != from) {
			return true;
		}
		if (seat != hand.turn) {
			from.send(Wire.text(10, Texts.get(from, "not_your_turn")));
			return true;
		}
		// the client sends the chips it puts in now; the hand counts the street total
		long paid = hand.move(seat, move, hand.street[seat] + amount);
		if (paid < 0) {
			from.send(Wire.text(10, Texts.get(from, "bad_move")));
			sendTurn(table);
			return true;
		}
		moved(table, seat, sub, paid);
		return true;
	}

	private void buyIn(Table table, Session from, int seat, long amount) {
		if (seat < 0 || dealt != null && dealt[seat] == from && hand != null && hand.in[seat]) {
			return;
		}
		long bought = Math.min(amount, from.account.money);
		if (bought < minBuyIn(table) && bought < from.account.money || bought < 2L * table.bet) {
			from.send(Wire.text(10, Texts.get(from, bought < amount ? "no_money" : "buy_in_low")));
			return;
		}
		chips.put(from, bought);
		Message told = message(table, 10);
		told.writeInt2(from.account.id);
		told.writeString(from.account.nick);
		Wire.writeLong(told, from.account.money);
		told.writeByte2(0);
		told.writeByte2(seat);
		told.writeInt2((int) bought);
		table.broadcast(told);
		if (!table.playing) {
			deal(table);
		}
	}

	/** Starts a hand when two seated players hold at least a big blind. */
	private boolean deal(Table table) {
		int n = table.seats.length;
		long[] stack = new long[n];
		int players = 0;
		for (int i = 0; i < n; i++) {
			Session s = table.seats[i];
			Long c = s == null ? null : chips.get(s);
			if (c != null && c >= 2L * table.bet) {
				stack[i] = c;
				players++;
			}
		}
		if (table.playing || players < 2) {
			return false;
		}
		round++;
		hand = new BettingHand(stack, 2L * table.bet);
		dealt = table.seats.clone();
		dealer = hand.next(dealer < 0 ? n - 1 : dealer);
		// heads-up the dealer posts the small blind
		int small = players == 2 ? dealer : hand.next(dealer);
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
	private void sendTurn(Table table) {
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
		String[] keys = { "fold", "check", "call", "raise", "all_in" };
		int shownSub = sub == 1 ? 2 : sub;
		for (Session s : table.players()) {
			Message told = message(table, shownSub);
			told.writeInt2(from.account.id);
			String text = Texts.get(s, keys[moveOf(sub)]);
			told.writeString(paid > 0 ? text + " " + paid : text);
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

	private static int moveOf(int sub) {
		switch (sub) {
		case 5:
			return BettingHand.FOLD;
		case 4:
			return BettingHand.CHECK;
		case 3:
			return BettingHand.CALL;
		case 6:
			return BettingHand.ALL_IN;
		default:
			return BettingHand.RAISE;
		}
	}

	/** After a move: the next turn, the next street, or the end of the hand. */
	private void goOn(Table table, int seat) {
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

	private void finish(final Table table) {
		final boolean showdown = hand.playing() > 1;
		long[] won = hand.share(new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return showdown ? HandRank.compare(strength(a, null), strength(b, null)) : 0;
			}
		});
		int winner = -1;
		for (int i = 0; i < won.length; i++) {
			if (hand.in[i] && !hand.folded[i] && (winner < 0 || won[i] > won[winner])) {
				winner = i;
			}
		}
		for (Session s : table.players()) {
			Message end = message(table, 34);
			end.writeInt2(dealt[winner].account.id);
			for (int i = 0; i < dealt.length; i++) {
				if (!hand.in[i] || table.seats[i] != dealt[i]) {
					continue;
				}
				end.writeInt2(dealt[i].account.id);
				end.writeByte2(1);
				end.writeByte2(0);
				Wire.writeLong(end, won[i]);
				if (showdown && !hand.folded[i]) {
					int[] picked = new int[5];
					int[] strength = strength(i, picked);
					end.writeByte2(2);
					end.writeByte2(hole[i][0]);
					end.writeByte2(hole[i][1]);
					end.writeByte2(strength[0]);
					end.writeString(HandRank.name(s, strength));
					end.writeByte2(5);
					for (int p : picked) {
						end.writeByte2(p < 2 ? hole[i][p] : board[p - 2]);
					}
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
		table.broadcast(table.boardMessage(50));
		hand = null;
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
		// what it put in stays in the pot
		table.pay(leaver.account, -hand.total[seat], Texts.get(leaver, "lose"));
		leaver.account.stats(table.gameId)[3]++;
		hand.in[seat] = false;
		hand.stack[seat] = 0;
		hand.leave(seat);
		if (hand.playing() <= 1) {
			finish(table);
		} else if (hand.turn == seat) {
			goOn(table, seat);
		}
	}
}
