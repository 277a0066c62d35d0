// Stand-in for the game server: the texts it sends for the client to show, in the client's
// languages (vi, en).
package stubs.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds every message text in a static map from key to a pair, Vietnamese first and English
 * second, filled by put in the static blocks; Java runs those blocks in order when the class
 * loads, so keys added below get are there before any call. get picks the English text only when
 * the session's lang is exactly "en". Any other value, null included, gets the Vietnamese one. A
 * key that was never put makes TEXTS.get return null, so get throws a NullPointerException.
 * Several texts are format patterns, and callers fill them with String.format.
 */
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
		put("invite", "%s mời bạn vào bàn %d, cược %d.", "%s invites you to table %d, bet %d.");
		put("invite_declined", "%s không nhận lời mời.", "%s declined the invitation.");
	}

	private static void put(String key, String vi, String en) {
		TEXTS.put(key, new String[] { vi, en });
	}

	static String get(Session session, String key) {
		String[] text = TEXTS.get(key);
		return "en".equals(session.lang) ? text[1] : text[0];
	}

	static {
		put("bad_move", "Nước đi không hợp lệ.", "This move is not allowed.");
	}

	// the card games' texts: Poker, Poker HK (Xì tố), Liêng, Mậu binh
	static {
		put("buy_in", "Mua chip để vào ván.", "Buy chips to play.");
		put("buy_in_low", "Số chip mua ít hơn mức tối thiểu.", "That is fewer chips than the table needs.");
		put("fold", "Úp bỏ", "Fold");
		put("check", "Xem", "Check");
		put("call", "Theo", "Call");
		put("raise", "Tố", "Raise");
		put("all_in", "Tất tay", "All in");
		put("points", "điểm", "points");
		put("sap", "Sáp", "Three of a kind");
		put("lieng", "Liêng", "Straight");
		put("anh", "Ảnh", "Three faces");
		put("not_your_hand", "Bài gửi lên không phải bài của bạn.", "These are not the cards you hold.");
	}

	// top-up, reward exchange and quests
	static {
		put("topup", "Nạp Win", "Top up");
		put("card", "Thẻ cào", "Scratch card");
		put("card_of", "Nạp thẻ ", "Top up with a card of ");
		put("serial", "Số serial", "Serial");
		put("serial_hint", "Số serial in trên thẻ", "The serial printed on the card");
		put("pin", "Mã thẻ", "PIN");
		put("pin_hint", "Mã số dưới lớp cào", "The code under the scratch-off layer");
		put("card_telco", "Nhà mạng này chưa nhận thẻ.", "Cards of this network are not taken.");
		put("card_invalid", "Serial và mã thẻ gồm 6 đến 20 chữ số.", "The serial and the PIN have 6 to 20 digits.");
		put("card_used", "Thẻ này đã được gửi.", "This card was sent already.");
		put("card_pending", "Đã nhận thẻ, đang chờ nhà mạng kiểm tra. Win được cộng khi thẻ được duyệt.",
				"Card received, waiting for the network to check it. The Win is added once the card is accepted.");
		put("unpaid", "Giao dịch chưa được thanh toán, không cộng Win.", "The purchase was not paid, no Win was added.");
		put("sms_syntax", "Soạn tin %s gửi %s (%d đ) để nhận %d Win?", "Send %s to %s (%d VND) for %d Win?");
		put("no_card", "Không có loại thẻ này.", "There is no such card.");
		put("sold_out", "Loại thẻ này đã hết.", "This card is sold out.");
		put("exchange_short", "Bạn cần %d Win để đổi thẻ này.", "You need %d Win for this card.");
		put("exchange_pending", "Đã gửi yêu cầu đổi thẻ %s %d đ (%d Win), đang chờ duyệt.",
				"Your request for a %s card of %d VND (%d Win) is waiting to be handled.");
		put("no_request", "Không tìm thấy yêu cầu này.", "No such request.");
		put("request_done", "Yêu cầu này đã được xử lý, không hủy được.", "This request was handled already.");
		put("request_cancelled", "Đã hủy yêu cầu, hoàn lại %d Win.", "Request cancelled, %d Win given back.");
		put("topup_title", "Nạp thêm Win", "Top up Win");
		put("daily", "Điểm danh", "Daily check-in");
		put("daily_desc", "Nhận %d Win mỗi ngày.", "Take %d Win every day.");
		put("daily_paid", "Điểm danh: bạn được %d Win.", "Check-in: you got %d Win.");
		put("take", "Nhận", "Take");
		put("quiz", "Đố vui", "Quiz");
		put("quiz_desc", "Trả lời đúng nhận %d Win.", "Answer right for %d Win.");
		put("answer", "Trả lời", "Answer");
		put("quiz_pays", "Trả lời trong %d giây để nhận %d Win.", "Answer within %d seconds for %d Win.");
		put("quiz_done", "Hôm nay bạn đã trả lời đúng rồi.", "You answered right today already.");
		put("quiz_late", "Hết giờ trả lời.", "Time is up.");
		put("quiz_wrong", "Chưa đúng. Đáp án là %d.", "Wrong. The answer is %d.");
		put("quiz_right", "Chính xác! Bạn được %d Win.", "Right! You got %d Win.");
		put("play", "Chơi %d ván", "Play %d games");
		put("play_desc", "Đã chơi %d/%d ván.", "%d of %d games played.");
		put("play_more", "Chơi thêm %d ván để nhận %d Win.", "Play %d more games for %d Win.");
		put("play_now", "Chơi ngay", "Play now");
		put("later", "Để sau", "Later");
		put("play_paid", "Hoàn thành nhiệm vụ: bạn được %d Win.", "Quest done: you got %d Win.");
		put("gift_box", "Bạn nhận được một hộp quà may mắn.", "You got a lucky gift box.");
		put("topup_quest", "Nạp thẻ", "Top up");
		put("topup_desc", "Nạp thẻ cào để có thêm Win.", "Top up with a scratch card for more Win.");
		put("topup_button", "Nạp", "Top up");
		put("more_quest", "Trò chơi khác", "More games");
		put("more_desc", "Khám phá thêm trò chơi.", "Find more games.");
		put("more_button", "Xem", "Open");
		put("dice_quest", "Xúc xắc", "Dice");
		put("dice_desc", "Đặt sao, đổ ba viên xúc xắc.", "Bet stars and roll three dice.");
		put("dice_button", "Chơi", "Play");
		put("invite_quest", "Mời bạn Facebook", "Invite Facebook friends");
		put("invite_desc", "Mời bạn bè Facebook cùng chơi.", "Invite your Facebook friends to play.");
		put("invite_button", "Mời", "Invite");
	}

	// the rules of Domino, Tetris, Bau cua, the dice and football bets, and the tournament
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
}
