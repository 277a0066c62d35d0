// Stand-in for the game server: the "win free" quests and the quiz. Each quest's state is kept
// per account: the daily check-in and the quiz pay once a day, the games quest once it is done
// (short of it, the server answers with a feature dialog that leads to a table), and the quests
// that open a screen stay listed. The quiz asks a sum and pays a right answer given in time.
package stubs.server;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.event.UserReceiveEventItem;
import iwin.vn.json.message.payment.ChargeType;
import iwin.vn.json.message.quest.Quest;
import iwin.vn.json.message.quest.ScreenID;
import iwin.vn.json.message.smartphone.RequestFeature;
import vn.lanbevan.iwin.GameType;
import vn.me.net.client.Message;

final class QuestHandler {
	static final String DAILY = "daily";
	static final String QUIZ = "quiz";
	static final String PLAY = "play";
	static final String TOPUP = "topup";
	static final String MORE = "more";
	static final String DICE = "dice";
	static final String INVITE = "invite";
	static final int DAILY_WIN = 1000;
	static final int QUIZ_WIN = 2000;
	static final int PLAY_WIN = 3000;
	/** The Win inside the games quest's gift box. */
	static final int GIFT_WIN = 2000;
	/** Games to play for the games quest. */
	static final int PLAY_GAMES = 3;
	/** Seconds to answer the quiz, and the grace given to the network. */
	static final int QUIZ_SECONDS = 30;
	private static final int QUIZ_GRACE_MS = 3000;

	/** One account's quests. */
	private static final class State {
		LocalDate dailyTaken;
		LocalDate quizAnswered;
		boolean playTaken;
		/** The question asked last: id, answer and when the time runs out. */
		int questionId;
		int answer;
		long deadline;
	}

	/** What the client sends with ACCEPT_QUEST and SUBMIT_QUEST: the quests acted on. */
	static final class QuestRequest {
		List<Quest> quests;
	}

	/** GET_QUEST_LIST, read by the client as a ResponseQuestList. */
	static final class QuestList {
		List<Quest> quests = new ArrayList<Quest>();
	}

	private final GameServer server;
	private final Map<Integer, State> states = new HashMap<Integer, State>();
	private final Random random = new Random();
	private int nextQuestion = 1;

	QuestHandler(GameServer server) {
		this.server = server;
	}

	/** JSON GET_QUEST_LIST: the quests open to this user now. */
	void list(Session session) {
		session.send(server.json.message(IWINCommand.GET_QUEST_LIST, quests(session)));
	}

	/** JSON COUNT_QUEST_LIST: how many rewards the user can take now. */
	void count(Session session) {
		State state = state(session.account);
		int count = 0;
		if (!today(state.dailyTaken)) {
			count++;
		}
		if (!state.playTaken && session.account.gamesPlayed() >= PLAY_GAMES) {
			count++;
		}
		// the data is a bare number, which the JSON writer would wrap in an object
		Message reply = new Message(2800);
		reply.writeString("{\"command\":\"" + IWINCommand.COUNT_QUEST_LIST + "\",\"data\":" + count + "}");
		session.send(reply);
	}

	/**
	 * JSON ACCEPT_QUEST {quests}: the daily check-in pays (once a day); the quests that open a
	 * screen have nothing to pay. The answer is the new list.
	 */
	void accept(Session session, JsonCodec.Request request) {
		State state = state(session.account);
		for (Quest quest : acted(request)) {
			if (DAILY.equals(quest.id) && !today(state.dailyTaken) && !session.account.guest) {
				state.dailyTaken = LocalDate.now();
				pay(session, DAILY_WIN, String.format(Texts.get(session, "daily_paid"), DAILY_WIN));
			}
		}
		list(session);
	}

	/**
	 * JSON SUBMIT_QUEST {quests}: the games quest pays and gives a gift box (RECEIVED_ITEM, kept
	 * among the player's items) once the games are played; before that the server asks the user
	 * to play (REQUEST_FEATURE).
	 */
	void submit(Session session, JsonCodec.Request request) {
		State state = state(session.account);
		RequestFeature feature = null;
		for (Quest quest : acted(request)) {
			if (!PLAY.equals(quest.id) || state.playTaken) {
				continue;
			}
			int played = session.account.gamesPlayed();
			if (played >= PLAY_GAMES) {
				state.playTaken = true;
				pay(session, PLAY_WIN, String.format(Texts.get(session, "play_paid"), PLAY_WIN));
				UserReceiveEventItem gift = new UserReceiveEventItem();
				gift.userId = session.account.id;
				gift.imgUrl = ImageHost.url("gift_box");
				gift.message = Texts.get(session, "gift_box");
				session.send(server.json.message(IWINCommand.RECEIVED_ITEM, gift));
				session.account.items.add(new ItemsHandler.Item(session.account.items.size() + 1, ItemsHandler.WELCOME_PICTURE,
						"Hộp quà may mắn", "Lucky gift box", GIFT_WIN));
			} else {
				feature = new RequestFeature();
				feature.message = String.format(Texts.get(session, "play_more"), PLAY_GAMES - played, PLAY_WIN);
				feature.buttonOk = Texts.get(session, "play_now");
				feature.buttonCancel = Texts.get(session, "later");
				feature.featureId = ScreenID.SCREEN_PLAY_GAME;
				feature.gameId = (byte) GameType.GAMEID_TIENLEN.getId();
			}
		}
		list(session);
		if (feature != null) {
			session.send(server.json.message(IWINCommand.REQUEST_FEATURE, feature));
		}
	}

