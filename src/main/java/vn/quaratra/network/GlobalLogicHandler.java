/*
 * Turns decoded server messages into session and UI changes: each handler hides the wait dialog
 * where needed, updates GameController.currentUser or other static state, writes preference
 * entries, and passes lists to a screen of GameController.screenManager. Most handlers compare
 * serviceHub.getCurrentScreen() with one screen before touching it, so a message that arrives
 * while another screen shows only changes shared state or is dropped. The static fields carry
 * state between handlers: pendingCallback is consumed by onSetGameTypeSuccess, pendingGameType by
 * onLoginSuccess, and autoJoinChecked gates the saved-room auto-join in onGameListReceived. The
 * account logins (onLoginSuccess, onLoginWithTokenSuccess, loginWithFacebook) call
 * TrackingService.init and GameController.resetToNewAccount before re-login or the Mobo hand-off,
 * then show a screen. Instance methods pass `this` to listener objects that hold the follow-up
 * action of a dialog.
 */
package vn.quaratra.network;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.friend.FacebookRequest;
import iwin.vn.json.message.friend.Friend;
import iwin.vn.json.message.friend.FriendContact;
import iwin.vn.json.message.game.BoardOwner;
import iwin.vn.json.message.game.GameEventList;
import iwin.vn.json.message.game.GameList;
import iwin.vn.json.message.gbdt.ChargeAward;
import iwin.vn.json.message.gbdt.ChargeHistory;
import iwin.vn.json.message.gbdt.ListFrequenceChange;
import iwin.vn.json.message.gbdt.ResponseCancelChangeAward;
import iwin.vn.json.message.heartbeat.HeartBeatConfiguration;
import iwin.vn.json.message.login.Guest;
import iwin.vn.json.message.login.InvalidLoginToken;
import iwin.vn.json.message.login.LoginWithTokenSuccess;
import iwin.vn.json.message.login.MustRegisterWithToken;
import iwin.vn.json.message.payment.Payment;
import iwin.vn.json.message.quest.Quest;
import iwin.vn.json.message.smartphone.ButtonFeature;
import iwin.vn.json.message.smartphone.ErrorInfo;
import iwin.vn.json.message.smartphone.RequestFeature;

import java.util.ArrayList;
import java.util.List;

import vn.quaratra.database.ChatDatabase;
import vn.quaratra.device.DeviceLocator;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.models.AccountType;
import vn.quaratra.models.CodeLabel;
import vn.quaratra.models.EmptyItem;
import vn.quaratra.models.GameTypeEntry;
import vn.quaratra.models.GiftEntry;
import vn.quaratra.models.LocationFriendItem;
import vn.quaratra.models.Player;
import vn.quaratra.models.ProfileData;
import vn.quaratra.models.SimpleItem;
import vn.quaratra.models.TransactionItem;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.LoginScreen;
import vn.quaratra.screens.NewFriendScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.CacheRequest;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.dialog.LoginDialog;
import vn.quaratra.screens.dialog.PlayerInfoDialog;
import vn.quaratra.screens.dialog.RegisterDialog;
import vn.quaratra.screens.friend.ContactPager;
import vn.quaratra.screens.friend.FacebookFriendLoader;
import vn.quaratra.screens.friend.FriendScreen;
import vn.quaratra.screens.inventory.PickRoomScreen;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.services.ImageService;
import vn.quaratra.services.PreferencesManager;
import vn.quaratra.services.TrackingService;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.quaratra.social.google.GoogleSignIn;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.AbstractScreen;
import vn.me.util.date.GdxLog;
import vn.me.util.date.StringUtils;
import vn.me.mobo.CreateIWinMoboAccountScreen;
import vn.me.mobo.MoboService;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;
import vn.lanbevan.iwin.SlideDirection;

/** Passive service which handles commands received from the global server. **/

public class GlobalLogicHandler {

	/**
	 * Run once and set to null by onSetGameTypeSuccess when the game type is set without a
	 * reconnect; a reconnect leaves it in place for a later success.
	 */
	public static ActionCallback pendingCallback;
	/**
	 * -1 means no game is waiting. onLoginSuccess leaves a value of 0 or more as a byte and resets
	 * it to -1, so values above 127 would wrap negative through the cast.
	 */
	public static int pendingGameType = -1;

	/**
	 * Starts true and is cleared the first time onGameListReceived passes its saved-login check;
	 * nothing in this class sets it back, so the auto-join is tried at most once while the class
	 * stays loaded.
	 */
	private static boolean autoJoinChecked = true;

	/**
	 * Picks the notice text by reason: 0 gives string 8, 2 gives string 362, and every other
	 * value, including 1 and negatives, gives string 126.
	 */
	public static void onRequestFailed(byte reason) {
		DialogUtils.hideWaitDialog();
		if (reason == 0) {
			DialogUtils.showNotice(Strings.get(8));
		} else if (reason == 2) {
			DialogUtils.showNotice(Strings.get(362));
		} else {
			DialogUtils.showNotice(Strings.get(126));
		}
		// The player info dialog is hidden only when it exists and is attached to a parent group;
		// a detached or null hud is left alone.
		if (GameController.serviceHub.hud != null && GameController.serviceHub.hud.hasParent()) {
			GameController.serviceHub.hud.hide();
		}
	}

