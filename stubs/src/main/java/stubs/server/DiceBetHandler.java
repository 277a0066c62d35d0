// Stand-in for the game server: the star dice mini game of the client's dice.DiceGameScreen
// (JSON GET_MY_STARS, answered with the player's stars as a bare number, and BET_STARS
// {numStars}, answered with the three dice 1..6, the stars won and the stars left, or isError
// with a message). A bet wins twice its stars when the dice add up to 11 or more.
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.dice.BetStars;

final class DiceBetHandler {
	static final long START_STARS = 50000;
	static final int HIGH = 11;

	private final Map<Integer, Long> stars = new HashMap<Integer, Long>();
	private final Random random = new Random();

	/** The stars won for the dice: twice the bet when they add up to HIGH or more, else nothing. */
	static long winnings(long bet, int[] dice) {
		int sum = 0;
		for (int die : dice) {
			sum += die;
		}
		return sum >= HIGH ? bet * 2 : 0;
	}

	private long starsOf(Account account) {
		Long n = stars.get(account.id);
		return n == null ? START_STARS : n;
	}

	/** True when the request is one of this game's. */
	boolean handle(GameServer server, Session session, JsonCodec.Request request) {
		switch (request.command) {
		case GET_MY_STARS:
			session.send(server.json.message(IWINCommand.GET_MY_STARS, Long.valueOf(starsOf(session.account))));
			return true;
		case BET_STARS:
			bet(server, session, request.data(BetStars.class));
			return true;
		default:
			return false;
		}
	}

	private void bet(GameServer server, Session session, BetStars request) {
		long have = starsOf(session.account);
		long bet = request == null || request.numStars == null ? 0 : request.numStars;
		BetStars reply = new BetStars();
		reply.numStars = bet;
		reply.myStars = have;
		if (bet <= 0 || bet > have) {
			reply.isError = true;
			reply.message = Texts.get(session, "no_stars");
			session.send(server.json.message(IWINCommand.BET_STARS, reply));
			return;
		}
		int[] dice = new int[3];
		reply.dices = new ArrayList<Integer>();
		for (int i = 0; i < dice.length; i++) {
			dice[i] = 1 + random.nextInt(6);
			reply.dices.add(dice[i]);
		}
		long won = winnings(bet, dice);
		reply.win = won;
		reply.myStars = have - bet + won;
		if (won == 0) {
			reply.message = Texts.get(session, "dice_lost");
		}
		stars.put(session.account.id, reply.myStars);
		session.send(server.json.message(IWINCommand.BET_STARS, reply));
	}
}
