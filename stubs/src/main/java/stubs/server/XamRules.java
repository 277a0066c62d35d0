// Stand-in for the game server: the rules plug-in of Xâm (game 31), in the messages the client's
// table.PacketHandler reads. The deal 20 [R, B, b turn seconds, 10 x b cards, i first player];
// then each player is asked to declare Xâm, 108 [b 1, b seconds, bool true], and answers with
// 108 [R, B, b 3, i id] (declare, told to all as 108 [b 9, i id]) or 108 [R, B, b 4, i id]. Once
// all have answered, or the seconds are up, the first player (the declarer, if any) leads:
// 108 [b 3, R, B, i id]. A play
// 108 [R, B, b 2, b n, n x b] is answered with 108 [b 2, R, B, i player, b n, n x b, i next
// player], a pass 108 [R, B, b 5] with 108 [b 5, R, B, i player, i next player, bool new round],
// a refusal with 108 [b 8, R, B, str]. At the end 50 [R, B, i winner, b n, n x {i id, i money,
// b k, k x b cards left}] and the money moves 52: each loser pays the bet per card left; a
// declarer who plays out unanswered takes XAM_TIMES bets from each player, and one whom another
// player answers pays each of them that much. The table screen has no start button: the games
// start by themselves (AutoStart) after 108 [b 1, b seconds, bool false]. The deal, plays, passes
// and rounds are the shedding games' (SheddingRules), with XamCombo's sets.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.me.net.client.Message;

final class XamRules extends SheddingRules<XamCombo> {
	static final int DECLARE_SECONDS = 10;
	static final int HAND = 10;
	static final int XAM_TIMES = 10;
	private static final int PLAY = 2;
	private static final int DECLARE = 3;
	private static final int NO_DECLARE = 4;
	private static final int PASS = 5;

	private boolean[] answered;
	private boolean declaring;
	private int declarer = -1;
	/** Counts the deals, so that the end of an earlier deal's declaring time is dropped. */
	private int deals;
	private final AutoStart autoStart = new AutoStart(this, true, () -> {
		Message told = new Message(108);
		told.writeByte2(1);
		told.writeByte2(AutoStart.COUNTDOWN_SECONDS);
		told.writeBoolean2(false);
		return told;
	});

	XamRules() {
		super(HAND, true);
	}

	@Override
	public void onJoin(Table table, Session joined) {
		autoStart.countdown(table);
	}

