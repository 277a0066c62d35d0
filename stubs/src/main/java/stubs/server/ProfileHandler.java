// Stand-in for the game server: player profiles (the profile a player fills in, shown to others),
// the per-game stats, the province list, the account history, the avatars a player owns and the
// upload of an own avatar picture. The own profile comes with the items the player holds; a guest,
// who has no profile, is asked to register instead. Layouts are the ones ProfileScreen and
// GlobalService write and GlobalMessageHandler reads.
package stubs.server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.quest.ScreenID;
import iwin.vn.json.message.smartphone.ButtonFeature;
import iwin.vn.json.message.smartphone.RequestFeature;
import vn.lanbevan.iwin.GameType;
import vn.me.net.client.Message;

final class ProfileHandler {
	/** The provinces offered by message 78/3; a province's code is its index, as the profile screen sends it. */
	private static final String[] PROVINCES = { "Hà Nội", "TP Hồ Chí Minh", "Đà Nẵng", "Hải Phòng", "Cần Thơ", "Huế", "Nha Trang", "Vũng Tàu" };
	private static final int STATUS_MAX = 40;
	private static final int HISTORY_MAX = 50;

	/** What a player fills in on the profile screen. */
	static final class Profile {
		String status = "";
		String address = "";
		String email = "";
		String phone = "";
		String idCard = "";
		byte gender;
		byte province;
		byte day = 1;
		byte month = 1;
		short year;
		/** Bytes of the last own avatar picture, or 0. */
		int pictureSize;
		final Set<Integer> avatars = new LinkedHashSet<Integer>();
		final List<String[]> history = new ArrayList<String[]>();
	}

	private final GameServer server;
	private final Map<Integer, Profile> profiles = new HashMap<Integer, Profile>();

	ProfileHandler(GameServer server) {
		this.server = server;
	}

	Profile of(Account account) {
		Profile p = profiles.get(account.id);
		if (p == null) {
			p = new Profile();
			profiles.put(account.id, p);
		}
		return p;
	}

	String statusText(Account account) {
		return of(account).status;
	}

