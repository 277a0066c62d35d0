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
// points are the last digit of the sum, and three of J Q K ("ba tây") beat any points. The bets
// against the bank are BankBets'.
package stubs.server;

import java.io.IOException;

import vn.lanbevan.iwin.GameType;
import vn.me.net.client.Message;

final class BaiCaoRules implements GameRules {
	static final int TURN_SECONDS = 30;
	/** The value of "ba tây", above the best points (9). */
	static final int THREE_FACES = 10;

	private final boolean rua;
	/** Bets against the bank (Bài cào). */
	private final BankBets bets = new BankBets();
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
			bets.dealt(table);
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
			if (table.ownBoard(message)) {
				bets.bet(table, from, message.readInt());
			}
			return true;
		}
		if (id != 21 || !table.playing) {
			return false;
		}
		int seat = table.seatOf(from);
		if (!table.ownBoard(message) || seat < 0 || hands[seat] == null) {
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

	@Override
	public void onJoin(Table table, Session joined) {
		bets.joined(table, joined);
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
			bets.lostToBank(table, seat, bankSeat);
		} else if (seat == bankSeat) {
			bets.bankLeft(table, seat, hands);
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
					BankBets.pay(table, i, money[i]);
				}
			}
		}
		hands = new byte[table.seats.length][];
		bets.clear(table);
		table.endGame();
	}

	/** Bài cào: each player against the bank, by the points. */
	private long[] bankResults(Table table) {
		int bank = bankSeat(table);
		if (bank < 0) {
			return new long[hands.length];
		}
		return bets.against(table, bank, hands, (a, b) -> points(hands[a]) - points(hands[b]));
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
}
