// Stand-in for the game server: the rules plug-in of Bài cào (game 11) and Bài cào rùa (game 17),
// three cards each, in the messages the client's baicao.BaiCaoMsgHandler reads. In Bài cào the
// table owner holds the bank and every other player bets against it before the deal with
// 24 [R, B, i amount], which the table sees as 24 [R, B, i amount, i player]. In Bài cào rùa
// everyone stakes the table's bet (the owner sets it with the common 19) and the best hand takes
// the stakes. The deal 20 [R, B, b seconds, (rùa) i stake, 3 x b cards] goes to each player; a
// player shows his cards with 21 [R, B, 3 x b] (-1 for a card still face down), which the others
// see as 21 [R, B, i player, 3 x b]. Once everyone has shown all three, the end 50 [R, B, b n,
// n x {i player, 3 x b}], each hand's points 91 [i player, str] and the money moves 52 follow.
// Cards count A = 1, 2..9 as marked, 10 J Q K = 0 (card / 4 is A, 2, ..., 10, J, Q, K); the
// points are the last digit of the sum, and three of J Q K ("ba tây") beat any points.
package stubs.server;

import java.io.IOException;

import vn.lanbevan.iwin.GameType;
import vn.me.net.client.Message;

final class BaiCaoRules implements GameRules {
	static final int TURN_SECONDS = 30;
	/** The value of "ba tây", above the best points (9). */
	static final int THREE_FACES = 10;

	private final boolean rua;
	/** Bets against the bank by seat (Bài cào); 0 when the player has not bet. */
	private int[] bets;
	/** The three cards of each seat in the running hand; null for the others. */
	private byte[][] hands;
	private boolean[][] shown;
	/** What the players who left the running hand paid (Bài cào rùa), for the winners. */
	private long pot;

	BaiCaoRules(int gameId) {
		this.rua = gameId == GameType.GAMEID_BAICAORUA.getId();
	}

	/** The points of three cards: 0..9, or THREE_FACES for three of J Q K. */
	static int points(byte[] cards) {
		int sum = 0;
		int faces = 0;
		for (byte card : cards) {
			int rank = card / 4;
			if (rank >= 10) {
				faces++;
			} else {
				sum += rank + 1;
			}
		}
		return faces == 3 ? THREE_FACES : sum % 10;
	}

	@Override
	public boolean start(Table table) {
		int seats = table.seats.length;
		if (bets == null || bets.length != seats) {
			bets = new int[seats];
		}
		hands = new byte[seats][];
		shown = new boolean[seats][];
		pot = 0;
		byte[] deck = Deck.shuffled();
		int dealt = 0;
		for (int i = 0; i < seats; i++) {
			if (table.seats[i] != null) {
				hands[i] = new byte[] { deck[dealt++], deck[dealt++], deck[dealt++] };
				shown[i] = new boolean[3];
			}
		}
		table.playing = true;
		if (!rua) {
			// a player who has not bet plays for the table's bet
			for (int i = 0; i < seats; i++) {
				Session s = table.seats[i];
				if (s != null && s.account.id != table.ownerId && bets[i] <= 0) {
					bets[i] = (int) Math.min(table.bet, s.account.money);
					table.broadcast(betMessage(table, s, bets[i]));
				}
			}
		}
		for (int i = 0; i < seats; i++) {
			if (hands[i] == null) {
				continue;
			}
			Message deal = table.boardMessage(20);
			deal.writeByte2(TURN_SECONDS);
			if (rua) {
				deal.writeInt2(table.bet);
			}
			for (byte card : hands[i]) {
				deal.writeByte2(card);
			}
			table.seats[i].send(deal);
		}
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (id == 24 && !rua) {
			if (message.readByte() == table.room && message.readByte() == table.board) {
				bet(table, from, message.readInt());
			}
			return true;
		}
		if (id != 21 || !table.playing) {
			return false;
		}
		if (message.readByte() != table.room || message.readByte() != table.board) {
			return true;
		}
		int seat = table.seatOf(from);
		if (seat < 0 || hands[seat] == null) {
			return true;
		}
		byte[] cards = new byte[3];
		for (int k = 0; k < 3; k++) {
			cards[k] = message.readByte();
			if (cards[k] >= 0 && cards[k] != hands[seat][k]) {
				from.send(Wire.text(10, Texts.get(from, "bad_cards")));
				return true;
			}
		}
		for (int k = 0; k < 3; k++) {
			shown[seat][k] |= cards[k] >= 0;
		}
		Message showing = table.boardMessage(21);
		showing.writeInt2(from.account.id);
		for (int k = 0; k < 3; k++) {
			showing.writeByte2(shown[seat][k] ? hands[seat][k] : -1);
		}
		for (Session s : table.players()) {
			if (s != from) {
				s.send(showing);
			}
		}
		if (allShown()) {
			finish(table);
		}
		return true;
	}

	/** A new player at a seat has not bet yet (the seat's last player may have). */
	@Override
	public void onJoin(Table table, Session joined) {
		int seat = table.seatOf(joined);
		if (bets != null && seat >= 0) {
			bets[seat] = 0;
		}
	}

	/** A bet against the bank, before the deal, by a player who is not the bank. */
	private void bet(Table table, Session from, int amount) {
		int seat = table.seatOf(from);
		if (seat < 0) {
			return;
		}
		if (table.playing || from.account.id == table.ownerId) {
			from.send(Wire.text(10, Texts.get(from, table.playing ? "playing" : "not_owner")));
		} else if (amount <= 0) {
			from.send(Wire.text(10, Texts.get(from, "bad_bet")));
		} else if (amount > from.account.money) {
			from.send(Wire.text(10, Texts.get(from, "no_money")));
		} else {
			if (bets == null || bets.length != table.seats.length) {
				bets = new int[table.seats.length];
			}
			bets[seat] = amount;
			table.broadcast(betMessage(table, from, amount));
		}
	}

