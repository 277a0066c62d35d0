// Stand-in for the game server: the start of the games whose table screen shows no start button
// (Tiến lên solo, Xâm, Phỏm, Cát tê, Liêng). Once a second player sits down, and again a while
// after each game, the table is told the seconds left (in the game's own message) and the rules
// deal when they are up, if two or more players are still seated and each can pay the bet (or,
// for rules that deal only the players who can, as Liêng does, if the rules find two).
package stubs.server;

import java.io.IOException;
import java.util.function.Supplier;

import vn.me.net.client.Message;

final class AutoStart {
	static final int COUNTDOWN_SECONDS = 3;
	static final long NEXT_GAME_MS = 5000;

	private final GameRules rules;
	/** Every seated player must pay the bet; else the rules choose who plays. */
	private final boolean everyonePays;
	/** Tells the table the countdown's seconds. */
	private final Supplier<Message> told;
	/** Counts the countdowns, so that a step set for an earlier one is dropped. */
	private int round;
	private boolean counting;

	AutoStart(GameRules rules, boolean everyonePays, Supplier<Message> told) {
		this.rules = rules;
		this.everyonePays = everyonePays;
		this.told = told;
	}

	/** Starts the countdown unless a game runs, one counts already or the table has one player. */
	void countdown(final Table table) {
		if (table.playing || counting || table.count() < 2) {
			return;
		}
		counting = true;
		final int waiting = ++round;
		table.broadcast(told.get());
		TableClock.later(table, COUNTDOWN_SECONDS * 1000L, new Runnable() {
			@Override
			public void run() {
				if (round == waiting) {
					counting = false;
					deal(table);
				}
			}
		});
	}

	/** A game ended: the next countdown starts after NEXT_GAME_MS. */
	void afterGame(final Table table) {
		final int ended = ++round;
		counting = false;
		TableClock.later(table, NEXT_GAME_MS, new Runnable() {
			@Override
			public void run() {
				if (round == ended) {
					countdown(table);
				}
			}
		});
	}

	private void deal(Table table) {
		if (table.playing || table.count() < 2) {
			return;
		}
		for (Session s : table.players()) {
			if (everyonePays && s.account.money < table.bet) {
				return;
			}
		}
		try {
			rules.start(table);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
