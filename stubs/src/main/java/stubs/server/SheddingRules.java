// Stand-in for the game server: what the shedding games Tiến lên (TienLenRules) and Xâm (XamRules)
// share. Each player at the table gets a sorted hand, 20 [R, B, b turn seconds, n x b cards,
// i first player]; the last game's winner leads, else the lowest card. A play is checked against
// the hand, the game's sets (its combo) and the cards on the table, and the table sees it in the
// game's play message [..., i player, b n, n x b, i next player]. The turn goes round the players
// still in the round; one who passes sits out until a new round opens, which happens when the
// turn would come back to the player whose cards lie on the table: a pass is seen as [...,
// i player, i next player, bool new round] (without the flag in Tiến lên solo). A player who
// leaves a running game pays a forfeit into the pot of its winner.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vn.me.net.client.Message;

abstract class SheddingRules<C> implements GameRules {
	static final int TURN_SECONDS = 20;

	private final int handSize;
	private final boolean passTellsRound;

	/** The cards of each seat taking part in the running game; null for the others. */
	List<Byte>[] hands;
	boolean[] passed;
	int turn = -1;
	/** The seat whose cards lie on the table, or -1 when the next play opens a round. */
	int lastSeat = -1;
	C lastCombo;
	byte[] lastCards = new byte[0];
	int lastWinnerId = -1;
	/** The bets of the players who left the running game, for its winner. */
	long pot;
	/** A card the leader's opening play must hold (the first game of Tiến lên miền Bắc), else -1. */
	int openingCard = -1;

	SheddingRules(int handSize, boolean passTellsRound) {
		this.handSize = handSize;
		this.passTellsRound = passTellsRound;
	}

	/** The set these cards make in this game, or null when they make none. */
	abstract C combo(byte[] cards);

	/** True when combo may be played on the table's; null means the player leads. */
	abstract boolean beats(C combo, C table);

	/** A new play message (play) or pass message as the table sees it, up to its player field. */
	abstract Message move(Table table, boolean play);

	/** Refuses a move: the player gets the text of key in the game's refusal message. */
	abstract void error(Table table, Session to, String key);

	/** Deals a sorted hand to each seated player and tells each its own; the leader has the turn. */
	void deal(Table table) {
		int seats = table.seats.length;
		hands = noHands(seats);
		passed = new boolean[seats];
		byte[] deck = Deck.shuffled();
		int dealt = 0;
		int leader = -1;
		for (int i = 0; i < seats; i++) {
			if (table.seats[i] == null) {
				continue;
			}
			List<Byte> hand = new ArrayList<Byte>();
			for (int k = 0; k < handSize; k++) {
				hand.add(deck[dealt++]);
			}
			Collections.sort(hand);
			hands[i] = hand;
			if (table.seats[i].account.id == lastWinnerId) {
				leader = i;
			}
		}
		if (leader < 0) {
			// the first game, or its winner is gone: the lowest card leads
			for (int i = 0; i < seats; i++) {
				if (hands[i] != null && (leader < 0 || hands[i].get(0) < hands[leader].get(0))) {
					leader = i;
				}
			}
		}
		turn = leader;
		lastSeat = -1;
		lastCombo = null;
		lastCards = new byte[0];
		pot = 0;
		table.playing = true;
		int leaderId = table.seats[leader].account.id;
		for (int i = 0; i < seats; i++) {
			if (hands[i] == null) {
				continue;
			}
			Message deal = table.boardMessage(20);
			deal.writeByte2(TURN_SECONDS);
			for (byte card : hands[i]) {
				deal.writeByte2(card);
			}
			deal.writeInt2(leaderId);
			table.seats[i].send(deal);
		}
	}