	/** Adds a line to the account's history (message 2703), newest first. */
	void log(Account account, String content) {
		List<String[]> history = of(account).history;
		history.add(0, new String[] { new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()), content });
		if (history.size() > HISTORY_MAX) {
			history.remove(history.size() - 1);
		}
	}

	/**
	 * 1005 [i id]: the profile, field by field in the order GlobalMessageHandler reads it, and for
	 * the own profile the items held (ItemsHandler); a guest's own: REQUIRE_LOGIN.
	 */
	void profile(Session session, Message message) throws IOException {
		Account a = server.accounts.byId(message.readInt());
		if (a == null) {
			session.send(Wire.text(10, Texts.get(session, "no_user")));
			return;
		}
		if (a == session.account && a.guest) {
			// a guest's own profile is asked for by the jobs only an account has (top-up, exchange...)
			session.send(server.json.message(IWINCommand.REQUIRE_LOGIN, signUp(session)));
			return;
		}
		Profile p = of(a);
		Message reply = new Message(1005);
		reply.writeInt2(a.id);
		reply.writeString(a.nick);
		Wire.writeLong(reply, a.money);
		reply.writeString(p.address);
		reply.writeByte2(Math.min(127, a.exp / 1000));
		reply.writeBoolean2(true); // active
		reply.writeShort2(a.avatar);
		reply.writeString(p.email);
		reply.writeString(""); // club icon
		reply.writeBoolean2(false); // banned
		reply.writeString(p.status);
		reply.writeString(p.phone);
		reply.writeByte2(p.province);
		reply.writeString(province(p));
		reply.writeByte2(p.month);
		reply.writeByte2(p.day);
		reply.writeBoolean2(!a.guest); // verified
		reply.writeInt2(a.gamesPlayed());
		reply.writeBoolean2(a.session != null);
		reply.writeString(province(p));
		reply.writeInt2(a.id);
		reply.writeString(a.nick);
		reply.writeString(p.address);
		reply.writeInt2(server.accounts.rankByMoney(a));
		reply.writeString(p.phone);
		session.send(reply);
		if (a == session.account) {
			ItemsHandler.list(session);
		}
	}

	/** The dialog that asks a guest to register (13) or sign in (14) to an account, or to close it. */
	private static RequestFeature signUp(Session session) {
		boolean en = "en".equals(session.lang);
		RequestFeature feature = new RequestFeature();
		feature.message = en ? "Register or sign in to an account to use this." : "Hãy đăng ký hoặc đăng nhập tài khoản để dùng chức năng này.";
		feature.listButton = new ArrayList<ButtonFeature>();
		feature.listButton.add(button(en ? "Register" : "Đăng ký", ScreenID.SCREEN_REGISTER_IWIN_ACCOUNT));
		feature.listButton.add(button(en ? "Sign in" : "Đăng nhập", ScreenID.SCREEN_LOGIN_IWIN_ACCOUNT));
		feature.listButton.add(button(en ? "Later" : "Để sau", null));
		return feature;
	}

	private static ButtonFeature button(String text, Integer screen) {
		ButtonFeature button = new ButtonFeature();
		button.text = text;
		button.featureId = screen;
		return button;
	}

	/**
	 * 1002 [str address, str gender, s year, str email, str id card, str phone, str province,
	 * str month, str day]: saved when every field is valid, else refused with the notice 10 naming
	 * the first bad field.
	 */
	void update(Session session, Message message) throws IOException {
		String address = message.readString().trim();
		String gender = message.readString();
		short year = message.readShort();
		String email = message.readString().trim();
		String idCard = message.readString().trim();
		String phone = message.readString().trim();
		String province = message.readString();
		String month = message.readString();
		String day = message.readString();
		String refusal = null;
		byte m = 0;
		byte d = 0;
		try {
			m = Byte.parseByte(month);
			d = Byte.parseByte(day);
		} catch (NumberFormatException e) {
			refusal = "bad_birthday";
		}
		if (email.length() > 0 && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			refusal = "bad_email";
		} else if (phone.length() > 0 && !phone.matches("0\\d{8,10}")) {
			refusal = "bad_phone";
		} else if (idCard.length() > 0 && !idCard.matches("\\d{9}")) {
			refusal = "bad_id_card";
		} else if (refusal == null && !validDate(d, m, year)) {
			refusal = "bad_birthday";
		}
		if (refusal != null) {
			session.send(Wire.text(10, SocialTexts.get(session, refusal)));
			return;
		}
		Profile p = of(session.account);
		p.address = address;
		p.email = email;
		p.idCard = idCard;
		p.phone = phone;
		p.day = d;
		p.month = m;
		p.year = year;
		try {
			p.gender = Byte.parseByte(gender);
			p.province = Byte.parseByte(province);
		} catch (NumberFormatException e) {
			// keeps the old choice
		}
		session.account.email = email;
		session.account.gender = p.gender;
	}

	/** 1004 [str text]: the status line shown under the player's name. */
	void status(Session session, Message message) throws IOException {
		String text = message.readString().trim();
		of(session.account).status = text.length() > STATUS_MAX ? text.substring(0, STATUS_MAX) : text;
	}

	/**
	 * 40 [b 6, i id]: 40 [b 6, i id, then per game played: b game, i points, i level, i games
	 * played, i wins, i losses, i draws, str games left, i 0], in the order of PlayerInfoDialog's
	 * headings (the level is the player's, as 1005 gives it).
	 */
	void stats(Session session, Message message) throws IOException {
		byte sub = message.readByte();
		Account a = server.accounts.byId(message.readInt());
		if (sub != 6 || a == null) {
			return;
		}
		Message reply = new Message(40);
		reply.writeByte2(6);
		reply.writeInt2(a.id);
		for (GameType type : GameType.values()) {
			if (!Games.exists(type.getId())) {
				continue;
			}
			int[] s = a.stats(type.getId());
			int played = s[0] + s[1] + s[2] + s[3];
			if (played == 0) {
				continue;
			}
			reply.writeByte2(type.getId());
			reply.writeInt2(points(s));
			reply.writeInt2(Math.min(127, a.exp / 1000));
			reply.writeInt2(played);
			reply.writeInt2(s[0]);
			reply.writeInt2(s[1]);
			reply.writeInt2(s[2]);
			reply.writeString(String.valueOf(s[3]));
			reply.writeInt2(0);
		}
		session.send(reply);
	}

	/** 78 [b 3]: 78 [b 3, then b code, str name per province]. */
	void provinces(Session session, Message message) throws IOException {
		if (message.readByte() != 3) {
			return;
		}
		Message reply = new Message(78);
		reply.writeByte2(3);
		for (int i = 0; i < PROVINCES.length; i++) {
			reply.writeByte2(i);
			reply.writeString(PROVINCES[i]);
		}
		session.send(reply);
	}

	/** 2703 [i 2]: 2703 [i 2, then str time, str content per line of the account's history]. */
	void history(Session session, Message message) throws IOException {
		if (message.readInt() != 2) {
			return;
		}
		Message reply = new Message(2703);
		reply.writeInt2(2);
		for (String[] line : of(session.account).history) {
			reply.writeString(line[0]);
			reply.writeString(line[1]);
		}
		session.send(reply);
	}

	/** 1010: 1010 [i count, then i level, i id, str name, str note per avatar the player owns]. */
	void ownedAvatars(Session session, AvatarShopHandler shop) {
		Set<Integer> owned = of(session.account).avatars;
		Message reply = new Message(1010);
		reply.writeInt2(owned.size());
		for (int id : owned) {
			reply.writeInt2(0);
			reply.writeInt2(id);
			reply.writeString(shop.name(session, id));
			reply.writeString("");
		}
		session.send(reply);
	}

	/**
	 * 1000 [i length, bytes]: a PNG or JPEG picture becomes the player's avatar (1000 [i 1]); any
	 * other data is refused with the notice 10.
	 */
	void upload(Session session, Message message) throws IOException {
		int length = message.readInt();
		byte[] data = new byte[Math.max(0, length)];
		message.readBytes(data);
		boolean png = data.length > 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
		boolean jpeg = data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
		if (!png && !jpeg) {
			session.send(Wire.text(10, SocialTexts.get(session, "upload_failed")));
			return;
		}
		of(session.account).pictureSize = data.length;
		session.account.avatar = -1;
		Message reply = new Message(1000);
		reply.writeInt2(1);
		session.send(reply);
	}

	private static String province(Profile p) {
		return p.province >= 0 && p.province < PROVINCES.length ? PROVINCES[p.province] : "";
	}

	static int points(int[] s) {
		return s[0] * 3 + s[2] - s[3];
	}

	private static boolean validDate(int day, int month, int year) {
		if (month < 1 || month > 12 || day < 1 || year < 1900 || year > 2100) {
			return false;
		}
		int[] days = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		boolean leap = year % 400 == 0 || (year % 4 == 0 && year % 100 != 0);
		return day <= (month == 2 && leap ? 29 : days[month - 1]);
	}
}