	@Override
	public boolean start(final Table table) {
		deal(table);
		answered = new boolean[table.seats.length];
		declarer = -1;
		declaring = true;
		final int deal = ++deals;
		TableClock.later(table, DECLARE_SECONDS * 1000L, new Runnable() {
			@Override
			public void run() {
				if (deals == deal && declaring && table.playing) {
					// the players who did not answer do not declare
					Arrays.fill(answered, true);
					startPlayWhenAnswered(table);
				}
			}
		});
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null) {
				Message ask = new Message(108);
				ask.writeByte2(1);
				ask.writeByte2(DECLARE_SECONDS);
				ask.writeBoolean2(true);
				table.seats[i].send(ask);
			}
		}
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (!table.playing || id != 108) {
			return false;
		}
		int seat = table.seatOf(from);
		if (!table.ownBoard(message) || seat < 0 || hands[seat] == null) {
			return true;
		}
		int sub = message.readByte();
		if (sub == DECLARE || sub == NO_DECLARE) {
			if (declaring && !answered[seat]) {
				answered[seat] = true;
				if (sub == DECLARE && declarer < 0) {
					declarer = seat;
					Message declared = new Message(108);
					declared.writeByte2(9);
					declared.writeInt2(from.account.id);
					table.broadcast(declared);
				}
				startPlayWhenAnswered(table);
			}
		} else if (declaring || seat != turn) {
			error(table, from, "not_your_turn");
		} else if (sub == PLAY) {
			if (!play(table, seat, message.readByte(), message)) {
				return true;
			}
			if (declarer >= 0 && seat != declarer) {
				// the declarer was answered: the declaration fails
				finish(table, seat, declarer);
			} else if (hands[seat].isEmpty()) {
				finish(table, seat, -1);
			}
		} else if (sub == PASS) {
			passTurn(table, from, seat);
		} else {
			error(table, from, "bad_cards");
		}
		return true;
	}

	/** Once every player has answered the declaration, the leader (a declarer first) plays. */
	private void startPlayWhenAnswered(Table table) {
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && !answered[i]) {
				return;
			}
		}
		declaring = false;
		if (declarer >= 0) {
			turn = declarer;
		}
		Message lead = table.subMessage(108, 3);
		lead.writeInt2(table.seats[turn].account.id);
		table.broadcast(lead);
	}

	@Override
	XamCombo combo(byte[] cards) {
		return XamCombo.of(cards);
	}

	@Override
	boolean beats(XamCombo combo, XamCombo table) {
		return combo.beats(table);
	}

	/** A sub-command of 108: [b sub, R, B, ...]. */
	@Override
	Message move(Table table, boolean play) {
		return table.subMessage(108, play ? PLAY : PASS);
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = forfeit(table, leaver, (long) table.bet * HAND);
		if (seat < 0) {
			return;
		}
		if (declarer == seat) {
			declarer = -1;
		}
		int left = lastPlayer();
		if (left >= 0) {
			finish(table, left, -1);
		} else if (declaring) {
			if (turn == seat) {
				turn = nextActiveAfter(seat);
			}
			startPlayWhenAnswered(table);
		} else if (turn == seat) {
			pass(table, seat);
		}
	}

	/**
	 * Ends the game won by winnerSeat. With failedDeclarer set, that player pays XAM_TIMES bets to
	 * each other player; a winner who declared takes that much from each; otherwise each loser
	 * pays the bet per card left. Nobody pays more than he has.
	 */
	private void finish(Table table, int winnerSeat, int failedDeclarer) {
		int seats = hands.length;
		long[] money = new long[seats];
		if (failedDeclarer >= 0) {
			Account payer = table.seats[failedDeclarer].account;
			for (int i = 0; i < seats; i++) {
				if (hands[i] != null && i != failedDeclarer) {
					long due = Math.min((long) table.bet * XAM_TIMES, Math.max(0, payer.money + money[failedDeclarer]));
					money[i] += due;
					money[failedDeclarer] -= due;
				}
			}
		} else {
			for (int i = 0; i < seats; i++) {
				if (hands[i] != null && i != winnerSeat) {
					long bets = winnerSeat == declarer ? XAM_TIMES : hands[i].size();
					long due = Math.min(table.bet * bets, Math.max(0, table.seats[i].account.money));
					money[i] -= due;
					money[winnerSeat] += due;
				}
			}
		}
		money[winnerSeat] += pot;
		Account winner = table.seats[winnerSeat].account;
		Message result = table.boardMessage(50);
		result.writeInt2(winner.id);
		List<Integer> inGame = new ArrayList<Integer>();
		for (int i = 0; i < seats; i++) {
			if (hands[i] != null) {
				inGame.add(i);
			}
		}
		result.writeByte2(inGame.size());
		for (int i : inGame) {
			result.writeInt2(table.seats[i].account.id);
			result.writeInt2((int) money[i]);
			result.writeByte2(hands[i].size());
			for (byte card : hands[i]) {
				result.writeByte2(card);
			}
		}
		table.broadcast(result);
		for (int i : inGame) {
			Session s = table.seats[i];
			boolean won = money[i] > 0 || i == winnerSeat && failedDeclarer < 0;
			s.account.stats(table.gameId)[won ? 0 : 1]++;
			table.pay(s.account, money[i], Texts.get(s, won ? "win" : "lose"));
		}
		declarer = -1;
		end(table, winner.id);
		autoStart.afterGame(table);
	}

	@Override
	void error(Table table, Session to, String key) {
		Message message = table.subMessage(108, 8);
		message.writeString(Texts.get(to, key));
		to.send(message);
	}
}
