// Stand-in for the game server: the rules plug-in of Liêng (game 21, three cards), in the messages
// the client's lieng.LiengPacketHandler reads (106 carries a sub-command first, no R and B). With
// two players seated a countdown starts (AutoStart, 106/13 [b seconds]), and again a while after
// each hand; then everyone who can pay antes the table bet and gets three cards: each player sees
// its own in 106/8 [b n, n x {i id, str hand, 3 x b}] (the others' cards as -1). A turn is 106/10
// [i player, b seconds, b a, a x b kinds, b v, v x i raises, i to call if kind 2 is listed] with
// the kinds 1 raise, 2 call, 4 check; the client moves with 106 [R, B, move, i amount?]: 1 raise
// by amount, 2 call (also all-in), 3 fold, 14 check. The table sees 106/1 and 106/2 [i player, str
// text, i put in; 106/1 over the call], 106/3 and 106/14 [i player, str text], the pot 106/11 [i pot, b
// seconds]. When the betting is over the hands are shown (106/12 [i winner, {i id, str hand, 3 x
// b}*]) and the money moves (52). Hands, best first: three of a kind (sáp), three in a row (liêng,
// A-2-3 the lowest and Q-K-A the highest), three faces (ảnh), then points (the sum modulo 10, the
// ace 1, faces and tens 0); ties go to the highest card, by rank then suit (hearts, diamonds,
// clubs, spades). The cards are the client's Liêng numbering: value / 4 is 0 for the two ... 12
// for the ace, and value % 4 is 0 spades, 1 clubs, 2 hearts, 3 diamonds.
package stubs.server;

import java.io.IOException;
import java.util.Comparator;

import vn.me.net.client.Message;

final class LiengRules implements GameRules {
	static final int TURN_SECONDS = 20;
	static final int[] SUIT_ORDER = { 0, 1, 3, 2 };

	private BettingHand hand;
	private Session[] dealt;
	private byte[][] cards;
	private final AutoStart autoStart = new AutoStart(this, false, () -> {
		Message told = new Message(106);
		told.writeByte2(13);
		told.writeByte2(AutoStart.COUNTDOWN_SECONDS);
		return told;
	});

	/**
	 * The strength of three cards, compared element by element: the kind (3 sáp, 2 liêng, 1 ảnh,
	 * 0 points), then the points, then the cards from the highest by rank and suit.
	 */
	static int[] strength(byte[] hand) {
		byte[] c = hand.clone();
		// highest first: rank, then suit order
		for (int i = 0; i < 3; i++) {
			for (int j = i + 1; j < 3; j++) {
				if (order(c[j]) > order(c[i])) {
					byte t = c[i];
					c[i] = c[j];
					c[j] = t;
				}
			}
		}
		int r0 = c[0] / 4;
		int r1 = c[1] / 4;
		int r2 = c[2] / 4;
		int kind;
		int high = order(c[0]);
		if (r0 == r1 && r1 == r2) {
			kind = 3;
		} else if (r0 == r1 + 1 && r1 == r2 + 1) {
			kind = 2;
		} else if (r0 == 12 && r1 == 1 && r2 == 0) {
			// A-2-3: the lowest run, led by the three
			kind = 2;
			high = order(c[1]);
		} else if (r2 >= 9 && r2 <= 11 && r0 <= 11) {
			kind = 1;
		} else {
			kind = 0;
		}
		int points = kind == 0 ? points(c) : 0;
		return new int[] { kind, points, high, order(c[1]), order(c[2]) };
	}

	private static int order(byte card) {
		return card / 4 * 4 + SUIT_ORDER[card % 4];
	}

	static int points(byte[] hand) {
		int sum = 0;
		for (byte card : hand) {
			int rank = card / 4;
			sum += rank == 12 ? 1 : rank <= 7 ? rank + 2 : 0;
		}
		return sum % 10;
	}

	static String name(Session s, byte[] hand) {
		int[] st = strength(hand);
		switch (st[0]) {
		case 3:
			return Texts.get(s, "sap");
		case 2:
			return Texts.get(s, "lieng");
		case 1:
			return Texts.get(s, "anh");
		default:
			return st[1] + " " + Texts.get(s, "points");
		}
	}

	@Override
	public void onJoin(Table table, Session joined) {
		autoStart.countdown(table);
	}

	/** Deals to everyone seated who can pay the ante, when two can. */
	@Override
	public boolean start(Table table) {
		int n = table.seats.length;
		long[] stack = new long[n];
		int players = 0;
		for (int i = 0; i < n; i++) {
			Session s = table.seats[i];
			if (s != null && s.account.money >= table.bet) {
				stack[i] = s.account.money;
				players++;
			}
		}
		if (table.playing || players < 2) {
			return false;
		}
		hand = new BettingHand(stack, table.bet);
		dealt = table.seats.clone();
		cards = new byte[n][];
		byte[] deck = Deck.shuffled();
		int k = 0;
		for (int i = 0; i < n; i++) {
			if (hand.in[i]) {
				hand.put(i, table.bet);
				cards[i] = new byte[] { deck[k++], deck[k++], deck[k++] };
			}
		}
		table.playing = true;
		for (Session s : table.players()) {
			Message start = new Message(106);
			start.writeByte2(8);
			start.writeByte2(players);
			for (int i = 0; i < n; i++) {
				if (!hand.in[i]) {
					continue;
				}
				boolean own = dealt[i] == s;
				start.writeInt2(dealt[i].account.id);
				start.writeString(own ? name(s, cards[i]) : "");
				for (int j = 0; j < 3; j++) {
					start.writeByte2(own ? cards[i][j] : -1);
				}
			}
			s.send(start);
		}
		hand.newStreet(table.bet);
		sendPot(table);
		// the owner speaks first when it plays, else the first seat after it
		int owner = table.seatOf(ownerOf(table));
		hand.turn = hand.next((owner < 0 ? 0 : owner) + n - 1);
		sendTurn(table);
		return true;
	}

