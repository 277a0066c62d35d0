// Stand-in for the game server: the rules plug-in of Bau cua (game 18). The table owner is the
// dealer; the others bet on the six pictures (0..5) while the betting time runs, then the dealer
// shakes the three dice (or they roll by themselves) and each bet wins its amount once for every
// die showing its picture, else goes to the dealer. Messages are the ones the client's
// baucua.BauCuaMsgHandler reads: 20 [R, B, b seconds] opens betting, 24 [R, B, b 0|1, i player,
// i picture, i amount on it] tells a bet, 84 [R, B, b 2] closes betting for the shake,
// 84 [R, B, b 1, 3 x b dice] the roll, 52 the money moves and 50 ends the round; the client bets
// with 24 [R, B, b 0, i picture, i amount] (b 1, i picture: takes it back; b 2, i amount: the owner
// sets the table bet, answered with 19 [R, B, i bet]) and the dealer shakes with 84 [R, B, i 1].
package stubs.server;

import java.io.IOException;
import java.util.Random;

import vn.me.net.client.Message;

final class BauCuaRules implements GameRules {
	static final int PICTURES = 6;
	static final int BET_SECONDS = 10;
	/** Time the dealer has to shake before the dice roll by themselves (the client counts 3). */
	static final int SHAKE_SECONDS = 3;
	/** Time the dice stay shown before the round ends: past the client's 6 s reveal under the cup. */
	static final int SHOW_SECONDS = 8;

	private final Random random = new Random();

	private enum Phase {
		IDLE, BETTING, SHAKING, ROLLED
	}

	private Phase phase = Phase.IDLE;
	/** Per seat, the amount on each picture. */
	private long[][] bets;
	/** Counts rounds, so that a timer of an earlier round does nothing. */
	private int round;

	/** Each bettor's gain (negative: loss) for the dice; the dealer's is minus their sum. */
	static long[] settle(long[][] bets, byte[] dice) {
		long[] net = new long[bets.length];
		for (int seat = 0; seat < bets.length; seat++) {
			for (int picture = 0; picture < PICTURES; picture++) {
				long amount = bets[seat][picture];
				int hits = 0;
				for (byte die : dice) {
					if (die == picture) {
						hits++;
					}
				}
				net[seat] += hits > 0 ? amount * hits : -amount;
			}
		}
		return net;
	}

	@Override
	public boolean start(final Table table) {
		bets = new long[table.seats.length][PICTURES];
		phase = Phase.BETTING;
		table.playing = true;
		Message open = table.boardMessage(20);
		open.writeByte2(BET_SECONDS);
		table.broadcast(open);
		final int thisRound = ++round;
		later(table, BET_SECONDS, new Runnable() {
			@Override
			public void run() {
				if (round == thisRound && phase == Phase.BETTING) {
					closeBetting(table);
				}
			}
		});
		return true;
	}

	private void closeBetting(final Table table) {
		phase = Phase.SHAKING;
		Message shake = table.boardMessage(84);
		shake.writeByte2(2);
		table.broadcast(shake);
		final int thisRound = round;
		later(table, SHAKE_SECONDS, new Runnable() {
			@Override
			public void run() {
				if (round == thisRound && phase == Phase.SHAKING) {
					roll(table);
				}
			}
		});
	}

	/** Rolls, moves the money (52 for each player whose money changes) and ends the round after a while. */
	private void roll(final Table table) {
		phase = Phase.ROLLED;
		byte[] dice = new byte[3];
		for (int i = 0; i < dice.length; i++) {
			dice[i] = (byte) random.nextInt(PICTURES);
		}
		Message rolled = table.boardMessage(84);
		rolled.writeByte2(1);
		for (byte die : dice) {
			rolled.writeByte2(die);
		}
		table.broadcast(rolled);
		long[] net = settle(bets, dice);
		long dealerNet = 0;
		Session dealer = null;
		for (int seat = 0; seat < table.seats.length; seat++) {
			Session s = table.seats[seat];
			if (s == null) {
				continue;
			}
			if (s.account.id == table.ownerId) {
				dealer = s;
				continue;
			}
			dealerNet -= net[seat];
			if (net[seat] != 0) {
				s.account.stats(table.gameId)[net[seat] > 0 ? 0 : 1]++;
				table.pay(s.account, net[seat], Texts.get(s, net[seat] > 0 ? "win" : "lose"));
			}
		}
		if (dealer != null && dealerNet != 0) {
			table.pay(dealer.account, dealerNet, Texts.get(dealer, dealerNet > 0 ? "win" : "lose"));
		}
		final int thisRound = round;
		later(table, SHOW_SECONDS, new Runnable() {
			@Override
			public void run() {
				if (round == thisRound && phase == Phase.ROLLED) {
					end(table);
				}
			}
		});
	}

