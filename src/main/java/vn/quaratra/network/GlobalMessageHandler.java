/*
 * Decodes server messages by numeric id and acts on them as a connection listener. Each case reads
 * fields in the order the server writes them and builds model objects such as players, items,
 * rooms and profiles. It hands them to GlobalLogicHandler, either to its static hooks or to the
 * instance held in gameController, or shows dialogs directly. Ids it does not handle go to
 * GameMessageHandler, and id 2800 payloads go to MessageHandler. Two static counters carry seat
 * numbering across paged player-list messages. The connect, fail and disconnect callbacks start
 * the post-connect requests or reset the session with a login or reconnect action.
 */
package vn.quaratra.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.io.EOFException;

import vn.quaratra.board.GameMessageHandler;
import vn.quaratra.models.AccountType;
import vn.quaratra.models.BoardInfo;
import vn.quaratra.models.CodeLabel;
import vn.quaratra.models.EmptyItem;
import vn.quaratra.models.GameTypeEntry;
import vn.quaratra.models.GiftEntry;
import vn.quaratra.models.Player;
import vn.quaratra.models.ProfileData;
import vn.quaratra.models.RoomInfo;
import vn.quaratra.models.SimpleItem;
import vn.quaratra.models.TransactionItem;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.dialog.LoginDialog;
import vn.quaratra.screens.dialog.RegisterDialog;
import vn.quaratra.screens.menu.MainScreen;
import vn.quaratra.services.GuideService;
import vn.quaratra.services.ReviewService;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.me.net.client.ConnectionListener;
import vn.me.net.client.Message;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

public class GlobalMessageHandler implements ConnectionListener {

    /**
     * Static flag that starts true; clearServerState is the only code shown that changes it,
     * setting it to false.
     */
    static boolean firstRun = true;
    /**
     * Running seat numbers for paged player lists: listIndexA for id 31, listIndexB for id 30.
     * They are static and survive between messages, so later pages continue the numbering. Each is
     * reset to 0 only when a message arrives with a page or type byte of zero or less.
     */
    private static int listIndexA = 0, listIndexB = 0;
    /**
     * Receives the instance-level callbacks, such as login success, logout, command and confirm
     * events; the constructor also passes it to protocolHandler.
     */
    public GlobalLogicHandler gameController;
    /**
     * Fallback for any message id not matched in onMessage's switch; the whole Message is passed
     * on unread.
     */
    public GameMessageHandler protocolDispatcher = new GameMessageHandler();
    /**
     * Handles the string payload of id 2800; it is built in the constructor around the same
     * gameController, so both paths report to one logic object.
     */
    private final MessageHandler protocolHandler;
    private static GlobalMessageHandler instance = null;

    /**
     * Wires both protocolHandler and gameController to the given logic handler; protocolDispatcher
     * is created separately with its own default construction.
     */
    public GlobalMessageHandler(GlobalLogicHandler gameController) {
	super();
	this.gameController = gameController;
	this.protocolHandler = new MessageHandler(gameController);
    }

    /**
     * Maps a game id to display text for player aliases. The value -1 yields the empty string.
     * When AbstractScreen.VIEWPORT_HEIGHT is above 320, the full name is used, with the two
     * TIENLEN ids and TIENLEN_MB mapped to their own fixed strings. On shorter viewports the short
     * label from GameController is used. For example, id -1 gives "", and a TIENLEN_SOLO id on a
     * 480-high viewport gives string 715.
     */
    private static String gameIdName(byte gameId) {
	String s = "";
	if (gameId != -1) {
	    s = "";
	    if (AbstractScreen.VIEWPORT_HEIGHT > 320) {
		s += (gameId == GameType.GAMEID_TIENLEN.getId()
		    || gameId == GameType.GAMEID_TIENLEN_SOLO.getId() ? Strings.get(715)
		    : (gameId == GameType.GAMEID_TIENLEN_MB.getId() ? Strings
			.get(716) : GameController
			.getGameName(gameId)));
	    } else {
		s += (GameController.getGameLabel(gameId));
	    }
	}

	return s;
    }

    /**
     * Uses up the one automatic reconnect: after it, a failed connection only shows a notice.
     */
    static void clearServerState() {
	firstRun = false;
    }

    /**
     * Lazily creates the shared handler with a fresh GlobalLogicHandler on the first call and
     * returns that same object afterwards. The constructor is public, so other instances can still
     * be made directly.
     */
    public static GlobalMessageHandler getInstance() {
	if (instance == null) {
	    instance = new GlobalMessageHandler(new GlobalLogicHandler());
	}
	return instance;
    }

