// Stand-in for the game server: sign-in and accounts (nick/password, register, guest, Facebook and
// token sign-in through the sign-in stand-ins, password change).
package stubs.server;

import java.io.IOException;
import java.util.List;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.game.ClientInforObject;
import iwin.vn.json.message.login.Guest;
import iwin.vn.json.message.login.InvalidLoginToken;
import iwin.vn.json.message.login.LoginWithToken;
import iwin.vn.json.message.login.LoginWithTokenSuccess;
import iwin.vn.json.message.login.MustRegisterWithToken;
import iwin.vn.json.message.login.RegisterWithToken;
import vn.me.net.client.Message;

final class LoginHandler {
	private final GameServer server;

	LoginHandler(GameServer server) {
		this.server = server;
	}

	/** SET_CLIENT_INFOR: the reply starts the sign-in the client keeps pending. */
	void clientInfo(Session session, JsonCodec.Request request) {
		ClientInforObject info = request.data(ClientInforObject.class);
		if (info != null && info.lang != null) {
			session.lang = info.lang;
		}
		session.send(server.json.message(IWINCommand.SET_CLIENT_INFOR, null));
	}

	/** 1 [str nick, str password, str version]: 3 on success, 4 [str reason] when refused. */
	void login(Session session, Message message) throws IOException {
		String nick = message.readString();
		String password = message.readString();
		Account account = server.accounts.find(nick);
		if (account == null || account.guest) {
			session.send(Wire.text(4, Texts.get(session, "no_account")));
		} else if (!account.password.equals(password) || password.length() == 0) {
			session.send(Wire.text(4, Texts.get(session, "wrong_password")));
		} else {
			signIn(session, account);
		}
	}

	/** 35 [str nick, str password]: JSON REGISTER_SUCCESS, or 35 [nick, false, "", "", reason]. */
	void register(Session session, Message message) throws IOException {
		String nick = message.readString();
		String password = message.readString();
		String refusal = null;
		if (!Accounts.validNick(nick)) {
			refusal = "nick_invalid";
		} else if (!goodPassword(nick, password)) {
			refusal = "password_short";
		} else if (server.accounts.register(nick, password) == null) {
			refusal = "nick_taken";
		}
		if (refusal == null) {
			server.log("registered " + nick);
			session.send(server.json.message(IWINCommand.REGISTER_SUCCESS, null));
			return;
		}
		Message reply = new Message(35);
		reply.writeString(nick);
		reply.writeBoolean2(false);
		reply.writeString("");
		reply.writeString("");
		reply.writeString(Texts.get(session, refusal));
		session.send(reply);
	}

	/** 2401 [str nick]: [true] when free, else [false, str reason, str suggestion...]. */
	void checkName(Session session, Message message) throws IOException {
		String nick = message.readString();
		Message reply = new Message(2401);
		boolean free = Accounts.validNick(nick) && server.accounts.find(nick) == null;
		reply.writeBoolean2(free);
		if (!free) {
			reply.writeString(Texts.get(session, Accounts.validNick(nick) ? "nick_taken" : "nick_invalid"));
			List<String> suggestions = server.accounts.suggestions(Accounts.validNick(nick) ? nick : "player");
			for (String suggestion : suggestions) {
				reply.writeString(suggestion);
			}
		}
		session.send(reply);
	}

	/** 2402 [str nick, str password]: [true] or [false, str reason]. */
	void checkPassword(Session session, Message message) throws IOException {
		String nick = message.readString();
		String password = message.readString();
		Message reply = new Message(2402);
		boolean ok = goodPassword(nick, password);
		reply.writeBoolean2(ok);
		if (!ok) {
			reply.writeString(Texts.get(session, "password_short"));
		}
		session.send(reply);
	}

	/** 1003 [str old, str new]: [bool done]. */
	void changePassword(Session session, Message message) throws IOException {
		String old = message.readString();
		String password = message.readString();
		Account account = session.account;
		boolean ok = !account.guest && account.password.equals(old) && goodPassword(account.nick, password);
		if (ok) {
			account.password = password;
		}
		Message reply = new Message(1003);
		reply.writeBoolean2(ok);
		session.send(reply);
	}

	/** JSON LOGIN_AS_GUEST: a new guest account, told with LOGIN_AS_GUEST_SUCCESS. */
	void guest(Session session) {
		Account account = server.accounts.guest();
		attach(session, account);
		Guest guest = new Guest();
		guest.userid = account.id;
		guest.username = account.nick;
		guest.avatar = account.avatar;
		guest.money = account.money;
		session.send(server.json.message(IWINCommand.LOGIN_AS_GUEST_SUCCESS, guest));
	}

