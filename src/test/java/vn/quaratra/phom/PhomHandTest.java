package vn.quaratra.phom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.effects.Card;
import vn.quaratra.effects.TimerSpinner;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * A hand of Phỏm (game 13) from the desktop start, through PhomScreen and PhomMessageHandler as
 * GameController pairs them, against the server stand-in: the hand starts by itself once the other
 * player sits down, the user (first) holds ten cards; firing two cards at once is refused by the
 * client, one loose card is fired; then each turn the user eats the fired card when the screen
 * offers it or draws, lays down its melds on the fourth turn and fires, while the other player
 * draws (a card the user does not see), lays down and fires; after the last fire the results and
 * the money show, and the user leaves.
 */
public class PhomHandTest {
	private GameDriver game;
	private PhomScreen screen;
	private Peer other;
	private final List<Byte> theirs = new ArrayList<Byte>();
	/** The cards the other player fired that the user did not eat. */
	private int theirFired;

	@Test
	public void playsAHandFromTheDesktopStart() throws Exception {
		try (GameDriver driver = GameDriver.start(); Peer peer = Peer.signedIn(driver, "ban")) {
			game = driver;
			other = peer;
			game.signIn("phom");
			screen = (PhomScreen) game.openTableWith(other, GameType.GAMEID_PHOM_MB, 8, 1000);
			final int me = GameController.currentUser.tableId;
			final long money = GameController.currentUser.getMoney();

			// the deal: the table owner goes first with ten cards, the other has nine
			Message deal = other.next(20);
			deal.readByte();
			deal.readByte();
			deal.readByte();
			deal.readInt();
			assertEquals(me, deal.readInt());
			try {
				while (true) {
					theirs.add(deal.readByte());
				}
			} catch (IOException end) {
				// the cards run to the end of the message
			}
			assertEquals(9, theirs.size());
			game.waitFor("ten cards dealt", () -> screen.handCards.size == 10 && screen.currentPlayer == me);
			List<Byte> mine = game.onRender(() -> list(screen.handCards));
			assertTrue(Collections.disjoint(mine, theirs));
			// the turn marker rings the user's avatar: no part of it reaches a quarter of the
			// avatar's size past it, onto the hand beside it
			Actor marker = game.find(GameDriver.ofType(TimerSpinner.class), "the turn marker");
			game.run(() -> {
				Rectangle ring = stageBounds(marker.getParent().findActor("avatar"));
				Vector2 middle = ring.getCenter(new Vector2());
				ring.setSize(ring.width * 1.5f, ring.height * 1.5f).setCenter(middle);
				for (Actor part : ((Group) marker).getChildren()) {
					assertTrue(part + " reaches out of " + ring, !part.isVisible() || ring.contains(stageBounds(part)));
				}
			});

			// two cards cannot be fired at once
			List<Byte> loose = game.onRender(() -> list(screen.freeCards));
			tap(loose.get(0));
			tap(loose.get(1));
			game.click(screen.btnPass);
			game.find(Strings.get(37));
			game.waitFor("the cards lowered", () -> screen.phomBoxes[0].getSelectedIds().size == 0);
			assertFalse(other.received(21));
			tap(loose.get(0));
			// a second tap this soon would count as a double tap
			game.pause(500);
			fire(me, loose.get(0));

			int rounds = 1;
			while (true) {
				int next = theirTurn();
				if (next < 0) {
					break;
				}
				// the user's turn: eat the fired card when offered, else draw
				game.waitFor("the user's turn", () -> screen.currentPlayer == me && screen.btnEat.isVisible());
				assertFalse("a card the other player drew shows in its row", theirCardShown());
				game.pause(600);
				if (game.onRender(() -> screen.btnFire.isVisible() && !screen.btnFire.isDisabled())) {
					game.click(screen.btnFire);
					other.next(64);
					theirFired--;
				} else {
					final int held = game.onRender(() -> screen.handCards.size);
					game.click(screen.btnEat);
					Message drawn = other.next(63);
					drawn.readByte();
					drawn.readByte();
					assertEquals(me, drawn.readInt());
					// the other player is told of the draw, not of the card
					assertEquals(-1, drawn.readByte());
					game.waitFor("the card drawn", () -> screen.handCards.size == held + 1);
				}
				rounds++;
				if (rounds == 4) {
					// the fourth turn: the melds go down before the last fire
					game.waitFor("the lay-down button", () -> screen.btnDownPhom.isVisible());
					game.pause(600);
					game.click(screen.btnDownPhom);
					other.next(65);
					game.waitFor("the melds down", () -> screen.btnPass.isVisible() && !screen.btnDownPhom.isVisible());
				} else {
					game.waitFor("the fire button", () -> screen.btnPass.isVisible() && !screen.btnPass.isDisabled());
				}
				game.pause(600);
				byte card = game.onRender(() -> screen.freeCards.size > 0 ? screen.freeCards.peek() : screen.handCards.peek());
				tap(card);
				fire(me, card);
			}

			// the results: the money as 52 moves it
			final long result = other.paid(me);
			game.waitFor("the money moved", () -> GameController.currentUser.getMoney() == money + result);
			// the winner's seat is marked
			game.find(Strings.get(543));

			game.back(PickRoomScreen.class);
			assertFalse("the program wrote an exception", game.log().contains("Exception"));
		}
	}