	/**
	 * The list is dropped when the popup screen is not current, but the wait dialog is hidden in
	 * either case.
	 */
	public static void updateGameRoomPlayers(byte gameID, Array<Player> players) {
		DialogUtils.hideWaitDialog();
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.popupScreen) {
			GameController.screenManager.popupScreen.showRoomDialog(gameID, players);
		}
	}

	public static void onSetGameTypeSuccess(byte gameID, boolean reconnect) {
		UiUtils.toDebugString("onSetGameTypeSuccess", "gameID", "isReconnect", gameID, reconnect);
		DialogUtils.hideWaitDialog();
		GameController.setCurrentGame(gameID);
		// GlobalService.joining mirrors the reconnect flag; onGameListReceived reads it and skips
		// the auto-join while it is true.
		GlobalService.joining = reconnect;
		if (reconnect) {
			AbstractScreen<IWinGame> screen = GameController.serviceHub.getCurrentScreen();
			// Only BaseScreen subclasses can request game info, so a reconnect on any other screen
			// triggers no request.
			if (screen instanceof BaseScreen)
				((BaseScreen) screen).requestGameInfo();
		} else if (pendingCallback != null) {
			// The callback gets a null argument and is cleared afterwards, so a second success
			// does not run it again; if it throws, the field keeps its value.
			pendingCallback.actionPerformed(null);
			pendingCallback = null;
		}
	}

	/**
	 * The cached avatar is cleared on every call; a screen refresh follows only when the table id
	 * is the current user's and the login type is iwin.
	 */
	public static void onGameStatusChanged(int tableId) {
		DialogUtils.hideWaitDialog();
		ImageService.clearCurrentAvatar();
		// This if has no braces, so the whole if/else chain below is its single statement.
		if (tableId == GameController.currentUser.tableId && GameController.getLoginType() == AccountType.iwin)
			if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.stateScreen) {
				GameController.screenManager.stateScreen.changeAvatar();
			} else if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.stateScreen) {
				GameController.screenManager.stateScreen.changeAvatar();
			} else if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.homeScreen) {
				GameController.screenManager.homeScreen.onPrepare();
			}
	}

	/**
	 * Skipped when no game screen is open.
	 */
	public static void onBoardDataUpdate(int boardType, Array<Integer> items, int userId) {
		if (GameController.currentGameScreen != null)
			GameController.currentGameScreen.flyImagesToPlayers(boardType, items, userId);
	}

	/**
	 * Shows string 676 followed by the server's info text, then plays the flying image keyed by
	 * the command id.
	 */
	public static void onErrorMessage(int cmdId, String info) {
		DialogUtils.showNotice(Strings.get(676) + info);
		BoardScreen.showFlyingImage(cmdId);
	}

	/**
	 * Shows the question dialog on the current screen; configure takes id, timeout, description
	 * and question in that order, which differs from the parameter order.
	 */
	public static void onQuestionReceived(int id, String ques, int timeout, String desc) {
		DialogUtils.hideWaitDialog();
		UiUtils.toDebugString("Question", "commandId", "questionId", "questionString", "limitTime", "info",
			3001, id, ques, timeout, desc);
		CacheRequest quiz = new CacheRequest();
		quiz.configure(id, timeout, desc, ques);
		quiz.show(GameController.serviceHub.getCurrentScreen());
		// Sent as soon as the dialog is shown, independent of any answer the user gives.
		GlobalService.sendCommand3003(id);
	}

	/**
	 * Money is stored before any screen refresh so each refreshed screen reads the new amount. On
	 * the state screen the points are refreshed instead of showing the notice.
	 */
	public static void onMoneyTransferred(long newMoney, String info) {
		UiUtils.toDebugString("onTransferMoney", "newMoney", "info", newMoney, info);
		DialogUtils.hideWaitDialog();
		GameController.currentUser.setMoney(newMoney);
		if (GameController.serviceHub.getCurrentScreen() != GameController.screenManager.stateScreen)
			DialogUtils.showNotice(info);
		if (GameController.screenManager.stateScreen != null && GameController.serviceHub.getCurrentScreen() == GameController.screenManager.stateScreen)
			GameController.screenManager.stateScreen.refreshPoints();
		if (GameController.currentGameScreen != null)
			GameController.currentGameScreen.onPrepare();
		if (GameController.screenManager.homeScreen != null && GameController.serviceHub.getCurrentScreen() == GameController.screenManager.homeScreen)
			GameController.screenManager.homeScreen.onPrepare();
	}

	/**
	 * Replaces CodeLabel.entries with the received array and rebuilds CodeLabel.labels as a
	 * parallel array, so labels[i] is always entries[i].label; an empty array gives a zero-length
	 * labels array.
	 */
	public static void onProvincesReceived(Array<CodeLabel> arrayProvinces) {
		Gdx.app.log(GlobalLogicHandler.class.getName(), "Danh sach tinh thanh : so luong=" + arrayProvinces.size);
		CodeLabel.entries = arrayProvinces;
		CodeLabel.labels = new String[arrayProvinces.size];
		for (int i = 0; i < CodeLabel.labels.length; i++) {
			CodeLabel entry = CodeLabel.entries.get(i);
			CodeLabel.labels[i] = entry.label;
		}
		if (GameController.screenManager.stateScreen != null)
			GameController.screenManager.stateScreen.refreshExtra();
	}

	/**
	 * The event list is stored on every call; the popup screen is told only when it is current.
	 */
	public static void onGameEventReceived(GameEventList eventList) {
		GameController.setEventList(eventList);
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.popupScreen)
			GameController.screenManager.popupScreen.onEventChanged();
	}

	public static void onGameListReceived(GameList gameList) {
		// -1 stays in place when no saved value exists, which fails the money check below and
		// blocks the auto-join.
		int money = -1;
		GameController.setGameList(gameList);
		GameController.screenManager.homeScreen.setGameList(gameList);
		PreferencesManager services = IWinGame.getGameServices();
		// auto-join the last room after login
		if (services.hasSavedLogin() && !GlobalService.joining && autoJoinChecked) {
			// Cleared before parsing, so a parse exception still prevents a second attempt.
			autoJoinChecked = false;
			// The saved value is read as "<gameId>.<money>". For "5.1000" the text before the
			// first dot gives gameId 5; an empty string gives -1, while a value with no dot makes
			// substring(0, -1) throw.
			String lGameId = services.getPreferences().getString("38", "");
			byte gameId;
			if (lGameId.length() == 0) {
				gameId = -1;
			} else {
				gameId = Byte.parseByte(lGameId.substring(0, lGameId.indexOf(".")));
			}
			// Reads the same key again and takes the text after the first dot as the money:
			// "5.1000" gives 1000.
			String lmoney = services.getPreferences().getString("38", "");
			if (lmoney.length() != 0) {
				money = Integer.parseInt(lmoney.substring(lmoney.indexOf(".") + 1));
			}

			// All three checks must pass: an empty saved value fails on gameId >= 0. The saved
			// money goes into PickRoomScreen.pendingRoom before GameController.leaveGame is called
			// with the saved id.
			if (GameController.isValidGame(gameId) && gameId >= 0 && money >= 0) {
				String log = "autoJoinGameAfterLogin {game=" + GameController.getGameName((int) gameId) + " ,money=" + money + "}";
				PickRoomScreen.pendingRoom = money;
				GameController.leaveGame(gameId);
			}
		}
	}

	/**
	 * Needs both the lobby screen to be current and a non-null award.
	 */
	public static void onChargeAwardReceived(ChargeAward award) {
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.lobbyScreen && award != null)
			GameController.screenManager.lobbyScreen.showAwardMessage(award);
	}

	/**
	 * The server's message is always shown; the lobby entry is marked only on success, and by the
	 * id the response carries.
	 */
	public static void onCancelChangeAward(ResponseCancelChangeAward response) {
		DialogUtils.showNoticeTitled("Thông báo", response.message);
		if (response.isSuccess) {
			GameController.screenManager.lobbyScreen.markEntryStatus(response.id);
		}
	}

	/**
	 * Clears the screen stack before filling currentUser, so the screen shown next starts a fresh
	 * stack. The guest's userid goes into tableId and its avatar into tier; money is unboxed, so a
	 * null money throws before any screen is shown.
	 */
	public static void onReceivedGuest(Guest guest) {
		Gdx.app.log("GlobalLogicHandler", "onLoginAsGuestSuccess");
		GameController.serviceHub.clearScreenStack();
		GameController.setLoginType(AccountType.guest);
		GameController.currentUser.tableId = guest.userid;
		GameController.currentUser.tier = guest.avatar;
		GameController.currentUser.setName(guest.username);
		GameController.currentUser.setMoney(guest.money.longValue());
		GameController.screenManager.showScreen((SlideDirection) null);
		GameController.screenManager.homeScreen.refreshAfterLogin();
	}

	public static void onInvalidLoginToken(InvalidLoginToken invalidToken) {
		DialogUtils.hideWaitDialog();
		GoogleSignIn.setListener(null);
		if (MoboService.isSupportLoginMobo() && MoboService.hasManager())
			MoboService.getManager().invalidToken(MoboService.callback);
		else
			DialogUtils.showConfirm(invalidToken.reason, null);
	}

	/**
	 * Maps "facebook" to AccountType.iwin, "google" to google and "mobo" to mobo; any other type
	 * leaves the login type unchanged. The first two checks call equals on type itself, so a null
	 * type throws there.
	 */
	public static void onLoginWithTokenSuccess(LoginWithTokenSuccess loginWithTokenSuccess) {
		DialogUtils.hideWaitDialog();
		if (loginWithTokenSuccess.type.equals("facebook"))
			GameController.setLoginType(AccountType.iwin);
		else if (loginWithTokenSuccess.type.equals("google"))
			GameController.setLoginType(AccountType.google);
		else if ("mobo".equals(loginWithTokenSuccess.type))
			GameController.setLoginType(AccountType.mobo);
		// Continues only when the reported id equals the current user's tableId; otherwise only
		// the login type has changed.
		if (loginWithTokenSuccess != null && GameController.currentUser.tableId == loginWithTokenSuccess.id.intValue()) {
			GameController.currentUser.setName(loginWithTokenSuccess.username);
			GameController.getLoginType();

			TrackingService.init();
			GameController.resetToNewAccount();
			if ("google".equals(loginWithTokenSuccess.type)) {
				// Only Google logins fetch the profile picture, with the default image callback.
				ImageService.fetchImage(GoogleSignIn.getPictureUrl(), ImageService.defaultCallback);
			}
			// Mobo logins clear auto-login and hand the character id, name and server name to Mobo
			// as a JSON string. Every other type re-logs in through GameController.
			if ("mobo".equals(loginWithTokenSuccess.type)) {
				IWinGame.getGameServices().clearAutoLogin();
				StringBuilder b = new StringBuilder();
				// With tableId 123, name "abc" and server name "s1", this builds
				// {"character_id":123,"character_name":"abc","server_name":"s1"}; the name and
				// server name are appended as they are.
				b.append("{\"character_id\":").append(GameController.currentUser.tableId).append(",\"character_name\":\"").append(
						GameController.currentUser.name).append("\",\"server_name\":\"").append(GlobalService.getActiveServer().name)
						.append("\"}");
				MoboService.getManager().setGameInfo(b.toString());
			} else {
				GameController.relogin();
			}
			// Both branches end by showing the next screen and refreshing the home screen for the
			// new account.
			GameController.screenManager.showScreen((SlideDirection) null);
			GameController.screenManager.homeScreen.refreshAfterLogin();
		}
	}

	/**
	 * Passed to the home and secondary screens whenever they exist, not only when they are
	 * current.
	 */
	public static void onPaymentReceived(Payment payment) {
		String line = "onReceivedPayment: " + payment;
		DialogUtils.hideWaitDialog();
		if (GameController.screenManager.homeScreen != null)
			GameController.screenManager.homeScreen.setPayment(payment);
		if (GameController.screenManager.secondaryScreen != null)
			GameController.screenManager.secondaryScreen.updateHistory(payment);
	}

	/**
	 * Logs the error only; the wait dialog and screens are not touched.
	 */
	public static void onJsonError(ErrorInfo message) {
		GdxLog.logError("GlobalLogicHandler", "onReceivedJSONErrorMSG: " + message);
	}

	/**
	 * Sends command 1702 first. A pending GlobalService.currentGame callback then runs once and is
	 * cleared, and the wait dialog is left for it to handle; without one, the wait dialog is
	 * hidden here.
	 */
	public static void onSetClientOk(String message) {
		Gdx.app.log("GlobalLogicHandler", "onSetClientOK message = " + message);
		GlobalService.sendRawCommand(1702);
		if (GlobalService.currentGame != null) {
			GlobalService.currentGame.actionPerformed(null);
			GlobalService.currentGame = null;
		} else {
			DialogUtils.hideWaitDialog();
		}
	}

	/**
	 * Both values are written, each flushed, only when neither is empty; if either is empty
	 * nothing is written and the stored pair stays as it was.
	 */
	public static void onSavedLoginData(String first, String second) {
		if (!StringUtils.isEmpty(first) && !StringUtils.isEmpty(second)) {
			PreferencesManager services = IWinGame.getGameServices();
			services.getPreferences().putString("13", first);
			services.getPreferences().flush();
			PreferencesManager services2 = IWinGame.getGameServices();
			services2.getPreferences().putString("14", second);
			services2.getPreferences().flush();
		}
	}

	/**
	 * Copies every non-null contact. For a contact with a non-empty friend list, that list is
	 * replaced by a filtered copy that drops null friends and friends whose userId passes
	 * GameController.hasGameId; friends with a null userId are kept. Contacts with a null or empty
	 * friend list pass unchanged, and an empty result is still sent to ContactPager.
	 */
	public static void onContactsReceived(List<FriendContact> list) {
		List<FriendContact> localList = new ArrayList<FriendContact>();
		if (list != null && list.size() > 0) {
			for (FriendContact contact : list) {
				if (contact != null) {
					if (contact.getFriends() != null && contact.getFriends().size() > 0) {
						ArrayList<Friend> friendList = new ArrayList<Friend>();
						for (Friend friend : contact.getFriends()) {

							if (friend != null) {
								if (friend.userId != null && GameController.hasGameId(friend.userId.intValue())) {
									continue;
								}
								friendList.add(friend);
							}

						}

						contact.setFriends(friendList);
					}
					localList.add(contact);
				}
			}
		}

		// The cast holds because localList is created as an ArrayList.
		ContactPager.onContactsPage((ArrayList<FriendContact>) localList);
	}

	/**
	 * Splits non-null friends into two lists: a null userId or one that fails hasGameId goes to
	 * the unknown list, the rest to the iwin list. Both lists are forwarded even when empty, and
	 * only the unknown list gets the type.
	 */
	public static void onFriendsReceived(List<Friend> friendList, int type) {
		List<Friend> iwinFriendList = new ArrayList<Friend>();
		List<Friend> unknownFriendList = new ArrayList<Friend>();
		if (friendList != null && friendList.size() > 0) {
			for (Friend friend : friendList) {
				if (friend != null) {
					if (friend.userId == null || !GameController.hasGameId(friend.userId.intValue())) {
						unknownFriendList.add(friend);
						continue;
					}
					if (friend.userId != null && GameController.hasGameId(friend.userId.intValue())) {
						iwinFriendList.add(friend);
						continue;
					}
				}
			}
		}

		FacebookFriendLoader.handleFriendsWithName(iwinFriendList);
		FacebookFriendLoader.onFriendsPage(unknownFriendList, type);
	}

	/**
	 * The list is copied into a libGDX Array only while the popup screen is current; when
	 * StringUtils.isEmpty reports the list as empty the Array stays empty and is still passed on
	 * with the paging values.
	 */
	public static void onBoardOwnersReceived(List<BoardOwner> boardList, int playAmount, int startIndex, int numPlayers, int baseMoney) {
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.popupScreen) {
			Array<BoardOwner> newList = new Array<BoardOwner>();
			if (!StringUtils.isEmpty(boardList)) {
				int size = boardList.size();
				for (int i = 0; i < size; i++)
					newList.add(boardList.get(i));
			}
			GameController.screenManager.popupScreen.onReceiveBoardList(newList, playAmount, startIndex, numPlayers, baseMoney);
		}
	}

	/**
	 * Forwarded whenever the friends screen exists, with the list and URL unchanged.
	 */
	public static void onFacebookRequestsReceived(List<FacebookRequest> list, String url) {
		if (GameController.screenManager.friendsScreen != null)
			GameController.screenManager.friendsScreen.showFacebookRequests(list, url);
	}

	/**
	 * Type 2 is a chat message, type 10 is stored with the invitations, and any other type joins
	 * the pending invites and triggers GameController.showMessages. The hub is notified after
	 * every type.
	 */
	public static void onInboundMessage(EmptyItem message) {
		DialogUtils.hideWaitDialog();
		String line = "onMessageFrom: " + message.toString();
		switch (message.type) {
		case 2: {
			// The read flag is set before saving, so the stored copy is already read when the open
			// chat is the message's own.
			if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.tutorialScreen && GameController.screenManager.tutorialScreen.isCurrentChat(message.id)) {
				message.isRead = true;
			}
			ChatDatabase.getInstance().saveMessage(message);
			if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.tutorialScreen) {
				GameController.screenManager.tutorialScreen.onMessage(message);
			}
			if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.notificationScreen) {
				GameController.screenManager.notificationScreen.showInvitation(message);
			}
			break;
		}
		case 10: {
			// removeInvitation is called with the same id before the message is appended.
			NewFriendScreen.removeInvitation(message.id);
			NewFriendScreen.invitations.add(message);
			break;
		}
		default: {
			NewFriendScreen.pendingInvites.add(message);
			GameController.showMessages();
			break;
		}
		}
		GameController.serviceHub.notifyRoomUpdate();
	}

	/**
	 * A profile for another user goes to the player info dialog, which is created on first use
	 * with that profile's id and reused for later profiles. The user's own profile goes to the
	 * state screen only when it is current, where the second argument is always true. A null
	 * profile only hides the wait dialog.
	 */
	public static void onInviteReceived(ProfileData profile) {
		DialogUtils.hideWaitDialog();
		if (profile != null) {
			if (profile.id != GameController.currentUser.tableId) {
				if (GameController.serviceHub.hud == null)
					GameController.serviceHub.hud = new PlayerInfoDialog(profile.id);
				GameController.serviceHub.hud.layoutHeader();
				GameController.serviceHub.hud.showPlayer(profile);
			} else if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.stateScreen)
				GameController.screenManager.stateScreen.setProfile(profile, profile.id == GameController.currentUser.tableId);
		}
	}

	public static void onNotificationChanged(boolean on, String id) {
		String s = on + " , " + id;
		// Only the on flag reaches the register dialog.
		RegisterDialog.initLayout().onPassFocusChanged(on);
	}

	public static void onAccountsChecked(boolean success, String message, Array<String> accounts) {
		// accounts.toString() is called on entry, so a null accounts array throws before the
		// account screen is reached.
		String s = success + " , " + message + " , " + accounts.toString();
		if (GameController.screenManager.accountScreen != null)
			GameController.screenManager.accountScreen.onUserNameResult(success, message, accounts);
	}

	/**
	 * For the five board game types with gameID 1, the labels in the open "result" dialog are
	 * rewritten in place; any other case, including those types with another gameID, goes to the
	 * game screen's setPlayerLevels.
	 */
	public static void onResultScoresUpdated(int[] playerIds, int[] results, byte gameID) {

		if ((GameController.getCurrentGameType() == GameType.GAMEID_CARO
			|| GameController.getCurrentGameType() == GameType.GAMEID_TETRIS
			|| GameController.getCurrentGameType() == GameType.GAMEID_COVUA
			|| GameController.getCurrentGameType() == GameType.GAMEID_CO_UP
			|| GameController.getCurrentGameType() == GameType.GAMEID_CHESS) && gameID == 1) {
			Dialog dialog = (Dialog) GameController.serviceHub.getCurrentScreen().getRoot().findActor("result");
			if (dialog != null) {
				for (int i = 0; i < playerIds.length; i++) {
					// Each player's row is found by the id's decimal text as the actor name;
					// playerIds and results are read as parallel arrays indexed by i.
					Group group = ((Group) dialog.getContentTable().findActor(playerIds[i] + ""));
					if (group != null) {
						Label txtLevel = ((Label) group.findActor("lv"));
						if (txtLevel != null) {
							// The label text is taken as "<prefix> : <number>". If the prefix were
							// "L" and the text "L : 12" with results[i] 15, startIndex is 4,
							// preScore is "12" and the label becomes "L : 3".
							int startIndex = (Strings.get(539) + " : ").length();
							String preScore = txtLevel.getText().toString().substring(startIndex);
							// An empty number part gives 0; text shorter than the prefix, or a
							// number part that is not an integer, throws.
							if (!StringUtils.isEmpty(preScore))
								txtLevel.setText(Strings.get(539) + " : " + (results[i] - Integer.valueOf(preScore)));
							else
								txtLevel.setText(Strings.get(539) + " : " + 0);
							txtLevel.setAlignment(dialog.getAlign());
						}
					}
				}
			}
		} else if (GameController.currentGameScreen != null) {
			GameController.currentGameScreen.setPlayerLevels(playerIds, results);
		}
	}

	/**
	 * Type 1 goes to the lobby screen and type 0 to the dialog screen, each only while that screen
	 * is current; other types are dropped. A null array becomes an empty Array.
	 */
	public static void onChargeHistoryReceived(ChargeHistory[] history, int type) {
		Array<ChargeHistory> items = new Array<ChargeHistory>();
		if (history != null)
			for (ChargeHistory item : history)
				items.add(item);
		if (type == 1 && GameController.serviceHub.getCurrentScreen() == GameController.screenManager.lobbyScreen)
			GameController.screenManager.lobbyScreen.showHistory(items);
		else if (type == 0 && GameController.serviceHub.getCurrentScreen() == GameController.screenManager.dialogScreen)
			GameController.screenManager.dialogScreen.showHistory(items);
	}

	/**
	 * Only the lobby screen takes the list; a null array becomes an empty Array.
	 */
	public static void onFrequencyChangesReceived(ListFrequenceChange[] frequencies) {
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.lobbyScreen) {
			Array<ListFrequenceChange> items = new Array<ListFrequenceChange>();
			if (frequencies != null)
				for (ListFrequenceChange item : frequencies)
					items.add(item);
			GameController.screenManager.lobbyScreen.showCards(items);
		}
	}

	/**
	 * On the data screen the friend screen state is reset without a notice. Elsewhere gameId 0
	 * shows string 71 and any other id string 74, and the notification screen is refreshed with
	 * whether gameId was 0.
	 */
	public static void onLeaveResult(byte gameId) {
		DialogUtils.hideWaitDialog();
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.dataScreen) {
			FriendScreen.resetState();
		} else {
			if (gameId == 0)
				DialogUtils.showNotice(Strings.get(71));
			else
				DialogUtils.showNotice(Strings.get(74));
			if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.notificationScreen)
				GameController.screenManager.notificationScreen.refresh(gameId == 0);
		}
		// A friend removed: GameController.users and the hub get the new list on any screen.
		if (gameId == 0)
			GlobalService.requestFriendList();
	}

	/**
	 * The page is dropped unless the richest screen is current.
	 */
	public static void updateTertiaryRoomPlayers(byte gameID, Array<Player> players) {
		DialogUtils.hideWaitDialog();
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.richestScreen) {
			GameController.screenManager.richestScreen.onRichestPageReceived(gameID, players);
		}
	}

	/**
	 * The value is stored in currentUser.tier. The state screen avatar is refreshed only when
	 * current, while the home screen is refreshed on every call.
	 */
	public static void onMoneyChanged(int money) {
		DialogUtils.hideWaitDialog();
		GameController.currentUser.tier = money;
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.stateScreen)
			GameController.screenManager.stateScreen.changeAvatar();
		GameController.screenManager.homeScreen.onPrepare();
	}

	/**
	 * Avatar items go to the state screen only while it is current.
	 */
	public static void onItemsUpdated(Array<SimpleItem> items) {
		DialogUtils.hideWaitDialog();
		if (GameController.screenManager.stateScreen == GameController.serviceHub.getCurrentScreen())
			GameController.screenManager.stateScreen.setAvatarItems(items);
	}

	/**
	 * Forwarded through the friends screen's message label whenever that screen exists.
	 */
	public static void onFacebookRequestsUpdated(List<FacebookRequest> ret) {
		if (GameController.screenManager.friendsScreen != null)
			GameController.screenManager.friendsScreen.getMessageLabel().onGiftsOpened(ret);
	}

	/**
	 * Keeps non-null friends whose userId is null or fails hasGameId. Each kept friend is wrapped
	 * in a LocationFriendItem only when the data screen exists.
	 */
	public static void onFriendsListUpdated(List<Friend> friendList, int type) {
		List<Friend> iwinFriendList = new ArrayList<Friend>();
		if (friendList != null && friendList.size() > 0) {
			for (Friend friend : friendList) {
				if (friend != null && (friend.userId == null || !GameController.hasGameId(friend.userId.intValue()))) {
					iwinFriendList.add(friend);
				}
			}
		}
		if (GameController.screenManager.dataScreen != null) {
			Array<LocationFriendItem> friends = new Array<LocationFriendItem>(0);
			for (Friend friend : iwinFriendList) {
				if (friend != null) {
					LocationFriendItem item = new LocationFriendItem();
					item.setFriend(friend);
					friends.add(item);
				}
			}
			GameController.screenManager.dataScreen.setLocationFriends(friends, type);
		}
	}

	/**
	 * Accepts the message and changes nothing.
	 */
	public static void onRoomListReceived() {
	}

	/**
	 * The page is dropped unless the strongest screen is current.
	 */
	public static void updateSecondaryRoomPlayers(byte gameID, Array<Player> players) {
		DialogUtils.hideWaitDialog();
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.strongestScreen) {
			GameController.screenManager.strongestScreen.onStrongestPageReceived(gameID, players);
		}
	}

	/**
	 * Forwarded whenever the home screen exists, current or not.
	 */
	public static void onUserOnlineChanged(int onlineCount) {
		if (GameController.screenManager.homeScreen != null)
			GameController.screenManager.homeScreen.setOnlineUserCount(onlineCount);
	}

	/**
	 * The item list goes to the state screen only while it is current.
	 */
	public static void onItemsChanged(Array<SimpleItem> ret) {
		DialogUtils.hideWaitDialog();
		if (GameController.screenManager.stateScreen == GameController.serviceHub.getCurrentScreen())
			GameController.screenManager.stateScreen.setItemList(ret);
	}

	/**
	 * The settings text goes to GameController.sendRequest unchanged, as command 13 does in
	 * onCommandReceived.
	 */
	public static void onSettingChanged(String settings) {
		GameController.sendRequest(settings);
	}

	/**
	 * The ranking screen gets the list as it is, possibly null; the home screen gets its size, or
	 * 0 for null.
	 */
	public static void onQuestsReceived(List<Quest> questList) {
		if (GameController.screenManager.rankingScreen != null)
			GameController.screenManager.rankingScreen.setQuests(questList);
		if (GameController.screenManager.homeScreen != null)
			GameController.screenManager.homeScreen.setChatCount(questList != null ? questList.size() : 0);
	}

	public static void onShopIdReceived() {
		DialogUtils.hideWaitDialog();
	}

	/**
	 * Forwarded whenever the home screen exists.
	 */
	public static void onQuestProgress(int progress) {
		if (GameController.screenManager.homeScreen != null)
			GameController.screenManager.homeScreen.setAvatarBadge(progress);
	}

	/**
	 * GameController.users is replaced first, so every screen updated below sees the same list.
	 * The tutorial and popup screens take it only when current, and the table manager only when a
	 * game screen and a table manager both exist. A null list throws at the log call.
	 */
	public static void onPlayersListReceived(Array<Player> playersList) {
		Gdx.app.log("Danh sách bạn iWin", playersList.size + " " + playersList.toString());
		DialogUtils.hideWaitDialog();
		GameController.users = playersList;
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.tutorialScreen)
			GameController.screenManager.tutorialScreen.loadFriends(playersList);
		if (GameController.currentGameScreen != null && BoardScreen.tableManager != null) {
			BoardScreen.tableManager.setInvites(playersList);
		}
		// The hub keeps the list while other screens show, as it prunes chats against it on each new message.
		if (GameController.screenManager.notificationScreen != null)
			GameController.screenManager.notificationScreen.setFriends(playersList);
		if (GameController.screenManager.popupScreen != null && GameController.serviceHub.getCurrentScreen() == GameController.screenManager.popupScreen)
			GameController.screenManager.popupScreen.onFriendList(playersList);
	}

	/**
	 * The notice is made active as soon as it is shown.
	 */
	public static void showToast(String content) {
		DialogUtils.showNotice(content).setActive(true);
	}

	public static void onPaymentShopReceived() {
		DialogUtils.hideWaitDialog();
	}

	/**
	 * The gift pairs are shown only while a game screen exists.
	 */
	public static void onChargeItemsReceived(Array<GameTypeEntry> items) {
		if (GameController.currentGameScreen != null)
			BoardScreen.showGiftPairs(items);
	}

	public static void onTextMessage(String message) {
		DialogUtils.showNotice(message);
		// A new friend: GameController.users and the hub get the new list on any screen.
		GlobalService.requestFriendList();
		// The friend screen state is released only when the data screen is current.
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.dataScreen)
			FriendScreen.releaseState();
	}

	public static void onBoardListReceived() {
	}

	/**
	 * The gift items are set only while a game screen exists.
	 */
	public static void onItemsRemoved(Array<SimpleItem> items) {
		if (GameController.currentGameScreen != null)
			BoardScreen.setGiftItems(items);
	}

	public static void onBoardInfoReceived() {
	}

	/**
	 * Invites are updated only while the game screen is the current screen.
	 */
	public static void onPlayersUpdated(Array<Player> players) {
		DialogUtils.hideWaitDialog();
		if (GameController.serviceHub.getCurrentScreen() == GameController.currentGameScreen)
			BoardScreen.updateInvites(players);
	}

	public static void onRankInfoReceived() {
		DialogUtils.hideWaitDialog();
	}

	/**
	 * Clears and refills the invitations so they hold exactly the received entries, in order; the
	 * pending invites stay as they were.
	 */
	public static void onInboxReplaced(Array<EmptyItem> inboxs) {
		NewFriendScreen.invitations.clear();
		NewFriendScreen.invitations.addAll(inboxs);
		GameController.serviceHub.notifyRoomUpdate();
	}

	public static void onUserListReceived() {
	}

	public static void onShopItemsReceived(Array<SimpleItem> items) {
		DialogUtils.hideWaitDialog();
		if (GameController.screenManager.stateScreen == GameController.serviceHub.getCurrentScreen())
			GameController.screenManager.stateScreen.setItemList(items);
	}

	public static void onUserTierListReceived() {
	}

	/**
	 * The state screen takes the ranks when current; otherwise an existing player info dialog
	 * fills its list with them.
	 */
	public static void onActionsReceived(Array<GiftEntry> actionsList) {
		if (GameController.screenManager.stateScreen == GameController.serviceHub.getCurrentScreen())
			GameController.screenManager.stateScreen.setRanks(actionsList);
		else if (GameController.serviceHub.hud != null)
			GameController.serviceHub.hud.populateList(actionsList);
	}

	public static void onItemTypesReceived() {
	}

	/**
	 * The history goes to the state screen only when it exists and is current.
	 */
	public static void onTransactionHistoryReceived(Array<TransactionItem> history) {
		UiUtils.toDebugString("onTransactionHistory", "history", history);
		DialogUtils.hideWaitDialog();
		if (GameController.screenManager.stateScreen != null && GameController.serviceHub.getCurrentScreen() == GameController.screenManager.stateScreen)
			GameController.screenManager.stateScreen.setHistory(history);
	}

	/**
	 * Handled as a full logout through GameController.onLogOut.
	 */
	public static void refreshGame() {
		GameController.onLogOut();
	}

	/**
	 * Does nothing beyond hiding the wait dialog unless a name is selected. The first player whose
	 * title text equals that name is used: if no game is known by that name, a wait dialog shows
	 * and command 5 is sent with the player's tableId and name, otherwise string 363 is shown. No
	 * match shows string 222.
	 */
	public static void onJoinRoomResult(Array<Player> playerList) {
		DialogUtils.hideWaitDialog();
		if (!StringUtils.isEmpty(GameController.selectedName)) {
			boolean found = false;
			if (playerList.size > 0)
				for (int i = 0; i < playerList.size; i++) {
					Player item = playerList.get(i);
					if (item.getTitleText().equals(GameController.selectedName)) {
						found = true;
						if (!GameController.hasGameNamed(item.getTitleText())) {
							DialogUtils.showWait(Strings.get(10) + item.getTitleText());
							GlobalService.sendIntStringCommand5(item.tableId, item.name);
						} else
							DialogUtils.showNotice(item.getTitleText() + " " + Strings.get(363));
						break;
					}
				}
			if (!found) {
				DialogUtils.showNotice(Strings.get(222));
			}
		}
	}

	/**
	 * The top list is dropped unless the strongest screen is current.
	 */
	public static void onOtherPlayersUpdated(Array<Player> otherPlayers) {
		DialogUtils.hideWaitDialog();
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.strongestScreen)
			GameController.screenManager.strongestScreen.onStrongestTopReceived(otherPlayers);
	}

	/**
	 * The top list is dropped unless the richest screen is current.
	 */
	public static void onSpecialPlayersUpdated(Array<Player> specialPlayers) {
		DialogUtils.hideWaitDialog();
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.richestScreen)
			GameController.screenManager.richestScreen.onRichestTopReceived(specialPlayers);
	}

	public final void onLoginSuccess() {
		Gdx.app.log("GlobalLogicHandler", "onLoginSuccess");
		AccountType logInType = AccountType.iwin;
		// Tracking, the account reset and both invitation lists are cleared before the chat
		// database is opened, so nothing from a previous account is carried into the new session.
		TrackingService.init();
		GlobalService.sendRawCommand(3);
		GameController.resetToNewAccount();
		NewFriendScreen.invitations.clear();
		NewFriendScreen.pendingInvites.clear();

		// The chat database is opened with the user's tableId, as text, as its key.
		ChatDatabase.init(String.valueOf(GameController.currentUser.tableId));

		GameController.setLoginType(AccountType.iwin);
		// Nickname and password are copied from the account screen only when it is current and the
		// nickname is non-empty; the chained assignment also stores the nickname in
		// LoginScreen.username.
		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.accountScreen) {
			if (!StringUtils.isEmpty(GameController.screenManager.accountScreen.getNickname())) {
				GameController.currentUser.setName(LoginScreen.username = GameController.screenManager.accountScreen.getNickname());
				LoginScreen.password = GameController.screenManager.accountScreen.getPassword();
			}
		}

		// Re-login runs after the credentials are copied.
		GameController.relogin();

		// The screen stack is cleared before the next screen is shown with a CancelAction bound to
		// this handler.
		GameController.serviceHub.clearScreenStack();
		GameController.screenManager.showScreenWithCallback(SlideDirection.fromRight, new CancelAction(this));

		// Info 11 is requested everywhere except WebGL; 15, 14, 7 and 18 on every platform. 11,
		// 15, 14 and 7 are also case labels in onCommandReceived.
		if (Gdx.app.getType() != Application.ApplicationType.WebGL)
			GlobalService.requestInfo(11);
		GlobalService.requestInfo(15);
		GlobalService.requestInfo(14);
		GlobalService.requestInfo(7);
		GlobalService.requestInfo(18);
		GlobalService.sendRawCommand(1703);
		// The open request listener is not set on WebGL.
		if (Gdx.app.getType() != Application.ApplicationType.WebGL)
			Platform.instance.setCallback(new OpenRequestListener(this));
		PreferencesManager services = IWinGame.gameServices;
		// A fixed value is stored under key "35" and flushed so it persists.
		services.getPreferences().putString("35", "1989");
		services.getPreferences().flush();

		// join the game chosen before login
		if (pendingGameType >= 0) {
			// The cast keeps the low 8 bits, and the field is reset so a later login does not
			// leave the game again.
			GameController.leaveGame((byte) pendingGameType);
			pendingGameType = -1;
		}
	}

	/**
	 * Each case reads data as text: a URL, a count, a level, a JSON document or a preference
	 * value. Unknown commands only hide the wait dialog.
	 */
	public final void onCommandReceived(byte cmd, String data) {
		DialogUtils.hideWaitDialog();
		switch (cmd) {
		case 1:
			DialogUtils.showIntroDialog(data);
			break;
		case 2: {
			PreferencesManager services = IWinGame.gameServices;
			services.getPreferences().putString("23", data);
			services.getPreferences().flush();
			break;
		}
		case 12:
			if (IWinGame.getGameServices().getLanguage() == Language.en) {
				// Case 12 falls through into 3 and 10, so English users open the viewer with
				// "?lang=en" appended: "page" becomes "page?lang=en".
				data = data + "?lang=en";
			}
		case 3:
		case 10:
			DialogUtils.hideWaitDialog();
			GameController.showWebViewer(data);
			break;
		case 7: {
			String line = "nhận về số tin tức mới : " + data;
			int newsCount = 0;
			try {
				// Empty data counts as 0 and text that is not an integer leaves 0 through the
				// catch. "3" sets isLoginPending true; "0" or "-2" set it false.
				newsCount = Integer.parseInt(StringUtils.isEmpty(data) ? "0" : data);
			} catch (Exception ex) {
			}
			GameController.isLoginPending = newsCount <= 0 ? false : true;
			if (GameController.screenManager.homeScreen != null)
				GameController.screenManager.homeScreen.setUnreadCount(newsCount);
			break;
		}
		case 11:
			// Only a non-null name that differs from the value stored under key "12" is passed to
			// setUsername.
			if (data != null && !data.equals(IWinGame.gameServices.getPreferences().getString("12", null)))
				IWinGame.gameServices.setUsername(data);
			break;
		case 13:
			GameController.sendRequest(data);
			break;
		case 14:
			try {
				// A value that is not an integer falls back to level 1.
				TrackingService.setLevel(Integer.parseInt(data));
			} catch (Exception ex) {
				TrackingService.setLevel(1);
			}
			break;
		case 15:
			// Ensures a trailing slash, then appends the platform: "abc" on Android becomes
			// "abc/android"; desktop chooses "mac" or "win" from the OS name, and any other
			// application type keeps only the slash. Empty data or the literal text "null" store
			// nothing.
			if (!StringUtils.isEmpty(data) && !data.equals("null")) {
				if (!data.endsWith("/"))
					data += "/";
				if (Gdx.app.getType() == Application.ApplicationType.iOS)
					data += "ios";
				else if (Gdx.app.getType() == Application.ApplicationType.Android)
					data += "android";
				else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
					if (DeviceLocator.getDevice().getOs().toLowerCase().contains("mac"))
						data += "mac";
					else
						data += "win";
				} else if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
					data += "web";
				}

				PreferencesManager services = IWinGame.gameServices;
				services.getPreferences().putString("27", data);
				services.getPreferences().flush();
			}
			break;
		case 16:
			if (GameController.screenManager.notificationScreen != null
				&& GameController.screenManager.notificationScreen == GameController.serviceHub.getCurrentScreen())
				GameController.screenManager.notificationScreen.showMessage(data);
			if (GameController.screenManager.notificationScreen != null
				&& GameController.screenManager.notificationScreen == GameController.serviceHub.getCurrentScreen())
				GameController.screenManager.notificationScreen.showMessage(data);
			break;
		case 17:
			DialogUtils.hideWaitDialog();
			GameController.sendEmail(data);
			break;
		case 19:
			if (data != null && data.length() > 0) {
				// Cases 19 and 21 do the same work: store the channel, then extract links from the
				// same text.
				IWinGame.gameServices.setChannel(data);
				ImageService.extractLinks(data);
			}
			break;
		case 20:
			DialogUtils.hideWaitDialog();
			// User info is loaded with a ThanksCallback only for non-empty data.
			if (data != null && data.length() > 0)
				FacebookHelper.loadUserInfo(data, new ThanksCallback(this));
			break;
		case 21:
			if (data != null && data.length() > 0) {
				IWinGame.gameServices.setChannel(data);
				ImageService.extractLinks(data);
			}
			break;
		case 22: {
			String line = "CountlyTracker: " + data;
			PreferencesManager services2 = PreferencesManager.getInstance();
			// Empty data is stored as an empty string; this case writes through
			// PreferencesManager.getInstance() rather than IWinGame.gameServices.
			services2.getPreferences().putString("42", StringUtils.isEmpty(data) ? "" : data);
			services2.getPreferences().flush();
			break;
		}
		case 23:
			Gdx.app.log("GlobalLogicHandler", "on received HeartBeatConfiguration: " + data);
			if (!StringUtils.isEmpty(data)) {
				// The JSON is parsed into a HeartBeatConfiguration with the hub's Json instance
				// and the heartbeat is started with it; empty data leaves the current heartbeat as
				// it is.
				HeartBeatConfiguration conf = GameController.serviceHub.json.fromJson(HeartBeatConfiguration.class, data);
				GameController.serviceHub.startHeartBeat(conf);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only command 1 is handled: data becomes the title and code the body held by
	 * SendRequestListener, while message is the prompt. The cancel choice has no callback.
	 */
	public final void onConfirmDialog(byte cmd, String data, String code, String message) {
		DialogUtils.hideWaitDialog();
		switch (cmd) {
		case 1: {
			String title = data;
			String body = code;
			DialogUtils.showChoice(message, new SendRequestListener(this, title, body), null);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Mobo accounts go to a new account creation screen with setLogin(false); other types show the
	 * server message with a GoogleLoginAction that holds the whole response.
	 */
	public final void onMustRegister(MustRegisterWithToken loginWithTokenSuccess) {
		DialogUtils.hideWaitDialog();
		if ("mobo".equals(loginWithTokenSuccess.type)) {
			CreateIWinMoboAccountScreen screen = new CreateIWinMoboAccountScreen(GameController.serviceHub);
			screen.setLogin(false);
			GameController.serviceHub.setScreen(screen);
		} else
			DialogUtils.showConfirm(loginWithTokenSuccess.message, new GoogleLoginAction(this, loginWithTokenSuccess));
	}

	/**
	 * A null feature just shows the next screen from the left with no callback.
	 */
	public final void onRequestFeature(RequestFeature feature) {
		if (feature != null) {
			showFeatureDialog(feature);
		} else {
			GameController.screenManager.showScreenWithCallback(SlideDirection.fromLeft, null);
		}
	}

	public final void onConfirmAction(String message, String id, String method) {
		// The method text is the prompt; message and id are held by the RegisterAction.
		DialogUtils.showChoice(method, new RegisterAction(this, message, id), null);
	}

	public final void onSocialConnectResult(String server, boolean succeess, String code, String name, String message) {
		DialogUtils.hideWaitDialog();
		// Failure shows the server name followed by string 137.
		if (!succeess)
			DialogUtils.showNotice(server + " " + Strings.get(137));
		else {
			// On success the model screen for the current login type is shown, and the LoginDialog
			// is filled with the server and the password read from the account screen, which must
			// exist at this point.
			GameController.screenManager.showModelScreen(GameController.getLoginType());
			String server2 = GameController.screenManager.accountScreen.getPassword();

			LoginDialog.getInstance().fill2(server, server2);
			// Desktop and web show the code and name in a plain confirm. Android and iOS offer a
			// choice bound to SendGiftListener.
			if (Gdx.app.getType() != Application.ApplicationType.Android
				&& Gdx.app.getType() != Application.ApplicationType.iOS) {
				DialogUtils.showConfirm(message + " " + Strings.get(772) + " : \"" + code + "\" " + Strings.get(312) + " " + name,
					(ActionCallback) null).setActive(true);
			} else {
				DialogUtils.showChoice(message, new SendGiftListener(this, code, name), null).setActive(true);
			}
		}
	}

	/**
	 * Same order as the other account logins: tracking and account reset, then the login type,
	 * re-login, and the next screen with a LogoutListener.
	 */
	public final void loginWithFacebook() {
		AccountType fb = AccountType.facebook;
		TrackingService.init();
		GameController.resetToNewAccount();
		GameController.setLoginType(AccountType.facebook);
		GameController.relogin();
		GameController.screenManager.showScreenWithCallback(SlideDirection.fromRight, new LogoutListener(this));
	}

	public final void showFeatureDialog(RequestFeature json) {
		// With no button list, one dialog is built from the text fields: buttonOk gets the
		// FeatureAction, buttonCancel gets no callback, and a plain "OK" without callback appears
		// only when both are empty. Only buttonCancel set gives a single cancel button.
		if (StringUtils.isEmpty(json.listButton)) {
			FeatureAction callback = new FeatureAction(this, json);
			CloseableDialog hintDialog = new CloseableDialog(Strings.get(223), true);
			hintDialog.setActive(true);
			// The style is a copy of the skin's default label style with the default font swapped
			// in, so the shared skin style stays unchanged.
			Label.LabelStyle style = new Label.LabelStyle(ScreenAssets.uiSkin.get(Label.LabelStyle.class));
			style.font = ScreenAssets.defaultFont;
			// The message is prefixed with a libGDX white color markup tag and passed through
			// UiUtils.fixBrackets before display.
			Label lblHint = new Label(UiUtils.fixBrackets("[#FFFFFFFF]" + json.message), style);
			lblHint.setWrap(true);
			lblHint.setAlignment(Align.center);
			// The message width is kept between three fifths and two thirds of the layout width,
			// and the label wraps inside it.
			hintDialog.getContentTable().add(lblHint).minWidth(ScreenLayout.threeFifthsWidth)
				.maxWidth(ScreenLayout.twoThirdsWidth);
			boolean hasButton = false;

			if (!StringUtils.isEmpty(json.buttonOk)) {
				hintDialog.button(json.buttonOk, callback);
				hasButton = true;
			}
			if (!StringUtils.isEmpty(json.buttonCancel)) {
				hintDialog.button(json.buttonCancel);
			} else if (!hasButton) {
				hintDialog.button("OK");
			}
			hintDialog.pack();
			hintDialog.show(GameController.serviceHub.getCurrentScreen());

		} else {
			// With a button list, buttonOk and buttonCancel are not used: each ButtonFeature gives
			// one text button and one GameEntryAction, and button j is paired with callback j
			// below.
			int size = json.listButton.size();
			Array<GameEntryAction> callbacks = new Array<GameEntryAction>();
			Array<Button> bts = new Array<Button>();
			for (int j = 0; j < size; j++) {
				ButtonFeature button = json.listButton.get(j);
				bts.add((Button) WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, button.text, null));
				// A missing featureId or gameId becomes -1; byteValue keeps the low 8 bits of the
				// game id.
				int featureId = button.featureId != null ? button.featureId.intValue() : -1;
				byte gameId = button.gameId != null ? button.gameId.byteValue() : (byte) -1;
				GameEntryAction callback = new GameEntryAction(this, featureId, gameId);
				callbacks.add(callback);
			}

			CloseableDialog hintDialog = new CloseableDialog(Strings.get(223), true);
			hintDialog.setActive(true);
			Label.LabelStyle style = new Label.LabelStyle(ScreenAssets.uiSkin.get(Label.LabelStyle.class));
			style.font = ScreenAssets.defaultFont;
			Label lblHint = new Label(UiUtils.fixBrackets("[#FFFFFFFF]" + json.message), style);
			lblHint.setWrap(true);
			lblHint.setAlignment(Align.center);
			hintDialog.getContentTable().add(lblHint).minWidth(ScreenLayout.threeFifthsWidth)
				.maxWidth(ScreenLayout.twoThirdsWidth);

			for (int j = 0; j < bts.size; j++) {
				hintDialog.button(bts.get(j), callbacks.get(j));
			}
			hintDialog.pack();
			hintDialog.show(GameController.serviceHub.getCurrentScreen());
		}
	}

	public final void onLogout(String info) {
		String line = "Reason: " + info;
		// The session is reset with a ShowMessageListener holding the reason, then the logout is
		// tracked with the same text.
		GameController.resetSession(new ShowMessageListener(this, info));
		TrackingService.trackLogout(info);
	}

	public final void onLinkNotice(String message, String link) {
		DialogUtils.hideWaitDialog();
		// An empty or null message opens the link straight in the web viewer. Otherwise a choice
		// dialog with an OpenLinkListener is shown; the cast expects showChoice to return a
		// DraggableDialog, and clearActions drops any actions already queued on it.
		if (message != null && !"".equals(message)) {
			Dialog dialog = DialogUtils.showChoice(message, new OpenLinkListener(this, link), null);
			((DraggableDialog) dialog).setActive(true);
			dialog.clearActions();
		} else {
			GameController.showWebViewer(link);
		}
	}

	public final void onServerNotice(String message) {
		// The first choice, string 274, is bound to a ScreenRefreshListener; the second, string
		// 31, has no callback.
		DialogUtils.showTwoChoice(message, Strings.get(274), new ScreenRefreshListener(this), Strings.get(31), null);
	}
}
