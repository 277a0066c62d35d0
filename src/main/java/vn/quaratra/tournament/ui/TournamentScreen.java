package vn.quaratra.tournament.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.cuocchaua.League;
import iwin.vn.json.message.cuocchaua.Match;
import iwin.vn.json.message.cuocchaua.MatchList;
import iwin.vn.json.message.tournament.FindMatch;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseFramedScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.TabBar;
import vn.quaratra.screens.ui.list.ListView;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.me.util.date.StringUtils;

/**
 * Tournament screen with league and match panels and a countdown that requests the match list once
 * it reaches zero.
 */
public final class TournamentScreen extends BaseFramedScreen {
	private static final int ROW_HEIGHT = ScreenLayout.itemHeight + ScreenLayout.padding;
	private static final int COLUMN_WIDTH = ScreenLayout.itemHeight + ScreenLayout.padding;
	private static final int BUTTON_HEIGHT = ScreenLayout.padding * 3;
	
	private Label subtitleLabel;
	private Label infoLabel;
	private Label hintLabel;
	
	private ListView actionPanel;
	private Table listTable;
	private long countDownEnd;//end time to count
	/**
	 * Added to the end time when remaining time is computed. For example, end 10000, now 7000 and
	 * offset 500 give 3500 ms.
	 */
	private long countDownOffset;
	private boolean matchListRequested;
	private boolean timerPaused;
	private Array<Match> matches;
	
	private TabBar pageSwitcher;
	private ClippedGroup leaguePanel;
	private LeagueListAdapter leagueAdapter;

	//contest panel
	private Table matchTable;
	private InputField searchInput;
	private ImageButton searchButton;
	private ClippedGroup timerArea;
	private Label timeLabel;
	private ImageTextButton countDownButton;
	private ListView bottomPanel;
	
	private Table roundTable;
	private Label roundLabel;
	private Label searchLabel;
	private Label waitingLabel;
	
	@Override
	public final void setTitle(String title) {
		super.setTitle(title);
		titleLabel3.setX(backButton.getRight() + padding * 2);
	}

	@Override
	public final void actionPerformed(Object arg0) {
		// Searching needs a non-empty id and a selected league. Otherwise nothing is sent and the
		// current matches are kept.
		if (arg0 == searchButton) {
			Gdx.app.log("TournamentScreen", "actionPerformed - btnSearch");
			
			String id = searchInput.getText();
			League league = leagueAdapter.getSelectedLeague();
			if (StringUtils.isEmpty(id) || league == null) {
				return;
			}
			// Old matches are dropped before the request, so stale results never mix with the
			// reply.
			matches.clear();
			
			Integer leagueId = league.getLeagueId();
			Gdx.app.log("TournamentService", "findMatch: " + id + " - " + leagueId);
			FindMatch findMatch = new FindMatch(id);
			findMatch.leagueId = leagueId;
			JsonMessage message = new JsonMessage(IWINCommand.FIND_HIDDEN_CHESS_MATCH, findMatch);
			GlobalService.sendJsonRequest(message.toJson());
			showLoading(true, bottomPanel);
		} else {
			super.actionPerformed(arg0);
		}
	}

	@Override
	public final void clear() {
		// The pending callback is invoked once with null and then dropped, so a second clear does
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
		bottomPanel.setTexts("", "", "", Strings.get(921), Strings.get(930),
				Strings.get(188));
		actionPanel.setTexts(Strings.get(920), Strings.get(675), Strings.get(188),
				Strings.get(921), Strings.get(930), Strings.get(188));
	}

	/**
	 * The league list is requested on every show. If page 0 is already selected, the panels are
	 * swapped here directly; otherwise switching to page 0 is left to the tab bar.
	 */
	@Override
	public final void show() {
		super.show();
		Gdx.app.log("TournamentService", "getRoundList");
		GlobalService.sendJsonRequest(new JsonMessage(IWINCommand.GET_HIDDEN_CHESS_LEAGUE_LIST).toJson());
		
		// always start with contest list
		if (pageSwitcher.getSelectedIndex() == 0) {
			roundTable.remove();
			listTable.remove();
			actionPanel.remove();
			contentGroup2.addActor(leaguePanel);
			contentGroup2.addActor(matchTable);
			contentGroup2.addActor(bottomPanel);
			bottomPanel.reset();
			bottomPanel.refresh();
		} else {
			pageSwitcher.setSelectedIndex(0);
		}
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		// While paused, the countdown text is not updated but the labels below are still
		// refreshed.
		if (!timerPaused) {
			long remainingTime = countDownEnd - TimeUtils.millis() + countDownOffset;
			// The finished branch needs a positive end time. An end time of 0 always falls through
			// to the formatted branch.
			if (remainingTime <= 0 && countDownEnd > 0) {
				Gdx.app.log("TournamentScreen", "update countDownTime finished!");
				countDownButton.setText(Strings.get(1005));
				countDownButton.pack();
				countDownButton.setPosition((timerArea.getWidth() - countDownButton.getWidth()) / 2,
						timeLabel.getY() - countDownButton.getHeight());
				
				// The flag keeps the match list request to one per countdown. Without a selected
				// league, the method returns and tries again next frame.
				if (!matchListRequested) {
					League selectedLeague = leagueAdapter.getSelectedLeague();
					if (selectedLeague == null) {
						return;
					}
					
					int leagueId = selectedLeague.getLeagueId();
					String requestToken = null;
					
					Gdx.app.log("TournamentService", "getMatchList: " + leagueId + " - " + requestToken);
					MatchList matchList = new MatchList();
					matchList.pageToken = requestToken;
					matchList.leagueId = leagueId;
					JsonMessage message = new JsonMessage(IWINCommand.GET_HIDDEN_CHESS_MATCH_LIST, matchList);
					GlobalService.sendJsonRequest(message.toJson());
					matchListRequested = true;
				}
				// Returning here skips the label refresh below for as long as the countdown stays
				// finished.
				return;
			} else {
				countDownButton.setText(UiUtils.formatDuration(remainingTime));
				countDownButton.setPosition((timerArea.getWidth() - countDownButton.getWidth()) / 2,
						timeLabel.getY() - countDownButton.getHeight());
			}
		}
		// All labels and tab texts are reapplied every frame they are reached, so a changed
		// language shows without rebuilding the screen.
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
	 * Both base constructor arguments are passed as null.
	 */
	protected TournamentScreen() {
		super(null, null);
	}
}
