// Stand-in for the game server: the bets against the bank (the table owner) of Bài cào
// (BaiCaoRules) and Xì dách (BlackjackRules). Before the deal every other player bets with
// 24 [R, B, i amount], which the table sees as 24 [R, B, i amount, i player]; at the deal a player
// who has not bet plays for the table's bet. A player who leaves the running hand loses his bet to
// the bank, a bank that leaves pays every player his bet, and at the end each player wins or loses
// his bet against the bank's hand (at most what the loser has); the money moves with 52.
package stubs.server;

import java.util.Comparator;

import vn.me.net.client.Message;

final class BankBets {
	/** Bets against the bank by seat; 0 when the player has not bet. */
	private int[] bets;

	/** A new player at a seat has not bet yet (the seat's last player may have). */
	void joined(Table table, Session joined) {
		int seat = table.seatOf(joined);
		if (bets != null && seat >= 0) {
			bets[seat] = 0;
		}
	}

	/** A bet against the bank, before the deal, by a player who is not the bank. */
	void bet(Table table, Session from, int amount) {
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
			table.broadcast(message(table, from, amount));
		}
	}

	private static Message message(Table table, Session player, int amount) {
		Message message = table.boardMessage(24);
		message.writeInt2(amount);
		message.writeInt2(player.account.id);
		return message;
	}

	/** At the deal: a seated player but the bank who has not bet plays for the table's bet. */
	void dealt(Table table) {
		if (bets == null || bets.length != table.seats.length) {
			bets = new int[table.seats.length];
		}
		for (int i = 0; i < table.seats.length; i++) {
			Session s = table.seats[i];
			if (s != null && s.account.id != table.ownerId && bets[i] <= 0) {
				bets[i] = (int) Math.min(table.bet, s.account.money);
				table.broadcast(message(table, s, bets[i]));
			}
		}
	}

	/** The hand is over: nobody has bet on the next. */
	void clear(Table table) {
		bets = new int[table.seats.length];
	}

	/** A player leaves the running hand: his bet (at most what he has) goes to the bank. */
	void lostToBank(Table table, int seat, int bankSeat) {
		Session leaver = table.seats[seat];
		long paid = Math.min(bets[seat], Math.max(0, leaver.account.money));
		table.pay(leaver.account, -paid, Texts.get(leaver, "lose"));
		table.pay(table.seats[bankSeat].account, paid, Texts.get(table.seats[bankSeat], "win"));
	}

	/** The bank leaves the running hand: every other player in it (hands not null) gets his bet from it. */
	void bankLeft(Table table, int bankSeat, Object[] hands) {
		Session leaver = table.seats[bankSeat];
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && i != bankSeat) {
				long paid = Math.min(bets[i], Math.max(0, leaver.account.money));
				table.pay(leaver.account, -paid, Texts.get(leaver, "lose"));
				table.pay(table.seats[i].account, paid, Texts.get(table.seats[i], "win"));
			}
		}
	}

	/**
	 * The end: what each seat in the hand (hands not null) wins or loses, each player against the
	 * bank by better (greater than 0 when the player's hand beats the bank's), for his bet and at
	 * most what the loser has.
	 */
	long[] against(Table table, int bank, Object[] hands, Comparator<Integer> better) {
		long[] money = new long[hands.length];
		long bankMoney = table.seats[bank].account.money;
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] == null || i == bank) {
				continue;
			}
			int result = better.compare(i, bank);
			long stake = Math.min(bets[i], table.seats[i].account.money);
			if (result > 0) {
				stake = Math.min(stake, Math.max(0, bankMoney));
			} else if (result < 0) {
				stake = -stake;
			} else {
				stake = 0;
			}
			bankMoney -= stake;
			money[i] += stake;
			money[bank] -= stake;
		}
		return money;
	}

	/** Pays the seat's result of the hand, counted in its record as a win, a loss or a draw. */
	static void pay(Table table, int seat, long amount) {
		Session s = table.seats[seat];
		s.account.stats(table.gameId)[amount > 0 ? 0 : amount < 0 ? 1 : 2]++;
		table.pay(s.account, amount, result(s, amount));
	}

	/** The text of a result: a win, a loss, or a draw when no money moves. */
	static String result(Session to, long amount) {
		if (amount == 0) {
			return "en".equals(to.lang) ? "Draw" : "Hòa";
		}
		return Texts.get(to, amount > 0 ? "win" : "lose");
	}
}
