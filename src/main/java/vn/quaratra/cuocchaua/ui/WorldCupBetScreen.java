/*
 * Builds a two-tab betting screen. Tab 1 shows the paged MyMatch list; any other tab shows the
 * league list with the match list beside it. The constructor builds the lists, adapters and
 * dialogs, then requests the ticket price and the leagues. The update and on methods refill an
 * adapter, notify it and hide that list's loading indicator. A bet runs from openBetDialog through
 * BetActionListener to onBetResult.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.cuocchaua.BetMatch;
import iwin.vn.json.message.cuocchaua.GetMatchWinMoney;
import iwin.vn.json.message.cuocchaua.League;
import iwin.vn.json.message.cuocchaua.Match;
import iwin.vn.json.message.cuocchaua.MyMatch;
import iwin.vn.json.message.cuocchaua.Team;
import iwin.vn.json.message.cuocchaua.TicketPrice;

import vn.quaratra.dialogs.ItemInfoDialog;
import vn.quaratra.dialogs.QuantityDialog;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseFramedScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.TabBar;
import vn.quaratra.screens.ui.list.ListView;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.AbstractScreen;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;
import vn.quaratra.services.MusicManager.MusicTrack;

public final class WorldCupBetScreen extends BaseFramedScreen
{
	/**
	 * 2/15 of the viewport width, multiplied before the integer division, so 1200 gives 160. It is
	 * the row height of both match lists, and at two thirds their item style height (160 gives
	 * 106).
	 */
	private static final int buttonSize = AbstractScreen.VIEWPORT_WIDTH * 2 / 15;

	private static final int headerHeight = ScreenLayout.itemHeight + ScreenLayout.padding * 2;

	/** The price of one bet ticket. */
	private TicketPrice ticketPrice;

	/** Listener for bet requests from the dialog. */
	private final ActionCallback betListener = new BetActionListener(this);

	/** List of leagues. */
	ListView matchListView;

	/** Style of the lists. */
	private ListView.ListStyle headerStyle;

	/** Match list view. */
	private ListView myMatchesView;

	/** My matches view. */
	ListView allMatchesView;

	/** Panel holding the league list. */
	private ClippedGroup leftPanel;

	/** Adapters for leagues, football Matches and My Matches. */
	LeagueListAdapter leagueAdapter;
	/**
	 * myMatchAdapter fills myMatchesView with Match rows, and matchesAdapter fills allMatchesView
	 * with MyMatch rows. On matchesAdapter, ownerCount and visitorCount hold the current page
	 * index and the total page count.
	 */
	MatchListAdapter myMatchAdapter;
	MyMatchListAdapter matchesAdapter;

	/** One dialog for placing a bet. */
	QuantityDialog betDialog;

	/** Selected team to bet for. */
	Team selectedTeam;

	/** Selected match. */
	Match selectedMatch;

	/** Dialog shown after a successful bet. */
	private ItemInfoDialog winMoneyDialog;

	/** Guide button on the right side of the title bar. */
	private ImageButton closeButton3;

	private static final MusicTrack[] musicTracks =
	{MusicTrack.MUSIC_01, MusicTrack.MUSIC_02,
	 MusicTrack.MUSIC_03, MusicTrack.MUSIC_04, MusicTrack.MUSIC_05};

	/** Tab bar group. */
	private TabBar tabSelector;

	// ---------------------------------------------------------------------------------------------

	public WorldCupBetScreen()
	{
		// Setting the title again runs the override below, which moves the title label to the
		// right of the back button.
		super(GameController.serviceHub, Strings.get(984));
		setTitle(Strings.get(984));

		// The guide button is made square at the back button's height and laid out before its
		// width pins it to the title bar's right edge.
		closeButton3 = WidgetFactory.createImageButtonFromDrawables(null,
				new TextureRegionDrawable(ScreenAssets.closeButtonRegion),
				new BetasiaListener(this));
		closeButton3.setSize(backButton.getHeight(), backButton.getHeight());
		closeButton3.invalidate();
		closeButton3.layout();
		closeButton3.setPosition(titleBar.getWidth() - padding - closeButton3.getWidth(), backButton.getY());
		titleBar.addActor(closeButton3);

		headerStyle = new ListView.ListStyle();
		headerStyle.itemHeight = buttonSize * 2 / 3;
		headerStyle.background = new TextureRegionDrawable(ScreenAssets.listBackground);
		headerStyle.itemStyle.background = new TextureRegionDrawable(ScreenAssets.selectedBackground);
		headerStyle.itemStyle.font = ScreenAssets.mediumFont;
		headerStyle.itemStyle.fontColor = Color.WHITE;
		headerStyle.itemStyle.arrow = new TextureRegionDrawable(ScreenAssets.separatorRegion);
		headerStyle.itemStyle.padding = ScreenLayout.padding;

		// The tab bar fills the title bar above its bottom inset, minus padding, and sits left of
		// the guide button; indices 0 and 1 follow the label order.
		tabSelector = WidgetFactory.createOptionList(
					titleBar.getHeight() - padding - titleBar.getBackground().getBottomHeight(),
					new String[] {Strings.get(1000),
							Strings.get(1001) });
		tabSelector.onSelect = new TabListener(this);
		tabSelector.setPosition(closeButton3.getX() - padding - tabSelector.getWidth(), titleBar.getBackground().getBottomHeight());
		titleBar.addActor(tabSelector);

		// Match list view width.
		int panelPadding = ScreenLayout.padding;
		// The match panel takes the content width minus the left panel width: content 1000, screen
		// 1000 and padding 10 give 1000 - (200 - 10) = 810.
		int matchPanelWidth = Math.round(contentGroup2.getWidth() - (getWidth() / 5f - panelPadding));
		int headerHeight1 = headerHeight;
		MatchView.setPanelWidth(matchPanelWidth);

		// My matches view width.
		int listPadding = ScreenLayout.padding;
		int myMatchPanelWidth = Math.round(contentGroup2.getWidth());
		int headerHeight2 = headerHeight;
		MyMatchView.setPanelWidth(myMatchPanelWidth);

		// Gap around the league items.
		float gap = ScreenLayout.padding;

		// League list view.
		LeagueItem.updateSizes();
		// updateSizes has just refreshed itemHeight, and the second argument is the visible height
		// over itemHeight plus 2, e.g. 600 / 100 + 2 = 8.
		ListView.ListStyle listStyle = new ListView.ListStyle();
		matchListView = new ListView(listStyle,
				(int)((getHeight() - titleBar.getHeight()) / LeagueItem.itemHeight + 2), LeagueItem.itemHeight);
		matchListView.setDividersShown(true);
		matchListView.setSize(
				4 * gap + ScreenAssets.allMatchesIcon.getMinWidth(),
				getHeight() - titleBar.getHeight());

		// Left panel holding the league list.
		leftPanel = new ClippedGroup();
		leftPanel.background = ScreenAssets.leftTableBg;
		// The panel takes a fifth of the screen width less padding, and the list is centered in it
		// horizontally.
		leftPanel.setSize(getWidth() / 5f - ScreenLayout.padding, getHeight() - titleBar.getHeight());
		leftPanel.addActor(matchListView);
		leftPanel.setY(0);
		matchListView.setX((leftPanel.getWidth() - matchListView.getWidth()) / 2);
		matchListView.setY(0);

		leagueAdapter = new LeagueListAdapter();
		matchListView.setAdapter(leagueAdapter);
		// A null list leaves only the placeholder league with id -1. Its empty name makes
		// LeagueItem show the language-specific all-matches icon, so the panel has one item before
		// the server answers.
		leagueAdapter.setLeagues(null);
		leagueAdapter.notifyObservers();

		matchListView.setGestureListener(new LeagueTapListener(this));

		// Match list style.
		headerStyle = new ListView.ListStyle();
		headerStyle.itemHeight = buttonSize * 2 / 3;
		headerStyle.itemStyle.background = new TextureRegionDrawable(ScreenAssets.selectedBackground);
		headerStyle.itemStyle.font = ScreenAssets.mediumFont;
		headerStyle.itemStyle.fontColor = Color.WHITE;
		headerStyle.itemStyle.arrow = new TextureRegionDrawable(ScreenAssets.separatorRegion);
		headerStyle.itemStyle.padding = ScreenLayout.padding;

		// Rows are buttonSize high, and the count is the visible height over buttonSize plus 3,
		// rounded; only a top pull refreshes, through MatchRefreshListener.
		myMatchesView = new ListView(headerStyle, Math.round(((getHeight() - titleBar.getHeight())  / buttonSize + 3)), buttonSize);
		myMatchesView.setRefreshTexts(Strings.get(920),
				Strings.get(675),
				Strings.get(188));
		myMatchesView.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_TOP);
		myMatchesView.setRefreshCallback(new MatchRefreshListener(this));
		myMatchesView.setSize(contentGroup2.getWidth() - leftPanel.getWidth(), getHeight() - titleBar.getHeight());
		myMatchesView.setX(leftPanel.getWidth());
		myMatchesView.setY(0);

		myMatchAdapter = new MatchListAdapter();
		myMatchesView.setAdapter(myMatchAdapter);

		// My matches list style.
		headerStyle = new ListView.ListStyle();
		headerStyle.itemHeight = buttonSize * 2 / 3;
		headerStyle.itemStyle.background = new TextureRegionDrawable(ScreenAssets.selectedBackground);
		headerStyle.itemStyle.font = ScreenAssets.mediumFont;
		headerStyle.itemStyle.fontColor = Color.WHITE;
		headerStyle.itemStyle.arrow = new TextureRegionDrawable(ScreenAssets.separatorRegion);
		headerStyle.itemStyle.padding = ScreenLayout.padding;

		// This list refreshes at both ends, so it takes a second set of three texts for the bottom
		// pull.
		allMatchesView = new ListView(headerStyle, (int)getHeight() / buttonSize + 2, buttonSize);
		allMatchesView.setRefreshTexts(Strings.get(920),
				Strings.get(675),
				Strings.get(188),
				Strings.get(921),
				Strings.get(930),
				Strings.get(188));
		allMatchesView.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_BOTH);
		allMatchesView.setRefreshCallback(new MatchPagingListener(this));
		allMatchesView.setSize(contentGroup2.getWidth(), contentGroup2.getHeight());
		allMatchesView.setY(0);

		matchesAdapter = new MyMatchListAdapter();
		allMatchesView.setAdapter(matchesAdapter);

		betDialog = new QuantityDialog();
		winMoneyDialog = new ItemInfoDialog();

		// openBetDialog does nothing until setTicketPrice has stored a price.
		GlobalService.sendJsonRequest(new JsonMessage(IWINCommand.GET_TICKET_PRICE).toJson());
		GlobalService.sendJsonRequest(new JsonMessage(IWINCommand.GET_LEAGUE_LIST).toJson());
	}

	@Override
	public final String getScreenName()
	{
		return Strings.get(984);
	}

	/**
	 * Tab 1 swaps in the paged MyMatch list, and any other value restores the league panel and
	 * match list. Removing a view that is not attached changes nothing. updateMyMatches or
	 * updateMatches hides the loading again.
	 */
	void switchTab(int tab)
	{
		switch (tab) {
		case 1:
			myMatchesView.remove();
			leftPanel.remove();

			contentGroup2.addActor(allMatchesView);
			showLoading(true, allMatchesView);
			allMatchesView.resetPosition();
			allMatchesView.beginRefresh();
			break;
		default:
			allMatchesView.remove();

			contentGroup2.addActor(leftPanel);
			contentGroup2.addActor(myMatchesView);
			showLoading(true, myMatchesView);
			myMatchesView.resetPosition();
			myMatchesView.beginRefresh();
			break;
		}
	}

	@Override
	protected final boolean onKeyBack()
	{
		// The || stops at the first dialog removed, so each back press closes one dialog; only
		// with no dialog open does back reach the base screen.
		if (betDialog.remove() || winMoneyDialog.remove()) {
			// Filter out back only when a dialog is removed.
			return true;
		}
		return super.onKeyBack();
	}

	@Override
	public final void onLanguageChanged(Language language)
	{
		super.onLanguageChanged(language);

		setTitle(Strings.get(984));

		if (tabSelector != null) {
			tabSelector.setButtonTexts(new String[] {Strings.get(1000),
				Strings.get(1001) });
			tabSelector.setPosition(closeButton3.getX() - padding - tabSelector.getWidth(), titleBar.getBackground().getBottomHeight());
		}

		allMatchesView.setRefreshTexts(Strings.get(920),
				Strings.get(675),
				Strings.get(188),
				Strings.get(921),
				Strings.get(930),
				Strings.get(188));
		myMatchesView.setRefreshTexts(Strings.get(920),
				Strings.get(675),
				Strings.get(188));
	}

	@Override
	public final void playMainMusic()
	{
		GameController.playSequence(musicTracks, 0, 3, 5, getRoot());
	}

	/**
	 * Page 0 replaces the list and later pages are appended. The stored page counts drive
	 * MatchPagingListener, so page 0 of 3 makes the next bottom pull request page 1.
	 */
	public final void updateMyMatches(int indexPage, int totalPages, Array<MyMatch> myMatches)
	{
		if (matchesAdapter != null) {
			if (indexPage == 0) {
				matchesAdapter.setMatches(myMatches);
			}
			else {
				for (int i = 0; i < myMatches.size; i++) {
					matchesAdapter.addMatch(myMatches.get(i));
				}
			}
			matchesAdapter.ownerCount = indexPage;
			matchesAdapter.visitorCount = totalPages;
			matchesAdapter.notifyObservers();
			showLoading(false, allMatchesView);
		}
	}

	public final void updateMatches(Array<Match> matches)
	{
		if (myMatchAdapter != null) {
			myMatchAdapter.setMatches(matches);
			myMatchAdapter.notifyObservers();
			showLoading(false, myMatchesView);
		}
	}

	public final void onBetResult(BetMatch bm)
	{
		// The wait indicator is hidden on every reply. Nothing else happens unless openBetDialog
		// has set selectedTeam.
		DialogUtils.hideWaitDialog();

		if (selectedTeam != null) {
			// A failure with a message shows a notice, and a failure without one shows nothing. A
			// success opens the result dialog only when its match id equals selectedMatch's.
			if (!bm.getIsSucceed() && StringUtils.isEmpty(bm.getMessage()) == false) {
				DialogUtils.showNotice(bm.getMessage());
			}
			else if (bm.getMatchID().equals(selectedMatch.getId()) && bm.getIsSucceed()) {
				winMoneyDialog.configure(selectedMatch.getId(),
						selectedTeam.getName(),
						selectedTeam.getImgLink(),
						bm.getMessage());
				winMoneyDialog.show(this);
			}
		}
	}

	public final void onWinMoney(GetMatchWinMoney wm)
	{
		// The MyMatch with that id loses its canGetWin flag and the list is redrawn; unknown ids
		// and null replies are ignored.
		if (wm != null && wm.getMyMatchID() != null) {
			MyMatch cm = matchesAdapter.findById(wm.getMyMatchID());
			if (cm != null) {
				cm.setCanGetWin(false);
				matchesAdapter.notifyObservers();
			}
		}
	}

	public final void openBetDialog(Match match, Team team)
	{
		// Without a stored ticket price the call is ignored. Otherwise the match and team are kept
		// for BetActionListener and onBetResult.
		if (ticketPrice != null) {
			this.selectedTeam = team;
			this.selectedMatch = match;
			betDialog.configure(match.getId(), team.getName(), team.getImgLink(),
					ticketPrice.getPrice(), betListener);
			betDialog.show(this);
		}
	}

	public final void setTicketPrice(TicketPrice ticketPrice)
	{
		if (ticketPrice != null) {
			this.ticketPrice = ticketPrice;
		}
	}

	@Override
	public final void setTitle(String title)
	{
		super.setTitle(title);

		// After the base class sets the title, the label moves two paddings right of the back
		// button.
		titleLabel3.setX(backButton.getRight() + padding * 2);
	}

	public final void updateLeagues(Array<League> leagues)
	{
		if (leagueAdapter != null) {
			// setLeagues puts the placeholder league first, and selectedLeagueId is kept as it
			// was.
			leagueAdapter.setLeagues(leagues);
			leagueAdapter.notifyObservers();
		}
	}

	@Override
	public final void clear()
	{
		super.clear();
	}

	@Override
	public final void show()
	{
		super.show();

		// When tab 0 is already selected, switchTab(0) reloads the league and match lists
		// directly; otherwise only the selector is moved to index 0.
		if (tabSelector.getSelectedIndex() == 0) {
			switchTab(0);
		}
		else {
			tabSelector.setSelectedIndex(0);
		}

		if (GlobalService.isConnected()) {
			GlobalService.setGameType((byte)GameType.GAMEID_WORLDCUP_CUOCCHAUA.getId(), null);
		}
	}
}
