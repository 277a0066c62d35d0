/*
 * Shows a framed screen listing the leaderboard choices. It sizes GameItem from the content area,
 * builds a ListView backed by ItemAdapter, and routes taps through ScreenTapListener to its
 * ItemActionHandler. The adapter's observers are notified on show and on language change, so rows
 * pick up the current strings and game selection. Each hide also disposes the screen.
 */
package vn.quaratra.screens.leaderboard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.BaseFramedScreen;
import vn.quaratra.screens.ui.list.ListView;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;

public final class LeaderboardScreen extends BaseFramedScreen {

	private ListView	list;
	final ActionCallback actionHandler = new ItemActionHandler(this);

	public LeaderboardScreen () {
		super(GameController.serviceHub, Strings.get(525), false);
		background = new TextureRegionDrawable(ScreenAssets.mainBgDrawable);

		// These static sizes must be set before the adapter creates any GameItem, because setValue
		// reads them.
		GameItem.itemHeight = ScreenLayout.rowHeight;
		GameItem.itemWidth = contentGroup2.getWidth();

		ListView.ListStyle listStyle = new ListView.ListStyle();
		// The list style's item height is two thirds of the row height.
		listStyle.itemHeight = (int)(GameItem.itemHeight * 2 / 3);
		listStyle.itemStyle.background = new TextureRegionDrawable(ScreenAssets.listSelectedRegion);
		listStyle.itemStyle.font = ScreenAssets.defaultFont;
		listStyle.itemStyle.fontColor = Color.DARK_GRAY;
		listStyle.itemStyle.arrow = new TextureRegionDrawable(ScreenAssets.grayLineDrawable);
		listStyle.itemStyle.padding = ScreenLayout.padding;

		// The pool size is the number of rows that fit plus two spares. For example, a content
		// height of 400 with rows of 80 gives 7.
		list = new ListView(listStyle, Math.round(contentGroup2.getHeight() / GameItem.itemHeight + 2), Math.round(GameItem.itemHeight));
		list.setSize(GameItem.itemWidth, contentGroup2.getHeight());
		// Pull-to-refresh is turned off.
		list.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_NONE);
		list.setGestureListener(new ScreenTapListener(this));
		list.setAdapter(new ItemAdapter());
		contentGroup2.addActor(list);
	}

	@Override
	public String getScreenName() {
		return "LeaderboardGameScreen";
	}

	@Override
	public void hide() {
		super.hide();
		// Resources are released on each hide rather than kept for a later show.
		dispose();
	}

	@Override
	public void onLanguageChanged(Language language) {
		super.onLanguageChanged(language);
		setTitle(Strings.get(525));
		// Re-binds the rows so their labels use the new language's strings; the guard skips this
		// while the list or its adapter is absent.
		if (list != null && list.getAdapter() != null) list.getAdapter().notifyObservers();
	}

	@Override
	public void show() {
		super.show();
		// Re-binds the rows so a changed game selection or row count is shown.
		list.getAdapter().notifyObservers();
	}
}
