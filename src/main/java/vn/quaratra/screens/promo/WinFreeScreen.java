/*
 * Framed screen listing server quests with pull-to-refresh, an empty-state label and timed expiry.
 * show displays loading and requests the quest list. setQuests wraps each received Quest in a
 * QuestItem, fills the adapter or shows the empty label, and records the local start time. draw
 * then drops quests whose remaining time, counted from that start time, has run out. onResume
 * empties the list, and a pull refresh requests the list again through RefreshListener.
 */
package vn.quaratra.screens.promo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import iwin.vn.json.message.quest.Quest;

import java.util.List;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseFramedScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.list.ListView;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.IWinGame;

public class WinFreeScreen extends BaseFramedScreen {

	private static final String TAG = WinFreeScreen.class.getSimpleName();
	private long startTime;
	private boolean initialized = false;
	private ListView list;
	private QuestListAdapter adapter;
	private Label emptyLabel;
	private ImageButton closeButton7;

	public WinFreeScreen(IWinGame game) {
		super(game, Strings.get(869));

		final TextureRegion bgRegion = ScreenAssets.mainBgDrawable.getRegion();
		background = new TextureRegionDrawable(bgRegion);

		/**
		 * Item
		 */
		PromoItemPanel.panelWidth = (int) contentGroup2.getWidth();
		PromoItemPanel.panelMinHeight = ScreenLayout.cellSize;

		/**
		 * List style
		 */
		final ListView.ListStyle style = new ListView.ListStyle();
		style.itemHeight = PromoItemPanel.panelMinHeight;
		style.itemStyle.background = new TextureRegionDrawable(ScreenAssets.itemBgDrawable);
		style.itemStyle.font = ScreenAssets.defaultFont;
		style.itemStyle.fontColor = Color.GRAY;
		style.itemStyle.arrow = new TextureRegionDrawable(ScreenAssets.radioCheckedDrawable);
		style.itemStyle.padding = ScreenLayout.padding;

		/**
		 * List
		 */
		final int numberOfItemToPool = Math.round(contentGroup2.getHeight() / PromoItemPanel.panelMinHeight) + 2;
		list = new ListView(style, numberOfItemToPool, PromoItemPanel.panelMinHeight);
		list.setRefreshTexts(Strings.get(920), Strings.get(675),
				Strings.get(188));
		list.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_TOP);
		list.setRefreshListener(new RefreshListener(this));
		list.setSize(contentGroup2.getWidth(), contentGroup2.getHeight());

		adapter = new QuestListAdapter();
		list.setAdapter(adapter);

		contentGroup2.addActor(list);

		/**
		 * Empty label
		 */
		emptyLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, ScreenLayout.colorTextDark,
				Strings.get(98));
		// Centred horizontally, and vertically within the height left below the title bar.
		emptyLabel.setPosition((getWidth() - emptyLabel.getWidth()) / 2,
				(getHeight() - emptyLabel.getHeight() - titleBar.getHeight()) / 2);
		emptyLabel.setVisible(false);
		contentGroup2.addActor(emptyLabel);
		
		/**
		 * Close button
		 */
		closeButton7 = WidgetFactory.createImageButtonFromDrawables(null, new TextureRegionDrawable(ScreenAssets.closeButtonRegion),
				new EmptyAction(this));
		// Square, as tall as the back button, right-aligned in the title bar at the back button's
		// y.
		closeButton7.setSize(backButton.getHeight(), backButton.getHeight());
		closeButton7.setPosition(titleBar.getWidth() - padding - closeButton7.getWidth(), backButton.getY());
	}

	public final void setQuests(List<Quest> quests) {
		showLoading(false, list);
		// The start time is reset on every update, so each remainTime is measured from the moment
		// this list arrived.
		startTime = TimeUtils.millis();
		if (quests != null && !quests.isEmpty()) {
			final Array<QuestItem> items = new Array<QuestItem>();
			final int n = quests.size();
			for (int i = 0; i < n; i++) {
				final QuestItem item = new QuestItem(quests.get(i));
				items.add(item);
			}
			emptyLabel.setVisible(false);
			adapter.setItems(items);
		} else {
			emptyLabel.setVisible(true);
			adapter.clearItems();
		}
		adapter.notifyObservers();
		if (!initialized) {
			initialized = true;
			adapter.notifyObservers();
		}
	}

	public final long getStartTime() {
		return this.startTime;
	}

	@Override
	public void draw() {
		super.draw();
		int c = adapter.getCount();
		int count = 0;
		for (int i = 0; i < c; i++) {
			final QuestItem questItem = (QuestItem) adapter.getItem(i);
			final Quest item = questItem.quest;
			// Quests without a positive totalTime, or with no remainTime, never expire here.
			if (item.totalTime == null || item.totalTime <= 0 || item.remainTime == null) {
				continue;
			}
			// E.g. remainTime 60000 ms with 61000 ms passed since setQuests gives -1000, so the
			// quest is removed.
			final long timeLeft = item.remainTime - (TimeUtils.millis() - startTime);
			if (timeLeft <= 0 || item.remainTime <= 0) {
				count++;
				adapter.removeItemAt(i);
				// After a removal the count is read again so the loop stays within the shorter
				// list; observers are notified once after the scan if anything was removed.
				c = adapter.getCount();
				i = 0;
				continue;
			}
		}
		if (count > 0) {
			adapter.notifyObservers();
		}
	}

	@Override
	public String getScreenName() {
		return "WinFreeScreen";
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (adapter != null) {
			// Resuming empties the list and tells the view right away.
			adapter.clearItems();
			adapter.notifyObservers();
		}
	}

	@Override
	public void onLanguageChanged(Language language) {
		// Sets again every localized text the constructor set, since each was looked up once by
		// index.
		super.onLanguageChanged(language);
		setTitle(Strings.get(869));
		emptyLabel.setText(Strings.get(98));
		list.setRefreshTexts(Strings.get(920), Strings.get(675),
				Strings.get(188));
	}

	@Override
	public void show() {
		super.show();
		showLoading(true, list);
		// The list is reset and laid out before the request is sent, so old rows are gone while
		// loading shows.
		list.reset();
		list.refreshLayout();
		GlobalService.requestQuestList();
	}

}
