// Stand-in for the game server: the plug-in point for one game's rules. Each table holds one
// instance; the table core (Tables) seats players, takes ready and start, and hands the rules every
// board message it has no case for.
package stubs.server;

import java.io.IOException;

import vn.me.net.client.Message;

interface GameRules {
	/**
	 * Starts a game with everyone seated at the table (the core has checked owner, players, ready
	 * flags and money) and sets table.playing; false when this game is not served.
	 */
	boolean start(Table table) throws IOException;

	/**
	 * A board message of a seated player, read from just after its id. Returns false, having read
	 * nothing, when the rules do not take it, and the core then handles it.
	 */
	boolean onMessage(Table table, Session from, int id, Message message) throws IOException;

	/** A player leaves (or drops) while table.playing is set; it is still seated during the call. */
	void onLeave(Table table, Session leaver) throws IOException;

	/**
	 * A player sat down at a table someone else opened: it has the join reply and the others have 12.
	 * Games that deal without a start command (poker, Liêng) go on from here.
	 */
	default void onJoin(Table table, Session joined) {
	}
}
