/*
 * Tournament screen with two pages switched by a tab bar in the title bar. show asks the server
 * for the round list and sets the game type; updateLeagues, setInfo and updateMatches take in the
 * server data, filling the league adapter, the countdown and the matches array. update runs the
 * countdown each frame and, when it reaches zero, sends one match-list request for the selected
 * round, guarded by matchListRequested, which startCountDown and selectLeague reset. The search
 * button sends a find-match request for the typed id within the selected round and shows loading
 * until updateMatches hides it.
 */
package vn.quaratra.tournament.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.cuocchaua.League;
import iwin.vn.json.message.cuocchaua.LeagueList;
import iwin.vn.json.message.cuocchaua.Match;
import iwin.vn.json.message.cuocchaua.MatchList;
import iwin.vn.json.message.tournament.FindMatch;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseFramedScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.TabBar;
import vn.quaratra.screens.ui.list.ListView;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

public final class TournamentScreen extends BaseFramedScreen {
	/**
	 * Row height for the match and ranking lists and the top strips; with itemHeight 40 and
	 * padding 8 it is 48.
	 */
	private static final int ROW_HEIGHT = ScreenLayout.itemHeight + ScreenLayout.padding;
	/**
	 * Ranking column width, the same sum as ROW_HEIGHT; the last column gets twice this.
	 */
	private static final int COLUMN_WIDTH = ScreenLayout.itemHeight + ScreenLayout.padding;
	/**
	 * Height below the time label that the timer area keeps for the countdown button.
	 */
	private static final int BUTTON_HEIGHT = ScreenLayout.padding * 3;
	
	private Label subtitleLabel;
	private Label infoLabel;
	private Label hintLabel;
	
	private ListView actionPanel;
	private Table listTable;
	/**
	 * Absolute end of the countdown in TimeUtils.millis time; it stays 0 until the first countdown
	 * starts, which keeps update from treating it as ended.
	 */
	private long countDownEnd;//end time to count
	private long countDownOffset;
	/**
	 * Set once the match list has been asked for at the end of a countdown, so update does not
	 * send it again every frame.
	 */
	private boolean matchListRequested;
	/**
	 * While true, update skips the countdown entirely.
	 */
	private boolean timerPaused;
	/**
	 * The constructor hands this same array to MatchListAdapter; changes made here show once the
	 * adapter's notifyObservers is called.
	 */
	private Array<Match> matches;
	
	private TabBar pageSwitcher;
	private ClippedGroup leaguePanel;
	/**
	 * Holds the selected and current round ids; its getSelectedLeague is what the search and the
	 * countdown request use.
	 */
	private LeagueListAdapter leagueAdapter;

	//contest panel
	private Table matchTable;
	private InputField searchInput;
	private ImageButton searchButton;
	private ClippedGroup timerArea;
	private Label timeLabel;
	private ImageTextButton countDownButton;
	private ListView bottomPanel;
	private MatchListAdapter matchAdapter;
	
	private Table roundTable;
	private Label roundLabel;
	private Label searchLabel;
	private Label waitingLabel;
	
	@Override
	public final void setTitle(String title) {
		super.setTitle(title);
		// Puts the title two paddings right of the back button; update calls setTitle on every
		// frame it does not return early, so this holds after each text change.
		titleLabel3.setX(backButton.getRight() + padding * 2);
	}

	@Override
	public final void actionPerformed(Object arg0) {
		// Only the search button is handled here; other sources go to the base screen.
		if (arg0 == searchButton) {
			Gdx.app.log("TournamentScreen", "actionPerformed - btnSearch");
			
			String id = searchInput.getText();
			League league = leagueAdapter.getSelectedLeague();
			// Nothing is sent without both an id and a selected round.
			if (StringUtils.isEmpty(id) || league == null) {
				return;
			}
			// The old matches are dropped at once; the list view follows when updateMatches
			// notifies the adapter.
			matches.clear();
			
			Integer leagueId = league.getLeagueId();
			Gdx.app.log("TournamentService", "findMatch: " + id + " - " + leagueId);
			FindMatch findMatch = new FindMatch(id);
			findMatch.leagueId = leagueId;
			JsonMessage message = new JsonMessage(IWINCommand.FIND_HIDDEN_CHESS_MATCH, findMatch);
			GlobalService.sendJsonRequest(message.toJson());
			// The loading state over the match list is ended in updateMatches.
			showLoading(true, bottomPanel);
		} else {
			super.actionPerformed(arg0);
		}
	}

	@Override
	public final void clear() {
		// The pending callback is called once with null and then dropped, so a second clear does
		// not call it again.
		if (pendingCallback != null) {
			pendingCallback.actionPerformed(null);
			Gdx.app.log(getScreenName(), "Destroy resource in game");
			pendingCallback = null;
		}
		super.clear();
	}

