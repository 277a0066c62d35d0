/*
 * Creates the app's screens on demand and switches the IWinGame context between them. Each show
 * method builds its screen on first use and keeps it in a public field for reuse. It may then
 * configure the screen or send a GlobalService request before calling switchScreen or pushScreen.
 * handleMenuAction maps numeric menu codes to these methods. Home and login go through
 * ShowScreenAction and ShowGameScreenAction so they can wait for ScreenAssets loading, and the
 * category screen is filled later by CategoryListHandler through GameController.screenManager.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Gdx;

import vn.quaratra.charge.history.ChargeHistoryScreen;
import vn.quaratra.cuocchaua.ui.WorldCupBetScreen;
import vn.quaratra.dice.DiceGameScreen;
import vn.quaratra.models.AccountType;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.avatar.AvatarGridAdapter;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.dialog.PlayerInfoDialog;
import vn.quaratra.screens.dialog.ServerControlDialog;
import vn.quaratra.screens.exchange.ExchangeScreen;
import vn.quaratra.screens.friend.FriendScreen;
import vn.quaratra.screens.inventory.PickRoomScreen;
import vn.quaratra.screens.leaderboard.LeaderboardScreen;
import vn.quaratra.screens.leaderboard.LeaderboardScreen2;
import vn.quaratra.screens.login.LoginGeneralScreen;
import vn.quaratra.screens.menu.MainScreen;
import vn.quaratra.screens.payment.ShopScreen;
import vn.quaratra.screens.promo.WinFreeScreen;
import vn.quaratra.tournament.ui.TournamentScreen;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.lanbevan.iwin.SlideDirection;

public final class ScreenManager {
    /**
     * Each screen field starts null and is assigned on the first request, so later visits reuse
     * the same instance and whatever state it holds.
     */
    public RegisterScreen accountScreen;
    public LoginGeneralScreen shopScreen;
    public MainScreen homeScreen;
    public NewFriendScreen notificationScreen;
    public PickRoomScreen popupScreen;
    public ShopScreen secondaryScreen;
    public ExchangeScreen lobbyScreen;
    public FriendScreen dataScreen;
    public ProfileScreen stateScreen;
    public WinFreeScreen rankingScreen;
    public LoginScreen listScreen;
    public MoreScreen loadingDialog;
    public SettingsScreen inventoryScreen;
    public ActivitiesScreen friendsScreen;
    public ChatScreen tutorialScreen;
    public WorldCupBetScreen rewardScreen;
    public TournamentScreen tournamentScreen;
    public DiceGameScreen textScreen;
    public LeaderboardScreen rulesScreen;
    /**
     * Two LeaderboardScreen2 instances are kept because each one gets its mode only when it is
     * created: one is RICHEST and the other STRONGEST.
     */
    public LeaderboardScreen2 richestScreen;
    public LeaderboardScreen2 strongestScreen;
    public ChargeHistoryScreen dialogScreen;
    /** The server-driven top-up dialog last shown; it is closed when the money arrives. */
    public ServerControlDialog dialog;
    /**
     * The game every screen is built with and every switch goes through; the deferred show actions
     * read it through package access.
     */
    IWinGame context;

    public ScreenManager(IWinGame context2) {
        context = context2;
    }

    /**
     * The RICHEST mode is applied only on creation; later calls switch to the existing screen
     * unchanged.
     */
    public final void showRichest() {
        if (richestScreen == null) {
            richestScreen = new LeaderboardScreen2(context);
            LeaderboardScreen2 leaderboardScreen2 = richestScreen;
            LeaderboardScreen2.RankMode rankMode = LeaderboardScreen2.RankMode.RICHEST;
            leaderboardScreen2.setMode(rankMode);
        }
        IWinGame iWinGame = context;
        LeaderboardScreen2 leaderboardScreen22 = richestScreen;
        iWinGame.switchScreen(leaderboardScreen22, true);
    }

    /**
     * Unlike the mode, the server filter is applied again on every call, so each visit uses the
     * serverId passed in.
     */
    public final void showStrongest(byte serverId) {
        if (strongestScreen == null) {
            strongestScreen = new LeaderboardScreen2(context);
            LeaderboardScreen2 leaderboardScreen2 = strongestScreen;
            LeaderboardScreen2.RankMode rankMode = LeaderboardScreen2.RankMode.STRONGEST;
            leaderboardScreen2.setMode(rankMode);
        }
        LeaderboardScreen2 leaderboardScreen22 = strongestScreen;
        leaderboardScreen22.setServerFilter(serverId);
        context.switchScreen(strongestScreen, true);
    }

    public final void showStateScreen(int playerId) {
        // The own profile opens as a screen, any other player's as a dialog
        if (playerId == GameController.currentUser.tableId) {
            if (stateScreen == null) {
                stateScreen = new ProfileScreen(context);
            }
            context.pushScreen(stateScreen, true);
        } else if (context.hud == null) {
            context.hud = new PlayerInfoDialog(playerId);
        }
        // Every branch reaches this point: the current user's tier is copied into
        // AvatarGridAdapter.boughtAvatarId, then the profile for playerId is requested.
        AvatarGridAdapter.boughtAvatarId = GameController.currentUser.tier;
        GlobalService.requestProfile(playerId);
    }

    /**
     * Dispatches a menu action code. slideDirection is used only by action 1, gameZone only by
     * action 20, and codes not listed do nothing.
     */
    public final void handleMenuAction(int action, SlideDirection slideDirection, byte gameZone) {
        switch (action) {
            case 1:
                IWinGame iWinGame = context;
                // Action 1 empties the screen stack and then shows the home screen with no
                // callback.
                iWinGame.clearScreenStack();
                showScreenWithCallback(slideDirection, null);
                return;
            case 2:
                showSecondaryScreen();
                return;
            case 3:
                // Action 3 brings the running game screen forward if one exists, otherwise the
                // home screen. It then opens page 2 of the avatar panel on whichever of the two is
                // now current. If neither is current, for example because home is still waiting on
                // asset loading, nothing more happens.
                if (GameController.currentGameScreen != null) {
                    if (GameController.serviceHub.getCurrentScreen() != GameController.currentGameScreen) {
                        GameController.serviceHub.pushScreen(GameController.currentGameScreen, false);
                    }
                } else if (GameController.serviceHub.getCurrentScreen() != GameController.screenManager.homeScreen) {
                    GameController.screenManager.showScreenWithCallback(SlideDirection.fromRight, null);
                }
                if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.homeScreen) {
                    GameController.screenManager.homeScreen.setAvatarPanelVisible(true);
                    GameController.screenManager.homeScreen.getAvatarPanel().showPage(2, false);
                    return;
                } else if (GameController.serviceHub.getCurrentScreen() == GameController.currentGameScreen) {
                    GameController.currentGameScreen.getAvatarPanel().toggle(true);
                    GameController.currentGameScreen.getAvatarPanel().showPage(2, false);
                    return;
                } else {
                    return;
                }
            case 6:
                showStateScreen(GameController.currentUser.tableId);
                return;
            case 7:
                if (notificationScreen == null) {
                    notificationScreen = new NewFriendScreen(context);
                }
                // Coming from MyGiftScreen, pushScreen gets false; from anywhere else it gets
                // true.
                Object currentScreen2 = context.getCurrentScreen();
                if (currentScreen2 instanceof MyGiftScreen) {
                    context.pushScreen(notificationScreen, false);
                } else {
                    context.pushScreen(notificationScreen, true);
                }
                // requestInfo(16) is sent only while the boolean preference "28" is false or
                // missing.
                if (!IWinGame.getGameServices().getPreferences().getBoolean("28", false)) {
                    GlobalService.requestInfo(16);
                    return;
                }
                return;
            case 9:
                showRichest();
                return;
            case 10:
                showRules();
                return;
            case 13:
                showModelScreen(AccountType.iwin);
                return;
            case 14:
                showListScreen();
                return;
            case 16:
                showDataScreen();
                return;
            case 17:
                showRankingScreen();
                return;
            case 18:
                showInventoryScreen();
                return;
            case 19:
                showLoadingDialog();
                return;
            case 20:
                GameController.leaveGame(gameZone);
                return;
            case 21:
                GameController.showLogoutDialog();
                return;
            default:
                return;
        }
    }

    /**
     * The title is set on every call, so the reused screen always shows the latest text.
     */
    public final void showTextScreen(String text) {
        if (textScreen == null) {
            textScreen = new DiceGameScreen();
        }
        textScreen.setTitle(text);
        IWinGame iWinGame = context;
        DiceGameScreen diceGameScreen = textScreen;
        iWinGame.switchScreen(diceGameScreen, true);
    }

    /**
     * The login type is set on every call before the switch, and this switchScreen call passes no
     * boolean flag.
     */
    public final void showModelScreen(AccountType accountType) {
        if (accountScreen == null) {
            accountScreen = new RegisterScreen(context);
        }
        accountScreen.setLoginType(accountType);
        IWinGame iWinGame = context;
        RegisterScreen registerScreen = accountScreen;
        iWinGame.switchScreen(registerScreen);
    }

    public final void showScreen(SlideDirection slideDirection) {
        showScreenWithCallback(slideDirection, null);
    }

    /**
     * If the main screen assets are not loaded yet, this shows the loading dialog and hands the
     * action to loadingScreen.requestMainScreen. Otherwise the action runs at once with a null
     * argument. In both cases ShowScreenAction builds and shows the home screen and then passes it
     * to actionCallback.
     */
    public final void showScreenWithCallback(SlideDirection slideDirection, ActionCallback actionCallback) {
        ShowScreenAction showScreenAction = new ShowScreenAction(this, slideDirection, actionCallback);
        if (!ScreenAssets.mainScreenLoaded) {
            DialogUtils.showLoading();
            context.loadingScreen.requestMainScreen(showScreenAction);
            return;
        }
        showScreenAction.actionPerformed(null);
    }

    public final void showDialogScreen() {
        if (dialogScreen == null) {
            dialogScreen = new ChargeHistoryScreen(context);
        }
        IWinGame iWinGame = context;
        ChargeHistoryScreen chargeHistoryScreen = dialogScreen;
        iWinGame.switchScreen(chargeHistoryScreen, true);
    }

    /**
     * Unlike showScreenWithCallback, the action is not handed on when login assets are missing:
     * loadLoginScreen takes no argument, so this call only shows the loading dialog and returns
     * without switching or invoking actionCallback.
     */
    public final void showGameScreenWithCallback(SlideDirection slideDirection, ActionCallback actionCallback) {
        ShowGameScreenAction showGameScreenAction = new ShowGameScreenAction(this, slideDirection, actionCallback);
        if (!ScreenAssets.loginLoaded) {
            DialogUtils.showLoading();
            context.loadingScreen.loadLoginScreen();
            return;
        }
        showGameScreenAction.actionPerformed(null);
    }

    /**
     * The title is the game name for gameZone. shouldRefresh is set to true only when opening from
     * the home screen, and this method never sets it back.
     */
    public final void showTextPopup(byte gameZone) {
        if (popupScreen == null) {
            popupScreen = new PickRoomScreen(context);
        }
        PickRoomScreen pickRoomScreen = popupScreen;
        StringBuilder sb = new StringBuilder();
        pickRoomScreen.setTitle(sb.append(GameController.getGameName((int) gameZone)).toString());
        if (context.getCurrentScreen() == homeScreen) {
            popupScreen.shouldRefresh = true;
        }
        IWinGame iWinGame = context;
        PickRoomScreen pickRoomScreen2 = popupScreen;
        iWinGame.switchScreen(pickRoomScreen2, true);
    }

    /**
     * Switches straight to the login screen, without the ScreenAssets.loginLoaded check or
     * wait-dialog handling that showGameScreenWithCallback applies.
     */
    public final void showHomeScreen() {
        if (shopScreen == null) {
            shopScreen = new LoginGeneralScreen(context);
        }
        IWinGame iWinGame = context;
        LoginGeneralScreen loginGeneralScreen = shopScreen;
        iWinGame.switchScreen(loginGeneralScreen);
    }

    public final void showLobby() {
        if (lobbyScreen == null) {
            lobbyScreen = new ExchangeScreen(context);
        }
        IWinGame iWinGame = context;
        ExchangeScreen exchangeScreen = lobbyScreen;
        iWinGame.switchScreen(exchangeScreen, true);
    }

    public final void showSecondaryScreen() {
        if (secondaryScreen == null) {
            secondaryScreen = new ShopScreen(context);
        }
        IWinGame iWinGame = context;
        ShopScreen shopScreen2 = secondaryScreen;
        iWinGame.switchScreen(shopScreen2, true);
    }

    /**
     * The friend list is requested before the switch on every visit, not only the first.
     */
    public final void showDataScreen() {
        if (dataScreen == null) {
            dataScreen = new FriendScreen(context);
        }
        GlobalService.requestFriendList();
        IWinGame iWinGame = context;
        FriendScreen friendListScreen = dataScreen;
        iWinGame.switchScreen(friendListScreen, true);
    }

    public final void showListScreen() {
        if (listScreen == null) {
            listScreen = new LoginScreen(context);
        }
        IWinGame iWinGame = context;
        LoginScreen loginScreen = listScreen;
        iWinGame.switchScreen(loginScreen);
    }

    public final void showRankingScreen() {
        if (rankingScreen == null) {
            rankingScreen = new WinFreeScreen(context);
        }
        IWinGame iWinGame = context;
        WinFreeScreen winFreeScreen = rankingScreen;
        iWinGame.switchScreen(winFreeScreen, true);
    }

    /**
     * As in menu action 7, coming from MyGiftScreen passes false to switchScreen and anywhere else
     * passes true.
     */
    public final void showAccountScreen() {
        if (friendsScreen == null) {
            friendsScreen = new ActivitiesScreen(context);
        }
        Object currentScreen = context.getCurrentScreen();
        if (currentScreen instanceof MyGiftScreen) {
            IWinGame iWinGame = context;
            ActivitiesScreen activitiesScreen = friendsScreen;
            iWinGame.switchScreen(activitiesScreen, false);
            return;
        }
        IWinGame iWinGame2 = context;
        ActivitiesScreen activitiesScreen2 = friendsScreen;
        iWinGame2.switchScreen(activitiesScreen2, true);
    }

    /**
     * Hides any wait dialog and makes sure both the notification and chat screens exist, but
     * switches only to the notification screen; showTutorialScreen later reuses the chat screen
     * created here.
     */
    public final void showMessageScreen() {
        Gdx.app.log("showMessageScreen", "showMessageScreen");
        DialogUtils.hideWaitDialog();
        if (notificationScreen == null) {
            notificationScreen = new NewFriendScreen(context);
        }
        if (tutorialScreen == null) {
            tutorialScreen = new ChatScreen(context);
        }
        context.switchScreen(notificationScreen, true);
    }

    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MoreScreen(context);
        }
        IWinGame iWinGame = context;
        MoreScreen moreScreen = loadingDialog;
        // The screen must exist before the category list is requested; CategoryListHandler fills
        // loadingDialog with the result.
        iWinGame.switchScreen(moreScreen, true);
        // startLoading runs after the switch and the URL fetch comes last, with a new
        // CategoryListHandler for each call.
        loadingDialog.startLoading();
        GameController.openUrl(IWinGame.gameServices.getCategoryListUrl(), new CategoryListHandler(this));
    }

    public final void showInventoryScreen() {
        if (inventoryScreen == null) {
            inventoryScreen = new SettingsScreen(context);
        }
        IWinGame iWinGame = context;
        SettingsScreen settingsScreen = inventoryScreen;
        iWinGame.switchScreen(settingsScreen, true);
    }

    public final void showTutorialScreen() {
        if (tutorialScreen == null) {
            tutorialScreen = new ChatScreen(context);
        }
        IWinGame iWinGame = context;
        ChatScreen chatScreen = tutorialScreen;
        iWinGame.switchScreen(chatScreen, true);
    }

    /**
     * This relies on showStateScreen taking the own-profile branch, which is what creates
     * stateScreen; newProfile then runs after the profile request has been sent.
     */
    public final void startGame() {
        showStateScreen(GameController.currentUser.tableId);
        stateScreen.newProfile();
    }

    /**
     * Shows the same screen as menu action 7, but always switches with true and sends no info
     * request.
     */
    public final void showNotifications() {
        if (notificationScreen == null) {
            notificationScreen = new NewFriendScreen(context);
        }
        IWinGame iWinGame = context;
        NewFriendScreen modelList = notificationScreen;
        iWinGame.switchScreen(modelList, true);
    }

    public final void showRules() {
        if (rulesScreen == null) {
            rulesScreen = new LeaderboardScreen();
        }
        IWinGame iWinGame = context;
        LeaderboardScreen leaderboardScreen = rulesScreen;
        iWinGame.switchScreen(leaderboardScreen, true);
    }
}
