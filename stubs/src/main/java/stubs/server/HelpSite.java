// Stand-in for the game server's web site, served by the image host's HTTP server: the guides list
// the client asks for at connection (GuideService, path /wf/help/help_link: iwin.vn.json.message.Guides,
// each field the address of a page), one guide page per game of the server's game list
// (/huong-dan-choi-<name>.php, the names the client's guide menu asks for), an index of them (/),
// and the more-games list (/more/<platform>, under the address the info reply 72/15 hands out:
// vn.quaratra.models.CategoryList, a section per category of the game list, each game an app whose
// web link is its guide page), and the server list the client fetches as it connects (/download/svr.txt,
// ServerAddress.parseServerList's "name|host:port": this stand-in). A request for the client's own site names (through the HTTP proxy
// setting) is answered by path alike.
package stubs.server;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import iwin.vn.json.message.Guides;
import iwin.vn.json.message.game.GameList;
import vn.lanbevan.iwin.GameType;
import vn.quaratra.models.AppList;
import vn.quaratra.models.AppOrCategory;
import vn.quaratra.models.CategoryList;

final class HelpSite implements HttpHandler {
	static final String GUIDES_PATH = "/wf/help/help_link";
	static final String MORE_PATH = "/more/";
	private static final String PAGE_PREFIX = "/huong-dan-choi-";
	private static final String DICE = "xuc-xac";
	private static final String SERVER_LIST_PATH = "/download/svr.txt";
	/** The game server stand-in's entry of the server list, set as it starts. */
	static volatile String serverList;