	@Override
	public final String getScreenName() {
		return Strings.get(1126);
	}

	@Override
	public final void onLanguageChanged(Language language) {
		super.onLanguageChanged(language);
		// Reapplies, in the new language, the same list texts the constructor set.
		bottomPanel.setTexts("", "", "", Strings.get(921), Strings.get(930),
				Strings.get(188));
		actionPanel.setTexts(Strings.get(920), Strings.get(675), Strings.get(188),
				Strings.get(921), Strings.get(930), Strings.get(188));
	}

	@Override
	public final void show() {
		super.show();
		Gdx.app.log("TournamentService", "getRoundList");
		// Asks the server for the round list on every show.
		GlobalService.sendJsonRequest(new JsonMessage(IWINCommand.GET_HIDDEN_CHESS_LEAGUE_LIST).toJson());
		// A found match seats the player at a table of game 30, whose assets load once the server
		// has taken the game.
		GlobalService.setGameType(GameType.GAMEID_GIAI_DAU_CO_UP.getId(), new TableAssetsCallback(this));
		
		// always start with contest list
		if (pageSwitcher.getSelectedIndex() == 0) {
			// The same layout as showPage(0): the ranking page's actors come off and the rounds,
			// search and matches go on.
			roundTable.remove();
			listTable.remove();
			actionPanel.remove();
			contentGroup2.addActor(leaguePanel);
			contentGroup2.addActor(matchTable);
			contentGroup2.addActor(bottomPanel);
			bottomPanel.reset();
			bottomPanel.refresh();
		} else {
			// Moves the tab bar to page 0 when it is on the other page.
			pageSwitcher.setSelectedIndex(0);
		}
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		if (!timerPaused) {
			// With countDownOffset 0, an end set 5000 ms ahead leaves 3000 ms after 2000 ms have
			// passed.
			long remainingTime = countDownEnd - TimeUtils.millis() + countDownOffset;
			// Before any countdown starts countDownEnd is 0, so this branch is skipped and the
			// else branch runs.
			if (remainingTime <= 0 && countDownEnd > 0) {
				Gdx.app.log("TournamentScreen", "update countDownTime finished!");
				countDownButton.setText(Strings.get(1005));
				countDownButton.pack();
				countDownButton.setPosition((timerArea.getWidth() - countDownButton.getWidth()) / 2,
						timeLabel.getY() - countDownButton.getHeight());
				
				// Without a selected round the method returns before setting the flag, so the
				// request is tried again on the next frame.
				if (!matchListRequested) {
					League selectedLeague = leagueAdapter.getSelectedLeague();
					if (selectedLeague == null) {
						return;
					}
					
					int leagueId = selectedLeague.getLeagueId();
					// The request goes out with no page token.
					String requestToken = null;
					
					Gdx.app.log("TournamentService", "getMatchList: " + leagueId + " - " + requestToken);
					MatchList matchList = new MatchList();
					matchList.pageToken = requestToken;
					matchList.leagueId = leagueId;
					JsonMessage message = new JsonMessage(IWINCommand.GET_HIDDEN_CHESS_MATCH_LIST, matchList);
					GlobalService.sendJsonRequest(message.toJson());
					matchListRequested = true;
				}
				// Returning here skips the text refresh below on every frame once the countdown
				// has ended.
				return;
			} else {
				// The remaining time is re-centred under the time label on each frame, as its
				// width changes with the text.
				countDownButton.setText(UiUtils.formatDuration(remainingTime));
				countDownButton.setPosition((timerArea.getWidth() - countDownButton.getWidth()) / 2,
						timeLabel.getY() - countDownButton.getHeight());
			}
		}
		// The tab, title and label texts are set again on each frame that gets here, so a language
		// change shows without rebuilding the screen.
		pageSwitcher.setButtonTexts(new String[] {Strings.get(529), Strings.get(270)});
		
		setTitle(Strings.get(1126));//title
		roundLabel.setText(Strings.get(270));
		searchLabel.setText(Strings.get(861));
		waitingLabel.setText(Strings.get(1127));
		
		subtitleLabel.setText(Strings.get(396));		
		infoLabel.setText(Strings.get(193));		
		hintLabel.setText(Strings.get(93));
	}