	/** The user fires the raised card; the table is told 21 [R, B, i user, i next, b card, b n]. */
	private void fire(int me, byte card) throws IOException {
		game.click(screen.btnPass);
		Message fired = other.next(21);
		fired.readByte();
		fired.readByte();
		assertEquals(me, fired.readInt());
		fired.readInt();
		assertEquals(card, fired.readByte());
		game.waitFor("the card fired", () -> !screen.handCards.contains(card, false));
	}

	/**
	 * The other player's turn after the user's fire: it draws, lays its melds down with three cards
	 * fired, and fires its lowest card (again while it alone has fires left). Returns the next
	 * player, or -1 when the hand is over.
	 */
	private int theirTurn() throws IOException {
		other.send(other.board(63));
		Message drawn = next(63);
		drawn.readInt();
		theirs.add(drawn.readByte());
		Collections.sort(theirs);
		if (theirFired == 3) {
			Array<Byte> hand = new Array<Byte>();
			for (byte card : theirs) {
				hand.add(card);
			}
			Array<Meld> melds = game.onRender(() -> Meld.arrange(hand, new Array<Byte>(), new Array<Byte>()));
			Message down = new Message(65);
			down.writeInt2(other.room);
			down.writeInt2(other.board);
			down.writeInt2(melds.size);
			for (Meld meld : melds) {
				for (Byte card : meld.cards) {
					down.writeByte2(card);
					theirs.remove(card);
				}
				down.writeByte2(-1);
			}
			other.send(down);
			next(65);
		}
		Message fire = other.board(21);
		fire.writeByte2(theirs.remove(0));
		other.send(fire);
		theirFired++;
		Message fired = next(21);
		fired.readInt();
		int next = fired.readInt();
		// with its fired cards short of the user's, the other player goes on alone
		return next == other.id ? theirTurn() : next;
	}

	/** The next message with this id for the other player, read past R and B; a refusal fails. */
	private Message next(int id) throws IOException {
		Message m = other.nextOf(id, 54);
		m.readByte();
		m.readByte();
		if (m.messageId == 54) {
			throw new AssertionError("refused: " + m.readString());
		}
		return m;
	}

	/** Whether a card the other player holds is among the cards in hand of another seat's row. */
	private boolean theirCardShown() {
		return game.onRender(() -> {
			for (byte card : theirs) {
				for (int i = 1; i < screen.phomBoxes.length; i++) {
					if (screen.phomBoxes[i].getCards(0).contains(screen.cardsByCode.get(card), true)) {
						return true;
					}
				}
			}
			return false;
		});
	}

	/** The box an actor covers on the stage, as drawn (scaled and turned). */
	private static Rectangle stageBounds(Actor actor) {
		Vector2 low = actor.localToStageCoordinates(new Vector2(0, 0));
		Rectangle box = new Rectangle(low.x, low.y, 0, 0);
		for (Vector2 corner : new Vector2[] { new Vector2(actor.getWidth(), 0), new Vector2(0, actor.getHeight()), new Vector2(actor.getWidth(), actor.getHeight()) }) {
			box.merge(actor.localToStageCoordinates(corner));
		}
		return box;
	}

	/** Clicks a card of the user's hand, which raises or lowers it. */
	private void tap(byte value) {
		Card card = game.onRender(() -> screen.cardsByCode.get(value));
		game.click(card);
		game.pause(200);
	}

	private static List<Byte> list(Array<Byte> cards) {
		List<Byte> values = new ArrayList<Byte>();
		for (Byte card : cards) {
			values.add(card);
		}
		return values;
	}
}