	/** The address the more-games list is served under; the client adds its platform's name. */
	static String moreGamesUrl() {
		return ImageHost.base() + MORE_PATH.substring(1);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = "text/html; charset=utf-8";
		String body = null;
		if (path.equals("/")) {
			body = index();
		} else if (path.equals(GUIDES_PATH)) {
			type = "application/json; charset=utf-8";
			body = json().toJson(guides());
		} else if (path.startsWith(MORE_PATH) && path.length() > MORE_PATH.length()) {
			type = "application/json; charset=utf-8";
			body = json().toJson(moreGames());
		} else if (path.equals(SERVER_LIST_PATH)) {
			type = "text/plain; charset=utf-8";
			body = serverList;
		} else if (path.startsWith(PAGE_PREFIX) && path.endsWith(".php")) {
			body = page(path.substring(PAGE_PREFIX.length(), path.length() - 4));
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
		exchange.close();
	}

	private static Json json() {
		Json json = new Json(JsonWriter.OutputType.json);
		json.setTypeName(null);
		json.setUsePrototypes(false);
		return json;
	}

	/** The guides list: the pages this site has for the client's guide buttons. */
	static Guides guides() {
		Guides guides = new Guides();
		guides.help = ImageHost.base();
		guides.game = ImageHost.base();
		guides.dice = pageUrl(DICE);
		guides.betasia = pageUrl(GameType.GAMEID_WORLDCUP_CUOCCHAUA);
		guides.giaidau = pageUrl(GameType.GAMEID_GIAI_DAU_CO_UP);
		guides.rankingdomino = pageUrl(GameType.GAMEID_DOMINO);
		return guides;
	}

	/** The more-games list: a section per category of the game list, each game an app. */
	static CategoryList moreGames() {
		GameList list = Games.list(new Tables(null));
		List<Byte> cards = new ArrayList<Byte>(list.gameCard);
		cards.removeAll(list.gameChess);
		cards.removeAll(list.gameOther);
		cards.removeAll(list.gameTournaments);
		List<Byte> chess = new ArrayList<Byte>(list.gameChess);
		chess.addAll(list.gameTournaments);
		CategoryList categories = new CategoryList();
		categories.cat = new Array<AppList>();
		categories.cat.add(section("Game bài", cards));
		categories.cat.add(section("Cờ", chess));
		categories.cat.add(section("Trò chơi khác", list.gameOther));
		return categories;
	}

	private static AppList section(String title, List<Byte> ids) {
		AppList section = new AppList();
		section.title = title;
		section.list = new Array<AppOrCategory>();
		for (Byte id : ids) {
			GameType game = GameType.fromId(id);
			AppOrCategory app = new AppOrCategory();
			app.title = name(game);
			app.type = "app";
			app.img = ImageHost.url("game_" + id);
			app.linkApp = "stubs.games." + slug(name(game)).replace('-', '_');
			app.linkWeb = pageUrl(game);
			section.list.add(app);
		}
		return section;
	}

	private static String index() {
		StringBuilder html = new StringBuilder("<html><body><h1>Hướng dẫn</h1><ul>");
		for (GameType game : GameType.values()) {
			if (game != GameType.NULL_TYPE) {
				html.append("<li><a href=\"").append(pageUrl(game)).append("\">").append(name(game)).append("</a></li>");
			}
		}
		html.append("<li><a href=\"").append(pageUrl(DICE)).append("\">Xúc xắc</a></li>");
		return html.append("</ul></body></html>").toString();
	}

	/** The guide page of the game whose name makes this address, or null. */
	private static String page(String slug) {
		if (slug.equals(DICE)) {
			return page("Xúc xắc", "Đặt sao rồi tung ba viên xúc xắc: tổng từ " + DiceBetHandler.HIGH
					+ " trở lên được gấp đôi số sao đã đặt, dưới " + DiceBetHandler.HIGH + " thì mất số sao đó.");
		}
		GameList list = Games.list(new Tables(null));
		for (GameType game : GameType.values()) {
			if (game != GameType.NULL_TYPE && slug(name(game)).equals(slug)) {
				byte id = (byte) game.getId();
				String kind = list.gameChess.contains(id) || list.gameTournaments.contains(id) ? "cờ"
						: list.gameOther.contains(id) ? "trò chơi khác" : "game bài";
				return page(name(game), name(game) + " thuộc nhóm " + kind + ", mỗi bàn có " + Games.seats(id) + " chỗ ngồi.");
			}
		}
		return null;
	}

	private static String page(String title, String text) {
		return "<html><head><title>Hướng dẫn chơi " + title + "</title></head><body><h1>Hướng dẫn chơi " + title
				+ "</h1><p>" + text + "</p></body></html>";
	}

	private static String pageUrl(GameType game) {
		return pageUrl(slug(name(game)));
	}

	private static String pageUrl(String slug) {
		return ImageHost.base() + PAGE_PREFIX.substring(1) + slug + ".php";
	}

	/** A name in an address: without accents, lower case, words joined by '-'. */
	static String slug(String name) {
		String plain = Normalizer.normalize(name.replace('đ', 'd').replace('Đ', 'D'), Normalizer.Form.NFD)
				.replaceAll("\\p{M}", "");
		return plain.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
	}

	/** What this server calls each game. */
	static String name(GameType game) {
		switch (game) {
		case GAMEID_TIENLEN:
			return "Tiến lên miền Nam";
		case GAMEID_TIENLEN_MB:
			return "Tiến lên miền Bắc";
		case GAMEID_TIENLEN_SOLO:
			return "Tiến lên solo";
		case GAMEID_PHOM:
			return "Phỏm miền Nam";
		case GAMEID_PHOM_MB:
			return "Phỏm";
		case GAMEID_POKER:
			return "Poker";
		case GAMEID_POKER_HK:
			return "Xì tố";
		case GAMEID_CARO:
			return "Caro";
		case GAMEID_CO_UP:
			return "Cờ úp";
		case GAMEID_GIAI_DAU_CO_UP:
			return "Giải đấu cờ úp";
		case GAMEID_TETRIS:
			return "Xếp hình";
		case GAMEID_COVUA:
			return "Cờ vua";
		case GAMEID_CHESS:
			return "Cờ tướng";
		case GAMEID_BAICAO:
			return "Bài cào";
		case GAMEID_BAICAORUA:
			return "Bài cào rùa";
		case GAMEID_BLACKJACK:
			return "Bài xì dách";
		case GAMEID_BINH:
			return "Mậu binh";
		case GAMEID_BAUCUA:
			return "Bầu cua";
		case GAMEID_LIENG:
			return "Liêng";
		case GAMEID_XAM:
			return "Xâm";
		case GAMEID_CATTE:
			return "Cát tê";
		case GAMEID_WORLDCUP_COPHIEU:
			return "Cổ phiếu World Cup";
		case GAMEID_WORLDCUP_CUOCCHAUA:
			return "Cược châu Á";
		case GAMEID_DOMINO:
			return "Domino";
		case GAMEID_VONGQUAYTAILOC:
			return "Vòng quay tài lộc";
		default:
			return "Trò chơi " + game.getId();
		}
	}
}
