// Stand-in for the game server: the texts its friends, profile and shop answers send for the
// client to show, in the client's languages (vi, en).
package stubs.server;

import java.util.HashMap;
import java.util.Map;

final class SocialTexts {
	private static final Map<String, String[]> TEXTS = new HashMap<String, String[]>();

	static {
		put("wants_friend", " muốn kết bạn với bạn.", " wants to be your friend.");
		put("self_friend", "Bạn không thể kết bạn với chính mình.", "You can't add yourself as a friend.");
		put("already_friend", " đã là bạn của bạn.", " is already your friend.");
		put("already_asked", "Bạn đã gửi lời mời tới người này.", "You have already asked this player.");
		put("guest_friend", "Tài khoản khách không kết bạn được.", "Guest accounts cannot have friends.");
		put("friend_added", "Bạn và %s đã là bạn bè.", "You and %s are friends now.");
		put("no_request", "Lời mời không còn.", "This request is gone.");
		put("request_declined", "Đã từ chối lời mời của %s.", "You declined %s's request.");
		put("cat_classic", "Cổ điển", "Classic");
		put("cat_animals", "Con vật", "Animals");
		put("cat_vip", "Đại gia", "VIP");
		put("ava_owned", "Bạn đã có avatar này.", "You already own this avatar.");
		put("ava_missing", "Avatar không còn bán.", "This avatar is not for sale.");
		put("no_money", "Không đủ tiền mua avatar này.", "Not enough money for this avatar.");
		put("bad_email", "Email không hợp lệ.", "This email address is not valid.");
		put("bad_phone", "Số điện thoại không hợp lệ.", "This phone number is not valid.");
		put("bad_id_card", "Số CMND gồm 9 chữ số.", "An ID card number has 9 digits.");
		put("bad_birthday", "Ngày sinh không hợp lệ.", "This birthday is not valid.");
		put("profile_saved", "Đã lưu hồ sơ.", "Your profile is saved.");
		put("support_mail", "hotro@localhost", "support@localhost");
		put("support_subject", "Góp ý", "Feedback");
		put("find_hint", "Nhập tên để tìm bạn bè.", "Type a name to find your friends.");
		put("upload_failed", "Ảnh không hợp lệ.", "This picture cannot be used.");
		put("gift_opened", "Bạn nhận được %d win từ quà tặng.", "You got %d win from gifts.");
		put("gift_list", "Quà bạn bè gửi tặng", "Gifts from your friends");
	}

	private static void put(String key, String vi, String en) {
		TEXTS.put(key, new String[] { vi, en });
	}

	static String get(Session session, String key) {
		String[] text = TEXTS.get(key);
		return "en".equals(session.lang) ? text[1] : text[0];
	}
}
