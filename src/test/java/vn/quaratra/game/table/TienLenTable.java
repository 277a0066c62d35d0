package vn.quaratra.game.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.effects.Card;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * A Tiến lên table for the hand tests: the user's side through the TienLenScreen the program shows
 * (its hand, its turn, its selection), and the other player's side in the game's own messages (its
 * dealt hand, its plays and passes: 21 and 49, or 107 in solo).
 */
final class TienLenTable {
	/** A play or a pass as the server tells it to the table. */
	static final class Move {
		boolean pass;
		int player;
		int next;
		byte[] cards;
		boolean newRound;
	}

	final GameDriver game;
	final TienLenScreen screen;
	final Peer other;
	final boolean solo;
	/** The other player's cards, lowest first, and who leads. */
	final List<Byte> otherHand = new ArrayList<Byte>();
	int first;

	TienLenTable(GameDriver game, TienLenScreen screen, Peer other, boolean solo) {
		this.game = game;
		this.screen = screen;
		this.other = other;
		this.solo = solo;
	}

	/** The user signs in and opens a table of the game (bet 1.000) that the other player joins. */
	static TienLenTable open(GameDriver game, Peer other, GameType type, String nickPrefix) throws IOException {
		game.signIn(nickPrefix);
		TienLenScreen screen = (TienLenScreen) game.openTableWith(other, type, 8, 1000);
		return new TienLenTable(game, screen, other, type == GameType.GAMEID_TIENLEN_SOLO);
	}

	/** The other player gets ready and the user starts the hand. */
	void start() {
		game.ready(other, screen);
		game.click("Button Start");
	}

	/** The other player's deal 20 [R, B, b seconds, 13 x b, i first player]. */
	void dealt() throws IOException {
		Message deal = other.next(20);
		deal.readByte();
		deal.readByte();
		deal.readByte();
		for (int i = 0; i < 13; i++) {
			otherHand.add(deal.readByte());
		}
		Collections.sort(otherHand);
		first = deal.readInt();
	}

	/** The other player plays one card. */
	void play(byte card) {
		Message play;
		if (solo) {
			play = new Message(107);
			play.writeByte2(other.room);
			play.writeByte2(other.board);
			play.writeInt2(2);
		} else {
			play = other.board(21);
		}
		play.writeInt2(1);
		play.writeByte2(card);
		otherHand.remove(Byte.valueOf(card));
		other.send(play);
	}

	/** The next play or pass told to the table, skipping solo's countdowns. */
	Move next() throws IOException {
		while (true) {
			Message m = solo ? other.next(107) : other.nextOf(21, 49);
			boolean pass = m.messageId == 49;
			if (solo) {
				int sub = m.readByte();
				if (sub == 1) {
					continue;
				}
				pass = sub == 3;
			}
			m.readByte();
			m.readByte();
			Move move = new Move();
			move.pass = pass;
			move.player = m.readInt();
			if (pass) {
				move.next = m.readInt();
				move.newRound = solo || m.readBoolean();
			} else {
				move.cards = new byte[m.readByte()];
				for (int i = 0; i < move.cards.length; i++) {
					move.cards[i] = m.readByte();
				}
				move.next = m.readInt();
			}
			return move;
		}
	}

	/** How many plays and passes (and solo countdowns) the other player has received so far. */
	int movesSeen() {
		int n = 0;
		for (int id : other.ids()) {
			n += id == 21 || id == 49 || id == 107 ? 1 : 0;
		}
		return n;
	}

	int me() {
		return game.onRender(() -> GameController.currentUser.tableId);
	}

	/** The values of the user's hand as the screen holds it, in its order. */
	List<Byte> hand() {
		return game.onRender(() -> {
			List<Byte> values = new ArrayList<Byte>();
			if (screen.getMyPlayer().cards != null) {
				for (Card card : screen.getMyPlayer().cards) {
					values.add(card.value);
				}
			}
			return values;
		});
	}

