/*
 * Static hub for the client: it caches one screen and one message handler per game type, holds
 * session state (current user, login type, known users, game and event lists) and forwards sound,
 * music, vibration and preference calls to the services on serviceHub. A game is entered by
 * calling setCurrentGame first. startGame then picks or creates the screen for currentGameId, and
 * enterGameScreen sets its seat count, starts it, installs the matching handler in
 * GameLogicHandler.messageHandler and switches to it. resetSession and onLogOut undo this by
 * clearing the game id, the handler, the user fields and the game screen's place on
 * serviceHub.screenStack. Nearly every method reads serviceHub or screenManager, so both must be
 * assigned before use.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import iwin.vn.json.message.game.GameEvent;
import iwin.vn.json.message.game.GameEventList;
import iwin.vn.json.message.game.GameList;
import iwin.vn.json.message.payment.Payment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import parse.common.ParseServices;
import vn.quaratra.database.ChatDatabase;
import vn.quaratra.baicao.BaiCaoMsgHandler;
import vn.quaratra.baicao.BaiCaoScreen;
import vn.quaratra.baucua.BauCuaBet;
import vn.quaratra.baucua.BauCuaMsgHandler;
import vn.quaratra.baucua.BauCuaTable;
import vn.quaratra.binh.BinhMsgHandler;
import vn.quaratra.binh.MauBinhScreen;
import vn.quaratra.cards.CardTableScreen;
import vn.quaratra.cards.PacketDispatcher;
import vn.quaratra.caro.board.CaroGameScreen;
import vn.quaratra.caro.board.CaroPacketHandler;
import vn.quaratra.card.motion.CatteMsgHandler;
import vn.quaratra.card.motion.GameTable;
import vn.quaratra.card.motion.PlayerState;
import vn.quaratra.chess.ChessMessageHandler;
import vn.quaratra.chess.ChessScreen;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.domino.table.DominoTable;
import vn.quaratra.domino.table.MessageHandler;
import vn.quaratra.lieng.LiengPacketHandler;
import vn.quaratra.lieng.LiengScreen;
import vn.quaratra.board.GameLogicHandler;
import vn.quaratra.board.GameMessageHandler;
import vn.quaratra.phom.PhomMessageHandler;
import vn.quaratra.phom.PhomScreen;
import vn.quaratra.poker.PlayerInfo;
import vn.quaratra.poker.PokerHkScreen;
import vn.quaratra.poker.PokerPacketHandler;
import vn.quaratra.poker.PokerPacketHandler2;
import vn.quaratra.poker.PokerTable;
import vn.quaratra.games.tetris.TetrisMessageHandler;
import vn.quaratra.tetris.TetrisScreen;
import vn.quaratra.game.table.CardPileState;
import vn.quaratra.game.table.TienLenMsgHandler;
import vn.quaratra.game.table.TienLenScreen;
import vn.quaratra.table.PacketHandler;
import vn.quaratra.chess.game.ChessPacketHandler;
import vn.quaratra.models.AccountType;
import vn.quaratra.models.AppOrCategory;
import vn.quaratra.models.CategoryList;
import vn.quaratra.models.EmptyItem;
import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.LoginScreen;
import vn.quaratra.screens.NewFriendScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ScreenManager;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.dialog.InviteFriendDialog;
import vn.quaratra.screens.dialog.LoginDialog;
import vn.quaratra.screens.friend.FacebookFriendLoader;
import vn.quaratra.screens.friend.FriendFacebookItem;
import vn.quaratra.screens.ui.ConfirmDialog;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.quaratra.screens.ui.GameBadge;
import vn.quaratra.services.ImageService;
import vn.quaratra.services.MusicManager.MusicTrack;
import vn.quaratra.services.PreferencesManager;
import vn.quaratra.services.SoundManager;
import vn.quaratra.services.SoundManager.SoundType;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.quaratra.social.google.GoogleSignIn;
import vn.me.ui.platform.Platform;
import vn.me.ui.platform.RequestHandler;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ChatInfo;
import vn.me.util.date.DateCalendar;
import vn.me.util.date.GdxLog;
import vn.me.util.date.StringUtils;

public final class GameController {
    /**
     * Game screens and their message handlers are created lazily on first use and then reused.
     * startGame calls initLayout on a cached screen instead of building a new one, and
     * clearScreens drops only the screens.
     */
    private static PokerTable pokerGame;
    private static PokerPacketHandler pokerState;
    private static CaroGameScreen caroGame;
    private static CaroPacketHandler caroState;
    private static vn.quaratra.chess.game.ChessScreen chessGame;
    private static ChessPacketHandler chessState;
    private static PokerHkScreen pokerHkGame;
    private static PokerPacketHandler2 pokerHkState;
    private static ChessScreen coVuaGame;
    private static ChessMessageHandler coVuaState;
    private static CardTableScreen blackjackGame;
    private static PacketDispatcher blackjackState;
    private static TienLenScreen tienLenGame;
    private static TienLenMsgHandler tienLenState;
    private static MauBinhScreen binhGame;
    private static BinhMsgHandler binhState;
    private static LiengScreen liengGame;
    private static LiengPacketHandler liengState;
    private static PhomScreen phomMbGame;
    private static PhomMessageHandler phomMbState;
    private static vn.quaratra.table.TienLenScreen xamGame;
    private static PacketHandler xamState;
    private static GameTable catteGame;
    private static CatteMsgHandler catteState;
    private static DominoTable dominoGame;
    private static MessageHandler dominoState;
    public static String lastMessage;
    /**
     * Screen of the game being played, or null outside a game. resetSession, onLogOut and
     * clearScreens set it back to null.
     */
    public static BoardScreen currentGameScreen;
    public static float screenScale;
    public static float timeScale;
    public static IWinGame serviceHub;
    public static ScreenManager screenManager;
    public static boolean isLoginPending;
    private static GameList gameList;
    private static AccountType loginType;
    private static GameEventList eventList;
    private static BaiCaoScreen baiCaoGame;
    private static BaiCaoMsgHandler baiCaoState;
    private static BauCuaTable baCuaGame;
    private static BauCuaMsgHandler baCuaState;
    private static String TAG = "GameController";
    public static ActionCallback pendingCallback = null;
    public static boolean isLoading = false;
    /**
     * Game ids from the last game list, in card, chess, other order. getSelectedBytes hands out
     * this same instance, and setGameList refills it in place.
     */
    private static Array<Byte> selectedBytes = new Array<>();
    /**
     * -1 means no game is selected. GameType.fromId then yields a type that matches no case in the
     * switches, so startGame does nothing and getPlayerCount falls back to 4.
     */
    public static byte currentGameId = -1;
    public static List<Integer> gameIds = new ArrayList<>();
    /**
     * Never replaced, only mutated. A tableId of -1 or an empty name marks it as logged out for
     * isAccountReady.
     */
    public static final Player currentUser = new Player();
    /**
     * Category list cache read by openUrl. While it is null, openUrl fetches over HTTP whenever it
     * gets a non-empty url.
     */
    static CategoryList categories = null;
    /**
     * Known players. The lookup methods below match their tableId against the id they are given
     * and scan the whole array each time.
     */
    public static Array<Player> users = new Array<>(0);
    public static String selectedName = "";
    public static Array<ChatInfo> sortedItems = new Array<>(0);
    public static boolean isInitialized = false;
    /**
     * Lowercased, trimmed name of the last account seen by resetToNewAccount. Starting empty means
     * the first non-empty login always counts as a new account.
     */
    private static String lastAccountName = "";


    /**
     * Returns whatever the connection service's loopSound returns for this sound type. Nothing
     * else happens here.
     */
    public static long getBalance(SoundType soundType) {
        return serviceHub.getConnectionService().loopSound(soundType);
    }

    /**
     * Maps the id through GameType.fromId to a localized string. CO_UP and GIAI_DAU_CO_UP share
     * one entry, and so do PHOM_MB and PHOM. Ids with no case, such as VONGQUAYTAILOC or an
     * unknown id, get entry 203.
     */
    public static String getGameName(int i) {
        String a;
        switch (GameType.fromId(i)) {
            case GAMEID_BAICAORUA:
                a = Strings.get(600);
                break;
            case GAMEID_POKER:
                a = Strings.get(554);
                break;
            case GAMEID_BAUCUA:
                a = Strings.get(564);
                break;
            case GAMEID_LIENG:
                a = Strings.get(848);
                break;
            case GAMEID_BAICAO:
                a = Strings.get(20);
                break;
            case GAMEID_BLACKJACK:
                a = Strings.get(398);
                break;
            case GAMEID_PHOM_MB:
                a = Strings.get(254);
                break;
            case GAMEID_TIENLEN:
                a = Strings.get(357);
                break;
            case GAMEID_TIENLEN_MB:
                a = Strings.get(356);
                break;
            case GAMEID_BINH:
                a = Strings.get(603);
                break;
            case GAMEID_DOMINO:
                a = Strings.get(1058);
                break;
            case GAMEID_XAM:
                a = Strings.get(968);
                break;
            case GAMEID_CARO:
                a = Strings.get(38);
                break;
            case GAMEID_CO_UP:
                a = Strings.get(677);
                break;
            case GAMEID_COVUA:
                a = Strings.get(59);
                break;
            case GAMEID_CHESS:
                a = Strings.get(58);
                break;
            case GAMEID_TETRIS:
                a = Strings.get(351);
                break;
            case GAMEID_TIENLEN_SOLO:
                a = Strings.get(958);
                break;
            case GAMEID_GIAI_DAU_CO_UP:
                a = Strings.get(677);
                break;
            case GAMEID_POKER_HK:
                a = Strings.get(782);
                break;
            case GAMEID_CATTE:
                a = Strings.get(980);
                break;
            case GAMEID_WORLDCUP_CUOCCHAUA:
                a = Strings.get(984);
                break;
            case GAMEID_PHOM:
                a = Strings.get(254);
                break;
            case GAMEID_WORLDCUP_COPHIEU:
                a = Strings.get(985);
                break;
            default:
                a = Strings.get(203);
                break;

        }
        return a;
    }


    /**
     * The flag is set before queued messages are processed, so any handler run during
     * processQueuedMessages already sees isLoading as true.
     */
    public static void markLoading() {
        isLoading = true;
        GameMessageHandler.getInstance().processQueuedMessages();
    }

    /**
     * Requires currentGameId to be set through setCurrentGame. For ids with no case here (PHOM,
     * both WORLDCUP ids, VONGQUAYTAILOC), only the wait dialog is hidden and dialogOpen is set.
     * currentGameScreen stays unchanged and enterGameScreen is not called.
     */
    public static void startGame(byte playerId, byte result, int realMoney, int xu, Array<Player> players) {
        DialogUtils.hideWaitDialog();
        GameLogicHandler.dialogOpen = true;
        // Several ids share one cached screen. BAICAO and BAICAORUA share one, the three TIENLEN
        // variants share one, and CO_UP, CHESS and GIAI_DAU_CO_UP share one. Their state carries
        // over from one of these ids to another through initLayout.
        switch (GameType.fromId(currentGameId)) {
            case GAMEID_PHOM_MB:
                if (phomMbGame == null) {
                    phomMbGame = new PhomScreen(serviceHub);
                } else {
                    phomMbGame.initLayout();
                }
                currentGameScreen = phomMbGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_BAICAORUA:
            case GAMEID_BAICAO:
                if (baiCaoGame == null) {
                    baiCaoGame = new BaiCaoScreen(serviceHub);
                } else {
                    baiCaoGame.initLayout();
                }
                currentGameScreen = baiCaoGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_POKER:
                if (pokerGame == null) {
                    pokerGame = new PokerTable(serviceHub);
                } else {
                    pokerGame.initLayout();
                }
                currentGameScreen = pokerGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_POKER_HK:
                if (pokerHkGame == null) {
                    pokerHkGame = new PokerHkScreen(serviceHub);
                } else {
                    pokerHkGame.initLayout();
                }
                currentGameScreen = pokerHkGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_CATTE:
                if (catteGame == null) {
                    catteGame = new GameTable(serviceHub);
                } else {
                    catteGame.initLayout();
                }
                currentGameScreen = catteGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_BAUCUA:
                if (baCuaGame == null) {
                    baCuaGame = new BauCuaTable(serviceHub);
                } else {
                    baCuaGame.initLayout();
                }
                currentGameScreen = baCuaGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_LIENG:
                if (liengGame == null) {
                    liengGame = new LiengScreen(serviceHub);
                } else {
                    liengGame.initLayout();
                }
                currentGameScreen = liengGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_BLACKJACK:
                if (blackjackGame == null) {
                    blackjackGame = new CardTableScreen(serviceHub);
                } else {
                    blackjackGame.initLayout();
                }
                currentGameScreen = blackjackGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_TIENLEN:
            case GAMEID_TIENLEN_MB:
            case GAMEID_TIENLEN_SOLO:
                if (tienLenGame == null) {
                    tienLenGame = new TienLenScreen(serviceHub);
                } else {
                    tienLenGame.initLayout();
                }
                currentGameScreen = tienLenGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_BINH:
                if (binhGame == null) {
                    binhGame = new MauBinhScreen(serviceHub);
                } else {
                    binhGame.initLayout();
                }
                currentGameScreen = binhGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_DOMINO:
                if (dominoGame == null) {
                    dominoGame = new DominoTable(serviceHub);
                } else {
                    dominoGame.initLayout();
                }
                currentGameScreen = dominoGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_XAM:
                if (xamGame == null) {
                    xamGame = new vn.quaratra.table.TienLenScreen(serviceHub);
                } else {
                    xamGame.initLayout();
                }
                currentGameScreen = xamGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_CARO:
                if (caroGame == null) {
                    caroGame = new CaroGameScreen(serviceHub);
                } else {
                    caroGame.initLayout();
                }
                currentGameScreen = caroGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_CO_UP:
            case GAMEID_CHESS:
            case GAMEID_GIAI_DAU_CO_UP:
                if (chessGame == null) {
                    chessGame = new vn.quaratra.chess.game.ChessScreen(serviceHub);
                } else {
                    chessGame.initLayout();
                }
                currentGameScreen = chessGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            case GAMEID_COVUA:
                if (coVuaGame == null) {
                    coVuaGame = new ChessScreen(serviceHub);
                } else {
                    coVuaGame.initLayout();
                }
                currentGameScreen = coVuaGame;
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
            // Tetris is the only game whose screen is not cached: a new TetrisScreen is built on
            // every start.
            case GAMEID_TETRIS:
                currentGameScreen = new TetrisScreen(serviceHub);
                enterGameScreen(playerId, result, realMoney, xu, players);
                break;
        }
    }

    /**
     * The value goes to the connection service as a volume and is also saved as the sound volume
     * preference, so it is kept across restarts.
     */
    public static void updateGame(float timeStep) {
        serviceHub.getConnectionService().setVolume(timeStep);
        serviceHub.getGameServices().saveSoundVolume(timeStep);
    }

    public static void setEventList(GameEventList gameEventList) {
        eventList = gameEventList;
    }

    /**
     * The three category lists are concatenated in order, and empty ones are skipped. Example:
     * gameCard [1,2], gameChess empty and gameOther [7] give [1,2,7].
     */
    public static void setGameList(GameList gameList) {
        GameList gameList2 = gameList;
        GameController.gameList = gameList2;
        Array array = new Array();
        int size;
        if (!StringUtils.isEmpty(gameList2.gameCard)) {
            for (size = 0; size < gameList2.gameCard.size(); size++) {
                array.add(gameList2.gameCard.get(size));
            }
        }
        if (!StringUtils.isEmpty(gameList2.gameChess)) {
            for (size = 0; size < gameList2.gameChess.size(); size++) {
                array.add(gameList2.gameChess.get(size));
            }
        }
        if (!StringUtils.isEmpty(gameList2.gameOther)) {
            for (size = 0; size < gameList2.gameOther.size(); size++) {
                array.add(gameList2.gameOther.get(size));
            }
        }
        // selectedBytes is replaced element by element only when its contents differ. Anyone
        // holding the array from getSelectedBytes keeps the same instance and sees the new ids.
        if (!selectedBytes.equals(array)) {
            selectedBytes.clear();
            selectedBytes.addAll(array);
        }
    }


    /**
     * A null payment or missing data is only logged. Otherwise a choice dialog shows the payment's
     * own confirmSMS text, or string 548 when that is empty, and PaymentContentAction handles the
     * answer.
     */
    public static void showChargeSms(Payment payment) {
        if (payment == null || payment.data == null) {
            GdxLog.logError("GameController", "chargeSMS: " + payment);
            return;
        }
        String str = TAG;
        Gdx.app.log(str, "chargeSMS: " + payment);
        DialogUtils.showChoice(StringUtils.isEmpty(payment.data.confirmSMS) ? Strings.get(548) : payment.data.confirmSMS, new PaymentContentAction(payment), null);
    }

    /**
     * Sends the SMS straight from the platform. Note the argument order sendSms(text, phone), the
     * reverse of composeSms in composeChargeSms. The listener keeps the content, phone, payment
     * and text for the send result.
     */
    static void sendChargeSms(Payment payment, String smsText) {
        String content = payment.data.content;
        String phone = payment.data.phone;
        Platform.instance.sendSms(smsText, phone, new SmsSendListener(content, phone, payment, smsText));
    }

    public static void sendRequest(String url) {
        // The url is handed to serviceHub.showMessage, not used to make a network request.
        serviceHub.showMessage(url);

    }

    public static void showNotification(String message, int amountUpdate, int keepDuration) {
        // The tutorial screen is shown before the message is added. addMessage targets
        // screenManager.tutorialScreen, and amountUpdate and keepDuration are passed through
        // unchanged.
        screenManager.showTutorialScreen();
        screenManager.tutorialScreen.addMessage(message, amountUpdate, keepDuration);
    }

    /**
     * Categories are fetched over HTTP only
     * when none are cached and the url is non-empty. Otherwise the callback gets the cached value,
     * which is null when the url is empty and nothing was fetched.
     */
    public static void openUrl(String url, ActionCallback callback) {
        if (categories == null && !StringUtils.isEmpty(url)) {
            Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
            httpRequest.setUrl(url);
            // In this branch the callback runs later, from CategoryListResponseListener, once the
            // response arrives, not before openUrl returns.
            Platform.sendRequest(httpRequest, new CategoryListResponseListener(callback));
        } else {
            callback.actionPerformed(categories);
        }
    }

    public static void openLink(AppOrCategory app) {
        String str = app.linkApp;
        String str2 = app.linkWeb;
        // An installed app is launched through its package name, and OpenAppErrorAction handles a
        // failed launch. Otherwise the platform's downloadUpdate is called with the web link.
        if (Platform.instance.getRequestHandler().isPackageInstalled(app.linkApp)) {
            Platform.instance.getRequestHandler().launchPackage(app.linkApp, new OpenAppErrorAction(app));
            return;
        }
        RequestHandler handler = Platform.instance.getRequestHandler();
        String str3 = app.linkWeb;
        new DownloadAppErrorAction(app);
        handler.downloadUpdate(str3);
    }

    public static void setLoginType(AccountType accountType) {
        loginType = accountType;
    }

    /**
     * Stored credentials, the image disk cache and the saved session are cleared before the
     * provider is contacted, so they are gone even if the provider logout does not complete.
     */
    public static void logout(AccountType accountType, ActionCallback postLogoutAction) {
        String message = "doLogout " + accountType;
        LoginScreen.username = "";
        LoginScreen.password = "";
        ImageService.clearDiskCache();
        IWinGame.gameServices.clearSession();
        // Facebook logs out through FacebookHelper and Google registers a listener with
        // GoogleSignIn. Both wrap postLogoutAction. Every other account type goes straight to
        // doLogout.
        if (accountType == AccountType.facebook) {
            FacebookHelper.logout(new DelegatingAction(postLogoutAction));
        } else if (accountType == AccountType.google) {
            GoogleSignIn.setListener(new PostToMainThreadAction(postLogoutAction));
        } else {
            doLogout(postLogoutAction);
        }
    }

    public static void playSound(MusicTrack musicTrack, int soundId, Music.OnCompletionListener callback) {
        // The music track, id and completion listener go to the payment service's play method.
        // playSequence uses this to chain tracks.
        serviceHub.getPaymentService().play(musicTrack, soundId, callback);
    }

    /**
     * Returns the value from the connection service's playSound, which is also what queryCount
     * returns for the same sound type.
     */
    public static long playSound(SoundType soundType) {
        return serviceHub.getConnectionService().playSound(soundType);
    }

    /**
     * The connection service is fetched but not used. The static SoundManager.stopSoundInstance
     * receives the sound type and delay.
     */
    public static void scheduleTimer(SoundType soundType, long delayMs) {
        serviceHub.getConnectionService();
        SoundManager.stopSoundInstance(soundType, delayMs);
    }

    public static void checkVersion(ActionCallback action) {
        // Asks ChatDatabase for the conversation players of the current user's tableId.
        // SortedListCallback wraps the action, and the action receives the result.
        ChatDatabase.getInstance().getConversationPlayers(currentUser.tableId, new SortedListCallback(action));
    }

    public static void setSomeFlag(boolean z) {
        // Sets the sound-enabled preference, which isConnected reads back.
        serviceHub.getGameServices().setSoundEnabled(z);


    }

    /**
     * Both precondition failures throw IllegalAccessError with a message, not
     * IllegalArgumentException. A null root and a startIndex outside 0 to length-1 are rejected
     * before anything plays.
     */
    public static void playSequence(MusicTrack[] musicTrackArr, int startIndex, int loopCount, float intervalSec, Group root) {
        if (root == null) {
            throw new IllegalAccessError("root không được null");
        } else if (startIndex < musicTrackArr.length && startIndex >= 0) {
            Array<Music.OnCompletionListener> arr = new Array<>();
            // The array is first filled with nulls up to the track count. This is needed because
            // Array.set only accepts an index below the current size, so the set in the next loop
            // would fail on an empty array.
            for (int i2 = 0; i2 < musicTrackArr.length; i2++) {
                arr.add(null);
            }
            // Each listener starts the following track; the last one closes the cycle.
            for (int j = 0; j < musicTrackArr.length; j++) {
                // Tracks are visited in rotation from startIndex. Example with 3 tracks and
                // startIndex 1: j=0 gives index 1 and j=1 gives index 2, both with
                // MusicPlaylistListener; j=2 gives index 0 with the SoundLoopListener that
                // restarts from startIndex.
                int idx = (startIndex + j) % musicTrackArr.length;
                Music.OnCompletionListener listener = null;
                if (j < musicTrackArr.length - 1) {
                    listener = new MusicPlaylistListener(root, intervalSec, musicTrackArr, idx, loopCount, arr);
                } else {
                    listener = new SoundLoopListener(root, intervalSec, musicTrackArr, startIndex, loopCount);
                }

                arr.set(idx, listener);
            }
            // Only the start track is played here, with its listener from the array. loopCount is
            // passed in the soundId position of playSound(MusicTrack, int, listener).
            playSound(musicTrackArr[startIndex], loopCount, arr.get(startIndex));
        } else {
            throw new IllegalAccessError("ims.length > startIndex >=0");
        }
    }

    public static boolean isValidGame(byte b) {
        // Any id that GameType.fromId maps to NULL_TYPE is invalid, and -1 included.
        return GameType.fromId(b) != GameType.NULL_TYPE;
    }

    /**
     * Uses a different set of string entries from getGameName for most ids. GIAI_DAU_CO_UP has no
     * case here, so it falls to entry 203, while getGameName gives it a name.
     */
    public static String getGameLabel(int gameCode) {
        String label;
        switch (GameType.fromId(gameCode)) {
            case GAMEID_BAICAORUA:
                label = Strings.get(728);
                break;
            case GAMEID_POKER:
                label = Strings.get(554);
                break;
            case GAMEID_BAUCUA:
                label = Strings.get(735);
                break;
            case GAMEID_LIENG:
                label = Strings.get(848);
                break;
            case GAMEID_BAICAO:
                label = Strings.get(727);
                break;
            case GAMEID_BLACKJACK:
                label = Strings.get(730);
                break;
            case GAMEID_PHOM_MB:
                label = Strings.get(254);
                break;
            case GAMEID_TIENLEN:
                label = Strings.get(715);
                break;
            case GAMEID_TIENLEN_MB:
                label = Strings.get(716);
                break;
            case GAMEID_BINH:
                label = Strings.get(729);
                break;
            case GAMEID_DOMINO:
                label = Strings.get(1058);
                break;
            case GAMEID_XAM:
                label = Strings.get(968);
                break;
            case GAMEID_CARO:
                label = Strings.get(38);
                break;
            case GAMEID_CO_UP:
                label = Strings.get(734);
                break;
            case GAMEID_COVUA:
                label = Strings.get(732);
                break;
            case GAMEID_CHESS:
                label = Strings.get(731);
                break;
            case GAMEID_TETRIS:
                label = Strings.get(733);
                break;
            case GAMEID_TIENLEN_SOLO:
                label = Strings.get(958);
                break;
            case GAMEID_POKER_HK:
                label = Strings.get(782);
                break;
            case GAMEID_CATTE:
                label = Strings.get(980);
                break;
            case GAMEID_WORLDCUP_CUOCCHAUA:
                label = Strings.get(984);
                break;
            case GAMEID_PHOM:
                label = Strings.get(254);
                break;
            case GAMEID_WORLDCUP_COPHIEU:
                label = Strings.get(985);
                break;
            default:
                label = Strings.get(203);
                break;
        }
        return label;
    }

    public static GameType getCurrentGameType() {
        return GameType.fromId(currentGameId);
    }

    public static void showWebViewer(String url) {
        // The url is logged and then opened in the platform web view with no callback.
        Gdx.app.log(TAG, "showWebViewer: " + url);
        Platform.instance.openWebView(url, null);
    }

    public static void cancelTimer(SoundType soundType) {
        // Same pattern as scheduleTimer: the connection service is fetched, and
        // SoundManager.stopSound is called statically with the sound type.
        serviceHub.getConnectionService();
        SoundManager.stopSound(soundType);
    }

    public static void setMusicEnabled(boolean b) {
        // Sets the music-enabled preference, which isLoggedIn reads back.
        serviceHub.getGameServices().setMusicEnabled(b);
    }

    /**
     * Despite the name, this builds a JoinGameAction for the given game. If screen assets are not
     * loaded, a loading indicator is shown and the loading screen runs the action later. Otherwise
     * the action runs at once with a null argument.
     */
    public static void leaveGame(byte game) {
        ActionCallback joinGameAction = new JoinGameAction(game);
        if (!ScreenAssets.assetsLoaded) {
            DialogUtils.showLoading();
            serviceHub.loadingScreen.requestGameScreen(joinGameAction);
            return;
        }
        joinGameAction.actionPerformed(null);
    }

    /**
     * The last parameter is the xu amount from startGame. The game-selected branch of the
     * app-version save below falls back to it as the room value.
     */
    private static void enterGameScreen(byte playerId, byte result, int realMoney, int i, Array<Player> players) {
        if (currentGameScreen != null) {
            // The seat count is set before onGameStart so the screen already knows how many places
            // to lay out while it starts.
            currentGameScreen.playerCount = getPlayerCount();
            currentGameScreen.onGameStart(playerId, result, realMoney, i, players);
            byte b = currentGameId;
            // The handler is cleared first, so a game type without a case below leaves
            // GameLogicHandler.messageHandler null instead of keeping the previous game's handler.
            GameLogicHandler.messageHandler = null;
            // The handler grouping follows startGame: BAICAO variants, TIENLEN variants and the
            // CO_UP/CHESS/GIAI_DAU_CO_UP group each share one handler instance.
            switch (GameType.fromId(currentGameId)) {
                case GAMEID_BAICAORUA:
                case GAMEID_BAICAO:
                    if (baiCaoState == null) {
                        baiCaoState = new BaiCaoMsgHandler();
                    }
                    GameLogicHandler.messageHandler = baiCaoState;
                    break;
                case GAMEID_POKER:
                    if (pokerState == null) {
                        pokerState = new PokerPacketHandler();
                    }
                    GameLogicHandler.messageHandler = pokerState;
                    break;
                case GAMEID_POKER_HK:
                    if (pokerHkState == null) {
                        pokerHkState = new PokerPacketHandler2();
                    }
                    GameLogicHandler.messageHandler = pokerHkState;
                    break;
                case GAMEID_BAUCUA:
                    if (baCuaState == null) {
                        baCuaState = new BauCuaMsgHandler();
                    }
                    GameLogicHandler.messageHandler = baCuaState;
                    break;
                case GAMEID_LIENG:
                    if (liengState == null) {
                        liengState = new LiengPacketHandler();
                    }
                    GameLogicHandler.messageHandler = liengState;
                    break;
                case GAMEID_BLACKJACK:
                    if (blackjackState == null) {
                        blackjackState = new PacketDispatcher();
                    }
                    GameLogicHandler.messageHandler = blackjackState;
                    break;
                case GAMEID_TIENLEN:
                case GAMEID_TIENLEN_SOLO:
                case GAMEID_TIENLEN_MB:
                    if (tienLenState == null) {
                        tienLenState = new TienLenMsgHandler();
                    }
                    GameLogicHandler.messageHandler = tienLenState;
                    break;
                case GAMEID_PHOM_MB:
                    if (phomMbState == null) {
                        phomMbState = new PhomMessageHandler();
                    }
                    GameLogicHandler.messageHandler = phomMbState;
                    break;
                case GAMEID_BINH:
                    if (binhState == null) {
                        binhState = new BinhMsgHandler();
                    }
                    GameLogicHandler.messageHandler = binhState;
                    break;
                case GAMEID_DOMINO:
                    if (dominoState == null) {
                        dominoState = new MessageHandler();
                    }
                    GameLogicHandler.messageHandler = dominoState;
                    break;
                case GAMEID_XAM:
                    if (xamState == null) {
                        xamState = new PacketHandler();
                    }
                    GameLogicHandler.messageHandler = xamState;
                    break;
                case GAMEID_CARO:
                    if (caroState == null) {
                        caroState = new CaroPacketHandler();
                    }
                    GameLogicHandler.messageHandler = caroState;
                    break;
                case GAMEID_CO_UP:
                case GAMEID_CHESS:
                case GAMEID_GIAI_DAU_CO_UP:
                    if (chessState == null) {
                        chessState = new ChessPacketHandler();
                    }
                    GameLogicHandler.messageHandler = chessState;
                    break;
                case GAMEID_COVUA:
                    if (coVuaState == null) {
                        coVuaState = new ChessMessageHandler();
                    }
                    GameLogicHandler.messageHandler = coVuaState;
                    break;
                case GAMEID_CATTE:
                    if (catteState == null) {
                        catteState = new CatteMsgHandler();
                    }
                    GameLogicHandler.messageHandler = catteState;
                    break;
                case GAMEID_TETRIS:
                    // As with its screen, Tetris gets a new handler on every entry and is never
                    // cached.
                    GameLogicHandler.messageHandler = new TetrisMessageHandler();
                    break;
            }
            // The second argument is true only when the screen being left is not a BoardScreen, so
            // moving from one game screen to another passes false.
            serviceHub.switchScreen(currentGameScreen, !(serviceHub.getCurrentScreen() instanceof BoardScreen));
            // The avatar panel is closed each time a game screen is entered.
            currentGameScreen.getAvatarPanel().toggle(false);
        }
        // Runs even when currentGameScreen is null. With a saved login, it stores the game id and
        // the popup screen's selected room when a popup exists, else the xu argument.
        if (IWinGame.getGameServices().hasSavedLogin()) {
            IWinGame.getGameServices().saveAppVersion((byte) currentGameId, screenManager.popupScreen != null ? screenManager.popupScreen.getSelectedRoom() : i);
        }
    }

    public static void setTurnVolume(float f) {
        // Applies the volume through the payment service's setVolume2 and saves it as the music
        // volume preference.
        serviceHub.getPaymentService().setVolume2(f);
        serviceHub.getGameServices().saveMusicVolume(f);
    }

    static void showPaymentConfirm(Payment payment, String title) {
        // Shows confirm string 310. PaymentConfirmAction holds the payment and title and handles
        // the answer.
        DialogUtils.showConfirm(Strings.get(310), new PaymentConfirmAction(payment, title));
    }

    /**
     * Clears the local game and user state first, removes the game screen from the screen stack
     * and clears the saved app version. After that, it acts on the network connection only if one
     * is open.
     */
    public static void resetSession(ActionCallback action) {
        currentGameId = -1;
        GameLogicHandler.dialogOpen = false;
        GameLogicHandler.messageHandler = null;
        loginType = null;
        currentUser.tableId = -1;
        currentUser.setName("");
        if (currentGameScreen != null) {
            // removeValue is called with identity false, so the screen is matched with equals.
            serviceHub.screenStack.removeValue(currentGameScreen, false);
        }
        currentGameScreen = null;
        serviceHub.getGameServices().clearAppVersion();
        GlobalService.joinPending = false;
        // When not connected, the action still runs with null. This keeps a caller's follow-up
        // step running whether or not a connection was open.
        if (GlobalService.isConnected()) {
            GlobalService.currentGame = null;
            // A connected, ready account rejoins through GlobalService.joinGame, which receives
            // the action. Otherwise the connection is dropped, onLogOut runs and the action is
            // called directly.
            if (isAccountReady()) {
                GlobalService.joinGame(action);
            } else {
                GlobalService.disconnect();
                onLogOut();
                if (action != null) {
                    action.actionPerformed(null);
                }
            }
        } else if (action != null) {
            action.actionPerformed(null);
        }
    }

    public static void setButtonMusic(boolean z) {
        // Sets the remember-login preference. isVibrateEnabled reads the same preference back, so
        // vibrate is gated by it.
        serviceHub.getGameServices().setRememberLogin(z);
    }

    /**
     * Seat count for the current game type. It is 2 for board games, Tetris and TIENLEN_SOLO; 5
     * for POKER_HK and CATTE; 8 for VONGQUAYTAILOC; 6 for BAICAORUA, POKER, BAUCUA and LIENG; and
     * 4 for everything else, including no game selected.
     */
    public static byte getPlayerCount() {
        int maxPlayerCount = 0;
        switch (GameType.fromId(currentGameId)) {

            case GAMEID_CARO:
            case GAMEID_CO_UP:
            case GAMEID_COVUA:
            case GAMEID_CHESS:
            case GAMEID_TETRIS:
            case GAMEID_TIENLEN_SOLO:
            case GAMEID_GIAI_DAU_CO_UP:
                maxPlayerCount = 2;
                break;
            case GAMEID_POKER_HK:
            case GAMEID_CATTE:
                maxPlayerCount = 5;
                break;
            case GAMEID_VONGQUAYTAILOC:
                maxPlayerCount = 8;
                break;
            case GAMEID_BAICAORUA:
            case GAMEID_POKER:
            case GAMEID_BAUCUA:
            case GAMEID_LIENG:
                maxPlayerCount = 6;
                break;
            default:
                maxPlayerCount = 4;
                break;
        }
        return (byte) maxPlayerCount;
    }

    /**
     * Identical to playSound(SoundType): the connection service's playSound result is returned.
     */
    public static long queryCount(SoundType soundType) {
        return serviceHub.getConnectionService().playSound(soundType);
    }

    /**
     * Returns fixed unaccented titles, not localized strings. This switch has a case for every id
     * listed, VONGQUAYTAILOC included, and returns an empty string for an id it does not know.
     */
    public static String getGameTitle(int gameCode) {
        String str = "";
        switch (GameType.fromId(gameCode)) {
            case GAMEID_BAICAORUA:
                str = "Cao Rua";
                break;
            case GAMEID_POKER:
                str = "Poker";
                break;
            case GAMEID_BAUCUA:
                str = "Bau Cua";
                break;
            case GAMEID_LIENG:
                str = "Lieng";
                break;
            case GAMEID_BAICAO:
                str = "Bai Cao";
                break;
            case GAMEID_BLACKJACK:
                str = "Xi zach";
                break;
            case GAMEID_PHOM_MB:
                str = "Phom";
                break;
            case GAMEID_TIENLEN:
                str = "Tien Len Mien Nam";
                break;
            case GAMEID_TIENLEN_MB:
                str = "Tien Len Mien Bac";
                break;
            case GAMEID_BINH:
                str = "Mau Binh";
                break;
            case GAMEID_DOMINO:
                str = "Domino";
                break;
            case GAMEID_XAM:
                str = "Xam";
                break;
            case GAMEID_CARO:
                str = "Caro";
                break;
            case GAMEID_CO_UP:
                str = "Co Up";
                break;
            case GAMEID_COVUA:
                str = "Co Vua";
                break;
            case GAMEID_CHESS:
                str = "Co Tuong";
                break;
            case GAMEID_TETRIS:
                str = "Xep gach";
                break;
            case GAMEID_TIENLEN_SOLO:
                str = "Tien Len Solo";
                break;
            case GAMEID_GIAI_DAU_CO_UP:
                str = "Giai Dau Co Up";
                break;
            case GAMEID_POKER_HK:
                str = "Xi To";
                break;
            case GAMEID_CATTE:
                str = "Catte";
                break;
            case GAMEID_VONGQUAYTAILOC:
                str = "Vong Quay Tai Loc";
                break;
            case GAMEID_WORLDCUP_CUOCCHAUA:
                str = "Cuoc Chap Chau A";
                break;
            case GAMEID_PHOM:
                str = "Phom";
                break;
            case GAMEID_WORLDCUP_COPHIEU:
                str = "Co Phieu";
                break;

        }
        return str;
    }

    public static void setCurrentGame(byte currentGame) {
        // Must run before startGame, getPlayerCount or createGameModel, since all of them switch
        // on currentGameId.
        currentGameId = currentGame;
    }

    static void composeChargeSms(Payment payment, String smsText) {
        String content = payment.data.content;
        String phone = payment.data.phone;
        // Opens the platform SMS composer with the phone and text prefilled instead of sending
        // directly. The listener keeps only the content and phone.
        Platform.instance.composeSms(phone, smsText, new SmsComposeListener(content, phone));
    }

    /**
     * Compares names case-insensitively over the whole users array. Every name and the argument
     * must be non-null.
     */
    public static boolean hasGameNamed(String str) {
        boolean z = false;
        for (int i = 0; i < users.size; i++) {
            if (((Player) users.get(i)).name.toLowerCase().equals(str.toLowerCase())) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Returns null when there is no event list or it is empty.
     */
    public static GameEvent findGameEvent(byte gameCode) {
        if (eventList == null || StringUtils.isEmpty(eventList.list)) {
            return null;
        }
        int size = eventList.list.size();
        // A list holding exactly one event with gameId 0 returns that event for any gameCode.
        // Example: list [gameId 0] and gameCode 5 return that event. In a list [0, 5], gameCode 3
        // gets null and gameCode 0 gets the first event.
        if (size == 1 && ((GameEvent) eventList.list.get(0)).gameId != null && ((GameEvent) eventList.list.get(0)).gameId.byteValue() == (byte) 0) {
            return (GameEvent) eventList.list.get(0);
        }
        // Otherwise the first event whose gameId byte equals gameCode wins. Events with a null
        // gameId are skipped.
        for (int i = 0; i < size; i++) {
            GameEvent gameEvent = (GameEvent) eventList.list.get(i);
            if (gameEvent.gameId != null && gameEvent.gameId.byteValue() == gameCode) {
                return gameEvent;
            }
        }
        return null;
    }

    /**
     * Builds the Player subclass that the current game's screens and handlers work with. Game
     * types without a specific class get a plain Player.
     */
    public static Player createGameModel() {
        Player player;
        switch (GameType.fromId(currentGameId)) {
            case GAMEID_POKER:
            case GAMEID_POKER_HK:
                player = new PlayerInfo();
                break;
            case GAMEID_TIENLEN:
            case GAMEID_TIENLEN_MB:
            case GAMEID_BINH:
            case GAMEID_XAM:
            case GAMEID_TIENLEN_SOLO:
                player = new CardPileState();
                break;
            case GAMEID_BAUCUA:
                player = new BauCuaBet();
                break;
            case GAMEID_CATTE:
                player = new PlayerState();
                break;
            default:
                player = new Player();
                break;
        }

        return player;
    }

    public static void vibrate(int millis) {
        // Vibration is skipped unless the remember-login preference is true, which is what
        // isVibrateEnabled reads.
        if (isVibrateEnabled()) {
            Gdx.input.vibrate(millis);
        }
    }

    public static void sendEmail(String emailJson) {
        // The input must be JSON with string fields email, subject and body.
        // JsonValue.getString(name) throws if a field is missing, so a partial payload fails
        // before anything is sent.
        JsonValue rootValue = new JsonReader().parse(emailJson);
        String toEmail = rootValue.getString("email");
        String subject = rootValue.getString("subject");
        String body = rootValue.getString("body");
        String[] to = {toEmail};
        Platform.instance.sendEmail(to, subject, body);
    }

    static void doLogout(ActionCallback postLogoutAction) {
        Gdx.app.log("GameController", "doLogoutiWin");
        // ParseServices is logged out before the session reset. MoboLoginAction wraps
        // postLogoutAction and is what resetSession eventually calls.
        ParseServices.logOut();
        resetSession(new MoboLoginAction(postLogoutAction));
    }


    /**
     * Precedence is hot, then new, then update. Example: an id in both gameHot and gameNew gets
     * hot. With no game list yet, or an id in none of the lists, the result is default_. The three
     * lists must be non-null once gameList is set.
     */
    public static GameBadge getGameBadge(byte gameId) {
        if (gameList != null) {
            if (gameList.gameHot.contains(Byte.valueOf(gameId))) {
                return GameBadge.hot;
            }
            if (gameList.gameNew.contains(Byte.valueOf(gameId))) {
                return GameBadge.new_;
            }
            if (gameList.gameUpdate.contains(Byte.valueOf(gameId))) {
                return GameBadge.update;
            }
        }
        return GameBadge.default_;
    }

    public static boolean isConnected() {
        // Returns the sound-enabled preference set by setSomeFlag, not a network state.
        return GameController.serviceHub.getGameServices().isSoundEnabled();
    }

    /**
     * Orders ChatInfo entries by time, earliest first. It returns 1 when the first entry's time is
     * later. Fields are compared from year down to second, so two times in the same second compare
     * equal and milliseconds are ignored.
     */
    static final class CardComparator implements Comparator {
        /**
         * One calendar is reused for both sides of every comparison, so a single instance should
         * not be shared by sorts running at the same time.
         */
        private final DateCalendar rankCalculator = DateCalendar.now();
        private final int rankIndex;


        @Override
        public final int compare(Object o1, Object o2) {
            ChatInfo s1 = (ChatInfo) o1;
            ChatInfo s2 = (ChatInfo) o2;
            int rank1 = this.rankIndex;
            // Example: s1 at 10:00:05 and s2 at 10:00:03 on the same day match on every field down
            // to the minute. Then second2 < second1 and compare returns 1, so s1 sorts after s2.
            this.rankCalculator.setTimeMillis(s1.time);
            int year1 = this.rankCalculator.getField(1);
            int month1 = this.rankCalculator.getField(2);
            int day1 = this.rankCalculator.getField(5);
            int hour1 = this.rankCalculator.getField(11);
            int minute1 = this.rankCalculator.getField(12);
            int second1 = this.rankCalculator.getField(13);

            this.rankCalculator.setTimeMillis(s2.time);
            int year2 = this.rankCalculator.getField(1);
            int month2 = this.rankCalculator.getField(2);
            int day2 = this.rankCalculator.getField(5);
            int hour2 = this.rankCalculator.getField(11);
            int minute2 = this.rankCalculator.getField(12);
            int second2 = this.rankCalculator.getField(13);

            return year2 < year1 ? 1 : (year2 > year1 ? -1 : (month2 < month1 ? 1 : (month2 > month1 ? -1 : (day2 < day1 ? 1 : (day2 > day1 ? -1 : (hour2 < hour1 ? 1 : (hour2 > hour1 ? -1 : (minute2 < minute1 ? 1 : (minute2 > minute1 ? -1 : (second2 < second1 ? 1 : (second2 > second1 ? -1 : 0)))))))))));
        }

        public CardComparator() {
            this.rankIndex = 0;
        }
    }

    /**
     * True if any user's tableId equals the id. The loop does not stop at the first match but
     * gives the same answer.
     */
    public static boolean hasGameId(int gameId) {
        boolean has = false;
        for (int i = 0; i < users.size; i++) {
            if (users.get(i).tableId == gameId) {
                has = true;
            }
        }

        return has;
    }

    /**
     * Returns false on the first exact, case-sensitive match against ReservedNames.names, so
     * "Admin" and "admin" are treated as different names.
     */
    public static boolean isNotReserved(String gameName) {
        boolean isRevered = true;

        for (int i = 0; i < ReservedNames.names.length; i++) {
            if (gameName.compareTo(ReservedNames.names[i]) == 0) {
                isRevered = false;
                break;
            }
        }

        return isRevered;
    }

    public static boolean isLoggedIn() {
        // Returns the music-enabled preference set by setMusicEnabled.
        return GameController.serviceHub.getGameServices().isMusicEnabled();
    }

    /**
     * Returns 0 when no user matches. For a match, 1 when the alias is non-empty, else 0 for vip
     * and -1 otherwise. With several matches the last one decides. Example: vip false and empty
     * alias give -1.
     */
    public static int getGameStatus(int gameId) {
        int status = 0;
        for (int i = 0; i < users.size; i++) {
            Player p = users.get(i);
            if (p == null || p.tableId != gameId) continue;
            status = p.vip ? 0 : -1;
            if (!StringUtils.isEmpty(p.alias)) {
                status = 1;
            }
        }

        return status;
    }

    public static boolean isVibrateEnabled() {
        // Returns the remember-login preference set by setButtonMusic.
        return GameController.serviceHub.getGameServices().isRememberLogin();
    }

    public static int getRoomCount(int gameId) {
        // Asks the chat database for the unread count between the current user's tableId and the
        // given id.
        return ChatDatabase.getInstance().getUnreadCountFrom(currentUser.tableId, gameId);
    }

    public static void vibrateShort() {
        // Durations in milliseconds: vibrateShort uses 500, vibrateMedium 300 and vibrateLong
        // 1000. All three go through vibrate and its preference check.
        vibrate(500);
    }

    /**
     * Negative ids and ids with no matching user give 0. Otherwise the first matching user's tier
     * is returned, and null entries are skipped.
     */
    public static int getGameLevel(int gameId) {
        if (gameId < 0) {
            return 0;
        }
        for (Player p : users) {
            if (p == null || p.tableId != gameId) continue;
            return p.tier;
        }
        return 0;
    }

    /**
     * Returns the name of the first user whose tableId matches, or an empty string if none does.
     */
    public static String findUserName(int userId) {
        // Null entries in users are skipped, and the matched player's name is returned as stored.
        for (Player p : users) {
            if (p == null || p.tableId != userId) continue;
            return p.name;
        }
        return "";
    }

    public static void vibrateMedium() {
        vibrate(300);
    }

    public static void vibrateLong() {
        vibrate(1000);
    }

    public static void clearCache() {
        // Only calls stop2 on the payment service.
        GameController.serviceHub.getPaymentService().stop2();
    }

    public static AccountType getLoginType() {
        return loginType;
    }

    public static void sendClick() {
        // Plays the click sound and discards the returned value.
        queryCount(SoundType.CLICK);
    }

    public static boolean isAccountReady() {
        // All three must hold: a real tableId, a non-empty name and a known login type.
        // currentUser.name is assumed non-null, as resetSession and onLogOut set it to an empty
        // string.
        return currentUser.tableId != -1 && currentUser.name.length() > 0 && loginType != null;
    }

    /**
     * Nothing happens while the current user's name is null.
     */
    public static void resetToNewAccount() {
        Gdx.app.log("Game Controller", "resetToNewAccount");
        if (currentUser.name != null) {
            // Names are compared lowercased and trimmed. Example: a last name of "abc" and a new
            // name of " ABC " match, so no screen is cleared. Only a real change of account wipes
            // screen contents, invited friends, users and the friend loader.
            if (!lastAccountName.equals(currentUser.name.toLowerCase().trim())) {
                ScreenManager manager = screenManager;
                Gdx.app.log("Screen Manager", "resetAllScreen");
                if (manager.homeScreen != null) {
                    manager.homeScreen.clearContent();
                }
                if (manager.lobbyScreen != null) {
                    manager.lobbyScreen.clearContent();
                }
                if (manager.notificationScreen != null) {
                    manager.notificationScreen.clearContent();
                }
                if (manager.stateScreen != null) {
                    manager.stateScreen.clearContent();
                }
                if (manager.lobbyScreen != null) {
                    manager.lobbyScreen.clearContent();
                }
                if (manager.shopScreen != null) {
                    manager.shopScreen.clearContent();
                }
                if (manager.friendsScreen != null) {
                    manager.friendsScreen.clearContent();
                }
                if (manager.tutorialScreen != null) {
                    manager.tutorialScreen.clearContent();
                }
                if (manager.rankingScreen != null) {
                    manager.rankingScreen.clearContent();
                }
                if (manager.inventoryScreen != null) {
                    manager.inventoryScreen.clearContent();
                }
                FriendFacebookItem.clearInvited();
                users.clear();
                FacebookFriendLoader.reset();
            }
            // These steps run for every non-null name, including the same account logging in
            // again. The event list and the invite dialog instance are therefore always dropped.
            lastAccountName = currentUser.name.toLowerCase().trim();
            eventList = null;
            InviteFriendDialog.instance = null;
        }
    }

    /**
     * Does nothing unless an account is ready. Accounts of type AccountType.mobo are logged out at
     * once, with no dialog and no callback.
     */
    public static void showLogoutDialog() {
        if (isAccountReady()) {
            AccountType facebook = null;
            if (loginType == AccountType.mobo) {
                Gdx.app.log("GameContrller", "Log out Mobo");
                logout(loginType, null);
                return;
            }
            // The local named facebook holds either provider type, and only if that provider still
            // reports a login. Otherwise it stays null and the plain choice dialog below is used.
            if (loginType == AccountType.facebook && FacebookHelper.isLoggedIn()) {
                facebook = AccountType.facebook;
            } else if (loginType == AccountType.google && GoogleSignIn.isLoggedIn()) {
                facebook = AccountType.google;
            }
            if (facebook == AccountType.facebook || facebook == AccountType.google) {
                // CheckBoxModelAction receives the checkbox and the provider type, so the box's
                // state can be read when the dialog is confirmed.
                CheckBox checkBox = new CheckBox(Strings.get(334) + " " + facebook.toString().toUpperCase(), ScreenAssets.uiSkin);
                DraggableDialog dialog = new ConfirmDialog(Strings.get(223), Strings.get(645), new CheckBoxModelAction(checkBox, facebook), null, ScreenAssets.uiSkin);
                dialog.getContentTable().defaults().minHeight(ScreenLayout.innerHeight);
                checkBox.getStyle().fontColor = Color.WHITE;
                // Label spacing is 20 on viewports at least 800 wide and 10 on smaller ones.
                checkBox.getCell(checkBox.getLabel()).space(AbstractScreen.VIEWPORT_WIDTH >= 800 ? 20.0f : 10.0f);
                checkBox.invalidate();
                // The dialog's default content is cleared and rebuilt as a centered message row
                // followed by the checkbox row.
                dialog.getContentTable().clear();
                dialog.getContentTable().add(WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, (Color) null, Strings.get(645))).fillX().center();
                dialog.getContentTable().row();
                dialog.getContentTable().add(checkBox).fillX().center();
                dialog.show(serviceHub.getCurrentScreen());
                return;
            }
            // Reached when the provider no longer reports a login, or for other login types. A
            // plain choice dialog shows the same string 645.
            DialogUtils.showChoice(Strings.get(645), new DefaultModelAction(), null);
        }
    }

    public static Array<Byte> getSelectedBytes() {
        // Returns the live array owned by this class. Changes made by a caller alter the state
        // that setGameList compares against.
        return selectedBytes;
    }

    /**
     * Facebook, Google and guest logins clear auto-login and save a session with the active
     * server. The LoginDialog account type keeps the username and password only when
     * rememberPassword is set. Any other or null type just clears auto-login.
     */
    public static void relogin() {
        PreferencesManager prefs = serviceHub.getGameServices();
        if (loginType == AccountType.facebook) {
            prefs.clearAutoLogin();
            prefs.saveUserSession(AccountType.facebook, GlobalService.getActiveServer());
        } else if (loginType == AccountType.google) {
            prefs.clearAutoLogin();
            prefs.saveUserSession(AccountType.google, GlobalService.getActiveServer());
        } else if (loginType == AccountType.guest) {
            prefs.clearAutoLogin();
            prefs.saveUserSession(AccountType.google, GlobalService.getActiveServer());
        } else if (loginType == AccountType.iwin) {
            if (LoginDialog.rememberPassword) {
                prefs.saveLoginSession(LoginDialog.getInstance().username, LoginDialog.getInstance().password, GlobalService.getActiveServer());
            } else {
                prefs.clearAutoLogin();
            }
        } else {
            prefs.clearAutoLogin();
        }
    }


    public static boolean isGuestOrNotLoggedIn() {
        // True when no account is ready, or when the ready account is a guest.
        return !isAccountReady() ? true : loginType == AccountType.guest;
    }

    public static String showSupportPhone() {
        // The phone is read before the info request is sent, so any reply to the request cannot
        // change what this call shows or returns.
        final String viberPhone = IWinGame.gameServices.getSupportPhone();
        if (GlobalService.isConnected()) {
            GlobalService.requestInfo((byte) 2);
        }

        // The notice appears only when a number is stored. The number is returned either way,
        // possibly empty.
        if (!StringUtils.isEmpty(viberPhone)) {
            DialogUtils.showNotice("B\u1ea1n h\u00e3y g\u1ecdi \u0111i\u1ec7n t\u1edbi s\u1ed1 Viber " + viberPhone + " \u0111\u1ec3 \u0111\u01b0\u1ee3c h\u1ed7 tr\u1ee3.");
        }
        return viberPhone;

    }

    /**
     * Opens one confirm dialog per pending invite, and each dialog is carried over to the next
     * screen until it is closed.
     */
    public static void showMessages() {
        // Dialogs open in list order, and the size is read again on every pass.
        // RemoveFromListAction receives its own item.
        for (int i = 0; i < NewFriendScreen.pendingInvites.size; i++) {
            EmptyItem item = (EmptyItem) NewFriendScreen.pendingInvites.get(i);
            DialogUtils.showConfirm(item.message, new RemoveFromListAction(item)).setActive(true);
        }
    }

    public static GameEventList getEventList() {
        return eventList;
    }

    /**
     * Clears the same game and user state as resetSession but touches neither preferences nor the
     * network. The home screen is then prepared again if it exists.
     */
    public static void onLogOut() {
        Gdx.app.log("GameController", "onLogOut");
        currentGameId = -1;
        GameLogicHandler.dialogOpen = false;
        GameLogicHandler.messageHandler = null;
        if (currentGameScreen != null) {
            GameController.serviceHub.screenStack.removeValue(currentGameScreen, false);
        }
        currentGameScreen = null;
        loginType = null;
        currentUser.tableId = -1;
        currentUser.setName("");
        if (GameController.screenManager.homeScreen != null) {
            GameController.screenManager.homeScreen.onPrepare();
        }
    }

    /**
     * Only the screen caches are dropped, so the next startGame builds each screen from scratch.
     * The message handler singletons stay cached, and the current screen is not removed from
     * serviceHub.screenStack here.
     */
    public static void clearScreens() {
        /* Clear all game screens */
        currentGameScreen = null;
        chessGame = null;
        tienLenGame = null;
        baiCaoGame = null;
        phomMbGame = null;
        blackjackGame = null;
        pokerGame = null;
        caroGame = null;
        coVuaGame = null;
        binhGame = null;
        baCuaGame = null;
        pokerHkGame = null;
        liengGame = null;
        xamGame = null;
        catteGame = null;
        dominoGame = null;


        Gdx.app.log(TAG, "clearScreenAfterQuit");
    }
}
