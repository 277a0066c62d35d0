package vn.quaratra.binh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.effects.Card;
import vn.quaratra.screens.Strings;

/**
 * A round of Mậu binh from the desktop start, through MauBinhScreen and BinhMsgHandler as
 * GameController pairs them, against the server stand-in: the other player gets ready, the user
 * starts, the deal shows 13 cards face up in the user's hand; five cards tapped onto the three-card
 * front row are refused, the user lays the cards out in the back and middle rows (the last three
 * fill the front), the screen marks a wrong layout as its rules see it, the layout is sent and
 * taken, and once the other player's layout is in, the result and the money show; a second round
 * starts at the same table before the user leaves.
 */
public class MauBinhHandTest {

	@Test
	public void playsARoundFromTheDesktopStart() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "binh")) {
			game.signIn("maubinh");
			final MauBinhScreen table = (MauBinhScreen) game.openTableWith(other, GameType.GAMEID_BINH, 8, 1000);
			game.ready(other, table);
			game.click(Strings.get(343));

			game.waitFor("13 cards face up in the hand", () -> {
				Array<Card> hand = table.initCardGame().cards;
				boolean shown = hand.size == 13 && table.panel.isVisible();
				for (int i = 0; shown && i < hand.size; i++) {
					shown = hand.get(i).value >= 0 && hand.get(i).isVisible() && hand.get(i).hasParent();
				}
				return shown;
			});

			// five cards do not go into the three-card front row
			select(game, table, 8, 13);
			game.click(table.frontGroup);
			assertEquals(13, (int) game.onRender(() -> table.initCardGame().cards.size));
			assertEquals(0, (int) game.onRender(() -> table.frontGroup.cards.size));

			// the five highest to the back, the next five to the middle, the last three fill the front
			game.click(table.backGroup);
			select(game, table, 3, 8);
			game.click(table.middleGroup);
			game.waitFor("the rows full", () -> table.frontGroup.cards.size == 3 && table.middleGroup.cards.size == 5
					&& table.backGroup.cards.size == 5);
			final byte[] rows = game.onRender(() -> {
				byte[] values = new byte[13];
				for (int i = 0; i < 13; i++) {
					values[i] = (i < 3 ? table.frontGroup.cards.get(i) : i < 8 ? table.middleGroup.cards.get(i - 3)
							: table.backGroup.cards.get(i - 8)).value;
				}
				return values;
			});
			assertEquals(BinhRules.isWrongLayout(rows), game.shows(Strings.get(625)));

			game.click(Strings.get(241));
			Message sent = other.next(261);
			assertEquals(0, sent.readByte());

			Message dealt = other.next(47, 20);
			dealt.readByte();
			dealt.readByte();
			dealt.readByte();
			dealt.readByte();
			byte[] cards = new byte[13];
			for (int i = 0; i < 13; i++) {
				cards[i] = dealt.readByte();
			}
			Arrays.sort(cards);
			Message layout = other.board(47);
			layout.writeByte2(10);
			for (byte c : cards) {
				layout.writeByte2(c);
			}
			other.send(layout);

			// the result: the user's money moves by what the server counted for it
			Message results = other.next(47, 40);
			results.readByte();
			results.readInt();
			results.readInt();
			results.readInt();
			results.readByte();
			long won = 0;
			for (int entry = 0; entry < 2; entry++) {
				int player = results.readInt();
				int money = results.readInt();
				results.readInt();
				for (int i = 0; i < 20; i++) {
					results.readByte();
				}
				if (player == GameController.currentUser.tableId) {
					won = money;
				}
			}
			final long expected = 50000 + won;
			game.waitFor("the money of the round", () -> GameController.currentUser.getMoney() == expected);
			game.find(GameDriver.containing(Strings.get(604).toUpperCase()), "the result of the round");
			game.waitFor("the end of the round", () -> table.isEnded && !table.buzzMode);

			// a second round at the same table: a tap on the table clears the results, the user starts
			game.clickAt(table.scoreGroup, 20, table.scoreGroup.getHeight() / 2);
			game.ready(other, table);
			game.click(Strings.get(343));
			other.next(47, 20);
			game.waitFor("the second round", () -> table.buzzMode && !table.isEnded);

			game.leaveTable();
			// the handler and the screen print what they catch: nothing went through them
			assertFalse("an exception went through the screen or the handler", game.log().contains("at vn.quaratra.binh."));
		}
	}

	/** Lifts the hand cards from index from to to (the hand is sorted by value), as taps do. */
	private static void select(GameDriver game, final MauBinhScreen table, final int from, final int to) {
		game.run(() -> {
			Array<Card> hand = table.initCardGame().cards;
			for (int i = from; i < to; i++) {
				MauBinhScreen.selectCardForTap(table, hand.get(i));
			}
		});
	}
}