	private void end(Table table) {
		phase = Phase.IDLE;
		round++;
		table.broadcast(new Message(50));
		table.endGame();
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (id != 24 && id != 84) {
			return false;
		}
		int seat = table.seatOf(from);
		if (!table.ownBoard(message) || seat < 0) {
			return true;
		}
		if (id == 84) {
			if (message.readInt() == 1 && from.account.id == table.ownerId && phase == Phase.SHAKING) {
				roll(table);
			}
			return true;
		}
		byte mode = message.readByte();
		if (mode == 2) {
			setBet(table, from, message.readInt());
			return true;
		}
		int picture = message.readInt();
		long amount = mode == 0 ? message.readInt() : 0;
		String refusal = null;
		if (phase != Phase.BETTING) {
			refusal = "betting_closed";
		} else if (from.account.id == table.ownerId) {
			refusal = "dealer_no_bet";
		} else if (picture < 0 || picture >= PICTURES || amount < 0 || (mode != 0 && mode != 1)) {
			refusal = "bad_bet";
		} else {
			long others = 0;
			for (int p = 0; p < PICTURES; p++) {
				others += p == picture ? 0 : bets[seat][p];
			}
			if (others + amount > from.account.money) {
				refusal = "no_money";
			}
		}
		if (refusal != null) {
			from.send(Wire.text(10, Texts.get(from, refusal)));
			if (bets != null && picture >= 0 && picture < PICTURES) {
				// the client waits for its own bet to come back before it takes bets again
				from.send(told(table, 0, from, picture, bets[seat][picture]));
			}
			return true;
		}
		bets[seat][picture] = amount;
		table.broadcast(told(table, mode, from, picture, amount));
		return true;
	}

	private static Message told(Table table, int mode, Session player, int picture, long amount) {
		Message message = table.boardMessage(24);
		message.writeByte2(mode);
		message.writeInt2(player.account.id);
		message.writeInt2(picture);
		message.writeInt2((int) amount);
		return message;
	}

	/** 24 [b 2, i bet] from the owner between rounds: the table bet every player can pay, as 19 tells. */
	private static void setBet(Table table, Session from, int bet) {
		if (from.account.id != table.ownerId || table.playing) {
			from.send(Wire.text(10, Texts.get(from, "not_owner")));
			return;
		}
		for (Session s : table.players()) {
			if (bet <= 0 || s.account.money < bet) {
				from.send(Wire.text(10, Texts.get(from, "bad_bet")));
				return;
			}
		}
		table.bet = bet;
		Message told = table.boardMessage(19);
		told.writeInt2(bet);
		table.broadcast(told);
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = table.seatOf(leaver);
		if (seat < 0) {
			return;
		}
		if (leaver.account.id == table.ownerId && (phase == Phase.BETTING || phase == Phase.SHAKING)) {
			// the dealer leaves: the dice roll now and the dealer answers for the bets
			roll(table);
			end(table);
		} else if (phase == Phase.BETTING || phase == Phase.SHAKING) {
			for (int p = 0; p < PICTURES; p++) {
				bets[seat][p] = 0;
			}
		}
	}

	/** Runs the step after the given seconds under the server lock. */
	private static void later(Table table, int seconds, Runnable step) {
		TableClock.later(table, seconds * 1000L, step);
	}
}
