/*
 * Builds a leaderboard screen: on the left, a panel with the current user's avatar, name, level,
 * experience bar and money; on the right, a column header over two list views stacked in the same
 * place. One list is paged and can be pulled at both ends; the other is a top list that can only
 * be pulled from the top. A two-button tab bar picks which list is visible through showList.
 * Network replies come in through the four received methods, which close the wait dialog and fill
 * the adapters. The mode field, together with pageIndex and pageCount, is shared with the listener
 * classes, which use them to choose and limit their requests.
 */
package vn.quaratra.screens.leaderboard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.models.Player;
import vn.quaratra.screens.BaseFramedScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.AvatarActor;
import vn.quaratra.screens.ui.TabBar;
import vn.quaratra.screens.ui.list.ListView;
import vn.quaratra.screens.ui.list.ListView.ListStyle;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public class LeaderboardScreen2 extends BaseFramedScreen {

	/**
	 * Chooses the title shown in show, the requests the pull listeners send and the screen-manager
	 * slot that dispose clears; the default is STRONGEST.
	 */
	public enum RankMode {
		RICHEST, STRONGEST
	}

	private static final String TAG = LeaderboardScreen2.class.getSimpleName();

	/**
	 * The info panel and divider use the left width; both lists are shifted right by it.
	 */
	private static final float leftColumnWidth = VIEWPORT_WIDTH * 0.23f;
	private static final float rightColumnWidth = VIEWPORT_WIDTH * 0.72f;

	/**
	 * Sent with every strongest-mode request, and used in show to pick the game name in the title.
	 */
	byte serverFilter;

	/**
	 * pageIndex is the last page requested for the paged list. pageCount is set to one past the
	 * first page that came back empty, and is raised to Integer.MAX_VALUE on refresh so paging can
	 * go on until an empty page arrives.
	 */
	int pageIndex = 0, pageCount = 0;

	RankMode mode = RankMode.STRONGEST;
	/**
	 * One instance is shared by both tap listeners, so a tap on either list opens a profile the
	 * same way.
	 */
	final ActionCallback tapListener = new PlayerTapAction(this);

	private TabBar tabs;
	private Label rankLabel, nameLabel, valueLabel, extraLabel;
	private Table headerTable2;

	private AvatarActor avatar;
	float spacing, sidePadding;
	private Label playerNameLabel, levelLabel, percentLabel, moneyLabel;
	private ProgressBar2 expBar;
	private Table infoPanel;
	private Image avatarFrame;

	ListView bothList, topList;
	private LeaderboardAdapter bothListController, topListController;

	public LeaderboardScreen2(IWinGame p_game) {
		super(p_game, Strings.get(287));

		background = ScreenAssets.mainBgDrawable;

		// The tab height is the title bar height minus padding and the bottom border of the bar's
		// background, so the tabs fit inside the bar.
		tabs = WidgetFactory.createOptionList(titleBar
				.getHeight() - padding - titleBar.getBackground().getBottomHeight(), new String[] {
				Strings.get(1050), Strings.get(125) });
		// The selected tab index goes to showList: index 1 shows the top list and any other index
		// shows the paged list.
		tabs.onSelect = new PageSizeListener(this);
		tabs.layoutButtons();
		tabs.setPosition(titleBar.getWidth() - padding - tabs.getWidth(), titleBar
				.getBackground().getBottomHeight());
		titleBar.addActor(tabs);

		// header table
		rankLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE,
				Strings.get(1136));
		nameLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE,
				Strings.get(209));
		valueLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE,
				Strings.get(185));
		extraLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE,
				Strings.get(365));

		headerTable2 = new Table();
		headerTable2.setBackground(new NinePatchDrawable(ScreenAssets.headerPatch));
		headerTable2.setSize(contentGroup2.getWidth(), titleLabel3.getHeight());
		// Column titles sit at fixed fractions of the screen width and are centred vertically in
		// the header.
		rankLabel.setPosition(getWidth() * 0.08f,
				(titleLabel3.getHeight() - rankLabel.getHeight()) / 2);
		headerTable2.addActor(rankLabel);
		nameLabel.setPosition(getWidth() * 0.35f,
				(titleLabel3.getHeight() - nameLabel.getHeight()) / 2);
		headerTable2.addActor(nameLabel);
		headerTable2.addActor(valueLabel);
		valueLabel.setPosition(getWidth() * 0.69f,
				(titleLabel3.getHeight() - nameLabel.getHeight()) / 2);
		// This leaves about a sixth of the width: on a 960-wide screen, 960 - 800 = 160.
		extraLabel.setWidth(getWidth() - getWidth() / 1.2f);
		extraLabel.setPosition(getWidth() * 0.83f,
				(titleLabel3.getHeight() - nameLabel.getHeight()) / 2);
		headerTable2.addActor(extraLabel);
		// In scene2d y grows upward, so this puts the header at the top of the content group.
		headerTable2.setY(contentGroup2.getHeight() - headerTable2.getHeight());

		// left info panel
		avatar = new AvatarActor(ScreenAssets.avatarDefaultIcon.getRegion());
		avatar.clickListener = this;

		int scale = 1;
		// The avatar is drawn at double size on viewports 640 or more tall.
		if (VIEWPORT_HEIGHT >= 640) scale *= 2;
		avatar.setScale(scale);
		avatar.setRegion(ImageService.getDefaultRegion());
		// The avatar is centred in the left column, with its bottom at the middle of the area
		// below the header.
		avatar.setPosition(leftColumnWidth / 2 - avatar.getWidth() / 2,
				(contentGroup2.getHeight() - headerTable2.getHeight()) / 2);
		avatar.setTouchable(Touchable.disabled);

		// Spacing (4% of the content height) sets the vertical gaps of the labels stacked downward
		// from the avatar.
		spacing = contentGroup2.getHeight() * 0.04f;
		sidePadding = contentGroup2.getWidth() * 0.05f;
		playerNameLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont,
				ScreenLayout.colorWhite, "");
		playerNameLabel.setPosition(leftColumnWidth / 2, avatar.getY() - spacing * 1.1f);
		levelLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE,
				"");
		levelLabel.setPosition(leftColumnWidth / 2, playerNameLabel.getY() - spacing * 1.4f);
		expBar = new ProgressBar2();
		// Screens 320 or less tall get a shorter experience bar.
		if (GameController.serviceHub.getCurrentScreen().getHeight() <= 320) {
			expBar.setWidth(ScreenLayout.buttonHeight * 1.1f);
		} else {
			expBar.setWidth(ScreenLayout.buttonHeight * 1.4f);
		}
		expBar.setHeight(ScreenAssets.progressBgPatch.getMinHeight() * 1.35f);
		expBar.setPosition(leftColumnWidth / 2 - expBar.getWidth() / 2,
				levelLabel.getY() - spacing * 2.8f);
		percentLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.smallFont, Color.BLACK,
				"");
		// The percent text is drawn over the bar, raised spacing/1.5 above the bar's bottom.
		percentLabel.setPosition(leftColumnWidth / 2 - percentLabel.getWidth() / 2, expBar.getY()
				+ spacing / 1.5f);
		// The sample text gives the label a width for the centring below; onPrepare replaces it
		// with the user's real amount.
		moneyLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.YELLOW,
				"100.000.000 win", 8);
		// 1 is Align.center; the ellipsis cuts amounts too long for the label.
		moneyLabel.setAlignment(1);
		moneyLabel.setEllipsis(true);
		moneyLabel.invalidate();
		moneyLabel.setPosition(0, 0);
		moneyLabel.setPosition(leftColumnWidth / 2 - moneyLabel.getWidth() / 2,
				percentLabel.getY() - spacing * 2.2f);

		infoPanel = new Table();
		infoPanel.setSize(leftColumnWidth, contentGroup2.getHeight() - headerTable2.getHeight());
		infoPanel.setPosition(0, 0);
		infoPanel.addActor(avatar);
		infoPanel.addActor(playerNameLabel);
		infoPanel.addActor(levelLabel);
		infoPanel.addActor(expBar);
		infoPanel.addActor(percentLabel);
		infoPanel.addActor(moneyLabel);

		// A vertical line at the left column's edge, 1/1.3 of the panel height and centred
		// vertically, divides the panel from the lists.
		avatarFrame = new Image(ScreenAssets.verticalLineDrawable);
		avatarFrame.setHeight(infoPanel.getHeight() / 1.3f);
		avatarFrame.setPosition(leftColumnWidth, infoPanel.getHeight() / 2
				- avatarFrame.getHeight() / 2);

		contentGroup2.addActor(infoPanel);
		contentGroup2.addActor(avatarFrame);
		contentGroup2.addActor(headerTable2);

		// init list view
		LeaderboardItem.rowWidth = (int) contentGroup2.getWidth();

		ListStyle listViewStyle = new ListStyle();
		listViewStyle.itemHeight = LeaderboardItem.rowHeight * 2 / 3;
		listViewStyle.refreshStyle.background = new TextureRegionDrawable(ScreenAssets.refreshBackground);
		listViewStyle.refreshStyle.font = ScreenAssets.defaultFont;
		listViewStyle.refreshStyle.fontColor = Color.WHITE;
		listViewStyle.refreshStyle.arrow = new TextureRegionDrawable(ScreenAssets.pullToUpdateIcon);
		listViewStyle.refreshStyle.padding = ScreenLayout.padding;

		// The second argument is the screen height over the row height plus two, rounded: a
		// 480-high screen with 60-high rows gives 10.
		bothList = new ListView(listViewStyle, Math.round(getHeight()
				/ LeaderboardItem.rowHeight + 2), Math.round(LeaderboardItem.rowHeight));
		bothList.setSize(contentGroup2.getWidth(), contentGroup2.getHeight()
				- headerTable2.getHeight());
		// Both ends can be pulled: the top reloads from page 0 and the bottom loads the next page
		// through PagingListener, hence the six labels.
		bothList.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_BOTH);
		bothList.setRefreshLabels(Strings.get(920), Strings.get(675), Strings.get(188), Strings.get(921),
				Strings.get(930), Strings.get(188));
		bothList.setRefreshCallback(new PagingListener(this));
		bothList.setGestureListener(new BothListTapListener(this));
		bothList.setX(leftColumnWidth);

		contentGroup2.addActor(bothList);
		bothListController = new LeaderboardAdapter();
		bothList.setAdapter(bothListController);

		// The top list reuses the paged list's style object, so both lists share the same item
		// height and refresh visuals.
		topList = new ListView((ListStyle) bothList.getStyle(), Math.round(getHeight()
				/ LeaderboardItem.rowHeight + 2), Math.round(LeaderboardItem.rowHeight));
		topList.setSize(contentGroup2.getWidth(), contentGroup2.getHeight()
				- headerTable2.getHeight());
		// Only the top can be pulled; TopRefreshListener does nothing on load-more.
		topList.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_TOP);
		topList.setRefreshLabels(Strings.get(920), Strings.get(675), Strings.get(188));
		topList.setRefreshCallback(new TopRefreshListener(this));
		topList.setGestureListener(new TopListTapListener(this));
		topList.setX(leftColumnWidth);

		contentGroup2.addActor(topList);
		topListController = new LeaderboardAdapter();
		topList.setAdapter(topListController);
	}

	/**
	 * Both lists cover the same area, so exactly one of them is made visible.
	 */
	void showList(int index) {
		switch (index) {
		case 1:
			topList.setVisible(true);
			bothList.setVisible(false);
			break;
		default:
			topList.setVisible(false);
			bothList.setVisible(true);
			break;
		}
	}

	@Override
	public final void onPrepare() {
		super.onPrepare();

		Player me = GameController.currentUser;
		avatar.setAvatar(me.getTitleText(), me.tier);
		playerNameLabel.setText(me.name);
		moneyLabel.setText(UiUtils.formatNumber(me.getMoney()) + " win");
		levelLabel.setText(Strings.get(185) + " " + me.getLevel());
		expBar.fillRatio = me.getProgress() / 100.0f;
		percentLabel.setText(me.getProgress() + "%");
	}

	public final void setServerFilter(byte p_serverFilter) {
		serverFilter = p_serverFilter;
	}

	/**
	 * A page that comes back empty marks the end: an empty page 3 sets pageCount to 4. Page 0
	 * replaces the whole list, as after a refresh; later pages are appended only if they are
	 * non-empty. Observers are notified in every case, so the list redraws.
	 */
	public final void onStrongestPageReceived(byte p_page, Array<Player> p_list) {
		String tag = TAG;
		String message = "onReceivedStrongestList: page=" + (int) p_page;

		// update page count
		if (p_list.size == 0) {
			pageCount = p_page + 1;
		}

		DialogUtils.hideWaitDialog();

		if (p_page == 0) {
			bothListController.clearItems();
			bothListController.setItems(p_list);
		} else {
			if (p_list.size > 0) bothListController.addItems(p_list);
		}
		bothListController.notifyObservers();
	}

	/**
	 * The top list is replaced as a whole; it is never paged.
	 */
	public final void onStrongestTopReceived(Array<Player> p_list) {
		DialogUtils.hideWaitDialog();

		topListController.setItems(p_list);
		topListController.notifyObservers();
	}

	@Override
	public final void setTitle(String p_title) {
		super.setTitle(p_title);

		titleLabel3.setAlignment(Align.left);
		titleLabel3.invalidate();
		titleLabel3.layout();
		titleLabel3.setX(backButton.getRight() + padding * 2);
	}

	/**
	 * Resets pageIndex so that paging in the new mode starts from page 0; pageCount is left for
	 * the next refresh to reset.
	 */
	public final void setMode(RankMode p_mode) {
		mode = p_mode;
		pageIndex = 0;
	}

	/**
	 * Works the same as onStrongestPageReceived: an empty page sets pageCount, page 0 replaces the
	 * list and later pages append.
	 */
	public final void onRichestPageReceived(byte p_page, Array<Player> p_list) {
		String tag = TAG;
		String message = "onReceivedRichestList: page=" + (int) p_page;

		// update page count
		if (p_list.size == 0) {
			pageCount = p_page + 1;
		}

		DialogUtils.hideWaitDialog();

		if (p_page == 0) {
			bothListController.clearItems();
			bothListController.setItems(p_list);
		} else {
			if (p_list.size > 0) bothListController.addItems(p_list);
		}
		bothListController.notifyObservers();
	}

	public final void onRichestTopReceived(Array<Player> p_list) {
		DialogUtils.hideWaitDialog();

		topListController.setItems(p_list);
		topListController.notifyObservers();
	}

	@Override
	public void back() {
		super.back();
		dispose();
	}

	@Override
	public void dispose() {
		super.dispose();

		if (avatar != null) {
			avatar.clear();
			avatar = null;
		}
		if (bothList != null) {
			bothList.clear();
			bothList = null;
		}
		if (topList != null) {
			topList.clear();
			topList = null;
		}

		if (mode == RankMode.RICHEST)
			GameController.screenManager.richestScreen = null;
		else
			GameController.screenManager.strongestScreen = null;
	}

	@Override
	public String getScreenName() {
		return "LeaderboardScreen";
	}

	@Override
	public final void onResume() {
		// The top list is emptied on resume, so it shows nothing until a new top reply fills it.
		super.onResume();
		if (topListController != null) {
			topListController.clearItems();
			topListController.notifyObservers();
		}
	}

	@Override
	public void onLanguageChanged(Language p_lang) {
		super.onLanguageChanged(p_lang);

		tabs.setButtonTexts(new String[] { Strings.get(1050), Strings.get(125) });
		tabs.setPosition(titleBar.getWidth() - padding - tabs.getWidth(), titleBar
				.getBackground().getBottomHeight());

		rankLabel.setText(Strings.get(1136));
		nameLabel.setText(Strings.get(209));
		valueLabel.setText(Strings.get(185));
		extraLabel.setText(Strings.get(365));

		bothList.setRefreshLabels(Strings.get(920), Strings.get(675), Strings.get(188), Strings.get(921),
				Strings.get(930), Strings.get(188));
		topList.setRefreshLabels(Strings.get(920), Strings.get(675), Strings.get(188));
	}

	@Override
	public void show() {
		super.show();

		switch (mode) {
		case RICHEST:
			setTitle(Strings.get(287));
			break;
		default:
			if (getWidth() == 800 || getWidth() > 960)
				setTitle(Strings.get(867) + " - " + GameController.getGameName(serverFilter));
			else
				setTitle(Strings.get(867) + " - " + GameController.getGameLabel(serverFilter));
			break;
		}

		onPrepare();

		bothList.resetScroll();
		if (tabs.getSelectedIndex() != 0) {
			tabs.setSelectedIndex(0);
		} else {
			showList(0);
		}
		bothList.reloadItems();
		topList.resetScroll();
		topList.reloadItems();

		// For guests or logged-out users, the tab bar is placed so that only the first button's
		// width lies inside the title bar's right edge.
		if (GameController.isGuestOrNotLoggedIn()) {
			tabs.setX(titleBar.getWidth() - tabs.getButton(0).getWidth());
		} else {
			tabs.setX(titleBar.getWidth() - padding - tabs.getWidth());
		}
	}

	/**
	 * Draws the background patch over the whole size, then the value patch across fillRatio of the
	 * width, but never narrower than the patch's minimum width. With a width of 100 and a ratio of
	 * 0.3 the fill is 30 wide; a ratio of 0 still draws the minimum width. It is tinted by the
	 * actor colour and ignores touch.
	 */
	public static final class ProgressBar2 extends Actor {

		public float fillRatio;

		public ProgressBar2() {
			setTouchable(Touchable.disabled);
		}

		@Override
		public final void draw(Batch batch, float parentAlpha) {
			batch.setColor(getColor());
			ScreenAssets.progressBgPatch.draw(batch, getX(), getY(), getWidth(), getHeight());

			float maxWidth = Math.max(ScreenAssets.progressValuePatch.getMinWidth(), fillRatio * getWidth());
			ScreenAssets.progressValuePatch.draw(batch, getX(), getY(), maxWidth, getHeight());
		}

	}

}