	/**
	 * The title bar holds the two page tabs. Page 0 has the rounds on the left and, on the right,
	 * the id to find a match by and the countdown above the round's matches; page 1 has the
	 * ranking's header above its list.
	 */
	public TournamentScreen() {
		super(GameController.serviceHub, Strings.get(1126));
		matches = new Array<Match>();
		// The content area under the title bar; every panel below is placed within it, with y
		// counted upward from the bottom as in scene2d.
		float height = getHeight() - titleBar.getHeight();

		// The tab bar's height fits inside the title bar above its background's bottom border,
		// less one padding; it is then right-aligned with one padding and set on that border.
		pageSwitcher = WidgetFactory.createOptionList(
				titleBar.getHeight() - padding - titleBar.getBackground().getBottomHeight(),
				new String[] {Strings.get(529), Strings.get(270)});
		pageSwitcher.onSelect = new PageSwitchListener(this);
		pageSwitcher.setPosition(titleBar.getWidth() - padding - pageSwitcher.getWidth(), titleBar.getBackground().getBottomHeight());
		titleBar.addActor(pageSwitcher);

		// page 0, left: the rounds
		leagueAdapter = new LeagueListAdapter();
		// The second argument is the rows that fit in full plus two: a height of 400 with
		// ITEM_HEIGHT 40 gives 12.
		ListView leagueList = new ListView(new ListView.ListStyle(), (int) (height / LeagueRow.ITEM_HEIGHT) + 2, LeagueRow.ITEM_HEIGHT);
		leagueList.setSize(LeagueRow.ITEM_WIDTH, height);
		leagueList.setAdapter(leagueAdapter);
		leagueList.setGestureListener(new LeagueTapListener(this));
		leaguePanel = new ClippedGroup();
		leaguePanel.background = ScreenAssets.leftTableBg;
		// The panel is two paddings wider than the list, which sits one padding in, leaving equal
		// margins on both sides.
		leaguePanel.setSize(LeagueRow.ITEM_WIDTH + padding * 2, height);
		leagueList.setX(padding);
		leaguePanel.addActor(leagueList);

		// page 0, right: the search, and the info above the countdown to the round's draw
		float width = contentGroup2.getWidth() - leaguePanel.getWidth();
		searchLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.WHITE, Strings.get(861), Align.left);
		searchInput = WidgetFactory.createTextField(Color.WHITE, ScreenAssets.defaultFont, InputField.InputType.any, "", "");
		searchButton = WidgetFactory.createToggleImageButton(ScreenAssets.search1Drawable, this);
		searchButton.setName("Button Search Match");
		// The tap hands on the actor it hit: the button itself, not its image, is what is checked.
		searchButton.getImage().setTouchable(Touchable.disabled);
		timerArea = new ClippedGroup();
		// The timer area takes a third of that width; its height is one row for the time label
		// plus BUTTON_HEIGHT for the countdown below it.
		timerArea.setSize(width / 3, ROW_HEIGHT + BUTTON_HEIGHT);
		timeLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.WHITE, "", Align.center);
		// The time label takes the top row; update places the countdown button under it.
		timeLabel.setBounds(0, timerArea.getHeight() - ROW_HEIGHT, timerArea.getWidth(), ROW_HEIGHT);
		timeLabel.setEllipsis(true);
		countDownButton = WidgetFactory.createImageTextButton(null, "", ScreenAssets.defaultFont, Color.YELLOW, null);
		countDownButton.setTouchable(Touchable.disabled);
		timerArea.addActor(timeLabel);
		timerArea.addActor(countDownButton);
		matchTable = new Table();
		matchTable.defaults().pad(padding);
		matchTable.add(searchLabel);
		matchTable.add(searchInput).expandX().fillX().height(ROW_HEIGHT);
		matchTable.add(searchButton).size(searchButton.getWidth(), searchButton.getHeight());
		matchTable.add(timerArea).size(timerArea.getWidth(), timerArea.getHeight());
		// The search strip sits at the top of the right side; its height is the timer area plus
		// the cells' padding above and below.
		matchTable.setBounds(leaguePanel.getWidth(), height - timerArea.getHeight() - padding * 2, width, timerArea.getHeight() + padding * 2);

		// page 0, bottom right: the matches
		matchAdapter = new MatchListAdapter(matches, width, ROW_HEIGHT);
		// The match list fills what is left under the search strip, sized by the same
		// rows-that-fit-plus-two rule.
		bottomPanel = new ListView(listStyle(), (int) (matchTable.getY() / ROW_HEIGHT) + 2, ROW_HEIGHT);
		bottomPanel.setSize(width, matchTable.getY());
		bottomPanel.setX(leaguePanel.getWidth());
		bottomPanel.setAdapter(matchAdapter);

		// page 1: the round, the ranking's columns and its list
		roundLabel = WidgetFactory.createLabel(ScreenAssets.mediumFont, Color.YELLOW, Strings.get(270), Align.center);
		roundTable = new Table();
		roundTable.add(roundLabel);
		// Page 1 stacks the round title and then the column header, each one row high, from the
		// top down, and the ranking list fills what is left below them.
		roundTable.setBounds(0, height - ROW_HEIGHT, contentGroup2.getWidth(), ROW_HEIGHT);
		subtitleLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.WHITE, Strings.get(396), Align.center);
		infoLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.WHITE, Strings.get(193), Align.center);
		hintLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.WHITE, Strings.get(93), Align.center);
		waitingLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.WHITE, Strings.get(1127), Align.center);
		listTable = new Table();
		listTable.right();
		listTable.add(subtitleLabel).width(COLUMN_WIDTH);
		listTable.add(infoLabel).width(COLUMN_WIDTH);
		listTable.add(hintLabel).width(COLUMN_WIDTH);
		listTable.add(waitingLabel).width(COLUMN_WIDTH * 2);
		listTable.setBounds(0, roundTable.getY() - ROW_HEIGHT, contentGroup2.getWidth(), ROW_HEIGHT);
		actionPanel = new ListView(listStyle(), (int) (listTable.getY() / ROW_HEIGHT) + 2, ROW_HEIGHT);
		actionPanel.setSize(contentGroup2.getWidth(), listTable.getY());
		bottomPanel.setTexts("", "", "", Strings.get(921), Strings.get(930), Strings.get(188));
		actionPanel.setTexts(Strings.get(920), Strings.get(675), Strings.get(188), Strings.get(921), Strings.get(930),
				Strings.get(188));
	}

	/** The style of the two lists: rows on the list background, refresh texts in the default font. */
	private static ListView.ListStyle listStyle() {
		// Each call builds a fresh style, so the two lists never share one style object.
		ListView.ListStyle style = new ListView.ListStyle();
		style.itemHeight = ROW_HEIGHT;
		style.background = new TextureRegionDrawable(ScreenAssets.listBackground);
		style.itemStyle.font = ScreenAssets.defaultFont;
		style.itemStyle.fontColor = Color.WHITE;
		style.itemStyle.arrow = new TextureRegionDrawable(ScreenAssets.separatorRegion);
		style.itemStyle.padding = ScreenLayout.padding;
		return style;
	}

	/** Page 0 holds the rounds, the search and the matches; page 1 the ranking. */
	final void showPage(int page) {
		// Swaps actors in and out of the content group rather than building new ones, so each page
		// reuses the same views.
		if (page == 0) {
			roundTable.remove();
			listTable.remove();
			actionPanel.remove();
			contentGroup2.addActor(leaguePanel);
			contentGroup2.addActor(matchTable);
			contentGroup2.addActor(bottomPanel);
			bottomPanel.reset();
			bottomPanel.refresh();
		} else {
			leaguePanel.remove();
			matchTable.remove();
			bottomPanel.remove();
			contentGroup2.addActor(roundTable);
			contentGroup2.addActor(listTable);
			contentGroup2.addActor(actionPanel);
			actionPanel.reset();
		}
	}

	/**
	 * The reply to GET_HIDDEN_CHESS_INFO: its text goes over the countdown, which runs for the time
	 * left to the current round's draw.
	 */
	public final void setInfo(MatchList info) {
		timeLabel.setText(info.info);
		startCountDown(info.countDownTime);
	}

	/** When it ends, update asks once for the matches of the selected round. */
	private void startCountDown(long time) {
		// countDownEnd is absolute: a time of 60000 received now ends one minute after this call.
		countDownEnd = TimeUtils.millis() + time;
		matchListRequested = false;
	}

	/** The rounds; the current one is selected until the user taps another. */
	public final void updateLeagues(LeagueList list) {
		// A null list from the server yields no rounds, and null entries are skipped.
		Array<League> leagues = new Array<League>();
		if (list.getLeagueList() != null) {
			for (League league : list.getLeagueList()) {
				if (league != null) {
					leagues.add(league);
				}
			}
		}
		leagueAdapter.setLeagues(leagues, list.getCurrentRound());
		leagueAdapter.notifyObservers();
	}

	/**
	 * A tapped round replaces the matches shown; its own are asked for at once when the countdown
	 * has ended, else when it ends.
	 */
	final void selectLeague(League league) {
		leagueAdapter.select(league.getLeagueId());
		leagueAdapter.notifyObservers();
		// The old round's matches leave the view at once.
		matches.clear();
		matchAdapter.notifyObservers();
		matchListRequested = false;
	}

	/**
	 * The matches of a round (GET_HIDDEN_CHESS_MATCH_LIST) or the ones found
	 * (FIND_HIDDEN_CHESS_MATCH). A countdown in the reply runs to the next draw.
	 */
	public final void updateMatches(MatchList list) {
		// A null list clears the matches, and null entries are skipped.
		matches.clear();
		if (list.getMatchList() != null) {
			for (Match match : list.getMatchList()) {
				if (match != null) {
					matches.add(match);
				}
			}
		}
		matchAdapter.notifyObservers();
		// Ends the loading state that the search started.
		showLoading(false, bottomPanel);
		// A countdown of zero or less leaves the running one as it is.
		if (list.countDownTime > 0) {
			startCountDown(list.countDownTime);
		}
	}
}