	/**
	 * A play of n cards, read from the message, by the seat on turn. Refused (false) unless they are
	 * in the hand, make a set (holding the opening card when one is due) and beat the table's;
	 * else the table sees the play and the turn moves on (true).
	 */
	boolean play(Table table, int seat, int n, Message message) throws IOException {
		Session from = table.seats[seat];
		if (n < 1 || n > handSize) {
			error(table, from, "bad_cards");
			return false;
		}
		byte[] cards = new byte[n];
		List<Byte> left = new ArrayList<Byte>(hands[seat]);
		for (int i = 0; i < n; i++) {
			cards[i] = message.readByte();
			if (!left.remove(Byte.valueOf(cards[i]))) {
				error(table, from, "bad_cards");
				return false;
			}
		}
		C combo = combo(cards);
		if (combo == null || openingCard >= 0 && left.contains(Byte.valueOf((byte) openingCard))) {
			error(table, from, "bad_cards");
			return false;
		}
		if (!beats(combo, lastSeat < 0 ? null : lastCombo)) {
			error(table, from, "too_low");
			return false;
		}
		hands[seat] = left;
		openingCard = -1;
		lastSeat = seat;
		lastCombo = combo;
		lastCards = cards;
		int next = left.isEmpty() ? -1 : nextActive(seat);
		if (next < 0 && !left.isEmpty()) {
			// everyone else has passed or gone: the player opens the next round
			newRound();
			next = seat;
		}
		Message played = move(table, true);
		played.writeInt2(from.account.id);
		played.writeByte2(n);
		for (byte card : cards) {
			played.writeByte2(card);
		}
		played.writeInt2(next < 0 ? -1 : table.seats[next].account.id);
		table.broadcast(played);
		turn = next;
		return true;
	}

	/** A pass by the seat on turn; the player who leads a round may not pass. */
	void passTurn(Table table, Session from, int seat) {
		if (lastSeat < 0) {
			error(table, from, "cannot_pass");
		} else {
			passed[seat] = true;
			pass(table, seat);
		}
	}

	/** The turn moves on from a player who passed or left; the round ends when it would reach the last player who played. */
	void pass(Table table, int seat) {
		int next = nextActive(seat);
		boolean newRound = next < 0 || next == lastSeat;
		if (newRound) {
			next = lastSeat >= 0 && hands[lastSeat] != null ? lastSeat : nextActiveAfter(seat);
			newRound();
		}
		Message passedMessage = move(table, false);
		passedMessage.writeInt2(table.seats[seat].account.id);
		passedMessage.writeInt2(table.seats[next].account.id);
		if (passTellsRound) {
			passedMessage.writeBoolean2(newRound);
		}
		table.broadcast(passedMessage);
		turn = next;
	}

	/**
	 * A player leaves the running game: he pays up to forfeit (at most what he has) into the pot,
	 * which his client is told, his record counts the leave and his hand is dropped. Returns his
	 * seat, or -1 when he was not in the game.
	 */
	int forfeit(Table table, Session leaver, long forfeit) {
		int seat = table.seatOf(leaver);
		if (seat < 0 || hands[seat] == null) {
			return -1;
		}
		Account account = leaver.account;
		long paid = Math.min(forfeit, Math.max(0, account.money));
		account.money -= paid;
		Table.leaverPaid(leaver, -paid);
		pot += paid;
		account.stats(table.gameId)[3]++;
		hands[seat] = null;
		return seat;
	}

	/** The seat of the one player left in the game, or -1 when more are. */
	int lastPlayer() {
		int left = -1;
		int count = 0;
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null) {
				left = i;
				count++;
			}
		}
		return count == 1 ? left : -1;
	}

	/** The first seat after this one still in the round (not passed), or -1. */
	private int nextActive(int seat) {
		for (int k = 1; k < hands.length; k++) {
			int s = (seat + k) % hands.length;
			if (hands[s] != null && !passed[s]) {
				return s;
			}
		}
		return -1;
	}

	/** The first seat after this one still in the game. */
	int nextActiveAfter(int seat) {
		for (int k = 1; k <= hands.length; k++) {
			int s = (seat + k) % hands.length;
			if (hands[s] != null) {
				return s;
			}
		}
		return seat;
	}

	private void newRound() {
		for (int i = 0; i < passed.length; i++) {
			passed[i] = false;
		}
		lastSeat = -1;
		lastCombo = null;
	}

	/** The game won by winnerId is over: its winner leads the next. */
	void end(Table table, int winnerId) {
		lastWinnerId = winnerId;
		hands = noHands(hands.length);
		turn = -1;
		table.endGame();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<Byte>[] noHands(int seats) {
		return new List[seats];
	}
}