    @Override
    public final void onMessage(Message message) {
	try {
	    Gdx.app.log(GlobalMessageHandler.class.getName(), "onMessage id="
		    + message.messageId);
	    switch (message.messageId) {
	    case 2: {
		// Login data arrives as two strings, a hash and a host, passed on unchanged to the static
		// hook.
		final String md5 = message.readString();
		final String hostUrl = message.readString();
		GlobalLogicHandler.onSavedLoginData(md5, hostUrl);
		return;
	    }
	    case 3:
		// Login result fields in wire order: user id, money, tier, experience and a token string.
		// They must be stored before onLoginSuccess runs, so the callback sees the new user state.
		GameController.currentUser.tableId = message.readInt();
		GameController.currentUser.setMoney(message.readLong());
		GameController.currentUser.tier = message.readShort();
		GameController.currentUser.setExp(message.readInt());
		FacebookHelper.setToken(message.readString());
		Gdx.app.log("GlobalMessageHandler", "Login user id: "
		    + GameController.currentUser.tableId + "email "
		    + FacebookHelper.getToken());
		gameController.onLoginSuccess();

		// close login dialog
		LoginDialog.getInstance().hide();
		return;
	    case 4:
		DialogUtils.hideWaitDialog();
		// The wait dialog is closed first, so a logout reason from the server is not left behind a
		// spinner.
		gameController.onLogout(message.readString());
		return;
	    case 6: {
		// No count precedes the rooms; each entry is four bytes: id, level, players and capacity.
		// The display name joins string 290 with the numeric id, so id 3 becomes string 290
		// followed by "3".
		final Array<RoomInfo> rooms = new Array<RoomInfo>();
		while (true) {
		    try {
			final RoomInfo room = new RoomInfo();
			room.id = message.readByte();
			room.name = Strings.get(290) + (int) room.id;
			room.level = message.readByte();
			room.playerCount = message.readByte();
			room.capacity = message.readByte();
			rooms.add(room);
		    } catch (Exception e) {
			break;
		    }
		}
		GlobalLogicHandler.onRoomListReceived();
		return;
	    }
	    case 7: {
		final Array<BoardInfo> boards = new Array<BoardInfo>();
		// A leading byte precedes the board entries and is consumed without use, so the entry
		// reads line up.
		message.readByte();
		while (true) {
		    try {
			final BoardInfo board = new BoardInfo();
			board.id = message.readByte();
			board.level = message.readByte();
			board.locked = message.readBoolean();
			// Each board entry is byte id, byte level, boolean lock and int bet, read until the
			// payload runs out.
			board.betMoney = message.readInt();
			boards.add(board);
		    } catch (Exception e) {
			break;
		    }
		}
		GlobalLogicHandler.onBoardListReceived();
		return;
	    }
	    case 10:
		DialogUtils.hideWaitDialog();
		DialogUtils.showNotice(message.readString()).setActive(true);
		return;
	    case 15:
		Gdx.app.log("GlobalMessageHandler", "IWINProtocol.LEAVE_BOARD");
		if (GameController.currentGameScreen != null) {
		    GameController.currentGameScreen.exitBoard();
		}
		return;
	    case 17: {
		DialogUtils.hideWaitDialog();
		final long bonus = message.readLong();
		String error = "";
		// The error text is optional: if the string is absent, the read throws here and error
		// keeps its empty default. The money-transfer hook is then still called with the bonus.
		try {
		    error = message.readString();
		} catch (Exception e) {
		}
		GlobalLogicHandler.onMoneyTransferred(bonus, error);
		return;
	    }
	    case 29: {
		Array<Player> friendPlayers = new Array<Player>();
		while (true) {
		    try {
			final Player player = new Player();
			player.tableId = message.readInt();
			player.setName(message.readString());
			player.setMoney(message.readLong());
			player.tier = message.readShort();
			// The status byte is reduced to a flag: any nonzero value marks the friend as vip.
			player.vip = message.readByte() != 0;
			player.info = new ProfileData();
			player.info.clubRole = message.readString();

			friendPlayers.add(player);
		    } catch (Exception e) {
			break;
		    }
		}
		Gdx.app.log("GlobalMessageHandler",
		    "Danh sach ban be co " + friendPlayers.size + "nguoi");
		GlobalLogicHandler.onPlayersListReceived(friendPlayers);
		return;
	    }
	    case 30: {
		// The first byte is skipped; the second is the page, and a page of zero or less restarts
		// listIndexB. For example, a page-0 message with three players gets seats 0, 1 and 2, and
		// a following page-1 message with two players gets seats 3 and 4.
		message.readByte();
		final byte compositePage = message.readByte();
		Array<Player> secondaryPlayers = new Array<Player>();
		if (compositePage <= 0) {
		    listIndexB = 0;
		}

		while (true) {
		    try {
			final Player player = new Player();
			player.tableId = message.readInt();
			player.setName(message.readString());
			player.setMoney(message.readLong());
			player.tier = message.readShort();
			player.setExp(message.readInt());
			player.vip = true;
			player.info = new ProfileData();
			player.info.clubRole = message.readString();
			player.seat = listIndexB++;

			secondaryPlayers.add(player);
		    } catch (Exception e) {
			break;
		    }
		}
		GlobalLogicHandler.updateSecondaryRoomPlayers(compositePage,
		    secondaryPlayers);
		return;
	    }
	    case 31: {
		final byte type = message.readByte();
		Array<Player> red = new Array<Player>();
		// Page or type byte for id 31; zero or less restarts listIndexA, the same way page 0
		// restarts listIndexB in id 30.
		if (type <= 0) {
		    listIndexA = 0;
		}

		while (true) {
		    try {
			final Player player = new Player();
			player.tableId = message.readInt();
			player.setName(message.readString());
			player.setMoney(message.readLong());
			player.tier = message.readShort();
			player.setExp(message.readInt());
			player.vip = true;
			player.info = new ProfileData();
			player.info.clubRole = message.readString();
			// Two bytes between the club role and the game id are consumed without use; the game
			// id byte is turned into the player's alias through gameIdName.
			message.readByte();
			message.readByte();
			player.alias = gameIdName(message.readByte());
			player.seat = listIndexA++;

			red.add(player);
		    } catch (Exception e) {
			break;
		    }
		}
		GlobalLogicHandler.updateTertiaryRoomPlayers(type, red);
		return;
	    }
	    case 33: {
		byte errorCode33 = message.readByte();
		GlobalLogicHandler.onLeaveResult(errorCode33);
		return;
	    }
	    case 35: {
		final String username = message.readString();
		final boolean available = message.readBoolean();
		String smsPrefix = message.readString();
		final String sendTo = message.readString();
		final String info = message.readString();
		Gdx.app.log("Global Message Handler", "SERVER: REGISTER_INFO");
		Gdx.app.log("Global Message Handler", "SERVER: username: "
		    + username);
		Gdx.app.log("Global Message Handler", "SERVER: available: "
		    + available);
		Gdx.app.log("Global Message Handler", "SERVER: smsPrefix: "
		    + smsPrefix);
		Gdx.app.log("Global Message Handler", "SERVER: sendTo: "
		    + sendTo);
		Gdx.app.log("Global Message Handler", "SERVER: info: " + info);

		// if client id is not null, append to sign code
		if (GameController.serviceHub.properties.getClientId() != null) {
		    smsPrefix += " "
			+ GameController.serviceHub.properties.getClientId();
		}

		// append ref code to sign code
		smsPrefix += " "
		    + GameController.serviceHub.properties.getRefCode();

		gameController.onSocialConnectResult(username, available, smsPrefix,
		    sendTo, info);
		return;
	    }
	    case 36: {
		final Array<Player> players = new Array<Player>();
		boolean hasNext = true;
		// Same read-until-failure pattern, driven by a flag instead of break; each entry is just
		// an int id and a name.
		while (hasNext) {
		    try {
			final Player player = new Player();
			player.tableId = message.readInt();
			player.setName(message.readString());
			players.add(player);
		    } catch (Exception e) {
			hasNext = false;
		    }
		}
		GlobalLogicHandler.onJoinRoomResult(players);
		return;
	    }
	    case 40:
		DialogUtils.hideWaitDialog();
		// Sub-type byte for id 40; only 5 and 6 are handled, and other values return after the
		// wait dialog is already hidden.
		switch (message.readByte()) {
		case 5: {
		    // An int and a byte lead the rank data and are skipped; the five ints that follow must
		    // be read in this order.
		    message.readInt();
		    message.readByte();
		    int rank = message.readInt();
		    int order = message.readInt();
		    int total = message.readInt();
		    int gold = message.readInt();
		    int silver = message.readInt();
		    // Elo fields are optional trailing data, wrapped in their own try so that a shorter
		    // message still reaches onRankInfoReceived instead of the outer catch.
		    try {
			final int elo = message.readInt();
			final String description = message.readString();
			final int eloId = message.readInt();
			Gdx.app.log("Global Message Handler", "he so elo: "
			    + elo + " des: " + description + " id:" + eloId);
		    } catch (Exception e) {
		    }

		    final String[] scores = new String[] { rank + "",
			order + "", total + "", gold + "", silver + "" };

		    GlobalLogicHandler.onRankInfoReceived();
		    return;
		}
		case 6: {
		    // One leading int is skipped before the gift entries.
		    message.readInt();
		    final Array<GiftEntry> actions = new Array<GiftEntry>();
		    while (true) {
			try {
			    // Java evaluates constructor arguments left to right, so the nine reads happen in
			    // wire order: a byte, six ints, a string and a final int.
			    actions.add(new GiftEntry(message.readByte(),
				message.readInt(), message.readInt(), message
				    .readInt(), message.readInt(), message
				    .readInt(), message.readInt(), message
				    .readString(), message.readInt()));
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onActionsReceived(actions);
		    return;
		}
		default:
		    return;
		}
	    case 44:
		return;
	    case 45: {
		Gdx.app.log("IWINProtocol.SERVER_MESSAGE",
		    "------------------------------------------------------");
		// Sub-type of id 45: 0 is a toast, 1 a setting string, 2 a notice with a link, and 3 a
		// list of indexed error texts.
		final byte subId = message.readByte();
		switch (subId) {
		case 0: {
		    final String message1 = message.readString();
		    GlobalLogicHandler.showToast(message1);
		    Gdx.app.log(GlobalMessageHandler.class.getName(),
			"SERVER MESSAGE: SUBid=" + subId + "message="
				+ message1);
		    return;
		}
		case 1: {
		    final String message2 = message.readString();
		    GlobalLogicHandler.onSettingChanged(message2);
		    Gdx.app.log(GlobalMessageHandler.class.getName(),
			"SERVER MESSAGE: SUBid=" + subId + "message="
				+ message2);
		    return;
		}
		case 2: {
		    final String message0 = message.readString();
		    final String link = message.readString();

		    gameController.onLinkNotice(message0, link);
		    Gdx.app.log("Global Message Handler", "Open wap link: "
			+ link + ", with info: " + message0);
		    return;
		}
		case 3:
		    // Index and text pairs repeat until the payload ends; each pair is passed on as soon
		    // as it is read, so pairs before a failure are already delivered.
		    while (true) {
			try {
			    final int index = message.readInt();
			    final String text = message.readString();
			    GlobalLogicHandler.onErrorMessage(index, text);
			} catch (Exception e) {
			    break;
			}
		    }
		    return;
		default:
		    return;
		}
	    }
	    case 46:
		// Sends a setting string to the same hook as id 45 sub-type 1.
		GlobalLogicHandler.onSettingChanged(message.readString());
		return;
	    case 61: {
		final byte gameId = message.readByte();
		// Id 61 and id 2201 both report a game type change through this hook, with false here and
		// true there.
		GlobalLogicHandler.onSetGameTypeSuccess(gameId, false);
		return;
	    }
	    case 71:
		switch (message.readByte()) {
		// Sub-types 5 and 9 share one layout: a skipped byte, the notice text and a trailing
		// string that is read but not shown.
		case 5:
		case 9: {
		    message.readByte();
		    final String info0 = message.readString();
		    message.readString();
		    DialogUtils.hideWaitDialog();
		    DialogUtils.showNotice(info0);
		    return;
		}
		default:
		    return;
		}
	    case 72: {
		// A command byte of -1 works as an escape: the real command is in the next byte and no
		// parameter follows, so param stays null. Any other value is the command itself, followed
		// by a string parameter. For example, bytes -1, 4 give command 4 with a null parameter.
		byte command = message.readByte();
		String param = null;
		if (command == -1) {
		    command = message.readByte();
		} else {
		    param = message.readString();
		}

		gameController.onCommandReceived(command, param);
		return;
	    }
	    case 73: {
		// Four fields in order: a type byte and three strings, logged through UiUtils before the
		// confirm dialog is requested.
		byte type2 = message.readByte();
		String smsData = message.readString();
		String address = message.readString();
		String confirmMessage = message.readString();

		UiUtils.toDebugString("GET_SMS_SYNTAX", "subId", "smsData",
		    "address", "confirmMessage", type2, smsData, address,
		    confirmMessage);

		gameController.onConfirmDialog(type2, smsData, address,
		    confirmMessage);
		return;
	    }
	    case 78: {
		DialogUtils.hideWaitDialog();
		// The step is boxed, and each comparison unboxes it. Step 1 does nothing, step 3 reads
		// provinces and step 2 reads players; other values fall through to return.
		final Byte findStep = message.readByte();
		if (findStep == 1) {
		    return;
		} else if (findStep == 3) {
		    final Array<CodeLabel> provinces = new Array<CodeLabel>();
		    try {
			// The loop sits inside the try, so the only way out is a failed read. The province
			// list is therefore delivered from the catch block, once the payload has been used up.
			while (true) {
			    final CodeLabel label = new CodeLabel();
			    label.code = message.readByte();
			    label.label = message.readString();

			    Gdx.app.log(GlobalMessageHandler.class.getName(),
				"Province name = " + label.label);
			    provinces.add(label);

			    Gdx.app.log(GlobalMessageHandler.class.getName(),
				"Province count = " + provinces.size);
			}
		    } catch (Exception e) {
			Gdx.app.log(GlobalMessageHandler.class.getName(),
			    "Đọc tỉnh thành xong.");
			GlobalLogicHandler.onProvincesReceived(provinces);
		    }
		} else if (findStep == 2) {
		    final Array<Player> friends2 = new Array<Player>();
		    while (true) {
			try {
			    final Player player = new Player();
			    player.tableId = message.readInt();
			    player.setName(message.readString());
			    player.setMoney(message.readLong());
			    player.tier = message.readShort();
			    player.setExp(message.readInt());
			    player.vip = true;
			    player.info = new ProfileData();
			    player.info.clubRole = message.readString();
			    friends2.add(player);
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onPlayersUpdated(friends2);
		}
		return;
	    }
	    case 79:
		DialogUtils.hideWaitDialog();
		// Only a status byte follows; reading it and closing the wait dialog are the only effects.
		message.readByte();
		return;
	    case 81: {
		final Array<Byte> gameIds = new Array<Byte>();
		// the rest of the message is the list of game ids
		try {
		    // Game ids are read one byte at a time until the stream ends. EOFException marks the
		    // normal end, and any other exception is only logged. Neither path passes the ids
		    // anywhere.
		    while (true) {
			gameIds.add(new Byte(message.readByte()));
		    }
		} catch (EOFException e) {
		    try {
			Gdx.app.log(GlobalMessageHandler.class.getName(),
			    "Doc xong danh sach game: count=" + gameIds.size);

		    } catch (Exception e2) {
		    }

		} catch (Exception e) {
		    try {
			Gdx.app.log(GlobalMessageHandler.class.getName(),
			    "Loi doc danh sach game" + e.toString());

		    } catch (Exception e2) {
		    }

		}

		return;
	    }
	    case 85: {
		DialogUtils.hideWaitDialog();
		final byte bankType = message.readByte();
		// Types 0 and 1 share a count-prefixed list of int pairs, and the type is passed on with
		// the two arrays. Because the count is a byte, at most 127 pairs fit, and a negative count
		// makes the array allocation throw into the outer catch.
		switch (bankType) {
		case 0:
		case 1: {
		    final byte count7 = message.readByte();
		    final int[] arr = new int[count7];
		    final int[] elo = new int[count7];
		    for (int i = 0; i < count7; i++) {
			arr[i] = message.readInt();
			elo[i] = message.readInt();
		    }
		    GlobalLogicHandler.onResultScoresUpdated(arr, elo, bankType);
		    return;
		}
		case 2:
		    Gdx.app.log("elo", "update elo vao profile (thahh tich)");
		    return;
		case 3:
		    // Type 3 skips int, byte, int, string and int fields before signalling that board info
		    // arrived; their widths must match the server's layout.
		    message.readInt();
		    message.readByte();
		    message.readInt();
		    message.readString();
		    message.readInt();
		    GlobalLogicHandler.onBoardInfoReceived();
		    return;
		default:
		    return;
		}
	    }
	    case 101:
		DialogUtils.hideWaitDialog();
		switch (message.readByte()) {
		case 3: {
		    Array<SimpleItem> itemsChanged = new Array<SimpleItem>();
		    // An int, a byte and an int form a header that is skipped before the item list.
		    message.readInt();
		    message.readByte();
		    message.readInt();
		    while (true) {
			try {
			    // The type code passed to SimpleItem differs by list: 1 here and in sub-type 15, 4
			    // for the shop list and 0 for id 1010.
			    final SimpleItem item = new SimpleItem((byte) 1);
			    item.position = message.readInt();
			    item.id = message.readInt();
			    item.title = message.readString();
			    item.count = message.readInt();
			    item.subtitle = message.readString();
			    item.selected = message.readBoolean();
			    itemsChanged.add(item);
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onItemsChanged(itemsChanged);
		    return;
		}
		case 7: {
		    final byte result = message.readByte();
		    // Result 0 carries a board id, a state and then ints until the end; result 1 carries a
		    // notice string; any other result returns with nothing read.
		    if (result == 0) {
			final int boardId = message.readInt();
			final int boardState = message.readInt();
			final Array<Integer> boardValues = new Array<Integer>();
			while (true) {
			    try {
				boardValues.add(new Integer(message.readInt()));
			    } catch (Exception e) {
				break;
			    }
			}

			GlobalLogicHandler.onBoardDataUpdate(boardId,
			    boardValues, boardState);
			return;
		    }
		    if (result == 1) {
			DialogUtils.showNotice(message.readString());
		    }
		    return;
		}
		case 14: {
		    final Array<GameTypeEntry> gameTypes = new Array<GameTypeEntry>();
		    while (true) {
			try {
			    final GameTypeEntry gameType = new GameTypeEntry();
			    gameType.id = message.readInt();
			    gameType.name = message.readString();
			    gameType.count = message.readInt();
			    gameTypes.add(gameType);
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onChargeItemsReceived(gameTypes);
		    return;
		}
		case 15: {
		    final Array<SimpleItem> deliveredItems = new Array<SimpleItem>();
		    // Two leading ints are skipped; each item that follows has an id, a title and a count.
		    message.readInt();
		    message.readInt();
		    while (true) {
			try {
			    final SimpleItem item = new SimpleItem((byte) 1);
			    item.id = message.readInt();
			    item.title = message.readString();
			    item.count = message.readInt();
			    deliveredItems.add(item);
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onItemsRemoved(deliveredItems);
		    return;
		}
		case 16: {
		    final Array<SimpleItem> removedItems = new Array<SimpleItem>();
		    while (true) {
			try {
			    final SimpleItem item = new SimpleItem((byte) 4);
			    item.position = message.readInt();
			    item.id = message.readInt();
			    item.title = message.readString();
			    item.subtitle = message.readString();
			    removedItems.add(item);
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onShopItemsReceived(removedItems);
		    return;
		}
		case 17: {
		    DialogUtils.hideWaitDialog();
		    final byte status = message.readByte();
		    // The server text is always shown. Only status 0 adds the money amount, shown as
		    // string 14 followed by the number, and the countdown appears only when the current
		    // screen is a BaseScreen.
		    DialogUtils.showNotice(message.readString());

		    if (status == 0) {
			// read added money
			final int amount = message.readInt();
			DialogUtils.showNotice(Strings.get(14) + amount);

			if (GameController.serviceHub.getCurrentScreen() instanceof BaseScreen) {
			    ((BaseScreen) GameController.serviceHub
				.getCurrentScreen()).showCountdown(amount);
			    return;
			}
		    }
		    return;
		}
		default:
		    return;
		}
	    case 104:
		DialogUtils.hideWaitDialog();
		switch (message.readByte()) {
		case 1: {
		    // Sub-type of id 104. The wait dialog has already been closed, so every branch,
		    // including those that read nothing more, leaves it hidden.
		    final byte newsStatus = message.readByte();
		    GlobalLogicHandler.onRequestFailed(newsStatus);
		    return;
		}
		case 2: {
		    final String message11 = message.readString();
		    GlobalLogicHandler.onTextMessage(message11);
		    return;
		}
		case 3: {
		    final String message10 = message.readString();
		    DialogUtils.showNotice(message10);
		    return;
		}
		case 4: {
		    final Array<EmptyItem> items = new Array<EmptyItem>();
		    while (true) {
			try {
			    final EmptyItem item = new EmptyItem();
			    item.id = message.readInt();
			    item.fromName = message.readString();
			    // Inbox entries get a fixed type 10 and a message built from the sender name and
			    // string 440.
			    item.message = item.fromName + Strings.get(440);
			    item.type = 10;
			    items.add(item);
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onInboxReplaced(items);
		    return;
		}
		case 5: {
		    final Array<Player> friends = new Array<Player>();
		    while (true) {
			try {
			    final Player player = new Player();
			    player.tableId = message.readInt();
			    player.setName(message.readString());
			    player.setMoney(message.readLong());
			    player.tier = message.readShort();
			    // The status byte decides both the vip flag, for any nonzero value, and the
			    // layout. Only status 1 carries room, board, game id and playing fields before the
			    // club role. A status-2 entry, for example, goes straight from the status byte to
			    // the club role string.
			    final byte status = message.readByte();
			    player.vip = status != 0;
			    player.info = new ProfileData();
			    // location details are sent only for online players
			    if (status == 1) {
				// The game id byte is stored in rankIndex and also turned into the alias text
				// through gameIdName.
				player.roomId = message.readByte();
				player.boardId = message.readByte();
				player.rankIndex = message.readByte();
				player.playing = message.readBoolean();
				final byte roomId = player.roomId;
				final byte boardId = player.boardId;
				player.alias = gameIdName(player.rankIndex);
			    }
			    player.info.clubRole = message.readString();
			    friends.add(player);
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onPlayersListReceived(friends);
		    return;
		}
		case 6: {
		    final Array<Player> users = new Array<Player>();
		    while (true) {
			try {
			    final Player player = new Player();
			    player.tableId = message.readInt();
			    player.setName(message.readString());
			    users.add(player);
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onUserListReceived();
		    return;
		}
		case 8:
		    try {
			// Success of sub-types 8 and 9 depends only on whether the int or short can be read; a
			// failed read is logged instead of reaching the outer catch.
			message.readInt();
			DialogUtils.showNotice(Strings.get(29));
		    } catch (Exception e) {
			Gdx.app.log("Global Message Handler", "that bai");
		    }
		    return;
		case 9:
		    try {
			message.readShort();
			DialogUtils.showNotice(Strings.get(29));
		    } catch (Exception e) {
			Gdx.app.log("Global Message Handler", "that bai");
		    }
		    return;
		case 13:
		    // A byte of 1 shows the fixed string 659; any other value means a server string
		    // follows and is shown instead.
		    if (message.readByte() == 1) {
			DialogUtils.showNotice(Strings.get(659));
			return;
		    }
		    DialogUtils.showNotice(message.readString());
		    return;
		case 14: {
		    final Array<Player> users = new Array<Player>();
		    while (true) {
			try {
			    final Player player = new Player();
			    player.tableId = message.readInt();
			    player.setName(message.readString());
			    // Tier here is read as an int, unlike the short used in the other player lists;
			    // the wire width must match this case.
			    player.tier = message.readInt();
			    users.add(player);
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onUserTierListReceived();
		    return;
		}
		case 15:
		    message.readByte();
		    DialogUtils.showNotice(message.readString());
		    return;
		case 16: {
		    final Array<Player> players = new Array<Player>();
		    // Seats are numbered from 0 within each message through a local counter, unlike the
		    // static counters used by ids 30 and 31.
		    int index = 0;
		    while (true) {
			try {
			    final Player player = new Player();
			    player.tableId = message.readInt();
			    player.setName(message.readString());
			    player.setMoney(message.readLong());
			    player.tier = message.readShort();
			    final byte status = message.readByte();
			    player.vip = status != 0;
			    player.info = new ProfileData();
			    player.seat = index++;
			    if (status == 1) {
				player.roomId = message.readByte();
				player.boardId = message.readByte();
				player.rankIndex = message.readByte();
				final byte roomId = player.roomId;
				final byte boardId = player.boardId;
				player.alias = gameIdName(player.rankIndex);
			    }
			    player.info.clubRole = message.readString();
			    players.add(player);
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onSpecialPlayersUpdated(players);
		    return;
		}
		case 20: {
		    final Array<Player> players = new Array<Player>();
		    int index = 0;
		    while (true) {
			try {
			    final Player player = new Player();
			    player.tableId = message.readInt();
			    player.setName(message.readString());
			    player.setMoney(message.readLong());
			    player.tier = message.readShort();
			    final byte status = message.readByte();
			    player.vip = status != 0;
			    player.info = new ProfileData();
			    player.seat = index++;
			    if (status == 1) {
				// Sub-type 20 differs from 16 by an experience int that leads the status-1 block;
				// the club role comes after that block.
				player.setExp(message.readInt());
				player.roomId = message.readByte();
				player.boardId = message.readByte();
				player.rankIndex = message.readByte();
				final byte roomId = player.roomId;
				final byte boardId = player.boardId;
				player.alias = gameIdName(player.rankIndex);
			    }
			    player.info.clubRole = message.readString();
			    players.add(player);
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onOtherPlayersUpdated(players);
		    return;
		}
		default:
		    return;
		}
	    case 120: {
		final String text = message.readString();
		gameController.onServerNotice(text);
		return;
	    }
	    case 123: {
		message.readString();
		message.readBoolean();
		final String sms2 = message.readString();
		final String sms1 = message.readString();
		final String sms0 = message.readString();

		UiUtils.toDebugString("SEND_SMS_SYNTAX", "smsData", "address",
		    "confirmMessage", sms2, sms1, sms0);

		gameController.onConfirmAction(sms2, sms1, sms0);
		return;
	    }
	    case 220:
		DialogUtils.hideWaitDialog();
		if (message.readByte() == 1) {
		    // Byte 1 confirms the client setup; any other value is handled exactly like a failed
		    // connection.
		    GlobalLogicHandler.onSetClientOk((String) null);
		    return;
		}
		onConnectFailed();
		return;
	    case 502: {
		Gdx.app.log("GlobalMessageHandler",
		    "IWINProtocol.CONFIRM_LEAVE_GAME");
		final String leaveRoomMessage = message.readString();
		// The choice dialog appears only while a game screen exists; otherwise the message is
		// consumed without effect.
		if (GameController.currentGameScreen != null) {
		    DialogUtils
			.showChoice(leaveRoomMessage, new GuestLoginListener(
			    GlobalMessageHandler.this),
			    new GuestLoginRetryListener(
				GlobalMessageHandler.this));
		}
		return;
	    }
	    case 503: {
		final int plan = message.readInt();
		GlobalLogicHandler.onUserOnlineChanged(plan);
		return;
	    }
	    case 1000:
		DialogUtils.hideWaitDialog();
		// The notice appears only for accounts whose login type is AccountType.iwin. A positive
		// int sets the user's tier to -1 before the status hook runs, whatever the login type.
		if (GameController.getLoginType() == AccountType.iwin) {
		    DialogUtils.showNotice(Strings.get(510));
		}
		if (message.readInt() > 0) {
		    GameController.currentUser.tier = -1;
		    GlobalLogicHandler
			.onGameStatusChanged(GameController.currentUser.tableId);
		}
		return;
	    case 1003: {
		final boolean success = message.readBoolean();
		DialogUtils.hideWaitDialog();

		if (success) {
		    DialogUtils.showNotice(Strings.get(500));
		    return;
		}
		DialogUtils.showInfo(Strings.get(501));
		return;
	    }
	    case 1005: {
		// Profile fields are read in a long fixed order inside one try. If the message is short,
		// reading stops at the first failed field and the profile is still delivered, with the
		// later fields left at ProfileData's defaults.
		final ProfileData profile = new ProfileData();
		try {
		    profile.id = message.readInt();
		    profile.displayName = message.readString();
		    profile.timestamp = message.readLong();
		    profile.email = message.readString();
		    profile.level = message.readByte();
		    profile.active = message.readBoolean();
		    profile.seatCount = message.readShort();
		    profile.clubName = message.readString();
		    profile.clubIcon = message.readString();
		    profile.banned = message.readBoolean();
		    profile.clubRole = message.readString();
		    profile.clubUrl = message.readString();
		    profile.platform = message.readByte();

		    // add new platform
		    final CodeLabel label = new CodeLabel();
		    label.code = profile.platform;
		    label.label = message.readString();
		    // The platform label is added to CodeLabel.entries only when the platform is not -1
		    // and findLabel returns the code's own decimal text. For code 7, for example, it must
		    // return "7".
		    if (profile.platform != -1
			    && CodeLabel.findLabel(label.code).equals(
				String.valueOf(label.code))) {
			CodeLabel.entries.add(label);
		    }

		    profile.status = message.readByte();
		    profile.gender = message.readByte();
		    profile.verified = message.readBoolean();
		    profile.total = message.readInt();
		    profile.online = message.readBoolean();
		    profile.country = message.readString();
		    profile.accountId = message.readInt();
		    profile.nickname = message.readString();
		    profile.address = message.readString();
		    profile.rank = message.readInt();
		    profile.phone = message.readString();
		} catch (Exception e) {
		}

		GlobalLogicHandler.onInviteReceived(profile);
		return;
	    }
	    case 1006: {
		final int amount = message.readInt();
		final String notice = message.readString();
		// The amount is added to the balance first, so the main screen refresh and the countdown
		// both see the new value.
		GameController.currentUser.addMoney(amount);
		if (GameController.serviceHub.getCurrentScreen() instanceof MainScreen) {
		    ((MainScreen) GameController.serviceHub.getCurrentScreen()).refreshBalance();
		}

		if (GameController.serviceHub.getCurrentScreen() instanceof BaseScreen) {
		    ((BaseScreen) GameController.serviceHub.getCurrentScreen())
			.showCountdown(amount);
		}

		// A non-empty notice string is sent back through GameController.sendRequest; an empty one
		// is skipped.
		if (!StringUtils.isEmpty(notice)) {
		    GameController.sendRequest(notice);
		}

		// Any open dialog is closed last, after the balance and countdown updates.
		if (GameController.screenManager.dialog != null) {
		    GameController.screenManager.dialog.hide();
		}
		return;
	    }
	    case 1008:
		GlobalLogicHandler.onMoneyChanged(message.readInt());
		return;
	    case 1010: {
		final int listSize = message.readInt();
		final Array<SimpleItem> items = new Array<SimpleItem>();
		// The item count comes first here. A count of zero or less leaves the list empty, and it
		// is still passed to onItemsUpdated.
		if (listSize > 0) {
		    for (int i = 0; i < listSize; i++) {
			final SimpleItem item = new SimpleItem((byte) 0);
			item.level = message.readInt();
			item.id = message.readInt();
			item.title = message.readString();
			item.subtitle = message.readString();
			items.add(item);
		    }
		}

		GlobalLogicHandler.onItemsUpdated(items);
		return;
	    }
	    case 1011: {
		final Array<Byte> itemTypes = new Array<Byte>();
		final Array<String> itemNames = new Array<String>();

		// Type byte and name string pairs repeat until the payload ends; a name that fails to read
		// leaves one extra type in itemTypes.
		while (true)
		    try {
			itemTypes.add(message.readByte());
			itemNames.add(message.readString());
		    } catch (Exception e) {
			break;
		    }
		GlobalLogicHandler.onItemTypesReceived();
		return;
	    }
	    case 1300: {
		// One int is skipped. A tier byte and a member-count byte follow, and each member is a
		// name, an exp int and a money long.
		message.readInt();
		final byte companyTier = message.readByte();
		final byte companyMemberCount = message.readByte();
		final Array<Player> playerList = new Array<Player>();

		if (companyMemberCount > 0) {
		    for (int i = 0; i < companyMemberCount; i++) {
			final Player member = new Player();
			member.setName(message.readString());
			member.setExp(message.readInt());
			member.setMoney(message.readLong());
			playerList.add(member);
		    }
		}

		GlobalLogicHandler.updateGameRoomPlayers(companyTier, playerList);
		return;
	    }
	    case 1301: {
		final Array<Player> players = new Array<Player>();
		while (true) {
		    try {
			final Player player = new Player();
			player.tableId = message.readInt();
			player.setName(message.readString());
			player.setMoney(message.readLong());
			player.tier = message.readShort();
			player.setExp(message.readInt());
			player.vip = true;
			player.info = new ProfileData();
			player.info.clubRole = message.readString();
			players.add(player);
		    } catch (Exception e) {
			break;
		    }
		}
		GlobalLogicHandler.onPlayersUpdated(players);
		return;
	    }
	    case 1701: {
		final EmptyItem mail = new EmptyItem();
		mail.type = message.readInt();
		mail.time = message.readLong();
		mail.id = message.readInt();
		// The lookup result is replaced at once by the name read from the message, so only the
		// wire value reaches the hook.
		mail.fromName = GameController.findUserName(mail.id);
		mail.fromName = message.readString();
		mail.message = message.readString();
		// When the sender is not the current user and no recipient is set, the current user's id,
		// tier and title become the recipient fields.
		if (mail.id != GameController.currentUser.tableId
			&& mail.toUid == -1) {
		    mail.toUid = GameController.currentUser.tableId;
		    mail.toAvatar = GameController.currentUser.tier;
		    mail.toName = GameController.currentUser
			.getTitleText();
		}
		mail.isRead = false;
		GlobalLogicHandler.onInboundMessage(mail);
		return;
	    }
	    case 2201: {
		final byte gameId2 = message.readByte();
		GlobalLogicHandler.onSetGameTypeSuccess(gameId2, true);
		return;
	    }
	    case 2302: {
		Gdx.app.log("Login with access token", "fail");
		DialogUtils.showConfirm(Strings.get(686),
		    (ActionCallback) null);

		// Failed token login shows a confirm with string 686, then logs out of the Facebook
		// session.
		FacebookHelper.logout(null);
		return;
	    }
	    case 2303: {
		Gdx.app.log("Login with access token", "first time");

		DialogUtils.hideWaitDialog();

		// First-time token login opens the register dialog set to the Facebook account type on the
		// current screen, then shows a notice over it.
		RegisterDialog.initLayout().setLoginType(AccountType.facebook);
		RegisterDialog.initLayout().show(
		    GameController.serviceHub.getCurrentScreen());

		DialogUtils
		    .showNotice("Bạn cần phải đăng ký tài khoản cho nick Facebook này.");
		return;
	    }
	    case 2306: {
		final int tableId = message.readInt();
		final String name = message.readString();

		// The rename applies only when the id matches the logged-in user, and it triggers a
		// relogin; a rename for another id is read and dropped.
		if (GameController.currentUser.tableId == tableId) {
		    GameController.currentUser.setName(name);
		    GameController.relogin();
		}
		return;
	    }
	    case 2401: {
		final boolean isSystem = message.readBoolean();
		final Array<String> messages = new Array<String>(0);
		String sender = "";
		// chat lines follow only for messages sent by a user
		if (!isSystem) {
		    sender = message.readString();
		    while (true) {
			try {
			    messages.add(message.readString());
			} catch (Exception e) {
			    break;
			}
		    }
		}
		GlobalLogicHandler.onAccountsChecked(isSystem, sender,
		    messages);
		return;
	    }
	    case 2402: {
		final boolean show = message.readBoolean();
		// The description string is present only when show is false; otherwise nothing more is
		// read and the description is empty.
		final String description = !show ? message.readString() : "";
		GlobalLogicHandler.onNotificationChanged(show, description);
		return;
	    }
	    case 2703:
		// Id 2703 uses an int sub-type, not a byte; only 2 is handled, as time and content string
		// pairs read until the payload ends.
		switch (message.readInt()) {
		case 2: {
		    final Array<TransactionItem> pairs = new Array<TransactionItem>();
		    while (true) {
			try {
			    final TransactionItem pair = new TransactionItem();
			    pair.time = message.readString();
			    pair.content = message.readString();
			    pairs.add(pair);
			} catch (Exception e) {
			    break;
			}
		    }
		    GlobalLogicHandler.onTransactionHistoryReceived(pairs);
		    return;
		}
		default:
		    return;
		}
	    case 2704:
		switch (message.readInt()) {
		case 0:
		    DialogUtils.hideWaitDialog();
		    // Id 2704 sub-type 0 carries one string, which is opened in the web viewer after the
		    // wait dialog is closed.
		    GameController.showWebViewer(message.readString());
		    return;
		default:
		    return;
		}
	    case 2800:
		// The whole payload is a single string, handed to MessageHandler for further parsing.
		protocolHandler.handleMessage(message.readString());
		return;
	    case 3001: {
		Gdx.app.log("-----------------------------------------------",
		    "RESPOND_QUESTION_FROM_SERVER");
		// Each question entry is an int, the answer string, the question string and an int, in
		// that order. The hook receives only the first entry, and only when the count is exactly
		// 1.
		int nQuestion = message.readInt();
		final Array<Integer> questionIds = new Array<Integer>();
		final Array<String> questionStrings = new Array<String>();
		final Array<String> answerStrings = new Array<String>();
		final Array<Integer> answerIds = new Array<Integer>();
		for (int i = 0; i < nQuestion; i++) {
		    questionIds.add(message.readInt());
		    answerStrings.add(message.readString());
		    questionStrings.add(message.readString());
		    answerIds.add(message.readInt());
		}
		if (nQuestion == 1) {
		    GlobalLogicHandler.onQuestionReceived(questionIds.get(0),
			questionStrings.get(0), answerIds.get(0),
			answerStrings.get(0));
		}
		return;
	    }
	    case 3004:
		Gdx.app.log("Global Message Handler",
		    "RESPOND_HAS_QUESTION_FROM_SERVER");
		return;
	    default:
		// Unknown ids are delegated with the message unread, so GameMessageHandler starts at the
		// first payload field.
		protocolDispatcher.onMessage(message);
		return;
	    }
	} catch (Exception e) {
	    // malformed or truncated messages are ignored
	}
    }

    @Override
    public final void onConnected() {
	// Right after connecting, client info goes out first, then info request 19 and the heartbeat
	// config request. Guides and review data are requested only if the guides are not yet loaded
	// and no review is in progress.
	GlobalService.sendClientInfo();
	GlobalService.requestInfo(19);

	// get heartbeat
	GlobalService.requestHeartBeatConfig();

	if (!GuideService.getInstance().guidesLoaded) {
	    GuideService.getInstance().requestAllHelp();
	}

	if (!ReviewService.getInstance().reviewing) {
	    ReviewService.getInstance().requestReviewData();
	}
    }

    @Override
    public final void onConnectFailed() {
	DialogUtils.hideWaitDialog();
	// Closes the wait dialog and resets the session, passing a ConnectAction bound to this
	// handler.
	GameController.resetSession(new ConnectAction(this));
    }

    @Override
    public final void onDisconnected() {
	// The username falls back to an empty string when there is no current user or no name, so the
	// log line and the login listener never get null.
	String currentUsername = "";
	if (GameController.currentUser != null) {
	    if (GameController.currentUser.name != null) {

		currentUsername = GameController.currentUser.name;
	    }
	}

	Gdx.app.log("GlobalMessageHandler", "onDisconnected current username: "
	    + currentUsername);
	// A pending join is cleared before its action runs, so a second disconnect takes the reset
	// branch. The pending action receives null, and the game is refreshed. Without a pending join,
	// the session is reset with a login listener that carries the last username.
	if (GlobalService.joinPending) {
	    GlobalService.joinPending = false;
	    if (GlobalService.pendingGame != null) {
		GlobalService.pendingGame.actionPerformed(null);
	    }
	    GlobalLogicHandler.refreshGame();

	} else {
	    DialogUtils.hideWaitDialog();
	    GameController.resetSession(new MoboLoginListener(this,
		currentUsername));
	}
    }
}