	/**
	 * JSON LOGIN_WITH_TOKEN {type, token}: the account tied to the token's user, or
	 * MUST_REGISTER_WITH_TOKEN / INVALID_LOGIN_TOKEN.
	 */
	void token(Session session, JsonCodec.Request request) {
		LoginWithToken data = request.data(LoginWithToken.class);
		String user = data == null ? null : SignInToken.userOf(data.token);
		if (user == null) {
			invalidToken(session);
			return;
		}
		Account account = server.accounts.signedIn(data.type + ":" + user);
		if (account == null) {
			MustRegisterWithToken reply = new MustRegisterWithToken();
			reply.type = data.type;
			reply.message = Texts.get(session, "must_register");
			session.send(server.json.message(IWINCommand.MUST_REGISTER_WITH_TOKEN, reply));
			return;
		}
		signInWithToken(session, account, data.type);
	}

	/** JSON REGISTER_WITH_TOKEN {type, token, username, password}: a new account tied to the token. */
	void registerWithToken(Session session, JsonCodec.Request request) {
		RegisterWithToken data = request.data(RegisterWithToken.class);
		String user = data == null ? null : SignInToken.userOf(data.token);
		if (user == null) {
			invalidToken(session);
			return;
		}
		String nick = data.username == null || data.username.length() == 0 ? user : data.username;
		Account account = Accounts.validNick(nick) ? server.accounts.register(nick, data.password == null ? "" : data.password) : null;
		if (account == null) {
			MustRegisterWithToken reply = new MustRegisterWithToken();
			reply.type = data.type;
			reply.message = Texts.get(session, Accounts.validNick(nick) ? "nick_taken" : "nick_invalid");
			session.send(server.json.message(IWINCommand.MUST_REGISTER_WITH_TOKEN, reply));
			return;
		}
		server.accounts.bindSignIn(data.type + ":" + user, account);
		signInWithToken(session, account, data.type);
	}

	/** 2301 [str facebook id, str version]: 3 and LOGIN_WITH_TOKEN_SUCCESS, or 2303 (must register), or 2302 (invalid). */
	void facebook(Session session, Message message) throws IOException {
		String user = SignInToken.userOf(message.readString());
		if (user == null) {
			session.send(new Message(2302));
			return;
		}
		Account account = server.accounts.signedIn("facebook:" + user);
		if (account == null) {
			session.send(new Message(2303));
		} else {
			signInWithToken(session, account, "facebook");
		}
	}

	/** 2304 [str facebook id, str nick, str password, ...]: a new account tied to that user. */
	void facebookRegister(Session session, Message message) throws IOException {
		String user = SignInToken.userOf(message.readString());
		String nick = message.readString();
		String password = message.readString();
		if (user == null) {
			session.send(new Message(2302));
			return;
		}
		if (!Accounts.validNick(nick)) {
			session.send(Wire.text(10, Texts.get(session, "nick_invalid")));
			return;
		}
		Account account = server.accounts.register(nick, password);
		if (account == null) {
			session.send(Wire.text(10, Texts.get(session, "nick_taken")));
			return;
		}
		server.accounts.bindSignIn("facebook:" + user, account);
		signInWithToken(session, account, "facebook");
	}

	/** 3 [i id, l money, s avatar, i exp, str email]. */
	private void signIn(Session session, Account account) {
		attach(session, account);
		Message reply = new Message(3);
		reply.writeInt2(account.id);
		Wire.writeLong(reply, account.money);
		reply.writeShort2(account.avatar);
		reply.writeInt2(account.exp);
		reply.writeString(account.email);
		session.send(reply);
		server.log("signed in " + session);
	}

	/** The client acts on LOGIN_WITH_TOKEN_SUCCESS only for the id a 3 gave it first. */
	private void signInWithToken(Session session, Account account, String type) {
		signIn(session, account);
		LoginWithTokenSuccess reply = new LoginWithTokenSuccess();
		reply.id = account.id;
		reply.type = type;
		reply.username = account.nick;
		session.send(server.json.message(IWINCommand.LOGIN_WITH_TOKEN_SUCCESS, reply));
	}

	private void invalidToken(Session session) {
		InvalidLoginToken reply = new InvalidLoginToken();
		reply.reason = Texts.get(session, "bad_token");
		session.send(server.json.message(IWINCommand.INVALID_LOGIN_TOKEN, reply));
	}

	/** Binds the account to this connection; a connection already using it is closed. */
	private void attach(Session session, Account account) {
		if (session.account != null && session.account != account) {
			server.tables.leave(session);
			if (session.account.session == session) {
				session.account.session = null;
			}
		}
		Session old = account.session;
		if (old != null && old != session) {
			old.send(Wire.text(4, Texts.get(old, "elsewhere")));
			server.tables.leave(old);
			old.account = null;
			old.close();
		}
		session.account = account;
		account.session = session;
	}

	private static boolean goodPassword(String nick, String password) {
		return password != null && password.length() >= 4 && !password.equalsIgnoreCase(nick);
	}
}
