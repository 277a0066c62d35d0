// Stand-in for the game server: the texts the rules of Domino, Tetris, Bau cua and the dice and
// football bets send for the client to show, in the client's languages (vi, en); the texts all
// the games send are Texts'.
package stubs.server;

import java.util.HashMap;
import java.util.Map;

final class RulesTexts {
	private static final Map<String, String[]> TEXTS = new HashMap<String, String[]>();

	static {
		put("no_match", "Quân này không ghép được vào đầu đó.", "This tile does not match that end.");
		put("not_in_hand", "Bạn không có quân này.", "You do not hold this tile.");
		put("can_play", "Bạn còn quân đánh được.", "You still have a tile to play.");
		put("pile_empty", "Hết quân để bốc.", "No tiles are left to draw.");
		put("must_draw", "Bạn phải bốc thêm quân.", "You must draw a tile.");
		put("blocked", "Bàn đã bị chặn.", "The board is blocked.");
		put("betting_closed", "Đã hết thời gian đặt cược.", "Betting is closed.");
		put("dealer_no_bet", "Nhà cái không đặt cược.", "The dealer does not bet.");
		put("dice_lost", "Chúc bạn may mắn lần sau!", "Better luck next time!");
		put("no_stars", "Không đủ sao.", "Not enough stars.");
		put("no_tickets", "Số vé không hợp lệ.", "This number of tickets is not allowed.");
		put("no_such_match", "Trận đấu không còn nhận cược.", "This match takes no more bets.");
		put("bet_done", "Đặt cược thành công.", "Your bet is placed.");
		put("nothing_to_claim", "Không có tiền thưởng để nhận.", "There is nothing to collect.");
		put("no_tournament_match", "Không tìm thấy trận đấu.", "No such match.");
	}

	private RulesTexts() {
	}

	private static void put(String key, String vi, String en) {
		TEXTS.put(key, new String[] { vi, en });
	}

	/** The text of key; the texts these rules share with the others (a bad move, a bet...) are Texts'. */
	static String get(Session session, String key) {
		String[] text = TEXTS.get(key);
		if (text == null) {
			return Texts.get(session, key);
		}
		return "en".equals(session.lang) ? text[1] : text[0];
	}
}