	/** 3001: one question [i 1, i id, str what it pays, str question, i seconds], or notice 10. */
	void ask(Session session) {
		State state = state(session.account);
		if (today(state.quizAnswered)) {
			session.send(Wire.text(10, Texts.get(session, "quiz_done")));
			return;
		}
		int a = 2 + random.nextInt(48);
		int b = 2 + random.nextInt(48);
		state.questionId = nextQuestion++;
		state.answer = a + b;
		state.deadline = System.currentTimeMillis() + QUIZ_SECONDS * 1000L + QUIZ_GRACE_MS;
		Message question = new Message(3001);
		question.writeInt2(1);
		question.writeInt2(state.questionId);
		question.writeString(String.format(Texts.get(session, "quiz_pays"), QUIZ_SECONDS, QUIZ_WIN));
		question.writeString(a + " + " + b + " = ?");
		question.writeInt2(QUIZ_SECONDS);
		session.send(question);
	}

	/** 3002 [i question id, str answer]: a right answer in time pays once a day; notice 10 tells. */
	void answer(Session session, Message message) throws IOException {
		int id = message.readInt();
		String text = message.readString();
		State state = state(session.account);
		if (id != state.questionId || today(state.quizAnswered)) {
			return;
		}
		state.questionId = 0;
		if (System.currentTimeMillis() > state.deadline) {
			session.send(Wire.text(10, Texts.get(session, "quiz_late")));
		} else if (!String.valueOf(state.answer).equals(text == null ? "" : text.trim())) {
			session.send(Wire.text(10, String.format(Texts.get(session, "quiz_wrong"), state.answer)));
		} else {
			state.quizAnswered = LocalDate.now();
			pay(session, QUIZ_WIN, "");
			session.send(Wire.text(10, String.format(Texts.get(session, "quiz_right"), QUIZ_WIN)));
			list(session);
		}
	}

	private QuestList quests(Session session) {
		State state = state(session.account);
		QuestList list = new QuestList();
		if (!today(state.dailyTaken)) {
			list.quests.add(quest(DAILY, Quest.TYPE_ACCEPT_QUEST, Texts.get(session, "daily"),
					String.format(Texts.get(session, "daily_desc"), DAILY_WIN), Texts.get(session, "take"), DAILY_WIN));
		}
		if (!today(state.quizAnswered)) {
			list.quests.add(quest(QUIZ, Quest.TYPE_WIN_FREE, Texts.get(session, "quiz"),
					String.format(Texts.get(session, "quiz_desc"), QUIZ_WIN), Texts.get(session, "answer"), QUIZ_WIN));
		}
		if (!state.playTaken) {
			list.quests.add(quest(PLAY, 3, String.format(Texts.get(session, "play"), PLAY_GAMES),
					String.format(Texts.get(session, "play_desc"), Math.min(PLAY_GAMES, session.account.gamesPlayed()),
							PLAY_GAMES),
					Texts.get(session, "take"), PLAY_WIN));
		}
		Quest topUp = quest(TOPUP, Quest.TYPE_OPEN_SCREEN, Texts.get(session, "topup_quest"),
				Texts.get(session, "topup_desc"), Texts.get(session, "topup_button"), 0);
		topUp.screenID = ScreenID.SCREEN_CHARGE_MONEY;
		topUp.chargeType = ChargeType.input_2_field;
		list.quests.add(topUp);
		Quest more = quest(MORE, Quest.TYPE_OPEN_SCREEN, Texts.get(session, "more_quest"), Texts.get(session, "more_desc"),
				Texts.get(session, "more_button"), 0);
		more.screenID = ScreenID.SCREEN_MORE_GAME;
		list.quests.add(more);
		list.quests.add(quest(DICE, Quest.TYPE_DICE, Texts.get(session, "dice_quest"), Texts.get(session, "dice_desc"),
				Texts.get(session, "dice_button"), 0));
		list.quests.add(quest(INVITE, Quest.TYPE_INVITE_FACEBOOK_FRIENDS, Texts.get(session, "invite_quest"),
				Texts.get(session, "invite_desc"), Texts.get(session, "invite_button"), 0));
		return list;
	}

	private static Quest quest(String id, int actionType, String title, String description, String button, long money) {
		Quest quest = new Quest();
		quest.id = id;
		quest.actionType = actionType;
		quest.title = title;
		quest.description = description;
		quest.buttonTitle = button;
		quest.urlImage = ImageHost.url("quest_" + id);
		if (money > 0) {
			quest.money = money;
		}
		return quest;
	}

	private void pay(Session session, int win, String info) {
		session.account.money += win;
		session.send(ExchangeHandler.money(win, info));
	}

	private static List<Quest> acted(JsonCodec.Request request) {
		QuestRequest sent = request.data(QuestRequest.class);
		return sent == null || sent.quests == null ? new ArrayList<Quest>() : sent.quests;
	}

	private static boolean today(LocalDate day) {
		return day != null && day.equals(LocalDate.now());
	}

	private State state(Account account) {
		State state = states.get(account.id);
		if (state == null) {
			state = new State();
			states.put(account.id, state);
		}
		return state;
	}
}
