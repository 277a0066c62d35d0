// Stand-in for the game server: the rules plug-in of Tiến lên (games 3 miền Nam, 12 miền Bắc and
// 22 solo), in the messages the client's game.table.TienLenMsgHandler reads: the deal 20 [R, B,
// b turn seconds, 13 x b cards, i first player], a play 21 [R, B, i player, b n, n x b, i next
// player], a pass 49 [R, B, i player, i next player, bool new round], the error 54 [R, B, str],
// and at the end 51 [R, B, i player, b place, i money, i cards left] for each player, 50 [R, B,
// i winner, b n, n x b last cards] and the money moves 52. The client plays with 21 [R, B, i n,
// n x b] and passes with 49 [R, B]. Solo wraps its moves in 107: the client plays with
// 107 [R, B, i 2, i n, n x b] and passes with 107 [R, B, b 3]; the server answers a play with
// 107 [b 2, then the body of 21] and a pass with 107 [b 3, R, B, i player, i next player] (two
// players: a pass always opens a new round), and its 51 has no cards-left field. Solo has no start
// button: its games start by themselves (AutoStart) after 107 [b 1, b seconds]. Miền Bắc plays
// by TienLenCombo's suit rules, and the first play at a new table must hold the lowest card. The
// deal, plays, passes and rounds are the shedding games' (SheddingRules).
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.lanbevan.iwin.GameType;
import vn.me.net.client.Message;

final class TienLenRules extends SheddingRules<TienLenCombo> {
	private static final int HAND = 13;
	private static final int SOLO_PLAY = 2;
	private static final int SOLO_PASS = 3;

	private final boolean north;
	private final boolean solo;

	private final AutoStart autoStart;

	TienLenRules(int gameId) {
		super(HAND, gameId != GameType.GAMEID_TIENLEN_SOLO.getId());
		north = gameId == GameType.GAMEID_TIENLEN_MB.getId();
		solo = gameId == GameType.GAMEID_TIENLEN_SOLO.getId();
		autoStart = !solo ? null : new AutoStart(this, true, () -> {
			Message told = new Message(107);
			told.writeByte2(1);
			told.writeByte2(AutoStart.COUNTDOWN_SECONDS);
			return told;
		});
	}

	@Override
	public void onJoin(Table table, Session joined) {
		if (solo) {
			autoStart.countdown(table);
		}
	}

	@Override
	public boolean start(Table table) {
		deal(table);
		openingCard = north && lastWinnerId < 0 ? hands[turn].get(0) : -1;
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (!table.playing || (solo ? id != 107 : id != 21 && id != 49)) {
			return false;
		}
		if (!table.ownBoard(message)) {
			return true;
		}
		if (solo) {
			// the pass is the byte 3, the play the int 2 (whose first byte is 0)
			int sub = message.readByte();
			for (int k = 0; sub == 0 && k < 3; k++) {
				sub = sub << 8 | message.readByte() & 0xff;
			}
			id = sub == SOLO_PLAY ? 21 : sub == SOLO_PASS ? 49 : -1;
		}
		int seat = table.seatOf(from);
		if (seat < 0 || hands[seat] == null) {
			return true;
		}
		if (seat != turn) {
			error(table, from, "not_your_turn");
		} else if (id < 0) {
			error(table, from, "bad_cards");
		} else if (id == 49) {
			passTurn(table, from, seat);
		} else if (play(table, seat, message.readInt(), message) && hands[seat].isEmpty()) {
			finish(table, seat);
		}
		return true;
	}

	@Override
	TienLenCombo combo(byte[] cards) {
		return TienLenCombo.of(cards, north);
	}

	@Override
	boolean beats(TienLenCombo combo, TienLenCombo table) {
		return combo.beats(table);
	}

	/** A play or pass: id [R, B, ...], or in solo 107 [b sub, R, B, ...]. */
	@Override
	Message move(Table table, boolean play) {
		return !solo ? table.boardMessage(play ? 21 : 49) : table.subMessage(107, play ? SOLO_PLAY : SOLO_PASS);
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = forfeit(table, leaver, table.bet);
		if (seat < 0) {
			return;
		}
		int left = lastPlayer();
		if (left >= 0) {
			finish(table, left);
		} else if (turn == seat) {
			pass(table, seat);
		}
	}

	/** The winner takes the bet of every other player (at most what each has) and the pot. */
	private void finish(Table table, int winnerSeat) {
		final List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && i != winnerSeat) {
				order.add(i);
			}
		}
		Collections.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return hands[a].size() - hands[b].size();
			}
		});
		order.add(0, winnerSeat);
		long[] money = new long[order.size()];
		long won = pot;
		for (int place = 1; place < order.size(); place++) {
			Account loser = table.seats[order.get(place)].account;
			money[place] = -Math.min(table.bet, Math.max(0, loser.money));
			won -= money[place];
		}
		money[0] = won;
		for (int place = 0; place < order.size(); place++) {
			int seat = order.get(place);
			Message result = table.boardMessage(51);
			result.writeInt2(table.seats[seat].account.id);
			result.writeByte2(Math.min(place, 3));
			result.writeInt2((int) money[place]);
			if (!solo) {
				result.writeInt2(hands[seat].size());
			}
			table.broadcast(result);
		}
		Account winner = table.seats[winnerSeat].account;
		Message end = table.boardMessage(50);
		end.writeInt2(winner.id);
		end.writeByte2(lastCards.length);
		for (byte card : lastCards) {
			end.writeByte2(card);
		}
		table.broadcast(end);
		for (int place = 0; place < order.size(); place++) {
			Session s = table.seats[order.get(place)];
			s.account.stats(table.gameId)[place == 0 ? 0 : 1]++;
			table.pay(s.account, money[place], Texts.get(s, place == 0 ? "win" : "lose"));
		}
		end(table, winner.id);
		if (solo) {
			autoStart.afterGame(table);
		}
	}

	@Override
	void error(Table table, Session to, String key) {
		Message message = table.boardMessage(54);
		message.writeString(Texts.get(to, key));
		to.send(message);
	}
}