	private static Session ownerOf(Table table) {
		for (Session s : table.players()) {
			if (s.account.id == table.ownerId) {
				return s;
			}
		}
		return null;
	}

	private void sendPot(Table table) {
		Message pot = new Message(106);
		pot.writeByte2(11);
		pot.writeInt2((int) hand.pot());
		// the seconds before a next hand starts: none while this one runs
		pot.writeByte2(0);
		table.broadcast(pot);
	}

	/** 106/10: whose turn, the moves and raises it has, what it must call. */
	private void sendTurn(Table table) {
		int seat = hand.turn;
		Message turn = new Message(106);
		turn.writeByte2(10);
		turn.writeInt2(dealt[seat].account.id);
		turn.writeByte2(TURN_SECONDS);
		boolean raise = hand.canRaise(seat);
		boolean call = hand.canCall(seat);
		boolean check = hand.canCheck(seat);
		turn.writeByte2((raise ? 1 : 0) + (call ? 1 : 0) + (check ? 1 : 0));
		if (raise) {
			turn.writeByte2(1);
		}
		if (call) {
			turn.writeByte2(2);
		}
		if (check) {
			turn.writeByte2(4);
		}
		// the raises offered: one, two, four and eight table bets the player can pay on top of the call,
		// or what is left when no table bet fits
		long room = hand.left(seat) - hand.toCall(seat);
		int offers = 0;
		for (long r = table.bet; offers < 4 && r <= room; r *= 2) {
			offers++;
		}
		long r = offers > 0 ? table.bet : room;
		offers = Math.max(offers, 1);
		turn.writeByte2(raise ? offers : 0);
		for (int i = 0; raise && i < offers; i++, r *= 2) {
			turn.writeInt2((int) r);
		}
		if (call) {
			turn.writeInt2((int) Math.min(hand.toCall(seat), hand.left(seat)));
		}
		table.broadcast(turn);
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (id != 106) {
			return false;
		}
		if (!table.ownBoard(message)) {
			return true;
		}
		int sub = message.readByte();
		int seat = table.seatOf(from);
		int move;
		long amount = 0;
		switch (sub) {
		case 1:
		case 6:
			move = BettingHand.RAISE;
			amount = message.readInt();
			break;
		case 2:
			move = BettingHand.CALL;
			break;
		case 3:
			move = BettingHand.FOLD;
			break;
		case 14:
			move = BettingHand.CHECK;
			break;
		default:
			// sitting down and watching are not served
			return true;
		}
		if (hand == null || seat < 0 || dealt[seat] != from || !hand.in[seat]) {
			return true;
		}
		if (seat != hand.turn) {
			from.send(Wire.text(10, Texts.get(from, "not_your_turn")));
			return true;
		}
		if (move == BettingHand.CALL && !hand.canCall(seat) && hand.canCheck(seat)) {
			// the all-in button calls; with nothing to call it goes all in
			move = BettingHand.ALL_IN;
		}
		long call = hand.toCall(seat);
		long paid = hand.move(seat, move, hand.currentBet + amount);
		// a raise goes up by table bets: the client's bet panel offers them from one table bet on
		hand.minRaise = table.bet;
		if (paid < 0) {
			from.send(Wire.text(10, Texts.get(from, "bad_move")));
			sendTurn(table);
			return true;
		}
		int shown = move == BettingHand.RAISE || move == BettingHand.ALL_IN ? 1 : sub;
		for (Session s : table.players()) {
			Message told = new Message(106);
			told.writeByte2(shown);
			told.writeInt2(from.account.id);
			told.writeString(BettingHand.told(s, move, paid));
			if (shown == 1 || shown == 2) {
				// a raise tells what went in over the call: the client adds the call to it
				told.writeInt2((int) (shown == 1 ? paid - call : paid));
			}
			s.send(told);
		}
		sendPot(table);
		goOn(table, seat);
		return true;
	}

	private void goOn(Table table, int seat) {
		if (hand.playing() <= 1 || hand.streetDone()) {
			finish(table);
		} else {
			hand.turn = hand.next(seat);
			sendTurn(table);
		}
	}

	private void finish(Table table) {
		long[] won = hand.share(new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return HandRank.compare(strength(cards[a]), strength(cards[b]));
			}
		});
		int winner = hand.winner(won);
		boolean showdown = hand.playing() > 1;
		for (Session s : table.players()) {
			Message end = new Message(106);
			end.writeByte2(12);
			end.writeInt2(dealt[winner].account.id);
			for (int i = 0; i < dealt.length; i++) {
				if (!hand.in[i] || table.seats[i] != dealt[i] || hand.folded[i] || !showdown && i != winner) {
					continue;
				}
				end.writeInt2(dealt[i].account.id);
				end.writeString(name(s, cards[i]));
				for (int j = 0; j < 3; j++) {
					end.writeByte2(cards[i][j]);
				}
			}
			s.send(end);
		}
		hand.settle(table, dealt, won, winner, null);
		hand = null;
		table.endGame();
		autoStart.afterGame(table);
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = hand == null ? -1 : hand.leave(table, dealt, leaver);
		if (seat < 0) {
			return;
		}
		if (hand.playing() <= 1) {
			finish(table);
		} else if (hand.turn == seat) {
			goOn(table, seat);
		}
	}
}
