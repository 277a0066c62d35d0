// Stand-in for the game server: the events it runs (JSON GET_GAME_EVENTS). One event runs, on Caro:
// its banner (the room screen) and its popup (the table) lead to the quest screen, where the Win
// of the quests waits.
package stubs.server;

import java.util.ArrayList;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.game.GameEvent;
import iwin.vn.json.message.game.GameEventList;
import iwin.vn.json.message.quest.ScreenID;
import vn.lanbevan.iwin.GameType;

final class EventHandler {
	private final GameServer server;

	EventHandler(GameServer server) {
		this.server = server;
	}

	/** JSON GET_GAME_EVENTS: the events running now, one per game. */
	void list(Session session) {
		GameEvent quests = new GameEvent();
		quests.gameId = (byte) GameType.GAMEID_CARO.getId();
		quests.screenId = ScreenID.SCREEN_WINFREE;
		quests.bannerImg = ImageHost.url("event_banner");
		quests.popupImg = ImageHost.url("event_popup");
		quests.popupIcoImg = ImageHost.url("event_icon");
		GameEventList list = new GameEventList();
		list.list = new ArrayList<GameEvent>();
		list.list.add(quests);
		session.send(server.json.message(IWINCommand.GET_GAME_EVENTS, list));
	}
}
