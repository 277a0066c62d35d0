// Stand-in for the game server: the texts it sends for the client to show, in the client's
// languages (vi, en).
package stubs.server;

import java.util.HashMap;
import java.util.Map;

final class Texts {
	private static final Map<String, String[]> TEXTS = new HashMap<String, String[]>();

	static {
		put("no_account", "Tài khoản không tồn tại.", "This account does not exist.");
		put("wrong_password", "Sai mật khẩu.", "Wrong password.");
		put("elsewhere", "Tài khoản đã đăng nhập ở nơi khác.", "This account signed in somewhere else.");
		put("nick_taken", "Tên đã có người dùng.", "This name is taken.");
		put("nick_invalid", "Tên gồm 3-16 chữ cái, chữ số, dấu chấm hoặc gạch dưới.", "A name has 3-16 letters, digits, dots or underscores.");
		put("password_short", "Mật khẩu cần ít nhất 4 ký tự và khác tên.", "A password needs at least 4 characters and must differ from the name.");
		put("bad_token", "Phiên đăng nhập không hợp lệ.", "This sign-in is not valid.");
		put("must_register", "Hãy chọn tên cho tài khoản mới.", "Choose a name for the new account.");
		put("no_game", "Trò chơi không tồn tại.", "This game does not exist.");
		put("no_table", "Bàn không còn.", "This table is gone.");
		put("table_full", "Bàn đã đủ người.", "This table is full.");
		put("wrong_table_password", "Sai mật khẩu bàn.", "Wrong table password.");
		put("no_money", "Không đủ tiền.", "Not enough money.");
		put("bad_bet", "Mức cược không hợp lệ.", "This bet is not allowed.");
		put("need_players", "Cần ít nhất 2 người.", "At least 2 players are needed.");
		put("not_ready", "Còn người chưa sẵn sàng.", "Someone is not ready.");
		put("not_owner", "Chỉ chủ bàn làm được việc này.", "Only the table owner can do this.");
		put("playing", "Ván đang chơi.", "A game is running.");
		put("not_served", "Trò chơi này chưa chơi được trên máy chủ này.", "This game cannot be played on this server yet.");
		put("kicked", "Bạn bị mời ra khỏi bàn.", "You were asked to leave the table.");
		put("not_your_turn", "Chưa đến lượt.", "It is not your turn.");
		put("bad_cards", "Bài không hợp lệ.", "These cards cannot be played.");
		put("too_low", "Bài không chặn được.", "These cards do not beat the table.");
		put("cannot_pass", "Bạn đang đi trước, không bỏ lượt được.", "You lead, so you cannot pass.");
		put("win", "Thắng", "Win");
		put("lose", "Thua", "Lose");
		put("transfer_done", "Đã chuyển tiền.", "Money sent.");
		put("transfer_from", "Bạn nhận được tiền từ ", "You received money from ");
		put("no_user", "Không tìm thấy người chơi.", "No such player.");
	}

	private static void put(String key, String vi, String en) {
		TEXTS.put(key, new String[] { vi, en });
	}

	static String get(Session session, String key) {
		String[] text = TEXTS.get(key);
		return "en".equals(session.lang) ? text[1] : text[0];
	}
}
