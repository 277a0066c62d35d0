package vn.quaratra.card.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.effects.Card;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * A game of Cát tê (game 24) from the desktop start, through GameTable and CatteMsgHandler as
 * GameController pairs them, against the server stand-in: the user opens a table, the other
 * player joins and the server deals after its countdown; the user's six cards show face up;
 * playing with no card chosen is refused by the client; on each turn the user lets the hint choose
 * (with no card to follow it takes a 2, else the lowest rank) and plays it, and the other player
 * folds, the turn passing each time; after the fourth trick the other player is out, the user wins
 * the table's bet and leaves.
 */
public class CatteHandTest {

	@Test
	public void winsByTakingEveryTrick() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "ban")) {
			game.signIn("catte");
			final GameTable table = (GameTable) game.openTableWith(other, GameType.GAMEID_CATTE, 8, 1000);
			final int me = GameController.currentUser.tableId;
			final long money = GameController.currentUser.getMoney();

			// the countdown, then the deal
			other.next(109, 1);
			Message deal = other.next(109, 2);
			deal.readByte();
			deal.readByte();
			deal.readByte();
			deal.readInt();
			final byte[] theirs = new byte[6];
			for (int i = 0; i < 6; i++) {
				theirs[i] = deal.readByte();
			}
			final Array<Card> hand = ((PlayerState) game.onRender(() -> table.myPlayer)).cards;
			game.waitFor("the user's six cards face up", () -> hand.size == 6 && hand.peek().getTouchable() == Touchable.enabled);
			game.click(Strings.get(114));
			game.find(Strings.get(84));

			for (int trick = 0; trick < 4; trick++) {
				// the user (the owner) leads the first trick and, taking it, the next ones
				assertEquals(me, turn(other));
				final int left = 6 - trick;
				game.waitFor("the user's turn", () -> hand.size == left && !table.busy && !game.actors(GameDriver.text(Strings.get(114))).isEmpty());
				final byte hint = game.onRender(() -> hinted(hand));
				game.click(Strings.get(301));
				// a second tap on the button this soon would count as a double tap
				game.pause(500);
				game.click(Strings.get(114));
				Message played = other.next(109, 3);
				played.readByte();
				played.readByte();
				played.readByte();
				assertEquals(me, played.readInt());
				assertEquals(hint, played.readByte());

				assertEquals(other.id, turn(other));
				Message fold = other.board(109);
				fold.writeByte2(4);
				fold.writeByte2(theirs[trick]);
				other.send(fold);
			}
			Message out = other.next(109, 8);
			out.readByte();
			out.readByte();
			out.readByte();
			assertEquals(1, out.readInt());
			assertEquals(me, out.readInt());
			game.waitFor("the money moved", () -> GameController.currentUser.getMoney() == money + 1000);

			game.back(PickRoomScreen.class);
			assertFalse("the program wrote an exception", game.log().contains("Exception"));
			assertEquals(me, other.next(14).readInt());
		}
	}

	/** The player whose turn the next 109/7 gives. */
	private static int turn(Peer other) throws Exception {
		Message turn = other.next(109, 7);
		turn.readByte();
		turn.readByte();
		turn.readByte();
		return turn.readInt();
	}

	/** The card the hint takes when no card is open: the first 2 (rank 12), else the first of the lowest rank. */
	private static byte hinted(Array<Card> hand) {
		Card pick = null;
		for (Card card : hand) {
			if (card.rank == 12) {
				return card.value;
			}
			if (pick == null || card.rank < pick.rank) {
				pick = card;
			}
		}
		return pick.value;
	}
}