	private static Message betMessage(Table table, Session player, int amount) {
		Message message = table.boardMessage(24);
		message.writeInt2(amount);
		message.writeInt2(player.account.id);
		return message;
	}

	private boolean allShown() {
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && !(shown[i][0] && shown[i][1] && shown[i][2])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = table.seatOf(leaver);
		if (seat < 0 || hands[seat] == null) {
			return;
		}
		leaver.account.stats(table.gameId)[3]++;
		int bankSeat = bankSeat(table);
		if (rua) {
			long paid = Math.min(table.bet, Math.max(0, leaver.account.money));
			pot += paid;
			table.pay(leaver.account, -paid, Texts.get(leaver, "lose"));
		} else if (seat != bankSeat && bankSeat >= 0) {
			// the bet is lost to the bank
			long paid = Math.min(bets[seat], Math.max(0, leaver.account.money));
			table.pay(leaver.account, -paid, Texts.get(leaver, "lose"));
			table.pay(table.seats[bankSeat].account, paid, Texts.get(table.seats[bankSeat], "win"));
		} else if (seat == bankSeat) {
			// the bank gives up: every player gets his bet from it
			for (int i = 0; i < hands.length; i++) {
				if (hands[i] != null && i != seat) {
					long paid = Math.min(bets[i], Math.max(0, leaver.account.money));
					table.pay(leaver.account, -paid, Texts.get(leaver, "lose"));
					table.pay(table.seats[i].account, paid, Texts.get(table.seats[i], "win"));
				}
			}
			hands[seat] = null;
			finish(table, false);
			return;
		}
		hands[seat] = null;
		int left = 0;
		for (byte[] hand : hands) {
			if (hand != null) {
				left++;
			}
		}
		if (left < 2 || allShown()) {
			finish(table);
		}
	}

	/** The seat of the bank (the table owner) in the running hand, or -1. */
	private int bankSeat(Table table) {
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && table.seats[i].account.id == table.ownerId) {
				return i;
			}
		}
		return -1;
	}

	private void finish(Table table) {
		finish(table, true);
	}

	/** Shows every hand and its points, then moves the money when settle is set. */
	private void finish(Table table, boolean settle) {
		int n = 0;
		for (byte[] hand : hands) {
			if (hand != null) {
				n++;
			}
		}
		Message end = table.boardMessage(50);
		end.writeByte2(n);
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null) {
				end.writeInt2(table.seats[i].account.id);
				for (byte card : hands[i]) {
					end.writeByte2(card);
				}
			}
		}
		table.broadcast(end);
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null) {
				for (Session s : table.players()) {
					Message score = new Message(91);
					score.writeInt2(table.seats[i].account.id);
					score.writeString(describe(s, points(hands[i])));
					s.send(score);
				}
			}
		}
		if (settle) {
			long[] money = rua ? potShares(table) : bankResults(table);
			for (int i = 0; i < hands.length; i++) {
				if (hands[i] != null) {
					Session s = table.seats[i];
					s.account.stats(table.gameId)[money[i] > 0 ? 0 : money[i] < 0 ? 1 : 2]++;
					table.pay(s.account, money[i], result(s, money[i]));
				}
			}
		}
		hands = new byte[table.seats.length][];
		bets = new int[table.seats.length];
		table.endGame();
	}

	/** Bài cào: each player against the bank, for his bet (at most what the loser has). */
	private long[] bankResults(Table table) {
		long[] money = new long[hands.length];
		int bank = bankSeat(table);
		if (bank < 0) {
			return money;
		}
		int bankPoints = points(hands[bank]);
		long bankMoney = table.seats[bank].account.money;
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] == null || i == bank) {
				continue;
			}
			int p = points(hands[i]);
			long stake = Math.min(bets[i], table.seats[i].account.money);
			if (p > bankPoints) {
				stake = Math.min(stake, Math.max(0, bankMoney));
				bankMoney -= stake;
				money[i] += stake;
				money[bank] -= stake;
			} else if (p < bankPoints) {
				bankMoney += stake;
				money[i] -= stake;
				money[bank] += stake;
			}
		}
		return money;
	}

	/** Bài cào rùa: every stake (and what leavers paid) goes to the best hands, shared on a tie. */
	private long[] potShares(Table table) {
		long[] money = new long[hands.length];
		int best = -1;
		int winners = 0;
		for (byte[] hand : hands) {
			if (hand != null) {
				int p = points(hand);
				if (p > best) {
					best = p;
					winners = 1;
				} else if (p == best) {
					winners++;
				}
			}
		}
		long won = pot;
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && points(hands[i]) != best) {
				money[i] = -Math.min(table.bet, Math.max(0, table.seats[i].account.money));
				won -= money[i];
			}
		}
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && points(hands[i]) == best) {
				money[i] = won / winners;
			}
		}
		return money;
	}

	/** The points as the players read them: "Ba tây", "Bù" for 0, else "n nút". */
	static String describe(Session to, int points) {
		boolean en = "en".equals(to.lang);
		if (points == THREE_FACES) {
			return en ? "Three faces" : "Ba tây";
		}
		if (points == 0) {
			return en ? "0 points" : "Bù";
		}
		return points + (en ? " points" : " nút");
	}

	/** The text of a result: a win, a loss, or a draw when no money moves. */
	static String result(Session to, long amount) {
		if (amount == 0) {
			return "en".equals(to.lang) ? "Draw" : "Hòa";
		}
		return Texts.get(to, amount > 0 ? "win" : "lose");
	}
}