	/** The values of the user's raised (selected) cards. */
	List<Byte> selected() {
		return game.onRender(() -> raised());
	}

	/** The raised cards, read on the rendering thread. */
	private List<Byte> raised() {
		List<Byte> values = new ArrayList<Byte>();
		for (Card card : screen.getMyPlayer().cards) {
			if (card.selected) {
				values.add(card.value);
			}
		}
		return values;
	}

	/** Waits until the user's hand holds n cards and the dealing is over. */
	List<Byte> waitForHand(final int n) {
		game.waitFor("a hand of " + n, () -> screen.getMyPlayer().cards != null && screen.getMyPlayer().cards.size == n
				&& !screen.animating && !screen.movingCards);
		return hand();
	}

	/** Waits until the turn is the user's and its buttons show. */
	void waitForTurn() {
		final int me = me();
		game.waitFor("the user's turn", () -> screen.currentPlayerId == me && !screen.animating
				&& screen.fireButton.isVisible() && screen.skipButton.isVisible());
		// the cards fly in a moment more
		game.pause(600);
	}

	/** Taps one card of the user's hand, as a user does. */
	void tap(final byte value) {
		Card card = game.onRender(() -> {
			for (Card c : screen.getMyPlayer().cards) {
				if (c.value == value) {
					return c;
				}
			}
			return null;
		});
		game.click(card);
		game.waitFor("card " + value + " raised", () -> card.selected);
	}

	/**
	 * A card of the other player that beats the user's single play and that the user can beat in
	 * turn, while holding a lower card too (for a refused play); fails when there is none.
	 */
	byte answer(byte played, List<Byte> mine) {
		for (byte x : otherHand) {
			boolean beaten = false;
			boolean lower = false;
			for (byte y : mine) {
				beaten |= y > x;
				lower |= y < x;
			}
			if (x > played && beaten && lower) {
				return x;
			}
		}
		throw new AssertionError("the other player holds no card to answer " + played + " with; hands " + mine + " " + otherHand);
	}

	/** The user's play of this card is refused by the client's rules with this notice: nothing goes out. */
	void refused(byte card, String notice) {
		int seen = movesSeen();
		tap(card);
		game.click("Button Fire");
		game.find(notice);
		game.pause(500);
		assertEquals("the refused card went out", seen, movesSeen());
	}

	/** The user skips: the first press arms it, the second sends it; the pass goes to the other player. */
	Move skip() throws IOException {
		game.click("Button Skip");
		// a second tap this soon would count as a double tap
		game.pause(500);
		game.click("Button Skip");
		Move skipped = next();
		assertTrue(skipped.pass);
		assertEquals(me(), skipped.player);
		assertEquals(other.id, skipped.next);
		return skipped;
	}

	/** The other player leaves the running hand: the user wins its bet with the money shown, and back leaves the table. */
	void otherLeavesAndUserWins(final long money) {
		other.leave();
		game.find("+1.000");
		game.waitFor("the money won", () -> GameController.currentUser.getMoney() == money + 1000);
		game.back(PickRoomScreen.class);
		assertFalse("the program wrote an exception", game.log().contains("Exception"));
	}

	/** The user plays what the auto-select button raises; returns the play the table was told. */
	Move autoSelectAndPlay() throws IOException {
		int before = hand().size();
		game.click("Button Auto Select");
		game.waitFor("cards raised", () -> !raised().isEmpty());
		List<Byte> chosen = selected();
		game.click("Button Fire");
		Move played = next();
		assertEquals(me(), played.player);
		List<Byte> told = new ArrayList<Byte>();
		for (byte c : played.cards) {
			told.add(c);
		}
		Collections.sort(chosen);
		assertEquals(chosen, told);
		waitForHand(before - chosen.size());
		assertTrue(Collections.disjoint(hand(), chosen));
		return played;
	}
}
