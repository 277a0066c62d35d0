/*
 * Abstract base screen for a multiplayer table: it builds the shared layers and HUD widgets once,
 * then reacts to table events (game start, join, leave, ready, kick, bonus money, bet, match
 * result) by updating the players array, the per-seat PlayerGroup views and the main button's text
 * and visibility. Players are found by tableId, while views are found by seat slot: seatIndexes
 * maps each slot to an index in players, and getSeatIndex/getPlayerViewById bridge the two. The
 * constructor runs initLayout before it positions anything, and show attaches the layers. Much of
 * the layout and button logic branches on the GameType read from GameController. exitBoard tears
 * the table down and ends with clearMemory, which nulls players, playerViews and trackedActors, so
 * nothing that walks them may run afterwards.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import iwin.vn.json.message.avatar.Avatar;
import iwin.vn.json.message.avatar.AvatarCat;
import iwin.vn.json.message.avatar.BuyingAvatar;
import iwin.vn.json.message.event.UserReceiveEventItem;

import vn.quaratra.device.DeviceLocator;
import vn.quaratra.chat.ChatData;
import vn.quaratra.chat.ChatPanel;
import vn.quaratra.chat.menu.ChatMenu;
import vn.quaratra.board.BoardRequests;
import vn.quaratra.board.GameLogicHandler;
import vn.quaratra.models.GameTypeEntry;
import vn.quaratra.models.Player;
import vn.quaratra.models.SimpleItem;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.avatar.AvatarPanel;
import vn.quaratra.screens.avatar.AvatarPopup;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.inventory.PickRoomScreen;
import vn.quaratra.screens.ui.AnimationActor;
import vn.quaratra.screens.ui.AvatarActor;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.screens.ui.BoardCountdownLabel;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.quaratra.screens.ui.FloatingText;
import vn.quaratra.screens.ui.FramedTable;
import vn.quaratra.screens.ui.ParticleActor;
import vn.quaratra.screens.ui.PooledLabel;
import vn.quaratra.screens.ui.SliderEx;
import vn.quaratra.screens.ui.ToastMessage;
import vn.quaratra.screens.ui.ToggleButton;
import vn.quaratra.services.ImageService;
import vn.quaratra.services.MusicManager;
import vn.quaratra.services.PreferencesManager;
import vn.quaratra.services.ReviewService;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;
import vn.me.util.date.GdxLog;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ActorUtils;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;

public abstract class BoardScreen extends BaseScreen {
  /**
   * Playlist that playMainMusic hands to GameController.playSequence for every game type except
   * the chess-like ones and BAUCUA.
   */
  private static final MusicManager.MusicTrack[] musicTracks = {MusicManager.MusicTrack.MUSIC_01, MusicManager.MusicTrack.MUSIC_02, MusicManager.MusicTrack.MUSIC_03, MusicManager.MusicTrack.MUSIC_04, MusicManager.MusicTrack.MUSIC_05};
  /**
   * Gap of 2 on viewports under 320 tall, else half the layout padding; updateBetInfo uses three
   * of these between the bet button and the chat toggle.
   */
  protected static final int smallPad = (VIEWPORT_HEIGHT < 320 ? 2 : ScreenLayout.padding / 2);
  /**
   * Uses "> 320" where smallPad uses "< 320", so a viewport exactly 320 tall gets rowHeight - 3
   * here but padding / 2 for smallPad. Used as the table cells' minimum width, the main button's
   * height and an offset in showLeaveButtonAt.
   */
  protected static final int buttonMinWidth = (VIEWPORT_HEIGHT > 320? ScreenLayout.rowHeight : ScreenLayout.rowHeight - 3);
  /**
   * Shared by all instances; exitBoard and onPlayerLeave detach it, and onLanguageChanged
   * refreshes it when it is set.
   */
  public static SettingInGameLayer settingLayer;
  /**
   * Replaced by a new InviteLayer on every initCardGame call; updateInvites forwards to it only
   * when it is set, and clearMemory clears and nulls it for all instances.
   */
  public static InviteLayer tableManager;
  /**
   * Created lazily by showGiftDialog. showGiftPairs and setGiftItems dereference it without a
   * check, so showGiftDialog must have run first.
   */
  public static GiftLayer rankDialog;
  /**
   * Read from the skin's TextFieldStyle the first time showMatchResult builds a row, then kept for
   * all instances.
   */
  private static Drawable fieldBackground;

  public byte[] rawData;

  /**
   * Set from GameController.getPlayerCount on each initLayout call.
   */
  public int playerCount;

  public int pendingCount;

  /**
   * Created once in initLayout; it hosts leftTable and rightTable, and the constructor places
   * avatarPanel relative to it, so it must exist before that point.
   */
  public ItemInfoRow boardPanel;
  protected DraggableDialog kickDialog;

  public ImageTextButton betButton;

  protected TextButton mainButton;

  protected TextButton secondaryButton;

  protected ToggleButton leaveButton;

  /**
   * Built and sized in initLayout, hidden and reset on every initLayout call; setTimerValue and
   * setTimerRange start it.
   */
  protected CountdownBar timerBar;

  /**
   * Single popup reused by showFloatingMessage; show detaches it so a stale message does not
   * survive re-entry.
   */
  private Group resultGroup;

  protected SparkleGroup buzzParticles;

  protected Button settingsButton;

  /**
   * One toast per seat slot, indexed like playerViews and the result of getSeatIndex; initLayout
   * sizes it once from getPlayerCount.
   */
  protected ToastMessage[] seatLabels;

  protected BoardCountdownLabel countdown;
  private ToggleButton volumeButton;
  protected AnimationActor pulseEffect;
  /**
   * Set by showMatchResult from the current user's result code for the chess-like, CARO and TETRIS
   * types; other types leave it unchanged.
   */
  protected String resultText;
  protected boolean wasLocked;
  /**
   * True from onGameStart until hide; show opens the invite dialog automatically only while it is
   * true.
   */
  protected boolean isShowing;
  protected Image myAvatarImage;
  protected Image tableLogo;
  protected Label roomLabel;
  /**
   * Seat views indexed by slot; getPlayerView bounds-checks the index, and clearPlayerGroup nulls
   * the array.
   */
  public PlayerGroup[] playerViews;

  public Label moneyLabel;

  protected ChatMenu bottomBar2;
  protected DontShowAgainDialog inviteDialog;
  public Layer boardLayer;
  public Layer dialogLayer;
  public Layer overlayLayer;
  protected Table leftTable;
  public Table rightTable;
  /**
   * Set by showStartButton and cleared by initLayout or by a main-button click. While it is set,
   * the click resets the board instead of sending a request, and updateStartText leaves the button
   * text alone.
   */
  private boolean startPending;
  private Label startHintLabel;
  private Image rotatingImage;
  private ParticleActor helpIcon;
  /**
   * Area used to centre the floating message and the alert, and whose bottom centre is the start
   * point in flyImagesToPlayers when the giver has no seat view.
   */
  public Rectangle seatArea;

  protected Table infoTable;
  public ChatPanel chatBox;
  protected SliderEx moneySlider;
  /**
   * Built lazily by showMoneyDialog. onLanguageChanged and setMoneyRange check it or the field for
   * null before touching the widgets.
   */
  CloseableDialog moneyDialog;
  InputField moneyField;
  int typedMoney;
  private Label moneyLimitLabel;
  private TextButton setMoneyButton;
  private Label maxMoneyLabel;
  private Label minMoneyLabel;
  private String logTag = "GameScreen";
  /**
   * Only the CARO start path reads it: its value is sent through BoardRequests.setMoney when the
   * turn player starts.
   */
  public SettingInGameLayer.SpeedMode popupMode = SettingInGameLayer.SpeedMode.NORMAL;
  private Label messageLabel2;
  private Label titleLabel2;
  private Label alertLabel;
  private Image spinnerImage;
  private Image backgroundImage;
  /**
   * Avatar actors of the current result dialog rows; each new dialog, and clearResultAvatars,
   * clears and empties them.
   */
  private Array<AvatarActor> cardViews = new Array();

  /**
   * Holds at most one entry per actor, because addTrackedActor replaces an entry whose actor is
   * already listed.
   */
  protected Array<TrackedActor> trackedActors = new Array();

  /**
   * Starts out as the very same array object as PickRoomScreen.moneyLevels; setMoneyRange replaces
   * it with a fresh copy. Until then, pickMoneyStep copies it before writing.
   */
  int[] moneySteps = PickRoomScreen.moneyLevels;

  /**
   * Indexed by seat position (setPlayerAt writes by position); a vacated seat keeps its Player
   * object with tableId -1, see removePlayer. onGameStart replaces the whole array.
   */
  public Array<Player> players = new Array();

  public byte gameId;

  public byte roomId;

  public boolean buzzMode = false;

  public int betAmount;

  /**
   * The tableId compared with the current user's to decide who may start the game, open the seat
   * menu's kick button, or see the bet button; setTurnPlayer is the only writer here.
   */
  public int turnPlayerId;
  public boolean isEnded = false;

  public long minMoney;

  public long maxMoney;

  public int seatCount;

  /**
   * seatIndexes[i] is the index in players of the player shown in view slot i.
   */
  public int[] seatIndexes;

  public Player myPlayer;
  private Array<Image> floatingImages = new Array();

  /**
   * Added to boardLayer by the constructor; cleared on kick and exit, and told about each player
   * who leaves.
   */
  ItemSlotsGroup chipAnimator = new ItemSlotsGroup();
  public boolean hasBetButton = false;
  protected ActionCallback inputListener = new ConfirmBetListener(this);
  public boolean isAutoPlaying = false;
  /**
   * exitBoard reads it: a negative value in XAM is shown as a countdown on the screen that takes
   * over.
   */
  public long lastScore = 0L;

  /**
   * While set, ready and bet updates do not change the main button, and a ready message with no
   * own seat hides the button and shows the start hint.
   */
  public boolean isWaitingForNext;
  protected AvatarPanel avatarPanel;
  private AvatarPopup avatarLayer;

  /**
   * Order matters here: initLayout creates boardPanel and boardLayer, which the HUD position and
   * the chipAnimator attachment below rely on.
   */
  public BoardScreen(IWinGame game)
  {
    super(game);
    Gdx.app.log(this.logTag, "new GameScreen");
    this.background = ScreenAssets.tableMatDrawable;
    this.isWaitingForNext = false;
    initLayout();
    if (GameType.fromId(GameController.currentGameId) == GameType.GAMEID_TIENLEN_SOLO)
      setMainButtonHidden();
    this.avatarPanel = new AvatarPanel();
    // The chess-like types, CARO, TETRIS and BAUCUA hang the avatar panel just below boardPanel;
    // other types align its top with boardPanel's top. Example: panel y 0, height 60, avatarPanel
    // height 200 gives -200 in the first case and -140 in the second.
    int hudY = (int)((GameController.getCurrentGameType() == GameType.GAMEID_CHESS) || (GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP) || (GameController.getCurrentGameType() == GameType.GAMEID_CO_UP) || (GameController.getCurrentGameType() == GameType.GAMEID_CARO) || (GameController.getCurrentGameType() == GameType.GAMEID_TETRIS) || (GameController.getCurrentGameType() == GameType.GAMEID_COVUA) || (GameController.getCurrentGameType() == GameType.GAMEID_BAUCUA)? 
      this.boardPanel.getY() - this.avatarPanel.getHeight() : 
    this.boardPanel.getY() + this.boardPanel.getHeight() - this.avatarPanel.getHeight());
    this.avatarPanel.setPosition(0.0F, hudY);
    // The same y is given as the slide offset, so the panel's slide starts from where it is
    // placed.
    this.avatarPanel.setSlideOffsetY(hudY);
    this.avatarLayer = new AvatarPopup(this.avatarPanel.getPanelSize().x, this.avatarPanel.getPanelSize().y);
    BoardPreloader.init();
    this.boardLayer.addActor(this.chipAnimator);

    int size = GameController.users.size;
  }

  // Returns the index of the first step above the given amount and caps that step to the amount.
  private int pickMoneyStep(long amount)
  {
    // The identity check copies the shared table before the first write, so the cap below never
    // changes PickRoomScreen.moneyLevels.
    if (this.moneySteps == PickRoomScreen.moneyLevels)
      this.moneySteps = this.moneySteps.clone();
    // Example with steps {1000, 5000, 10000, 50000}: amount 7000 stops at i = 2, writes 7000 there
    // and returns 2, which becomes the slider maximum. When no earlier entry exceeds the amount,
    // the last index is returned and the last entry keeps its value.
    for (int i = 0; i < this.moneySteps.length - 1; i++) {
      if (this.moneySteps[i] > amount) {
        this.moneySteps[i] = (int)amount;
        return i;
      }
    }
    return this.moneySteps.length - 1;
  }

  /**
   * Builds the result popup: a bold subtitle, optionally a wrapped message above it, centred on
   * seatArea; it fades in to 0.8 alpha, optionally shakes, and removes itself about 5.4 s later.
   */
  private Actor showFloatingMessage(String text, String subtitle, boolean shake)
  {
    // The popup width is the wider of the two texts, capped at a third of the screen width.
    // Example: subtitle 120 px, text 400 px, screen 900 px gives 300.
    int w = (int)Math.max(UiUtils.measureWidth(ScreenAssets.defaultBoldFont, subtitle), text != null ? UiUtils.measureWidth(ScreenAssets.defaultFont, text) : 0.0F);
    w = (int)Math.min(GameController.serviceHub.getCurrentScreen().getWidth() / 3.0F, w);

    int pad = VIEWPORT_HEIGHT <= 320 ? 2 : 8;
    int verticalPad = AbstractScreen.VIEWPORT_HEIGHT <= 320 ? 12 : 14;
    // verticalPad also serves as the total horizontal margin, so the labels sit verticalPad / 2 in
    // from each side.
    int defWidth = w + verticalPad;
    int defHeight = 0;
    this.titleLabel2.setText(subtitle);
    this.titleLabel2.setWidth(w);
    if (!StringUtils.isEmpty(text)) {
      this.messageLabel2.setWidth(w);
      this.messageLabel2.setText(text);
      this.messageLabel2.setHeight(this.messageLabel2.getPrefHeight());
      // Stacks message, title, the gap pad and verticalPad; the title sits at the bottom because
      // scene2d y grows upward, and the message goes above it.
      defHeight = (int)((int)this.messageLabel2.getHeight() + this.titleLabel2.getHeight() + pad + verticalPad);
      this.resultGroup.addActor(this.messageLabel2);
      this.titleLabel2.setPosition((defWidth - this.titleLabel2.getWidth()) / 2.0F, verticalPad / 2);
      this.messageLabel2.setPosition((defWidth - this.messageLabel2.getWidth()) / 2.0F, pad + (this.titleLabel2.getY() + this.titleLabel2.getHeight()));
    } else {
      // With no message, the label is emptied and detached from the reused group, and the title is
      // centred vertically on its own.
      this.messageLabel2.setText("");
      this.messageLabel2.remove();
      defHeight = (int)this.titleLabel2.getHeight() + verticalPad;
      this.titleLabel2.setPosition((defWidth - this.titleLabel2.getWidth()) / 2.0F, (defHeight - this.titleLabel2.getHeight()) / 2.0F);
    }
    this.resultGroup.setSize(defWidth, defHeight);
    this.resultGroup.setPosition(this.seatArea.getX() + (this.seatArea.getWidth() - this.resultGroup.getWidth()) / 2.0F, this.seatArea.getY() + (this.seatArea.getHeight() - this.resultGroup.getHeight()) / 2.0F);
    // Clearing first makes a repeat call restart the fade and drop any earlier shake instead of
    // stacking actions.
    this.resultGroup.clearActions();
    ParallelAction action = new ParallelAction();
    // The shake positions are captured now, after centring: x swings ±5 px every 0.06 s while y
    // swings ±6 px every 0.07 s, forever, until the delayed removal takes the group off the stage.
    if (shake)
      action.addAction(Actions.forever(Actions.parallel(Actions.sequence(new Action[] { Actions.moveTo(this.resultGroup.getX() - 5.0F, this.resultGroup.getY(), 0.06F), Actions.moveTo(this.resultGroup.getX() + 5.0F, this.resultGroup.getY(), 0.06F), Actions.moveTo(this.resultGroup.getX() + 5.0F, this.resultGroup.getY(), 0.06F), Actions.moveTo(this.resultGroup.getX() - 5.0F, this.resultGroup.getY(), 0.06F) }), Actions.sequence(new Action[] { Actions.moveTo(this.resultGroup.getX(), this.resultGroup.getY() - 6.0F, 0.07F), Actions.moveTo(this.resultGroup.getX(), this.resultGroup.getY() + 6.0F, 0.07F), Actions.moveTo(this.resultGroup.getX(), this.resultGroup.getY() + 6.0F, 0.07F), Actions.moveTo(this.resultGroup.getX(), this.resultGroup.getY() - 6.0F, 0.07F) }))));

    // The 5 s delay starts only after the 0.2 s fade-in below, so removal ends about 5.4 s after
    // the call.
    action.addAction(Actions.parallel(Actions.delay(5.0F, Actions.sequence(new Action[] { Actions.fadeOut(0.2F), Actions.removeActor() }))));
    // Alpha is forced to 0 so the 0.8 fade-in starts from invisible even when the group is reused
    // mid-animation.
    this.resultGroup.getColor().a = 0.0F;
    this.resultGroup.addAction(Actions.sequence(new Action[] { Actions.alpha(0.8F, 0.2F), action }));
    // Re-adding moves the group to the top of boardLayer, above anything added since the last
    // call.
    this.boardLayer.addActor(this.resultGroup);
    return this.resultGroup;
  }

  /**
   * Entries are matched by actor identity; a match is replaced in place, so the list order is kept
   * and there are no duplicates.
   */
  void addTrackedActor(TrackedActor actor) {
    for (int i = 0; i < this.trackedActors.size; i++) {
      if (this.trackedActors.get(i).actor == actor.actor) {
        this.trackedActors.set(i, actor);
        return;
      }
    }
    this.trackedActors.add(actor);
  }

  /**
   * Removes every entry for the actor; i is not advanced after a removal because the next entry
   * has moved into index i.
   */
  void removeTrackedActor(Actor actor) {
    int i = 0;
    while ((this.trackedActors.size > 0) && (i < this.trackedActors.size)) {
      // Comparison is by reference, so only the very actor instance that was tracked matches.
      if (this.trackedActors.get(i).actor == actor) {
        this.trackedActors.removeIndex(i);
        continue;
      }
      i++;
    }
  }

  /**
   * Only detaches the seat menu; the Group stays on playerGroup.bubble, so onPlayerClicked reuses
   * it with its buttons and listeners.
   */
  static void hideBubble(PlayerGroup playerGroup) {
    if (playerGroup.bubble != null)
      playerGroup.bubble.remove();
  }

  /**
   * Precondition: rankDialog was created by showGiftDialog.
   */
  public static void showGiftPairs(Array<GameTypeEntry> items) {
    rankDialog.setPairs(items);
  }

  public static void setGiftItems(Array<SimpleItem> players) {
    rankDialog.setGifts(players);
  }

  /**
   * A no-op until initCardGame has created the invite layer.
   */
  public static void updateInvites(Array<Player> items) {
    if (tableManager != null)
      tableManager.setInvites(items);
  }

  /**
   * Counts every seated player, the current user included, so true means at least two seats are
   * taken.
   */
  private boolean hasOtherPlayers()
  {
    return countActivePlayers() > 1;
  }

  /**
   * Each call builds a new InviteLayer and replaces the static reference before showing it.
   */
  private static void initCardGame() {
    tableManager = new InviteLayer();
    tableManager.show();
  }

  /**
   * Clears each result-row avatar before emptying the list.
   */
  private void clearCardViews()
  {
    for (int j = 0; j < this.cardViews.size; j++)
      this.cardViews.get(j).clear();
    this.cardViews.clear();
  }

  /** Subclasses' own clearCardViews() clear their cards; this clears the result dialog's avatars. */
  protected final void clearResultAvatars()
  {
    clearCardViews();
  }

  /**
   * Puts the slider on the step equal to the current bet, the last one if several match, or on 0
   * when none does. Example: steps {1000, 5000, 10000} and bet 5000 give 1, bet 7000 gives 0.
   */
  private void syncSliderToMoney()
  {
    int targetMoney = this.betAmount;
    int resultIdx  = 0;
    for (int i = 0; i < this.moneySteps.length; i++) {
      if (targetMoney == this.moneySteps[i])
        resultIdx = i;
    }
    this.moneySlider.setValue(resultIdx);
  }

  /**
   * The avatar region fetched now is drawn at once, and the listener also receives the image.
   */
  public static void showFlyingImage(int id) {
    Image effect = new Image();
    TextureRegion region = ImageService.getAvatar(id, new SetImageListener(effect));
    effect.setDrawable(new TextureRegionDrawable(region));
    AbstractScreen<IWinGame> currentScreen = GameController.serviceHub.getCurrentScreen();
    float centerX = (currentScreen.getWidth() - effect.getPrefWidth()) / 2.0F;

    // Starts at the top edge, centred horizontally, and falls to y = -50 over 5 s.
    effect.setPosition(centerX, currentScreen.getHeight());
    effect.setTouchable(Touchable.enabled);

    effect.addAction(Actions.moveTo(centerX, -50.0F, 5.0F));
    currentScreen.addActor(effect);
  }

  /**
   * Does nothing without a game screen or in TIENLEN_SOLO; the first call creates the layer with
   * its callback, later calls re-lay out the existing one.
   */
  static void showGiftDialog(int targetId) {
    if ((GameController.currentGameScreen != null) && (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO)) {
      if (rankDialog == null) {
        rankDialog = new GiftLayer();
        rankDialog.callback = new AddPlayersListener();
      } else {
        rankDialog.layoutContent();
      }
      // The target is stored before show so the layer opens on that target.
      rankDialog.selectedIndex2 = targetId;
      rankDialog.show(GameController.currentGameScreen);
    }
  }

  @Override
  public final void onPrepare() {
    // Finds the current user's seat by tableId and copies the money onto it; without a seat, only
    // the board info is refreshed.
    PlayerGroup currentGroup = getPlayerViewById(GameController.currentUser.tableId);
    Player currentPlayer = GameController.currentUser;
    if (currentGroup != null) {
      currentGroup.setMoney(GameController.currentUser.getMoney());
      if (currentPlayer != null) {
        currentPlayer.tier = GameController.currentUser.tier;
        currentGroup.setPlayer(currentPlayer);
      }
    }
    refreshBoardInfo();
  }

  /**
   * TIENLEN_SOLO also hides the countdown title; showTurnCountdown and showCountdownBottom show it
   * again for that type.
   */
  protected final void resetCountdown() {
    this.countdown.finish();
    if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO)
      this.countdown.setTitleVisible(false);
  }

  protected final void stopTimerBar() {
    this.timerBar.reset();
  }

  /**
   * Puts a leave button at (10, 15) in dialogLayer with ShowChatListener; showLeaveButtonAt builds
   * the same button with ShowRankListener at a computed spot. Both overwrite leaveButton.
   */
  protected final void createLeaveButton() {
    ToggleButton.ScaledButtonStyle style = new ToggleButton.ScaledButtonStyle();
    style.up = ScreenAssets.leaveButtonUp;
    this.leaveButton = new ToggleButton(style);
    this.leaveButton.setPosition(10.0F, 15.0F);
    this.leaveButton.listener = new ShowChatListener(this);
    this.dialogLayer.addActor(this.leaveButton);
  }

  /**
   * Needs playerViews; after clearMemory it is null.
   */
  public final void resetPlayerViews() {
    for (PlayerGroup pg : this.playerViews) {
      pg.stopTimer();
    }
  }

  /**
   * POKER_HK keeps its money value out of the board panel, and guests or logged-out users get the
   * progress bar hidden.
   */
  protected void refreshBoardInfo()
  {
    this.boardPanel.setDisplayName(GameController.currentUser.getTitleText());
    if (GameController.getCurrentGameType() != GameType.GAMEID_POKER_HK) {
      this.boardPanel.setValue(GameController.currentUser.getMoney());
    }

    this.boardPanel.progressBar.setVisible(!GameController.isGuestOrNotLoggedIn());
  }

  @Override
  public final void playMainMusic() {
    // The chess-like types and BAUCUA clear the controller cache instead of starting the playlist.
    if ((GameController.getCurrentGameType() == GameType.GAMEID_CHESS) || (GameController.getCurrentGameType() == GameType.GAMEID_CO_UP) || (GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP) || (GameController.getCurrentGameType() == GameType.GAMEID_COVUA) || (GameController.getCurrentGameType() == GameType.GAMEID_BAUCUA)) {
      GameController.clearCache();
    } else {
      GameController.playSequence(musicTracks, 0, 3, 5.0F, getRoot());
    }
  }

  /**
   * Counts non-null players whose tableId isn't -1. Example: [A(3), empty(-1), B(5), null] gives
   * 2.
   */
  public final int countActivePlayers() {
    int count = 0;
    int i = 0;
    for (int total = this.players.size; i < total; i++) {
      Player p = (Player)this.players.get(i);
      if ((p != null) && (p.tableId != -1))
        count++;
    }
    return count;
  }

  /**
   * Gives every seat view fresh listener objects for the tap and avatar gestures; playerViews must
   * already be filled.
   */
  protected final void bindPlayerListeners()
  {
    for (int i = 0; i < this.playerViews.length; i++) {
      this.playerViews[i].tapListener = new ShowPlayerInfoListener(this);
      this.playerViews[i].avatarListener = new SelectSeatListener(this);
    }
  }

  public final void showInviteDialog() {
    this.inviteDialog.show(this);
  }

  public final void stopChipAnimations() {
    this.chipAnimator.hideAll();
  }

  /**
   * Ends the instance's use: after this, players, playerViews and trackedActors are null.
   * tableManager is static, so clearing it here affects every instance.
   */
  public void clearMemory() {
    Gdx.app.log(this.logTag, "clearMemory");
    // The countdown goes first, and countdown stays null afterwards because initLayout only
    // creates it on its first pass.
    clearCountDown();
    this.rawData = null;
    this.seatIndexes = null;
    clearPlayerGroup();
    clearCardViews();
    this.playerViews = null;
    // Cleared before being nulled so the tracked actors are released from the list itself too.
    this.trackedActors.clear();
    this.trackedActors = null;
    this.players.clear();
    this.players = null;
    if (tableManager != null) {
      tableManager.clear();
      tableManager = null;
    }
  }

  /**
   * After this, showCountdown and the countdown branch of actionPerformed check for null, but
   * resetCountdown, refreshCountdown, setCountdownVisible, showTurnCountdown and
   * showCountdownBottom dereference the field directly.
   */
  protected final void clearCountDown() {
    Gdx.app.log(this.logTag, "clearCountDown");
    if (this.countdown != null) {
      this.countdown.clear();
      this.countdown = null;
    }
  }

  /**
   * finish is the same call resetCountdown makes, without its TIENLEN_SOLO title change.
   */
  protected final void refreshCountdown() {
    this.countdown.finish();
  }

  /**
   * Each view is cleared and its slot nulled before the array itself is dropped; null slots are
   * skipped.
   */
  protected final void clearPlayerGroup() {
    Gdx.app.log(this.logTag, "clearPlayerGroup");
    if (this.playerViews != null) {
      for (int i = 0; i < this.playerViews.length; i++) {
        PlayerGroup group = this.playerViews[i];
        if (group != null)
          group.clear();
        this.playerViews[i] = null;
      }
      this.playerViews = null;
    }
  }

  /**
   * Needs helpIcon, which initLayout creates only when ScreenAssets.starEffect is non-null.
   */
  public final void hideHeaderWidgets() {
    this.rotatingImage.setVisible(false);
    this.volumeButton.setVisible(false);
    this.helpIcon.setVisible(false);
  }

  public final void showHeaderWidgets() {
    this.rotatingImage.setVisible(true);
    this.volumeButton.setVisible(true);
    this.helpIcon.setVisible(true);
  }

  public final float getVolumeButtonY() {
    return this.volumeButton.getY();
  }

  /**
   * Acts only when this game type has a bet button (set by initLayout) and both myPlayer and
   * betButton exist; the button shows only while the current user is the turn player, otherwise
   * visibility is left as it was.
   */
  public final void updateBetButtonVisibility() {
    if ((this.hasBetButton) && (this.myPlayer != null) && (this.betButton != null))
      if (this.myPlayer.tableId == this.turnPlayerId) {
        this.betButton.setVisible(true);
      }
      else
        this.betButton.setVisible(false);
  }

  /**
   * In buzzMode, the first seated player whose name appears inside id gets "Buzz! " plus name in
   * their seat toast, with vibration and sound; with no match nothing happens. Both buzzMode paths
   * return null.
   */
  protected Actor buzzPlayer(String id, String name)
  {
    if (this.buzzMode) {
      for (int i = 0; i < this.players.size; i++) {
        Player p = (Player)this.players.get(i);
        // A substring test: id "alice,bob" matches a seated player named "bob".
        if ((p != null) && (p.tableId != -1) && (id.contains(p.name))) {
          showPlayerChat(p.tableId, "Buzz! " + name);
          GameController.vibrateShort();
          GameController.playSound(SoundManager.SoundType.BUZZ);
          return null;
        }
      }
      return null;
    }
    // Outside buzzMode, id becomes the popup's body and name its title, with the shake on.
    GameController.playSound(SoundManager.SoundType.BUZZ);
    GameController.vibrateShort();
    return showFloatingMessage(id, name, true);
  }

  /**
   * true gives text 218 and false text 271, through setButtonText, which also shows the button in
   * most game types.
   */
  public TextButton setMainButtonMode(boolean mode)
  {
    return setButtonText(mode? 1 : 0);
  }

  @Override
  public final ItemReceiveEffect showEventReward(UserReceiveEventItem item) {
    ItemReceiveEffect effect = super.showEventReward(item);
    PlayerGroup toGroup = getPlayerViewById(item.userId.intValue());
    if (toGroup != null) {
      effect.setTargetPosition(toGroup.getX() + toGroup.getWidth() / 2.0F, toGroup.getY() + toGroup.getHeight() / 2.0F);
    } else {
      effect.setTargetPosition(getWidth() / 2.0F, effect.getHeight() / 2.0F);
    }
    return effect;
  }

  /**
   * Returns the toast used, or null when there are no seat labels, the player has no slot, or the
   * message is blank; message must not be null because of the trim.
   */
  public final FramedTable showPlayerMessage(int playerID, String message, boolean color) {
    FramedTable table = null;
    int index = getSeatIndex(playerID);
    if ((this.seatLabels != null) && (index >= 0) && (index < this.seatLabels.length)) {
      // Whitespace-only messages count as blank and show nothing.
      if (!message.trim().equals("")) {
        this.seatLabels[index].show(message, color);
        table = this.seatLabels[index];
      }
    }
    return table;
  }

  /**
   * Runs on every entry. The block guarded by boardLayer == null creates layers and long-lived
   * widgets once; the code after it re-attaches and resets them on each call.
   */
  public void initLayout() {
    this.pendingCallback = GameController.pendingCallback;
    byte gameId = GameController.currentGameId;
    this.playerCount = GameController.getPlayerCount();
    this.buzzMode = false;
    this.isEnded = false;
    this.startPending = false;
    // Images left over from flyImagesToPlayers are detached so a new round starts without stale
    // flights.
    for (Image img : this.floatingImages) {
      img.remove();
    }
    this.floatingImages.clear();

    // boardLayer doubles as the "already built" flag; every widget created inside this block is
    // reused by later calls.
    if (this.boardLayer == null)
    {
      this.boardLayer = new Layer();
      this.dialogLayer = new Layer();
      this.overlayLayer = new Layer();

      this.backgroundImage = new Image(ScreenAssets.tableMatDrawable);

      // The mat is stretched with the layer's aspect ratio. Example: 800 x 480 gives ratio 1.667,
      // so scaleX = 0.85 + 0.222 = 1.072 and scaleY = 0.75 + 0.167 = 0.917.
      float scaleX = 0.85F + (this.boardLayer.getWidth() / this.boardLayer.getHeight() - 1.0F) / 3.0F; 
      float scaleY = 0.75F + (this.boardLayer.getWidth() / this.boardLayer.getHeight() - 1.0F) / 4.0F; 

      this.backgroundImage.setScaleX(scaleX);
      this.backgroundImage.setScaleY(scaleY);
      // Centred on the scaled size, then raised by two paddings.
      this.backgroundImage.setPosition((this.boardLayer.getWidth() - scaleX * this.backgroundImage.getWidth()) / 2.0F, (this.boardLayer.getHeight() - scaleY * this.backgroundImage.getHeight()) / 2.0F + ScreenLayout.padding * 2);
      // Only the listed card games get the mat; toBack keeps it under the logo and labels added
      // later.
      switch (GameController.getCurrentGameType()) {
      case GAMEID_BAICAO:
      case GAMEID_XAM:
      case GAMEID_CATTE:
      case GAMEID_POKER_HK:
      case GAMEID_POKER:
      case GAMEID_BAICAORUA:
      case GAMEID_LIENG:
      case GAMEID_BINH:
      case GAMEID_BLACKJACK:
      case GAMEID_PHOM:
      case GAMEID_PHOM_MB:
      case GAMEID_TIENLEN:
      case GAMEID_TIENLEN_MB:
      case GAMEID_TIENLEN_SOLO:
        this.boardLayer.addActor(this.backgroundImage);
        this.backgroundImage.toBack();
        break;
      default:
        break;
      }

      this.tableLogo = new Image(ScreenAssets.tableLogoRegion);
      this.tableLogo.setTouchable(Touchable.disabled);
      this.boardLayer.addActor(this.tableLogo);
      this.roomLabel = WidgetFactory.createLabelWithDefaultColor(ScreenAssets.titleFont, "", 1);
      this.roomLabel.setColor(0.0F, 0.0F, 0.0F, 0.3F);
      this.roomLabel.setPosition(this.boardLayer.getWidth() / 2.0F - this.roomLabel.getWidth() / 2.0F, this.boardLayer.getHeight() / 2.0F - ScreenLayout.padding);
      this.roomLabel.setTouchable(Touchable.disabled);
      this.boardLayer.addActor(this.roomLabel);
      // This label is only measured: its height pushes moneyLabel down and it is never added to a
      // layer.
      Label mysMoney = WidgetFactory.createLabelWithDefaultColor(ScreenAssets.defaultFont, "LI\u00caNGg", 1);
      this.moneyLabel = WidgetFactory.createLabelWithDefaultColor(ScreenAssets.defaultFont, "10.000", 1);
      this.moneyLabel.setColor(0.0F, 0.0F, 0.0F, 0.3F);
      this.moneyLabel.setFontScale(1.0F);
      this.moneyLabel.setPosition(this.boardLayer.getWidth() / 2.0F - this.moneyLabel.getWidth() / 2.0F, this.boardLayer.getHeight() / 2.0F - ScreenLayout.padding - this.moneyLabel.getHeight() - mysMoney.getHeight());

      // The bet text is overwritten by updateBetInfo, which onGameStart and show call.
      this.boardPanel = new ItemInfoRow(new ShowHistoryListener(this));
      float margin = ItemInfoRow.getMargin();
      float columnWidth = ItemInfoRow.getColumnWidth();

      this.leftTable = new Table();
      this.leftTable.setWidth(columnWidth);
      // Both button columns fill the panel height less the top and bottom margins; their cells
      // expand vertically and keep at least buttonMinWidth.
      this.leftTable.setHeight(this.boardPanel.getHeight() - margin * 2.0F);
      this.leftTable.defaults().expandY().fillY().minWidth(buttonMinWidth);

      this.rightTable = new Table();
      this.rightTable.setWidth(columnWidth);
      this.rightTable.setHeight(this.boardPanel.getHeight() - margin * 2.0F);
      this.rightTable.right();
      this.rightTable.defaults().expandY().fillY().minWidth(buttonMinWidth);

      // The screen is the click listener, so presses reach actionPerformed, which matches on src
      // == mainButton.
      this.mainButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(1065), this);
      this.mainButton.setName("Button Start");
      this.mainButton.setHeight(buttonMinWidth);

      this.mainButton.layout();

      // Non-touchable so the result popup never swallows taps on the table under it.
      this.resultGroup = new Group();
      Image background = new Image(ScreenAssets.eventPopupFrameDrawable);
      background.setFillParent(true);
      this.resultGroup.addActor(background);
      this.resultGroup.setTouchable(Touchable.disabled);
      this.messageLabel2 = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, Color.YELLOW, "");
      // Align.left, with wrapping, for the popup body; showFloatingMessage sets its width.
      this.messageLabel2.setAlignment(8);
      this.messageLabel2.setWrap(true);
      this.titleLabel2 = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultBoldFont, (Color)null, "");
      this.titleLabel2.setWrap(true);
      this.resultGroup.addActor(this.titleLabel2);

      this.betButton = WidgetFactory.createImageTextButtonWithImage(ScreenAssets.winBetButtonPatch, new TextureRegionDrawable(ScreenAssets.chipIcon), ScreenAssets.defaultBoldFont, ScreenLayout.colorHighlight, "", this);

      // The children are rebuilt so the chip icon hugs the left and the amount label takes the
      // rest of the width.
      this.betButton.clearChildren();
      this.betButton.add(this.betButton.getImage()).left();
      this.betButton.add(this.betButton.getLabel()).fill().expand();

      this.spinnerImage = new Image(ScreenAssets.spinCircleDrawable);
      this.spinnerImage.setOrigin(this.spinnerImage.getWidth() / 2.0F, this.spinnerImage.getHeight() / 2.0F);
      this.spinnerImage.addAction(Actions.forever(Actions.rotateBy(10.0F)));

      this.timerBar = new CountdownBar();
      if ((GameController.getCurrentGameType() == GameType.GAMEID_BAICAO) || (GameController.getCurrentGameType() == GameType.GAMEID_BAICAORUA) || (GameController.getCurrentGameType() == GameType.GAMEID_PHOM_MB) || (GameController.getCurrentGameType() == GameType.GAMEID_BAUCUA)) {
        this.timerBar.armWarning();
        this.timerBar.armWarning();
      }
      // Three rows wide and one pixel taller than the dark patch.
      float sw = ScreenLayout.rowHeight * 3;
      float sh = ScreenAssets.countdownDarkPatch.getMinHeight() + 1.0F;
      this.timerBar.setSize(sw, sh);
      this.timerBar.layoutParts();

      // Logo centred horizontally and lifted above screen centre by half the board panel's and
      // half the timer's height; the timer bar hangs directly under it.
      this.tableLogo.setPosition(getWidth() / 2.0F - this.tableLogo.getWidth() / 2.0F, getHeight() / 2.0F + this.boardPanel.getHeight() / 2.0F - this.tableLogo.getHeight() / 2.0F + this.timerBar.getHeight() / 2.0F);
      this.timerBar.setPosition(getWidth() / 2.0F - sw / 2.0F, this.tableLogo.getY() - this.timerBar.getHeight());

      this.chatBox = new ChatPanel(this);

      // Drops any countdown already held before a new one replaces it.
      clearCountDown();
      this.countdown = new BoardCountdownLabel(new Label.LabelStyle(ScreenAssets.titleFont, Color.WHITE));
      this.countdown.setTitleVisible(false);
      this.countdown.setTouchable(Touchable.disabled);
      // With the screen as listener, the countdown's callback reaches actionPerformed, which
      // re-enables the main button.
      this.countdown.listener = this;

      this.bottomBar2 = new ChatMenu(this);

      // For these betting card games the bet amount label is shown and the bet button enabled; the
      // logo, room label and money label are then stacked centred in the space above the button
      // column.
      if ((GameController.getCurrentGameType() == GameType.GAMEID_POKER_HK) || (GameController.getCurrentGameType() == GameType.GAMEID_PHOM_MB) || (GameController.getCurrentGameType() == GameType.GAMEID_LIENG) || (GameController.getCurrentGameType() == GameType.GAMEID_BAICAORUA) || (GameController.getCurrentGameType() == GameType.GAMEID_CATTE) || (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN) || (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_MB) || (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) || (GameController.getCurrentGameType() == GameType.GAMEID_BINH) || (GameController.getCurrentGameType() == GameType.GAMEID_XAM))
      {
        if (this.moneyLabel != null) {
          this.boardLayer.addActor(this.moneyLabel);
          this.hasBetButton = true;
        }
        // Example: layer 480, column top 60, logo 100, room 30, money 20, padding 10 gives free
        // space 480 - 60 - 180 = 240; logo y = 120 + 60 + 20 + 30 + 40 = 270, room y = 270 - 15 -
        // 30 = 225, money y = 225 - 15 - 20 = 190.
        float freeSpace = this.boardLayer.getHeight() - this.leftTable.getTop() - (this.tableLogo.getHeight() + this.roomLabel.getHeight() + this.moneyLabel.getHeight() + ScreenLayout.padding * 3);
        this.tableLogo.setY(freeSpace / 2.0F + this.leftTable.getTop() + this.moneyLabel.getHeight() + this.roomLabel.getHeight() + ScreenLayout.padding * 4);
        this.roomLabel.setY(this.tableLogo.getY() - ScreenLayout.padding * 1.5F - this.roomLabel.getHeight());
        this.moneyLabel.setY(this.roomLabel.getY() - ScreenLayout.padding * 1.5F - this.moneyLabel.getHeight());
      }
      if ((GameController.getCurrentGameType() == GameType.GAMEID_PHOM_MB) || (GameController.getCurrentGameType() == GameType.GAMEID_CATTE)) {
        // PHOM_MB and CATTE move the timer bar below the money label, because the stack above took
        // its spot under the logo.
        this.timerBar.setY(this.moneyLabel.getY() - this.moneyLabel.getHeight() - this.timerBar.getHeight() / 2.0F);
      }
    }
    // From here on everything runs on every call: the left column is rebuilt to hold only the main
    // button.
    this.leftTable.clearChildren();
    this.leftTable.add(this.mainButton).fillX().expandX();

    this.boardPanel.reattachGroup();
    this.boardPanel.addActor(this.leftTable);
    float margin = ItemInfoRow.getMargin();
    // The left column sits past one column width plus two margins, the right column one margin
    // after it, and both are centred vertically in the panel.
    this.leftTable.setPosition(ItemInfoRow.getColumnWidth() + margin + margin, this.boardPanel.getHeight() / 2.0F - this.leftTable.getHeight() / 2.0F);
    this.boardPanel.addActor(this.rightTable);
    this.rightTable.setPosition(margin + this.leftTable.getRight(), this.boardPanel.getHeight() / 2.0F - this.rightTable.getHeight() / 2.0F);
    this.dialogLayer.addActor(this.boardPanel);
    this.boardLayer.addActor(this.betButton);
    this.boardLayer.addActor(this.timerBar);
    this.timerBar.setVisible(false);
    // Created once; its sparkle count and delay range stay as set here across later calls.
    if (this.buzzParticles == null) {
      this.buzzParticles = new SparkleGroup();
      this.buzzParticles.maxDelay = 2.0F;
      this.buzzParticles.minDelay = 0.3F;
      this.buzzParticles.repeatLimit = 0;
      this.buzzParticles.sparkleCount = 10;
      this.buzzParticles.setSize(getHeight() / 3.0F, ScreenAssets.winStarFrames.first().getRegionHeight() * 2);
    }

    // A fresh button is built on every call, top-left and scaled to 0.8; show rescales it to 0.8
    // whenever it exists.
    ToggleButton.ScaledButtonStyle volumeBtnStyle = new ToggleButton.ScaledButtonStyle();
    volumeBtnStyle.up = ScreenAssets.lobbyButton;
    this.volumeButton = new ToggleButton(volumeBtnStyle);
    this.volumeButton.listener = new OpenLobbyListener(this);
    this.volumeButton.setPosition(ScreenLayout.padding / 4, getHeight() - this.volumeButton.getHeight());
    this.volumeButton.setScale(0.8F);

    // Glow behind that button: it spins -10 degrees every 0.08 s and pulses, holding 2.88 s,
    // fading out over 1 s and back in over 1 s.
    this.rotatingImage = new Image(ScreenAssets.lobbyButtonGlow);
    this.rotatingImage.setVisible(true);
    this.rotatingImage.setOrigin(1);
    this.rotatingImage.addAction(Actions.forever(Actions.rotateBy(-10.0F, 0.08F)));
    this.rotatingImage.addAction(Actions.forever(Actions.sequence(new Action[] { Actions.delay(2.88F), Actions.alpha(0.0F, 1.0F), Actions.alpha(1.0F, 1.0F) })));
    this.rotatingImage.setScale(0.8F);
    float screenHeight = GameController.serviceHub.getCurrentScreen().getHeight();
    // Offsets fit the glow to the button per screen-height band: at least 640, 480, 320, or below.
    if (screenHeight >= 640.0F)
      this.rotatingImage.setPosition(this.volumeButton.getX() - 12.0F, this.volumeButton.getY() - 10.0F);
    else if (screenHeight >= 480.0F)
      this.rotatingImage.setPosition(this.volumeButton.getX() - 12.0F, this.volumeButton.getY() - 7.0F);
    else if (screenHeight >= 320.0F)
      this.rotatingImage.setPosition(this.volumeButton.getX() - 13.0F, this.volumeButton.getY() - 4.0F);
    else {
      this.rotatingImage.setPosition(this.volumeButton.getX() - 12.0F, this.volumeButton.getY() - 6.0F);
    }
    // Glow and button are attached unless the type is GIAI_DAU_CO_UP, or while a review is running
    // on Android.
    if ((GameController.getCurrentGameType() != GameType.GAMEID_GIAI_DAU_CO_UP) && (
      (!ReviewService.getInstance().isReviewing()) || (!DeviceLocator.getDevice().getOs().equals("Android")))) {
      this.boardLayer.addActor(this.rotatingImage);
      this.boardLayer.addActor(this.volumeButton);
    }

    // helpIcon exists only when ScreenAssets.starEffect is non-null. It is attached to the
    // lobby button only when not reviewing, but its effect is started either way.
    if (ScreenAssets.starEffect != null) {
      this.helpIcon = new ParticleActor(ScreenAssets.starEffect);
      this.helpIcon.setTouchable(Touchable.disabled);
      if (!ReviewService.getInstance().isReviewing())
        this.volumeButton.addActor(this.helpIcon);
      this.helpIcon.startEffect();
      this.helpIcon.setSize(this.volumeButton.getWidth(), this.volumeButton.getHeight());
      this.helpIcon.setPosition(this.volumeButton.getX(), this.volumeButton.getY());
    }

    // Placed right of the lobby button and created hidden.
    this.settingsButton = WidgetFactory.createToggleImageButton(ScreenAssets.settingsIcon, null);
    this.settingsButton.setPosition(ScreenAssets.lobbyButton.getMinWidth() + ScreenLayout.padding * 2, getHeight() - (ScreenAssets.settingsIcon.getMinHeight() + ScreenLayout.padding / 2));

    this.boardLayer.addActor(this.settingsButton);
    this.settingsButton.setVisible(false);

    this.timerBar.reset();
    this.mainButton.setText(Strings.get(1065));
    // Sized once; later calls keep the array and its length.
    if (this.seatLabels == null) {
      byte currentId = GameController.currentGameId;
      this.seatLabels = new ToastMessage[GameController.getPlayerCount()];
    }
    // Empty slots get a new toast for their index; existing toasts have their animations stopped
    // and are detached, and show re-adds nothing, so they reappear only through showPlayerMessage.
    for (int i = 0; i < this.seatLabels.length; i++) {
      if (this.seatLabels[i] == null) {
        // Every branch of this labelled switch only breaks out, so each empty slot reaches the
        // same ToastMessage(i) constructor whatever the table size or game type.
        seatLayout:
        switch (this.seatLabels.length) {
        case 2:
          switch (GameController.getCurrentGameType())
          {
          case GAMEID_TETRIS:
            break;
          }
          break;
        case 4:
          switch (GameController.getCurrentGameType())
          {
          case GAMEID_DOMINO:
            switch (i) {
              case 1: break seatLayout;
              case 2: break seatLayout;
              case 3: break seatLayout;
              case 0: }
            break;
          default:
            switch (i)
            {
            case 1: break seatLayout;
            case 2: break seatLayout;
            case 3: break seatLayout;
            case 0: }
            break;
          }
          break;
        case 5:
          switch (GameController.getCurrentGameType()) {
          case GAMEID_XAM:
            switch (i)
            {
            case 1: break seatLayout;
            case 2: break seatLayout;
            case 3: break seatLayout;
            case 4: break seatLayout;
            case 0: }
            break;
          case GAMEID_POKER_HK:
            switch (i) {
              case 1: break seatLayout;
              case 2: break seatLayout;
              case 3: break seatLayout;
              case 4: break seatLayout;
              case 0: }
            break;
          default:
            switch (i)
            {
            case 1: break seatLayout;
            case 2: break seatLayout;
            case 3: break seatLayout;
            case 4: break seatLayout;
            case 0: }
            break;
          }
          break;
        case 6:
          switch (GameController.getCurrentGameType()) {
          }
        }
        this.seatLabels[i] = new ToastMessage(i);
      } else {
        this.seatLabels[i].clearActions();
        this.seatLabels[i].remove();
      }
    }

    // The invite dialog is kept across calls; show and showInviteDialog open it.
    if (this.inviteDialog == null) {
      this.inviteDialog = new DontShowAgainDialog();
    }
    // The leave entry in the chat menu is visible only when a game event exists for this game id.
    this.bottomBar2.setLeaveVisible(GameController.findGameEvent(GameController.currentGameId) != null);

    // Built once: the hint pulses from white to grey and back, sits centred over the board panel's
    // height, and starts hidden.
    if (this.startHintLabel == null) {
      this.startHintLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, Color.WHITE, Strings.get(685));
      SequenceAction logoEffect = Actions.sequence(new Action[] { Actions.color(Color.WHITE, 0.8F), Actions.delay(0.4F), Actions.color(Color.GRAY, 0.55F) });

      this.startHintLabel.clearActions();
      this.startHintLabel.addAction(Actions.forever(logoEffect));
      this.startHintLabel.setPosition(getWidth() / 2.0F - this.startHintLabel.getWidth() / 2.0F, this.boardPanel.getHeight() / 2.0F - this.startHintLabel.getHeight() / 2.0F);
      this.boardLayer.addActor(this.startHintLabel);
      hideStartHint();
    }
  }

  /**
   * Entry point for a new game: state is stored, the turn player is applied, the subclass hook
   * runs, and then the main button text is chosen for the current user.
   */
  public void onGameStart(byte gameId_, byte roomId_, int turnID, int betAmount_, Array<Player> players_)
  {
    getContentGroup().clearActions();
    this.isShowing = true;
    this.gameId = gameId_;
    this.roomId = roomId_;
    this.betAmount = betAmount_;
    // The players must be replaced before setTurnPlayer, which walks this array to refresh every
    // seat view.
    this.players = players_;
    setTurnPlayer(turnID);
    onRoundUpdate();
    // Anyone who isn't the turn player starts with the "not ready" text (271).
    if (turnID != GameController.currentUser.tableId) {
      setMainButtonMode(false);
    }
    updateBetInfo(betAmount_);
    this.chatBox.clearChat();
    WidgetFactory.roundGroupToPixels(getRoot());
    // Only a seated user gets the final text: alone, setButtonText(2) picks 1065; otherwise the
    // ready text follows the player's vip flag.
    Player thisPlayer = findPlayer(GameController.currentUser.tableId);
    if (thisPlayer != null) {
      if (!hasOtherPlayers())
        setButtonText(2);
      else
        setMainButtonMode(thisPlayer.vip);
    }
  }

  /**
   * Example: layer 800 wide, buttonMinWidth 40, xPad 0 gives x = 160 - 40 + 10 = 130 and y = 15 +
   * yPad.
   */
  protected final void showLeaveButtonAt(float xPad, float yPad)
  {
    ToggleButton.ScaledButtonStyle style = new ToggleButton.ScaledButtonStyle();
    style.up = ScreenAssets.leaveButtonUp;
    this.leaveButton = new ToggleButton(style);
    this.leaveButton.setPosition(this.boardLayer.getWidth() * 1.0F / 5.0F - buttonMinWidth + 10.0F + xPad, 15.0F + yPad);
    this.leaveButton.listener = new ShowRankListener(this);
    this.dialogLayer.addActor(this.leaveButton);
  }

  /**
   * actionPerformed passes the typed bet here; the value goes to BoardRequests.setMoney with the
   * current game and room ids.
   */
  public void sendAction(int type) {
    BoardRequests.setMoney(this.gameId, this.roomId, type);
  }

  /**
   * Adds the amount to the seated player with this tableId, mirrors it onto the current user's
   * global money when it is theirs, and shows a bubble and reason chat.
   */
  public void onBonusMoney(int playerID, int amount, String reason) {
    Gdx.app.log(this.logTag, "onBonusMoney: " + getPlayerName(playerID) + " value: " + amount + " description: " + reason);
    Player p = null;
    // Scans from the last index and stops at the first seated match.
    for (int i = this.players.size; --i >= 0;) {
      p = (Player)this.players.get(i);
      if ((p != null) && (p.tableId != -1) && (p.tableId == playerID)) {
        p.addMoney(amount);
        if (GameController.currentUser.tableId == playerID)
          GameController.currentUser.setMoney(GameController.currentUser.getMoney() + amount);
        // BINH passes zero amounts on as well; showBonusBubble itself returns early for 0.
        if ((amount != 0) || (GameController.getCurrentGameType() == GameType.GAMEID_BINH))
          showBonusBubble(amount, playerID);
        if (!StringUtils.isEmpty(reason))
          showPlayerChat(p.tableId, reason);
        break;
      }
    }
    PlayerGroup selected = getPlayerViewById(playerID);
    if ((selected != null) && (p != null))
      selected.setMoney(p.getMoney());
    refreshBoardInfo();
    // After the game has ended, a positive bonus also makes the winner's seat view glow; playerID
    // 0 is excluded.
    if ((this.isEnded) && (amount > 0) && (playerID > 0) && (getPlayerViewById(playerID) != null))
      getPlayerViewById(playerID).startGlow();
  }

  /**
   * Flies one copy of the giver's avatar image from the giver's seat, or from seatArea's bottom
   * centre, towards each tableId in take.
   */
  public final void flyImagesToPlayers(int currentTableID, Array<Integer> take, int source) {
    int x = 0; int y = 0;
    PlayerGroup fromPlayer = getPlayerViewById(currentTableID);
    if (fromPlayer == null) {
      x = (int)(this.seatArea.getX() + this.seatArea.getWidth() / 2.0F);
      y = (int)this.seatArea.getY();
    } else {
      x = (int)(fromPlayer.getX() + fromPlayer.getWidth() / 2.0F);
      y = (int)(fromPlayer.getY() + fromPlayer.getHeight() / 2.0F);
    }
    // One Image per target, all sharing one drawable built from a single avatar lookup.
    Image[] sourceImages = new Image[take.size];
    TextureRegion region = ImageService.getAvatar(source, new SetImagesListener(this, sourceImages));

    TextureRegionDrawable source_value = new TextureRegionDrawable(region);
    for (int i = 0; i < take.size; i++) {
      sourceImages[i] = new Image(source_value);
      PlayerGroup player = getPlayerViewById(((Integer)take.get(i)).intValue());
      sourceImages[i].setPosition(x, y);
      sourceImages[i].setSize(ScreenAssets.giftDrawable.getMinWidth(), ScreenAssets.giftDrawable.getMinHeight());
      // Targets with a seat view get source stored on their player's seat field, and their image
      // moves in 0.3 s to the seat's gift slot before AnimateAvatarAction runs; the current user
      // without a view flies to myAvatarImage instead.
      if (player != null) {
        if (player.getPlayer() != null)
          player.getPlayer().seat = source;
        Image flyingImage = sourceImages[i];
        sourceImages[i].addAction(Actions.sequence(Actions.moveTo(player.getX() + player.getGiftImage().getX(), player.getY() + player.getGiftImage().getY(), 0.3F), new AnimateAvatarAction(this, player, flyingImage)));
      } else if ((this.myPlayer != null) && (((Integer)take.get(i)).intValue() == this.myPlayer.tableId)) {
        Image flyingImage = sourceImages[i];
        sourceImages[i].addAction(Actions.sequence(Actions.moveTo(this.myAvatarImage.getX(), this.myAvatarImage.getY(), 0.3F), new AnimateImageAction(this, flyingImage)));
      }

      // Every image is tracked and kept in floatingImages, so initLayout can detach any still in
      // flight.
      TrackedActor track = new TrackedActor();
      track.actor = sourceImages[i];
      addTrackedActor(track);
      this.floatingImages.add(sourceImages[i]);
      this.boardLayer.addActor(sourceImages[i]);
    }
  }

  /**
   * Order matters: the seat is filled before the update hook and the start-text refresh count
   * players.
   */
  public void onPlayerJoin(int position, Player player)
  {
    GameController.playSound(SoundManager.SoundType.JOIN_BOARD);
    setPlayerAt(position, player);
    onRoundUpdate();
    updateStartText();
  }

  /**
   * Hides the wait dialog first, then applies the ready flag to the matching seated player, their
   * view and, for the current user, the main button.
   */
  public void onPlayerReady(int playerID, boolean vip) {
    DialogUtils.hideWaitDialog();
    if (this.players != null) {
      for (int i = this.players.size; --i >= 0;) {
        if (((Player)this.players.get(i)).tableId == playerID) {
          ((Player)this.players.get(i)).vip = vip;

          if (playerID == GameController.currentUser.tableId) {
            // The own button only follows the flag outside waiting, buzzMode and ended states.
            if ((!this.isWaitingForNext) && (!this.buzzMode) && (!this.isEnded))
              setMainButtonMode(vip);
            if (this.myPlayer != null)
              this.myPlayer.vip = vip;
          }
          GameController.playSound(vip ? SoundManager.SoundType.READY : SoundManager.SoundType.UNREADY);
          PlayerGroup selected = getPlayerViewById(playerID);
          if (selected != null)
            selected.updateVisibility(vip);
          break;
        }
      }
      // A waiting spectator with no own player gets the button hidden and the start hint shown.
      if ((this.isWaitingForNext) && (this.myPlayer == null)) {
        setMainButtonHidden();
        setMainButtonHidden();
        showStartHint();
      }
    }
  }

  /**
   * players and levels are parallel: levels[j] is stored as losses on the seated player whose
   * tableId is players[j]. Example: players {4, 7}, levels {2, 9} gives tableId 7 losses 9; ids
   * not listed keep their value.
   */
  public final void setPlayerLevels(int[] players, int[] levels) {
    for (int i = 0; i < this.players.size; i++) {
      Player p = (Player)this.players.get(i);
      if ((p != null) && (p.tableId != -1)) {
        for (int j = 0; j < players.length; j++)
          if (players[j] == p.tableId) {
            p.losses = levels[j];
            break;
          }
      }
    }
  }

  /**
   * Ignores a zero value or tableId -1; otherwise floats a text from the avatar centre to beside
   * the seat view.
   */
  public void showBonusBubble(long value, int playerID)
  {
    if ((value != 0L) && (playerID != -1)) {
      int pos = getSeatIndex(playerID);
      if (pos >= 0) {
        PlayerGroup targetPlayer = getPlayerView(pos);
        if (targetPlayer != null) {
          FloatingText chip = FloatingText.obtain(playerID, value);
          float bubbleWidth = chip.getWidth();
          // The Vector2 comes from a pool; localToStageCoordinates returns the same vector, so
          // freeing stagePos returns origin to the pool.
          Vector2 origin = (Vector2)Pools.obtain(Vector2.class);
          origin.setZero();
          Vector2 stagePos = targetPlayer.getAvatar().localToStageCoordinates(origin);
          float fromX = stagePos.x + targetPlayer.getAvatar().getWidth() / 2.0F;
          float fromY = stagePos.y + targetPlayer.getAvatar().getHeight() / 2.0F;
          Pools.free(stagePos);
          float rightX = bubbleWidth / 2.0F + targetPlayer.getRight();
          float targetY = targetPlayer.getY();
          // Goes right of the seat unless it would reach within rowHeight of the right edge.
          // Example: bubble 80, seat right 700, screen 800, rowHeight 40 gives rightX 740; 820 >=
          // 760, so x = seat x - 40.
          float targetX = rightX + bubbleWidth >= getWidth() - ScreenLayout.rowHeight ? targetPlayer.getX() - bubbleWidth / 2.0F : rightX;
          chip.fly(getRoot(), targetX, targetY, fromX, fromY);
        }
      }
      // A positive amount for the current user also plays the coin effect.
      if ((playerID == GameController.currentUser.tableId) && (value > 0L))
      {
        showBuzzEffect();
      }
    }
  }

  protected final void setTimerRange(long min, long max) {
    this.timerBar.startWithOffset(min, max);
  }

  public final void showAvatar(Avatar data) {
    this.avatarLayer.setAvatar(data);
    addLayer(this.avatarLayer);
  }

  public final void onBuyingAvatar(BuyingAvatar data) {
    this.avatarPanel.onAvatarBought(data);
  }

  /**
   * Four cases: own seat toggles the avatar panel (guests request their profile instead); another
   * seat opens the kick/ban menu when the current user is the turn player outside buzzMode, else
   * the state screen; an empty seat starts the join or invite path.
   */
  protected final void onPlayerClicked(PlayerGroup playerGroup) {
    boolean kickDisabled = true;
    double boomRot = -90.0;
    Player p = playerGroup.getPlayer();
    if ((p != null) && (p.tableId != -1)) {
      if (p.tableId == GameController.currentUser.tableId) {
        if (!GameController.isGuestOrNotLoggedIn()) {
          this.avatarPanel.toggle(!this.avatarPanel.isOverlayVisible());
        } else {
          GlobalService.requestProfile(GameController.currentUser.tableId);
        }
      }
      else if ((GameController.currentUser.tableId == this.turnPlayerId) && (!this.buzzMode)) {
        // src is the menu's pivot, from the avatar's position converted to stage space plus half
        // the avatar's size; dst starts straight below it by the seat view's height, or two thirds
        // of it on viewports up to 320 tall except in POKER.
        Vector2 localPos = playerGroup.getAvatar().localToParentCoordinates(new Vector2(-playerGroup.getAvatar().getX(), -playerGroup.getAvatar().getY()));
        // Built once per seat view: a screen-sized group whose fill-parent background catches taps
        // with TapSeatListener, plus three buttons found later by the names btn0 to btn2.
        if (playerGroup.bubble == null) {
          playerGroup.bubble = new Group();
          playerGroup.bubble.setSize(GameController.currentGameScreen.getWidth(), GameController.currentGameScreen.getHeight());
          Image bg = new Image();
          bg.setName("bg");
          bg.setFillParent(true);
          bg.addListener(new TapSeatListener(this, playerGroup));
          playerGroup.bubble.addActor(bg);
          ImageButton btn0 = WidgetFactory.createToggleImageButton(ScreenAssets.leaveSeatIcon, new LeaveSeatListener(this, playerGroup));

          btn0.setName("btn0");
          btn0.setOrigin(btn0.getWidth() / 2.0F, btn0.getHeight() / 2.0F);
          playerGroup.bubble.addActor(btn0);
          ImageButton btn2 = WidgetFactory.createToggleImageButton(ScreenAssets.banIcon, new BanPlayerListener(this, playerGroup));

          btn2.setName("btn2");
          btn2.setOrigin(btn2.getWidth() / 2.0F, btn2.getHeight() / 2.0F);
          playerGroup.bubble.addActor(btn2);
          ImageButton btn1 = WidgetFactory.createToggleImageButton(ScreenAssets.kickIcon, new KickPlayerListener(this, playerGroup));

          btn1.setName("btn1");
          btn1.setOrigin(btn1.getWidth() / 2.0F, btn1.getHeight() / 2.0F);
          playerGroup.bubble.addActor(btn1);
        }

        Vector2 src = new Vector2(playerGroup.getAvatar().localToStageCoordinates(localPos)).add(playerGroup.getAvatar().getWidth() / 2.0F, playerGroup.getAvatar().getHeight() / 2.0F);
        Vector2 dst = new Vector2(src.x, src.y - ((VIEWPORT_HEIGHT <= 320) && (GameController.getCurrentGameType() != GameType.GAMEID_POKER) ? playerGroup.getHeight() * 2.0F / 3.0F : playerGroup.getHeight()));

        int index = getSeatIndex(playerGroup.getPlayer().tableId);
        // Angle at which the seat menu buttons fan out, by table size and seat.
        switch (this.seatIndexes.length) {
        case 2:
          if (GameController.getCurrentGameType() == GameType.GAMEID_TETRIS) {
            if (index == 0)
              boomRot = 90.0;
            break;
          }
          if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) {
            if (index == 0)
              boomRot = 90.0;
            break;
          }
          boomRot = 0.0;
          break;
        case 5:
          switch (GameController.getCurrentGameType())
          {
          case GAMEID_POKER_HK:
            switch (playerGroup.state) {
            case 1:
            case 2:
              boomRot = -180.0; break;
            case 3:
              boomRot = -135.0; break;
            default:
              boomRot = 0.0; break;
            }
            break;
          default:
            switch (playerGroup.state) {
            case 1:
            case 2:
              boomRot = -180.0; break;
            case 3:
              break;
            default:
              boomRot = 0.0; break;
            }
            break;
          }
          break;
        case 6:
          switch (GameController.getCurrentGameType())
          {
          case GAMEID_POKER:
            switch (playerGroup.state) {
            case 1:
              boomRot = 180.0; break;
            case 2:
              boomRot = 180.0; break;
            case 3:
              boomRot = -145.0; break;
            case 4:
              boomRot = -145.0; break;
            default:
              boomRot = 0.0; break;
            }
            break;
          case GAMEID_BAICAORUA:
          case GAMEID_LIENG:
            switch (playerGroup.state) {
            case 1:
            case 2:
              boomRot = -180.0; break;
            case 3:
            case 4:
              break;
            default:
              boomRot = 0.0; break;
            }
            break;
          default:
            switch (index) {
            case 0:
            case 1:
              boomRot = 180.0; break;
            case 4:
            case 5:
              boomRot = 0.0; break;
            default:
              break;
            }
            break;
          }
          break;
        case 8:
          switch (playerGroup.state) {
          case 1:
          case 2:
          case 3:
            boomRot = 180.0;
            break;
          case 5:
          case 6:
          case 7:
            boomRot = 0.0;
            break;
          default:
            break;
          }
          break;
        default:
          switch (GameController.getCurrentGameType()) {
          case GAMEID_DOMINO:
            switch (index) {
            case 1:
              boomRot = -200.0; break;
            case 2:
              boomRot = -160.0; break;
            case 3:
              boomRot = -20.0; break;
            default:
              boomRot = 0.0; break;
            }
            break;
          case GAMEID_BAICAO:
            switch (playerGroup.state)
            {
            case 1:
              boomRot = -180.0; break;
            case 2:
              break;
            default:
              boomRot = 0.0; break;
            }
            break;
          case GAMEID_XAM:
            switch (playerGroup.state)
            {
            case 1:
              boomRot = -180.0; break;
            case 2:
              break;
            default:
              boomRot = 0.0; break;
            }
            break;
          default:
            switch (index) {
            case 1:
              boomRot = -180.0; break;
            case 2:
              break;
            case 3:
              boomRot = 0.0; break;
            default:
              boomRot = 0.0; break;
            }
            break;
          }
          break;
        }
        // dst is turned around src by boomRot, then by another 45 before each of the three
        // buttons, so the buttons spread in 45-degree steps from that start.
        UiUtils.rotateAround(dst, src, boomRot);
        // Each button starts invisible at scale 0 on the pivot and grows out to its spot in 0.1 s,
        // 0.1 s after the previous one.
        for (int btnIndex = 0; btnIndex < 3; btnIndex++) {
          ImageButton btn = (ImageButton)playerGroup.bubble.findActor("btn" + btnIndex);
          UiUtils.rotateAround(dst, src, 45.0);
          ActorUtils.centerActor(btn, src.x, src.y);
          btn.getColor().a = 0.0F;
          btn.setScale(0.0F);
          btn.addAction(Actions.delay(btnIndex * 0.1F, Actions.parallel(new Action[] { Actions.alpha(1.0F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F), Actions.moveTo(dst.x - btn.getWidth() / 2.0F, dst.y - btn.getHeight() / 2.0F, 0.1F) })));
        }

        // btn2 is disabled when the target is the current user; btn1 (kick) starts disabled and is
        // enabled only outside buzzMode when the current user is the turn player.
        ImageButton btn1;
        if (playerGroup.getPlayer().tableId == GameController.currentUser.tableId) {
          ((ImageButton)playerGroup.bubble.findActor("btn2")).setDisabled(true);
          btn1 = (ImageButton)playerGroup.bubble.findActor("btn1");
        } else {
          ((ImageButton)playerGroup.bubble.findActor("btn2")).setDisabled(false);
          if (GameController.currentGameScreen.buzzMode)
          {
            btn1 = (ImageButton)playerGroup.bubble.findActor("btn1");
          }
          else {
            btn1 = (ImageButton)playerGroup.bubble.findActor("btn1");
            if (GameController.currentUser.tableId == GameController.currentGameScreen.turnPlayerId)
              kickDisabled = false;
          }
        }
        btn1.setDisabled(kickDisabled);
        // Added to the game screen itself so it covers everything; TapSeatListener on the
        // background handles taps outside the buttons.
        GameController.currentGameScreen.addActor(playerGroup.bubble);
      }
      else {
        // Seated players the current user can't manage just open the state screen for their
        // tableId.
        GameController.screenManager.showStateScreen(p.tableId);
      }
    } else if (GameController.getCurrentGameType() != GameType.GAMEID_GIAI_DAU_CO_UP) {
      // Empty seat, except in GIAI_DAU_CO_UP: in CHESS or CO_UP while waiting and outside
      // buzzMode, the flag is cleared and an empty password is sent; every other case opens the
      // invite layer.
      if ((this.isWaitingForNext) && ((GameController.getCurrentGameType() == GameType.GAMEID_CHESS) || (GameController.getCurrentGameType() == GameType.GAMEID_CO_UP)))
      {
        if (!this.buzzMode) {
          this.isWaitingForNext = false;

          BoardRequests.sendBoardPassword(this.gameId, this.roomId, "");
        } else {
          initCardGame();
        }
      } else initCardGame();
    }
  }

  public void setPopupMode(SettingInGameLayer.SpeedMode speedMode)
  {
    this.popupMode = speedMode;
  }

  /**
   * Returns null without a game screen. The first pass applies each result to the matching player,
   * the second builds one dialog row per result.
   */
  public DraggableDialog showMatchResult(Array<ResultInfo> list) {
    DraggableDialog dialog = null;
    getScreenName(); String log = "onMatchResult: " + list;
    if (GameController.currentGameScreen == null) return null;
    // The topmost open dialog is popped and removed first.
    if (AbstractScreen.dialogs.size > 0) {
      Dialog topDialog = (Dialog)AbstractScreen.dialogs.pop();
      topDialog.remove();
    }
    // Each result is matched by tableId; its display name is truncated to a quarter of the screen
    // width and its count set from the player's tier.
    for (int ri = 0; ri < list.size; ri++) {
      ResultInfo info = (ResultInfo)list.get(ri);
      for (int i = 0; i < GameController.currentGameScreen.players.size; i++) {
        Player player = (Player)GameController.currentGameScreen.players.get(i);
        if (info.index == player.tableId) {
          info.message = UiUtils.truncateText(ScreenAssets.defaultFont, player.name, getWidth() / 4.0F);
          info.count = player.tier;
          // Experience is floored at zero. Example: exp 10 with position -15 gives 0.
          int exp = player.getExp() + info.position;
          if (exp < 0)
            exp = 0;
          player.setExp(exp);
          player.addMoney(info.money);
          PlayerGroup playerView = getPlayerViewById(player.tableId);
          if (playerView != null) {
            playerView.setMoney(player.getMoney());
          }
          // Only the current user's own result changes global money and exp and picks the sound
          // and resultText.
          if (info.index == GameController.currentUser.tableId)
          {
            GameController.currentUser.addMoney(info.money);
            // The long cast selects the showCountdown(long) overload instead of this class's int
            // version.
            showCountdown((long) info.money);
            GameController.currentUser.setExp(exp);
            if ((GameController.getCurrentGameType() == GameType.GAMEID_CHESS) || (GameController.getCurrentGameType() == GameType.GAMEID_CO_UP) || (GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP) || (GameController.getCurrentGameType() == GameType.GAMEID_COVUA)) {
              // Code 1 runs onWin, 0 is a draw, -1 runs onLose; any other code leaves resultText
              // unchanged.
              switch (info.code) {
              case 1:
                onWin();
                GameController.playSound(SoundManager.SoundType.CO_THANG);
                this.resultText = Strings.get(842);
                break;
              case 0:
                GameController.playSound(SoundManager.SoundType.CO_HOA);
                this.resultText = Strings.get(844);
                break;
              case -1:
                onLose();
                GameController.playSound(SoundManager.SoundType.CO_THUA);
                this.resultText = Strings.get(843);
              }
            }
            else if ((GameController.getCurrentGameType() == GameType.GAMEID_CARO) || (GameController.getCurrentGameType() == GameType.GAMEID_TETRIS)) {
              switch (info.code) {
              case 1:
                onWin();
                GameController.playSound(SoundManager.SoundType.BAI_THANG);
                this.resultText = Strings.get(845);
                break;
              case 0:
                GameController.playSound(SoundManager.SoundType.VOTAY);
                this.resultText = Strings.get(847);
                break;
              case -1:
                onLose();
                GameController.playSound(SoundManager.SoundType.BAI_THUA);
                this.resultText = Strings.get(846);
              }
            }
          }
          break;
        }
      }
    }
    // The dialog can't be closed from its frame, only through the button added below.
    dialog = new CloseableDialog(Strings.get(462), true);
    ((CloseableDialog)dialog).closable = false;
    dialog.setWidth(getWidth() / 2.0F);
    dialog.setName("result");
    Table rtable = dialog.getContentTable();
    rtable.left();
    rtable.defaults().left().width(getWidth() * 3.0F / 5.0F);
    rtable.pad(ScreenLayout.padding, ScreenLayout.padding, 0.0F, ScreenLayout.padding);
    // Avatars of an earlier result dialog are cleared before new ones are added.
    clearCardViews();
    for (int i = 0; i < list.size; i++) {
      if (list.get(i) == null)
        continue;
      ResultInfo info = (ResultInfo)list.get(i);
      // Cached once; the rows set resultRowBackground as their own background.
      if (fieldBackground == null) {
        fieldBackground = ((TextField.TextFieldStyle)ScreenAssets.uiSkin.get(TextField.TextFieldStyle.class)).background;
      }
      Table table2 = new Table();
      table2.setBackground(ScreenAssets.resultRowBackground);
      // Recorded in cardViews so the next result dialog or clearResultAvatars clears it.
      AvatarActor mysAvatar = new AvatarActor(ScreenAssets.avatarFrameDrawable.getRegion());
      this.cardViews.add(mysAvatar);
      mysAvatar.clickListener = this;
      mysAvatar.setInset(VIEWPORT_HEIGHT < 640? 1.0F : 2.0F);
      mysAvatar.setRegion(ImageService.getDefaultRegion());
      mysAvatar.setPosition(VIEWPORT_WIDTH * 0.1F, VIEWPORT_HEIGHT * 0.5F);
      mysAvatar.setTouchable(Touchable.disabled);
      mysAvatar.setAvatar(info.message, info.count);
      mysAvatar.setSize(ScreenLayout.itemHeight, ScreenLayout.itemHeight);
      String result = "";
      switch (info.code) {
      case 1:
        result = Strings.get(396);
        break;
      case 0:
        result = Strings.get(93);
        break;
      case -1:
        result = Strings.get(193);
      }

      Label resultLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, Color.WHITE, info.message + " : " + result);

      Label pointLabel = null;
      Label levelLabel = null;
      // GIAI_DAU_CO_UP colours the points line yellow on a win and red otherwise, and omits the
      // level row below.
      if (GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP) {
        Color message = info.code == 1 ? Color.YELLOW : Color.RED;

        pointLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, message, Strings.get(1127) + " : " + UiUtils.formatNumber(info.money));
      }
      else {
        pointLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, Color.YELLOW, Strings.get(540) + " : " + UiUtils.formatNumber(info.money) + " " + Strings.get(395));
      }

      Player player = findPlayer(info.index);
      // The level row shows the losses value from setPlayerLevels, or nothing when the player
      // isn't found.
      levelLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, Color.WHITE, Strings.get(539) + " : " + (player != null ? "" + player.losses : ""));

      levelLabel.setName("lv");
      // Each row is named by tableId so it can be found by name.
      table2.setName("" + info.index);

      Image wonImage = new Image(ScreenAssets.roomWinIcon);
      wonImage.setVisible(info.code == 1);

      Table resultTable = new Table();
      resultTable.left();
      resultTable.defaults().left();
      resultTable.add(resultLabel).row();
      resultTable.add(pointLabel).row();
      if (GameController.getCurrentGameType() != GameType.GAMEID_GIAI_DAU_CO_UP)
        resultTable.add(levelLabel).row();
      table2.padLeft(2 * ScreenLayout.padding).padRight(2 * ScreenLayout.padding);
      table2.left();
      table2.defaults().left();
      table2.add(mysAvatar).size(ScreenLayout.itemHeight);
      table2.add(resultTable).padLeft(20.0F).expandX();
      table2.add(wonImage).right();

      rtable.add(table2);
      rtable.row();
    }

    // Shown on the game's current screen, which may not be this one.
    dialog.button(Strings.get(241));
    dialog.pack();
    dialog.show(((IWinGame)this.game).getCurrentScreen());

    return dialog;
  }

  /**
   * Example: 15 starts the countdown at 15000. TIENLEN_SOLO skips the start but still positions
   * and attaches the label.
   */
  public void showCountdown(int money) {
    if (this.countdown != null) {
      if (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO) {
        this.countdown.start(money * 1000);
      }
      GameType gameType = GameType.fromId(GameController.currentGameId);
      // The chess-like types and CARO shift the label right by half a button height.
      float padX = (gameType == GameType.GAMEID_CHESS) || (gameType == GameType.GAMEID_CO_UP) || (gameType == GameType.GAMEID_GIAI_DAU_CO_UP) || (gameType == GameType.GAMEID_COVUA) || (gameType == GameType.GAMEID_CARO) ? ScreenLayout.buttonHeight / 2 : 0.0F;
      this.countdown.setPosition(padX + (getWidth() / 2.0F - this.countdown.getWidth() / 2.0F), getHeight() / 2.0F - this.countdown.getHeight() / 2.0F + ScreenLayout.innerHeight);
      this.dialogLayer.addActor(this.countdown);
    }
    // The main button is disabled even with no countdown; only the countdown's own callback in
    // actionPerformed enables it again.
    this.mainButton.setDisabled(true);
  }

  public final void setTimerValue(long deadline) {
    this.timerBar.start(deadline);
  }

  /**
   * Dispatches by source identity: money button, main button, bet button, countdown, then the
   * superclass.
   */
  @Override
  public void actionPerformed(Object src)
  {
    // Dots are removed before parsing, so "10.000" sends 10000; on a parse failure the exception
    // is caught, nothing is sent and the dialog stays open.
    if (src == this.setMoneyButton) {
      try {
        this.typedMoney = Integer.parseInt(UiUtils.removeDots(this.moneyField.getText()));
        sendAction(this.typedMoney);
        this.moneyDialog.hide();
        this.setMoneyButton.clearActions();
      } catch (Exception e) {
      }
    } else if (src == this.mainButton) {
      // With at least two seated players: a pending start resets the board; the turn player tries
      // to start; anyone else toggles ready through sendStart.
      if (hasOtherPlayers()) {
        if (this.startPending) {
          resetBoard();
          this.mainButton.clearActions();
          this.startPending = false;
        } else if (this.turnPlayerId == GameController.currentUser.tableId) {
          // Counts the other seated players by their vip flag. Example: three others with two set
          // gives ready 2 and needReady 1, so the hint chat (228) appears.
          int needReady = 0;int ready = 0;
          for (int i = 0; i < this.players.size; i++) {
            Player temp = (Player)this.players.get(i);
            if ((temp.tableId != GameController.currentUser.tableId) && (temp.tableId != -1)) {
              if (temp.vip)
                ready++;
              else
                needReady++;
            }
          }
          // Starting needs at least one ready player, none unready, and enough money for the bet;
          // myPlayer must be set for the hint.
          if ((ready == 0) || (needReady > 0)) {
            showPlayerChat(this.myPlayer.tableId, Strings.get(228));
          } else if (this.betAmount > GameController.currentUser.getMoney()) {
            DialogUtils.showInfo(Strings.get(177));
          } else {
            DialogUtils.showLoading();
            // CARO sends the chosen speed through setMoney; other types send the pair request.
            if (GameController.getCurrentGameType() == GameType.GAMEID_CARO) {
              BoardRequests.setMoney(this.gameId, this.roomId, this.popupMode.getValue());
            } else {
              BoardRequests.sendBoardPair(this.gameId, this.roomId);
            }
          }
          this.mainButton.clearActions();
        } else {
          // sendStart does nothing without myPlayer.
          sendStart();
          this.mainButton.clearActions();
        }
      } else if (this.startPending) {
        // Alone with a pending start: reset, clear the flag and restore the "alone" text.
        resetBoard();
        this.startPending = false;
        updateStartText();
        this.mainButton.clearActions();
      } else {
        // Alone otherwise: the main button opens the invite layer.
        initCardGame();
      }
    } else if (src == this.betButton) {
      showMoneyDialog();
      this.betButton.clearActions();
    } else if (src == this.countdown) {
      // The countdown's callback re-enables the main button.
      if (this.countdown != null)
        this.mainButton.setDisabled(false);
    }
    else super.actionPerformed(src);
  }

  /**
   * Needs buzzParticles and playerViews, both of which initLayout and the subclass must have
   * filled.
   */
  public void resetBoard()
  {
    this.buzzParticles.fadeOutAndHide();
    for (int i = 0; i < this.playerViews.length; i++)
      this.playerViews[i].hideGlow();
  }

  /**
   * Own leave tears the table down locally; someone else's leave updates the chips, the seat and
   * the turn player. Both paths refresh the start text.
   */
  public void onPlayerLeave(int playerID, int turnPlayer) {
    GameController.playSound(SoundManager.SoundType.LEAVE_BOARD);
    // The static handler state is cleared and this screen leaves the stack; it is popped only when
    // it is current or the game is paused.
    if (playerID == GameController.currentUser.tableId) {
      GdxLog.logError(getScreenName(), "onSomeOneLeaveBoard : t\u00f4i r\u1eddi b\u00e0n");
      if (settingLayer != null)
        settingLayer.remove();
      GameLogicHandler.dialogOpen = false;
      GameLogicHandler.messageHandler = null;
      ((IWinGame)this.game).screenStack.removeValue(this, true);
      ((IWinGame)this.game).screenStack.removeValue(GameController.currentGameScreen, true);
      GameController.currentGameScreen = null;
      if ((((IWinGame)this.game).getCurrentScreen() == this) || (this.game.isPaused())) {
        GdxLog.logError(getScreenName(), "onSomeOneLeaveBoard : pausing=" + this.game.isPaused());
        this.game.popScreen();
      }
      if (this.countdown != null) {
        this.countdown.finish();
        this.countdown.remove();
      }
    } else {
      // The chip animator is told before the player is cleared, while the seat still has its
      // tableId.
      this.chipAnimator.onResult(playerID);
      removePlayer(playerID);
      setTurnPlayer(turnPlayer);
      onRoundUpdate();
      // Once the user is alone, the timer bar stops.
      if (!hasOtherPlayers()) {
        this.timerBar.reset();
      }
    }
    updateStartText();
  }

  /**
   * Only the kicked user sees a dialog; the chips are cleared for every kick.
   */
  public void onPlayerKicked(int playerID, String reason) {
    getScreenName(); UiUtils.toDebugString("kicked", "playerID", "reason", Integer.valueOf(playerID), reason);

    // An open on-screen keyboard is closed before the dialog appears.
    if (playerID == GameController.currentUser.tableId) {
      if ((getKeyboardFocus() instanceof InputField)) {
        ((InputField)getKeyboardFocus()).getOnscreenKeyboard().show(false);
      }

      // An empty reason gets a default text depending on whether the kicked user was the turn
      // player (555) or not (404).
      if (StringUtils.isEmpty(reason)) {
        if (this.turnPlayerId == playerID)
          reason = Strings.get(555);
        else {
          reason = Strings.get(404);
        }
      }

      // Kept in kickDialog so onKeyBack can hide it and leave the board.
      this.kickDialog = DialogUtils.showConfirm(reason, new ShowTableListener(this));

      this.kickDialog.setActive(true);
    }

    this.chipAnimator.clearAll();
  }

  /**
   * The array must already have an entry at that position.
   */
  public final void setPlayerAt(int position, Player player) {
    this.players.set(position, player);
  }

  /**
   * Same popup as buzzPlayer without the shake.
   */
  protected final void showMessage(String text, String subtitle) {
    showFloatingMessage(text, subtitle, false);
  }

  public final void setCountdownVisible(boolean value) {
    this.countdown.setVisible(value);
  }

  /**
   * For types not in this list, leaving mid-game (buzzMode set, not waiting, not ended) asks for
   * confirmation first; otherwise it leaves at once. Listed types only send the leave request and
   * don't call exitBoard here.
   */
  @Override
  public void back()
  {
    GameController.lastMessage = "";
    if ((GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO) && (GameController.getCurrentGameType() != GameType.GAMEID_LIENG) && (GameController.getCurrentGameType() != GameType.GAMEID_XAM) && (GameController.getCurrentGameType() != GameType.GAMEID_CATTE) && (GameController.getCurrentGameType() != GameType.GAMEID_GIAI_DAU_CO_UP) && (GameController.getCurrentGameType() != GameType.GAMEID_CHESS) && (GameController.getCurrentGameType() != GameType.GAMEID_CO_UP)) {
      if ((!this.isWaitingForNext) && (this.buzzMode) && (!this.isEnded))
        DialogUtils.showChoice(Strings.get(88), new ResetGameListener(this), null);
      else
        leaveBoard();
    } else {
      Gdx.app.log(this.logTag, "back - send server command leave board!");
      BoardRequests.leaveBoard(this.gameId, this.roomId);
    }
  }

  /**
   * Returns null for empty messages; otherwise returns the seat toast, or null if the player has
   * no seat.
   */
  public final FramedTable showPlayerChat(int playerID, String message) {
    return !StringUtils.isEmpty(message) ? showPlayerMessage(playerID, message, false) : null;
  }

  /**
   * Asks for the opposite of the current ready flag; the money check applies only when becoming
   * ready. Example: not ready with money below the bet shows notice 177.
   */
  protected void sendStart()
  {
    if (this.myPlayer != null) {
      boolean vip = false;
      if (!this.myPlayer.vip) {
        vip = true;
      }
      if ((!vip) || (GameController.currentUser.getMoney() >= this.betAmount)) {
        BoardRequests.sendReady(this.gameId, this.roomId, vip);
      } else
        DialogUtils.showNotice(Strings.get(177));
    }
  }

  /**
   * Keeps the money levels from the first one at least min up to the last one at most max.
   * Example: levels {1000, 5000, 10000, 50000}, min 3000, max 20000 give minIndex 1, maxIndex 2
   * and steps {5000, 10000}.
   */
  public final void setMoneyRange(int min, int max) {
    int i = 0;
    int maxIndex = -1;
    int minIndex = -1;
    // Each index is found once: minIndex at the first level at least min, maxIndex at an exact
    // match or one before the first level above max.
    for (int j = 0; j < PickRoomScreen.moneyLevels.length; j++) {
      if ((minIndex == -1) && (PickRoomScreen.moneyLevels[j] >= min))
        minIndex = j;
      if (maxIndex == -1) {
        if (PickRoomScreen.moneyLevels[j] > max)
          maxIndex = j - 1;
        else if (PickRoomScreen.moneyLevels[j] == max)
          maxIndex = j;
      }
    }
    // A min above every level falls back to index 0; a max with no index found keeps steps up to
    // the last level.
    if (minIndex == -1)
      minIndex = 0;
    // A fresh array, so later caps by pickMoneyStep don't touch the shared table.
    this.moneySteps = new int[(maxIndex == -1 ? PickRoomScreen.moneyLevels.length - 1 : maxIndex) - minIndex + 1];
    for (; (i < this.moneySteps.length) && (minIndex + i < PickRoomScreen.moneyLevels.length); i++)
      this.moneySteps[i] = PickRoomScreen.moneyLevels[minIndex + i];
    // Only once showMoneyDialog has built the widgets: the slider range is recomputed from the
    // user's money, then the field and slider are synced.
    if ((this.moneySlider != null) && (this.moneyField != null)) {
      this.moneySlider.setRange(0.0F, pickMoneyStep(GameController.currentUser.getMoney()));
      this.moneyField.setText("" + this.moneySteps[((int)this.moneySlider.getValue())]);
      syncSliderToMoney();
      String log = this.logTag;
      String msg = "sever set ran. value: " + this.moneySlider.getValue();
    }
  }

  /**
   * Leaves the seat alone when the position has no view.
   */
  protected final void updateSeatPlayer(int position, Player player) {
    PlayerGroup view = getPlayerView(position);
    if (view != null)
      view.setPlayer(player);
  }

  /**
   * Attaches the countdown to boardLayer, unlike showCountdown which uses dialogLayer, lifts it by
   * half innerHeight instead of a full one, and starts it with the given time.
   */
  protected final void showTurnCountdown(long time)
  {
    GameType gameType = GameType.fromId(GameController.currentGameId);
    float padX = (gameType == GameType.GAMEID_CHESS) || (gameType == GameType.GAMEID_CO_UP) || (gameType == GameType.GAMEID_GIAI_DAU_CO_UP) || (gameType == GameType.GAMEID_COVUA) || (gameType == GameType.GAMEID_CARO) ? ScreenLayout.buttonHeight / 2 : 0.0F;
    this.boardLayer.addActor(this.countdown);
    this.countdown.setPosition(padX + (getWidth() / 2.0F - this.countdown.getWidth() / 2.0F), getHeight() / 2.0F - this.countdown.getHeight() / 2.0F + ScreenLayout.innerHeight / 2);
    this.countdown.setVisible(true);
    this.countdown.start(time);
    // TIENLEN_SOLO and PHOM_MB show the countdown title here.
    if ((GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) || (GameController.getCurrentGameType() == GameType.GAMEID_PHOM_MB)) {
      this.countdown.setTitleVisible(true);
    }
  }

  /**
   * A new label is built on every call, centred on seatArea in the title font.
   */
  protected final void showAlert(String message)
  {
    String secondInfo = message;

    int w = (int)Math.max(UiUtils.measureWidth(ScreenAssets.defaultBoldFont, message), secondInfo != null ? UiUtils.measureWidth(ScreenAssets.defaultFont, secondInfo) : 0.0F);
    w = (int)Math.min(GameController.serviceHub.getCurrentScreen().getWidth() / 3.0F, w);

    int pad = VIEWPORT_HEIGHT;
    int verticalPad = AbstractScreen.VIEWPORT_HEIGHT;

    this.alertLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.titleFont, (Color)null, message);

    this.alertLabel.setPosition(this.seatArea.getX() + (this.seatArea.getWidth() - this.alertLabel.getWidth()) / 2.0F, this.seatArea.getY() + (this.seatArea.getHeight() - this.alertLabel.getHeight()) / 2.0F);

    this.alertLabel.clearActions();

    ParallelAction action = new ParallelAction();

    this.alertLabel.setOrigin(1);
    this.alertLabel.setScale(0.0F);
    this.alertLabel.setColor(Color.RED);

    // Six black-red flashes of 1.75 s each would take 10.5 s, but the parallel 5 s delay fades and
    // removes the label after 5.2 s.
    this.alertLabel.addAction(Actions.parallel(new Action[] { Actions.sequence(new Action[] { Actions.color(Color.BLACK, 0.5F), Actions.delay(0.45F), Actions.color(Color.RED, 0.8F), Actions.color(Color.BLACK, 0.5F), Actions.delay(0.45F), Actions.color(Color.RED, 0.8F), Actions.color(Color.BLACK, 0.5F), Actions.delay(0.45F), Actions.color(Color.RED, 0.8F), Actions.color(Color.BLACK, 0.5F), Actions.delay(0.45F), Actions.color(Color.RED, 0.8F), Actions.color(Color.BLACK, 0.5F), Actions.delay(0.45F), Actions.color(Color.RED, 0.8F), Actions.color(Color.BLACK, 0.5F), Actions.delay(0.45F), Actions.color(Color.RED, 0.8F) }), Actions.delay(5.0F, Actions.sequence(new Action[] { Actions.fadeOut(0.2F), Actions.removeActor() })) }));

    this.boardLayer.addActor(this.alertLabel);
    Label alert = this.alertLabel;
  }

  /**
   * Returns false and does nothing when the turn player is unchanged; otherwise refreshes every
   * seat's ready look, may show the default button, and updates the bet button.
   */
  public boolean setTurnPlayer(int tableID)
  {
    boolean changed = false;
    // The early check keeps repeated notices from re-running the button logic.
    if (this.turnPlayerId != tableID) {
      this.turnPlayerId = tableID;
      for (int i = 0; i < this.players.size; i++) {
        Player player = (Player)this.players.get(i);
        PlayerGroup playerView = getPlayerViewById(player.tableId);
        if (playerView != null) {
          if (playerView.getPlayer() != null)
            playerView.updateVisibility(playerView.getPlayer().vip);
          else
            playerView.updateVisibility(false);
        }
      }
      // Only the current user becoming the turn player, outside buzzMode and before the end, and
      // not in TIENLEN_SOLO, XAM or CATTE, gets the default button.
      if ((this.turnPlayerId == GameController.currentUser.tableId) && (!this.buzzMode) && (!this.isEnded) && (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO) && (GameController.getCurrentGameType() != GameType.GAMEID_XAM) && (GameController.getCurrentGameType() != GameType.GAMEID_CATTE)) {
        showDefaultButton();
      }
      updateBetButtonVisibility();

      changed = true;
    }
    return changed;
  }

  @Override
  public void clear()
  {
    Gdx.app.log(this.logTag, "Clear GameScreen");
    super.clear();
  }

  /**
   * Hook run after a game start, a join and another player's leave; empty here.
   */
  protected void onRoundUpdate()
  {
  }

  /**
   * Updates the bet button and money label for the amount, then places the button left of the chat
   * toggle.
   */
  protected void updateBetInfo(int betAmount) {
    updateBetButtonVisibility();
    this.betButton.setText(UiUtils.formatNumber(betAmount));
    this.betButton.layout();
    this.betButton.pack();
    this.moneyLabel.setText(Strings.get(811) + " " + UiUtils.formatNumber(betAmount));
    // Vertically centred on the toggle but kept below the top edge. Example: screen 480, smallPad
    // 5, button 40, toggle y 450 and height 40 give min(435, 450) = 435.
    this.betButton.setPosition(this.bottomBar2.toggleButton.getX() - smallPad * 3 - this.betButton.getWidth(), Math.min(getHeight() - smallPad - this.betButton.getHeight(), this.bottomBar2.toggleButton.getY() + this.bottomBar2.toggleButton.getHeight() / 2.0F - this.betButton.getHeight() / 2.0F));
  }

  /**
   * The amount picks one of four chip animations: 0 or below acts as 1, and anything above 4 acts
   * as 4. myPlayer must be set for the comparison.
   */
  public final void playChipAnimation(int playerID, int amount) {
    PlayerGroup view = getPlayerView(getSeatIndex(playerID));
    if (view != null) {
      switch (MathUtils.clamp(amount, 1, 4)) {
      case 1:
        this.chipAnimator.showFirst(view, playerID == this.myPlayer.tableId); break;
      case 2:
        this.chipAnimator.showSecond(view, playerID == this.myPlayer.tableId); break;
      case 3:
        this.chipAnimator.showThird(view, playerID == this.myPlayer.tableId); break;
      case 4:
      default:
        this.chipAnimator.showFourth(view, playerID == this.myPlayer.tableId);
      }
    }
  }

  /**
   * Chat from a tableId not in players is dropped.
   */
  public final void sendChat(int tableID, String text) {
    Player player = findPlayer(tableID);
    if (player != null) {
      ChatData data = new ChatData();
      data.avatarId = player.tier;
      data.userId = player.tableId;
      data.name = player.getTitleText();
      data.message = text;
      this.chatBox.onChat(data);
    }
  }

  /**
   * Despite the names, toY is the horizontal shift (half a button height for the chess-like types
   * and CARO), and toX scales the vertical lift, which LIENG turns off.
   */
  protected final void showCountdownBottom(long move)
  {
    float toY = 0.0F;
    GameType type = GameType.fromId(GameController.currentGameId);
    if ((type == GameType.GAMEID_CHESS) || (type == GameType.GAMEID_CO_UP) || (type == GameType.GAMEID_GIAI_DAU_CO_UP) || (type == GameType.GAMEID_COVUA) || (type == GameType.GAMEID_CARO)) {
      toY = ScreenLayout.buttonHeight / 2;
    }
    float toX = 1.0F;
    if (type == GameType.GAMEID_LIENG) {
      toX = 0.0F;
    }
    this.boardLayer.addActor(this.countdown);
    this.countdown.setPosition(toY + (getWidth() / 2.0F - this.countdown.getWidth() / 2.0F), toX * (ScreenLayout.innerHeight / 2) + (getHeight() / 2.0F - this.countdown.getHeight() / 2.0F));

    this.countdown.setVisible(true);
    // resume is used here where showTurnCountdown uses start.
    this.countdown.resume(move);
    if ((GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) || (GameController.getCurrentGameType() == GameType.GAMEID_PHOM_MB)) {
      this.countdown.setTitleVisible(true);
    }
  }

  /**
   * A system chat line has no sender fields, only its type and text.
   */
  public final void sendSystemChat(String message)
  {
    ChatData data = new ChatData();
    data.type = ChatData.SenderType.System;
    data.message = message;
    this.chatBox.onChat(data);
  }

  /**
   * The first call builds the widgets; later calls clear and re-lay out the dialog. Both end by
   * syncing the slider to the bet and requesting the board's money range, which setMoneyRange then
   * applies to these widgets.
   */
  protected void showMoneyDialog() {
    if (this.moneyDialog == null) {
      this.moneyDialog = new CloseableDialog(Strings.get(147), true);
      this.moneyDialog.closeListener = new CenterDialogListener(this);
      // The slider runs over step indexes from 0 to pickMoneyStep of the user's money, at least 0.
      this.moneySlider = new SliderEx(0.0F, Math.max(0, pickMoneyStep(GameController.currentUser.getMoney())), 1.0F, false, (SliderEx.SliderStyleEx)ScreenAssets.uiSkin.get(SliderEx.SliderStyleEx.class), 2);

      String log = this.logTag;
      String msg = "sliderMoney khoi tao. value: " + this.moneySlider.getValue();
      // Label for the top end: bets under 50000 show 50000, under 500000 show 500000, else the
      // user's money. Example: bet 20000 shows 50000.
      long max = this.betAmount < 50000 ? 50000L : this.betAmount < 500000 ? 500000L : GameController.currentUser.getMoney();
      this.minMoneyLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, Color.ORANGE, "" + UiUtils.formatCompact(this.moneySteps[0]));
      this.maxMoneyLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, Color.ORANGE, "" + UiUtils.formatCompact(max));
      String s = Strings.get(804) + (AbstractScreen.VIEWPORT_HEIGHT == 240 ? "" : " : ");

      this.moneyLimitLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, (Color)null, s);
      this.moneyField = WidgetFactory.createTextField(Color.BLACK, ScreenAssets.defaultFont, InputField.InputType.numeric, "", "1000");
      this.moneyField.keyboardListener = new ParseBetListener(this);
      this.setMoneyButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(318), this);
      this.setMoneyButton.setName("set money");

      this.moneySlider.addListener(new SyncTextListener(this));

      syncSliderToMoney();
      log = this.logTag;
      msg = "set value khi kh\u1edfi t\u1ea1o. value: " + this.moneySlider.getValue();
    } else {
      // The content and button tables are emptied so the layout below can add the widgets again
      // without duplicates.
      this.moneyDialog.setTitleText(Strings.get(147));
      this.moneyDialog.getContentTable().clearChildren();
      this.moneyDialog.getButtonTable().clearChildren();
      this.moneyDialog.layoutContent();
      float currentValue = this.moneySlider.getValue();

      syncSliderToMoney();
      String log = this.logTag;
      String msg = "set value khi vao lai. value: " + this.moneySlider.getValue();
    }
    // The slider value is used as an index, so it must stay within moneySteps.
    this.moneyField.setText("" + this.moneySteps[((int)this.moneySlider.getValue())]);

    Table table1 = this.moneyDialog.getContentTable();
    int padding = ScreenLayout.padding;
    Table inner = new Table();

    int tableWidth = AbstractScreen.VIEWPORT_WIDTH * 2 / 3;

    table1.defaults().left();
    table1.padTop(padding * 3).padBottom(padding * 3 / 2);
    table1.add(this.moneyLimitLabel);

    inner.defaults();
    inner.add(this.minMoneyLabel).left().padLeft(padding);

    // BAICAO and BLACKJACK put the set button beside the field and the secondary button after the
    // slider; other types put the set button in the dialog's button row.
    if ((GameController.getCurrentGameType() == GameType.GAMEID_BAICAO) || (GameController.getCurrentGameType() == GameType.GAMEID_BLACKJACK)) {
      inner.add(this.maxMoneyLabel).right().padLeft(tableWidth * 0.8F - this.maxMoneyLabel.getWidth() - this.minMoneyLabel.getWidth());

      table1.add(this.moneyField).padLeft(padding / 2).height(ScreenLayout.smallRowHeight).width(getWidth() / 3.0F);
      table1.add(this.setMoneyButton).padLeft(padding).height(ScreenLayout.smallRowHeight).minWidth(ScreenLayout.buttonHeight);
      table1.row();
      table1.add(inner).colspan(2).height(ScreenLayout.smallRowHeight / 2).padTop(padding);
      table1.row();
      table1.add(this.moneySlider).colspan(2).fillX().height(ScreenLayout.smallRowHeight).padTop(padding / 2);
      table1.add(this.secondaryButton).padLeft(padding).padTop(padding).height(ScreenLayout.smallRowHeight).minWidth(ScreenLayout.buttonHeight);
    }
    else {
      inner.add(this.maxMoneyLabel).right().padLeft(tableWidth - this.maxMoneyLabel.getWidth() - this.minMoneyLabel.getWidth());

      table1.add(this.moneyField).padLeft(padding / 2).height(ScreenLayout.smallRowHeight).width(getWidth() / 3.0F + ScreenLayout.buttonHeight);
      table1.row();
      table1.add(inner).colspan(2).height(ScreenLayout.smallRowHeight / 2).padTop(padding);
      table1.row();
      table1.add(this.moneySlider).colspan(2).fillX().height(ScreenLayout.rowHeight);

      this.moneyDialog.button(this.setMoneyButton);
    }

    this.moneyDialog.pack();
    this.moneyDialog.show(this);
    // Sent each time the dialog opens.
    BoardRequests.requestMinMaxBoard();
  }

  public final void sendChatTo(int tableID, String text) {
    Player player = findPlayer(tableID);
    if (player != null) {
      ChatData data = new ChatData();
      data.avatarId = player.tier;
      data.userId = player.tableId;
      data.name = player.getTitleText();
      data.message = text;
      this.chatBox.onChat(data);
    }
  }

  /**
   * Hooks that showMatchResult calls on the current user's win or loss; empty here.
   */
  public void onWin() {  } 
  public final void setAvatarCats(Array<AvatarCat> catalog) { if (this.avatarPanel != null) {
      this.avatarPanel.setCatalog(catalog);
    }
  }

  public void showStartButton() {
    this.mainButton.setText(Strings.get(57));
    if ((GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO) && (GameController.getCurrentGameType() != GameType.GAMEID_XAM) && (GameController.getCurrentGameType() != GameType.GAMEID_CATTE)) {
      this.mainButton.setVisible(true);
    }
    // The next main-button click then resets the board instead of sending a request.
    this.startPending = true;
  }

  public void onLose() {  } 
  /**
   * Stores the bet, refreshes the bet widgets, then clears everyone's ready state except the turn
   * player's.
   */
  public void onBet(int amount) {
    GameController.playSound(SoundManager.SoundType.BET);
    GameController.vibrateShort();
    this.betAmount = amount;
    updateBetInfo(this.betAmount);
    resetBets();
  }

  public final void setAvatars(Array<Avatar> catalog) {
    if (this.avatarPanel != null)
      this.avatarPanel.setAvatars(catalog);
  }

  /**
   * In TIENLEN_SOLO, XAM and CATTE the default button is never shown here.
   */
  public void showDefaultButton() {
    if ((GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO) && (GameController.getCurrentGameType() != GameType.GAMEID_XAM) && (GameController.getCurrentGameType() != GameType.GAMEID_CATTE))
      setButtonText(2);
  }

  @Override
  public String getScreenName()
  {
    return GameController.getGameTitle((int)GameController.currentGameId) + " Screen";
  }

  /**
   * The Player object stays in the array as an empty seat: tableId -1, blank name, zero exp, not
   * ready.
   */
  public final void removePlayer(int tableID) {
    for (int i = this.players.size; --i >= 0;) {
      Player player = (Player)this.players.get(i);
      if ((player != null) && (player.tableId == tableID)) {
        // The view must be found before tableId is reset, because the lookup goes by tableId.
        PlayerGroup playerView = getPlayerViewById(player.tableId);
        if (playerView != null) {
          playerView.setPlayer((Player)null);
          playerView.updateVisibility(false);
          playerView.stopTimer();
        }
        player.tableId = -1;
        player.setName("");
        player.setExp(0);
        player.vip = false;
        return;
      }
    }
  }

  @Override
  public void hide()
  {
    super.hide();
    this.isShowing = false;
    if (this.inviteDialog != null)
      this.inviteDialog.hide();
    this.bottomBar2.togglePanel(false, false);
  }

  /**
   * Style 0 gives text 271, 1 gives 218, and 2 gives 1065 when alone or 343 otherwise; other
   * values keep the text. The button is then made visible except in TIENLEN_SOLO, XAM and CATTE.
   */
  protected TextButton setButtonText(int style) {
    switch (style) {
    case 0:
      this.mainButton.setText(Strings.get(271));
      break;
    case 1:
      this.mainButton.setText(Strings.get(218));
      break;
    case 2:
      if (!hasOtherPlayers())
        this.mainButton.setText(Strings.get(1065));
      else {
        this.mainButton.setText(Strings.get(343));
      }

      break;
    }

    if ((GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO) && (GameController.getCurrentGameType() != GameType.GAMEID_XAM) && (GameController.getCurrentGameType() != GameType.GAMEID_CATTE))
      this.mainButton.setVisible(true);
    return this.mainButton;
  }

  /**
   * Searches from the end, so with duplicate tableIds the highest index wins.
   */
  public final Player findPlayer(int tableID) {
    for (int i = this.players.size; --i >= 0;) {
      Player player = (Player)this.players.get(i);
      if ((player != null) && (player.tableId == tableID)) {
        return player;
      }
    }
    return null;
  }

  /**
   * Out-of-range positions, including -1 from getSeatIndex, give null.
   */
  public final PlayerGroup getPlayerView(int position) {
    return (position >= 0) && (position < this.playerViews.length) ? this.playerViews[position] : null;
  }

  /**
   * Negative tableIds return -1 at once, so empty seats never match. Example: seatIndexes {2, 0,
   * 1} with players[0].tableId 9 returns slot 1.
   */
  public final int getSeatIndex(int tableID) {
    if (tableID >= 0) {
      for (int i = 0; i < this.seatIndexes.length; i++) {
        if ((this.players.get(this.seatIndexes[i]) != null) && (tableID == ((Player)this.players.get(this.seatIndexes[i])).tableId)) {
          return i;
        }
      }
    }
    return -1;
  }

  public final PlayerGroup getPlayerViewById(int tableID) {
    return getPlayerView(getSeatIndex(tableID));
  }

  protected final String getPlayerName(int tableID) {
    Player p = findPlayer(tableID);
    return p != null ? p.getTitleText() : "";
  }

  public final AvatarPanel getAvatarPanel() {
    return this.avatarPanel;
  }

  /**
   * Back closes the innermost thing first: the kick dialog (which also leaves the board), the chat
   * panel, the top dialog, the avatar popup, the avatar overlay, and only then the superclass
   * handling.
   */
  @Override
  protected boolean onKeyBack()
  {
    boolean handled = true;
    if ((this.kickDialog != null) && (this.kickDialog.hasParent())) {
      this.kickDialog.hide();

      leaveBoard();
    }
    else if (this.bottomBar2.togglePanel(true, false)) {
      handled = true;
    }
    else if (dialogs.size > 0) {
      ((Dialog)dialogs.pop()).hide();
    }
    else if (this.avatarLayer.remove()) {
      handled = true;
    }
    else if (this.avatarPanel.isOverlayVisible()) {
      this.avatarPanel.toggle(false);
      handled = true;
    } else {
      handled = super.onKeyBack();
    }
    return handled;
  }

  /**
   * Re-applies every translated text: the main button follows the same rules as setMainButtonMode
   * and setButtonText(2), and the money dialog, gift layer, bet info, chat hint, avatar panel,
   * invite dialog and bottom bar are refreshed.
   */
  @Override
  public void onLanguageChanged(Language language)
  {
    super.onLanguageChanged(language);

    if (settingLayer != null)
      SettingInGameLayer.refresh();
    // Only a visible, attached main button outside buzzMode is relabelled.
    if ((this.mainButton != null) && (this.mainButton.hasParent()) && (this.mainButton.isVisible()) && (!this.buzzMode)) {
      if (GameController.currentUser.tableId != this.turnPlayerId) {
        for (int i = 0; i < this.players.size; i++) {
          if ((this.players.get(i) != null) && (((Player)this.players.get(i)).tableId == GameController.currentUser.tableId)) {
            this.mainButton.setText(((Player)this.players.get(i)).vip ? Strings.get(218) : Strings.get(271));
            break;
          }
        }
      } else if (hasOtherPlayers()) {
        this.mainButton.setText(Strings.get(343));
      } else {
        this.mainButton.setText(Strings.get(1065));
      }
    }
    // The money dialog's labels exist only once the dialog has been built.
    if (this.moneyDialog != null) {
      this.moneyLimitLabel.setText(Strings.get(804) + (AbstractScreen.VIEWPORT_HEIGHT == 240 ? "" : " : "));
      this.setMoneyButton.setText(Strings.get(318));
    }
    if (rankDialog != null)
      rankDialog.refreshTexts();
    updateBetInfo(this.betAmount);
    if (this.chatBox != null) {
      ChatPanel.resetHint();
    }
    this.avatarPanel.refresh();
    if (this.inviteDialog != null) {
      this.inviteDialog.onShown();
    }
    if (this.bottomBar2 != null)
      this.bottomBar2.refreshLabels();
  }

  /**
   * Local teardown: clears static handlers, unregisters and maybe pops this screen, stops timers
   * and chips, fires the pending callback once, and ends with clearMemory.
   */
  public final void exitBoard()
  {
    if (settingLayer != null)
      settingLayer.remove();
    GameLogicHandler.dialogOpen = false;
    GameLogicHandler.messageHandler = null;
    GameController.currentGameScreen = null;
    boolean pausing = false;
    // When this screen is current it is popped; popScreen's result decides whether the text popup
    // is skipped.
    if (((IWinGame)this.game).getCurrentScreen() == this) {
      ((IWinGame)this.game).screenStack.removeValue(this, false);
      ((IWinGame)this.game).screenStack.removeValue(GameController.currentGameScreen, false);
      pausing = this.game.popScreen();
    }
    else {
      ((IWinGame)this.game).screenStack.removeValue(GameController.currentGameScreen, false);
      ((IWinGame)this.game).screenStack.removeValue(this, true);
    }
    if (!pausing)
      GameController.screenManager.showTextPopup(GameController.currentGameId);
    if (this.countdown != null) {
      this.countdown.finish();
      this.countdown.remove();
    }

    // Chips are cleared before clearMemory drops the arrays the animator might reference.
    this.chipAnimator.clearAll();

    // The callback runs once and is then cleared both here and in GameController.
    if (this.pendingCallback != null) {
      this.pendingCallback.actionPerformed(null);
      GameController.pendingCallback = null;
      this.pendingCallback = null;
    }

    GameController.clearScreens();
    clearMemory();
    // Runs after clearMemory, so it reads only lastScore and the game type; a negative XAM score
    // is shown on the screen that took over.
    if ((this.lastScore < 0L) && (GameController.getCurrentGameType() == GameType.GAMEID_XAM) && ((GameController.serviceHub.getCurrentScreen() instanceof BaseScreen))) {
      ((BaseScreen)GameController.serviceHub.getCurrentScreen()).showCountdown(this.lastScore);
    }
  }

  /**
   * Sends the leave request, then tears down locally without waiting for a reply.
   */
  public void leaveBoard() {
    BoardRequests.leaveBoard(this.gameId, this.roomId);
    exitBoard();
  }

  /**
   * Every seated player except the turn player loses the ready flag, on both the Player and
   * myPlayer copies, and their view is refreshed.
   */
  public void resetBets() {
    for (int i = this.players.size; --i >= 0;) {
      Player player = (Player)this.players.get(i);
      if ((player != null) && (player.tableId != -1) && (player.tableId != this.turnPlayerId)) {
        player.vip = false;
        if ((this.myPlayer != null) && (player.tableId == this.myPlayer.tableId)) {
          this.myPlayer.vip = false;
        }
        PlayerGroup playerView = getPlayerViewById(player.tableId);
        if (playerView != null) {
          playerView.updateVisibility(false);
        }
      }
    }

    // A non-turn user who isn't waiting and isn't in buzzMode gets the "not ready" text back.
    if ((!this.isWaitingForNext) && (this.turnPlayerId != GameController.currentUser.tableId) && (!this.buzzMode))
      setMainButtonMode(false);
  }

  public final void hideStartButton()
  {
    setMainButtonHidden();
  }

  /**
   * Seat toasts and the result popup are detached, then the layers are added so dialogLayer draws
   * above overlayLayer and boardLayer, with the chat menu, chat box and avatar panel on top.
   */
  @Override
  public void show()
  {
    super.show();
    this.backGround.setTouchable(Touchable.disabled);
    PooledLabel.recycleAll();
    if (this.seatLabels != null) {
      for (int i = 0; i < this.seatLabels.length; i++) {
        this.seatLabels[i].clearActions();
        this.seatLabels[i].remove();
      }
    }
    if (this.resultGroup != null) {
      this.resultGroup.clearActions();
      this.resultGroup.remove();
    }
    addLayer(this.boardLayer);
    addLayer(this.overlayLayer);
    addLayer(this.dialogLayer);
    addActor(this.bottomBar2);
    addActor(this.chatBox);
    addActor(this.avatarPanel);
    updateBetInfo(this.betAmount);
    refreshBoardInfo();
    this.chatBox.setPanelState(false, false);
    WidgetFactory.roundGroupToPixels(getRoot());
    // The invite dialog opens on its own only for a game with an event, after onGameStart, and
    // while the preference allows it.
    if ((GameController.findGameEvent(GameController.currentGameId) != null) && (this.isShowing) && (PreferencesManager.getInstance().shouldShowInvite())) {
      this.inviteDialog.show(this);
    }
    if (this.volumeButton != null)
      this.volumeButton.setScale(0.8F);
  }

  public final void setMainButtonHidden() {
    this.mainButton.setVisible(false);
  }
  public final void showStartHint() {
    this.startHintLabel.setVisible(true);
  }
  public final void hideStartHint() {
    this.startHintLabel.setVisible(false);
  }
  public final void hideSecondaryButton() {
    if (this.secondaryButton != null)
      this.secondaryButton.setVisible(false);
  }

  /**
   * Only the seated turn player's text changes, and not while a start is pending or in
   * GIAI_DAU_CO_UP.
   */
  protected final void updateStartText()
  {
    if ((this.myPlayer == null) || (this.turnPlayerId != this.myPlayer.tableId)) {
      return;
    }
    if (!hasOtherPlayers()) {
      if ((!this.startPending) && (GameType.fromId(GameController.currentGameId) != GameType.GAMEID_GIAI_DAU_CO_UP))
        this.mainButton.setText(Strings.get(1065));
    }
    else if ((!this.startPending) && (GameType.fromId(GameController.currentGameId) != GameType.GAMEID_GIAI_DAU_CO_UP))
      this.mainButton.setText(Strings.get(343));
  }

  public final void showBuzzEffect()
  {
    // The coin animation is built once and reused.
    if (this.pulseEffect == null) {
      this.pulseEffect = new AnimationActor(ScreenAssets.coinFrames, 0.03F);
      this.pulseEffect.setTouchable(Touchable.disabled);
      this.pulseEffect.setListener(new ClearCoinDropListener(this));
    }
    addActor(this.pulseEffect);
    PlayerGroup mysPlayerView = getPlayerViewById(GameController.currentUser.tableId);
    if (mysPlayerView != null)
      ActorUtils.centerActor(this.pulseEffect, mysPlayerView.getX() + mysPlayerView.getWidth() / 2.0F, mysPlayerView.getY() + mysPlayerView.getHeight() / 2.0F);
    else {
      this.pulseEffect.setPosition(getWidth() / 2.0F - this.pulseEffect.getWidth() / 2.0F, 0.0F);
    }
    this.pulseEffect.setVisible(false);
    // The effect stays hidden until CoinDropAction runs 0.8 s later, centred on the current user's
    // seat or at the bottom centre.
    this.pulseEffect.addAction(Actions.delay(0.8F, new CoinDropAction(this)));
  }

  /**
   * Entry type for trackedActors, compared by its actor reference.
   */
  static final class TrackedActor
  {
    public Actor actor;
  }

  /**
   * Top of the table area: the bottom of the lobby button in the top-left corner, so a seat view
   * hung from it stays clear of the header buttons.
   */
  protected final float getContentTop() {
    return this.volumeButton.getY();
  }
}
