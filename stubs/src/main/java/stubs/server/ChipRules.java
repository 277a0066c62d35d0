// Stand-in for the game server: what the two poker games, Texas hold'em (PokerRules) and five-card
// stud (PokerHkRules), share in the messages 82 [b sub, R, B, ...] of the client's poker packet
// handlers. A player who sits down is asked to buy chips (82/36 [str text, i min buy-in, b 0]) and
// buys with 82 [R, B, 36, i chips]; with two players holding a big blind a hand starts by itself.
// The client moves with 82 [R, B, move, i amount?]: 5 fold, 4 check, 3 call, 1 bet or 2 raise,
// 6 all-in. At the showdown each player still seated sees 82/34 [i winner, {i id, the game's
// result}*]; the pot is shared, the chips and money move (52), and the next hand starts a while
// later. Cards are the client's poker numbering: value / 4 is 0 for the ace, 1 the two ... 12
// the king.
package stubs.server;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import vn.me.net.client.Message;

abstract class ChipRules implements GameRules {
	/** Chips bought in by each seated player. */
	final Map<Session, Long> chips = new HashMap<Session, Long>();
	BettingHand hand;
	/** The seats at the deal of the running hand. */
	Session[] dealt;
	int round;
	private final long nextHandMs;

	ChipRules(long nextHandMs) {
		this.nextHandMs = nextHandMs;
	}

	/** The rank of a card, 0 for the two ... 12 for the ace. */
	static int rank(byte card) {
		return (card / 4 + 12) % 13;
	}

	static Message message(Table table, int sub) {
		return table.subMessage(82, sub);
	}

	long minBuyIn(Table table) {
		return 10L * table.bet;
	}

	/** Deals a hand when one can start (newHand) and tells the table; false when none starts. */
	abstract boolean deal(Table table);

	/** The table is told that the player bought chips. */
	abstract void bought(Table table, Session from, int seat, long bought);

	/** A move 82 [R, B, sub, ...] of a seated player other than the buy-in, read from just after sub. */
	abstract void move(Table table, Session from, int seat, int sub, Message message) throws IOException;

	/** The hand's turn, as the table sees it. */
	abstract void sendTurn(Table table);

	/** After a move of the seat: the next turn, the next street, or the end of the hand. */
	abstract void goOn(Table table, int seat);

	/** The strength of the seat's hand at the showdown, as HandRank compares them. */
	abstract int[] strength(int seat);

	/** Writes the seat's part of the showdown 82/34 after its id: what it won and (showsCards) its cards. */
	abstract void writeResult(Message end, Session to, int seat, long won, boolean showsCards);

	/** The hand is over (hand is null again): the table is told what the game tells at the end. */
	abstract void ended(Table table);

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
		if (!table.ownBoard(message)) {
			return true;
		}
		int sub = message.readByte();
		int seat = table.seatOf(from);
		if (sub == 36) {
			buyIn(table, from, seat, message.readInt());
		} else {
			move(table, from, seat, sub, message);
		}
		return true;
	}

	/** The betting move of a sub-command (5 fold, 4 check, 3 call, 1 bet or 2 raise, 6 all-in), or -1. */
	static int moveOf(int sub) {
		switch (sub) {
		case 5:
			return BettingHand.FOLD;
		case 4:
			return BettingHand.CHECK;
		case 3:
			return BettingHand.CALL;
		case 1:
		case 2:
			return BettingHand.RAISE;
		case 6:
			return BettingHand.ALL_IN;
		default:
			return -1;
		}
	}

	private void buyIn(Table table, Session from, int seat, long amount) {
		if (seat < 0 || hand != null && dealt[seat] == from && hand.in[seat]) {
			return;
		}
		long bought = Math.min(amount, from.account.money);
		if (bought < minBuyIn(table) && bought < from.account.money || bought < 2L * table.bet) {
			from.send(Wire.text(10, Texts.get(from, bought < amount ? "no_money" : "buy_in_low")));
			return;
		}
		chips.put(from, bought);
		bought(table, from, seat, bought);
		if (!table.playing) {
			deal(table);
		}
	}

	/**
	 * Starts a hand when two seated players hold at least a big blind: their chips are what they
	 * bet from, and the seats are kept as dealt. False, with nothing changed, otherwise.
	 */
	boolean newHand(Table table, long minRaise) {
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
		hand = new BettingHand(stack, minRaise);
		dealt = table.seats.clone();
		return true;
	}

	/**
	 * The move of the seat on turn, to the street total given: what it put in, or -1 when the rules
	 * refuse it (refused already, or by the hand), which the player is told before the turn again.
	 */
	long bet(Table table, int seat, int move, long to, boolean refused) {
		long paid = refused ? -1 : hand.move(seat, move, to);
		if (paid < 0) {
			dealt[seat].send(Wire.text(10, Texts.get(dealt[seat], "bad_move")));
			sendTurn(table);
		}
		return paid;
	}

	/** The showdown: the pot shared, the results, the money moves, then the next hand a while later. */
	void finish(final Table table) {
		final boolean showdown = hand.playing() > 1;
		long[] won = hand.share(new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return showdown ? HandRank.compare(strength(a), strength(b)) : 0;
			}
		});
		int winner = hand.winner(won);
		for (Session s : table.players()) {
			Message end = message(table, 34);
			end.writeInt2(dealt[winner].account.id);
			for (int i = 0; i < dealt.length; i++) {
				if (hand.in[i] && table.seats[i] == dealt[i]) {
					end.writeInt2(dealt[i].account.id);
					writeResult(end, s, i, won[i], showdown && !hand.folded[i]);
				}
			}
			s.send(end);
		}
		hand.settle(table, dealt, won, winner, chips);
		hand = null;
		ended(table);
		table.endGame();
		askToBuy(table);
		final int ended = round;
		TableClock.later(table, nextHandMs, new Runnable() {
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
		chips.remove(leaver);
		int seat = hand == null ? -1 : hand.leave(table, dealt, leaver);
		if (seat < 0) {
			return;
		}
		if (hand.playing() <= 1) {
			finish(table);
		} else {
			left(table, seat);
		}
	}

	/** A player left the running hand, which goes on. */
	void left(Table table, int seat) {
		if (hand.turn == seat) {
			goOn(table, seat);
		}
	}
}
