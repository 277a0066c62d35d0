/*
 * Two-tab panel for the exchange screen: the first tab is a scrollable list of collapsible card
 * groups, the second a pull-to-refresh history list. The constructor builds the tab bar first,
 * then both lists, each sized to end at the tab bar's bottom edge; TabSwitchListener toggles which
 * one is visible. populateCards rebuilds the card groups from server data, while resetAndLoad,
 * appendHistory and markEntryStatus keep the history adapter in step with replies. selectedTab is
 * shared with RefreshListener and is the value sent with each history request.
 */
package vn.quaratra.screens.exchange;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.gbdt.ChargeHistory;
import iwin.vn.json.message.gbdt.ListFrequenceChange;

import vn.quaratra.charge.history.ChargeHistoryAdapter;
import vn.quaratra.charge.history.ChargeHistoryRow;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseFramedScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.FilterableList;
import vn.quaratra.screens.ui.TabBar;
import vn.quaratra.screens.ui.list.ListView;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.me.ui.widget.ActionCallback;

public final class ExchangePanel extends ClippedGroup {
	static String logTag = "ChangeGiftContent";

	ExchangeScreen screen;
	FrequencyTable itemTable;
	FilterableList contentWidget;
	ScrollPane scrollPane;
	ListView historyList;
	private ChargeHistoryAdapter historyView;
	
	/**
	 * Receives the user object of single-tapped history rows, passed on by ItemTapListener.
	 */
	final ActionCallback emptyListener = new EmptyActionListener(this);
	/**
	 * Value sent with each history request: resetAndLoad sets it to 1, and appendHistory raises it
	 * by one after a full batch, so the next pull asks for the following set.
	 */
	int selectedTab;
	private TabBar tabBar;

	public ExchangePanel(final ExchangeScreen screen, float width, float height) {
		this.screen = screen;
		setSize(width, height);
		// Tabs are built first because the scroll pane and history list below take their height
		// from the tab bar's Y position.
		buildTabs(new String[] { "Thẻ cào điện thoại", "Lịch sử" });
		WidgetFactory.removeActor(scrollPane);
		int padding = ScreenLayout.padding;
		
		itemTable = new FrequencyTable();
		itemTable.setWidth(getWidth() - ScreenLayout.padding);
		itemTable.cardType = 1;
		
		contentWidget = new FilterableList();
		scrollPane = new ScrollPane(null);
		// The height works out to tabBar.getY(), so the pane fills the area below the tab bar.
		scrollPane.setSize(this.getWidth(), this.getHeight()
				- (this.getHeight() - this.tabBar.getY()));
		scrollPane.setPosition(0, 0);
		this.addActor(scrollPane);
		scrollPane.setWidget(contentWidget);
		scrollPane.invalidate();
		
		ListView.ListStyle listStyle = new ListView.ListStyle();
		// Rows are styled at two thirds of the history row height, while the list itself is given
		// the full row height below.
		listStyle.itemHeight = ChargeHistoryRow.rowHeight * 2 / 3;
		listStyle.itemStyle.background = new TextureRegionDrawable(
				ScreenAssets.listBackground);
		listStyle.itemStyle.font = ScreenAssets.mediumFont;
		listStyle.itemStyle.fontColor = Color.DARK_GRAY;
		listStyle.itemStyle.arrow = new TextureRegionDrawable(
				ScreenAssets.selectedBackground);
		listStyle.itemStyle.padding = ScreenLayout.padding;
		// Pool size is the number of rows that fit plus two; for a height of 400 and a row height
		// of 80 that is round(5 + 2) = 7.
		historyList = new ListView(listStyle, Math.round(this.getHeight()
				/ ChargeHistoryRow.rowHeight + 2),
				Math.round(ChargeHistoryRow.rowHeight));
		historyList.setSize(
				this.getWidth(),
				this.getHeight() - (this.getHeight() - this.tabBar.getY()));
		historyList.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_BOTH);
		historyList.setRefreshTexts(Strings.get(920), Strings.get(675),
				Strings.get(188), Strings.get(921), Strings.get(930),
				Strings.get(188));
		historyList.setRefreshCallback(new RefreshListener(this));
		historyList.setGestureListener(new ItemTapListener(this));
		this.addActor(historyList);
		historyView = new ChargeHistoryAdapter();
		historyList.setAdapter(historyView);
		// History starts hidden, so the card tab is what shows first.
		historyList.setVisible(false);
		historyView.setMode(0);
		historyView.setWidth((int) (getWidth() - ScreenLayout.padding));
		selectedTab = 1;
	}

	private float buildTabs(String[] sources) {
		int padding = ScreenLayout.padding;
		WidgetFactory.removeActor(this.tabBar);
		this.tabBar = null;
		float extraTopSpace = 0;
		// Any failure while building the bar leaves tabBar null and the returned space at 0.
		try {
			// Bar height is the title bar height less the frame padding and the bottom inset of
			// the title bar's background.
			float height = screen.getTitleBar().getHeight()
					- BaseFramedScreen.padding
					- screen.getTitleBar().getBackground().getBottomHeight();
			this.tabBar = WidgetFactory.createOptionList(height, sources);
			this.tabBar.onSelect = new TabSwitchListener(this);
			this.tabBar.layoutButtons();
			// Placed in the top-left corner, inset by padding on both sides.
			this.tabBar.setPosition(padding, this.getHeight()
					- this.tabBar.getHeight() - padding);
			this.addActor(this.tabBar);
			extraTopSpace = this.tabBar.getHeight() + padding;
		} catch (Exception e) {
		}
		return extraTopSpace;
	}

	/**
	 * Clears the history rows and asks again from the first set; the reply is merged later by
	 * appendHistory.
	 */
	public final void resetAndLoad() {
		this.historyView.clear();
		this.selectedTab = 1;
		GlobalService.requestChangeAwardHistory(this.selectedTab);
	}

	public final void populateCards(Array<ListFrequenceChange> objFrequents) {
		contentWidget.clearItems();
		for (int i = 0; i < objFrequents.size; i++) {
			String tilit = "";
			// The entry whose name is exactly "bit" gets a longer title and, further down, an
			// extra link button.
			if (objFrequents.get(i).name.equals("bit")) {
				tilit=objFrequents.get(i).name+" (Đổi thẻ lấy tiền mặt tại kênh banthe.net)  ";
			}else{
				tilit=objFrequents.get(i).name;
			}
			FrequencyTable itemTable = new FrequencyTable();
			// cardType must be set before populate, since each ItemCard picks its image and labels
			// from it when it is constructed.
			itemTable.cardType = 1;
			itemTable.setWidth(getWidth() - ScreenLayout.padding);
			itemTable.populate(objFrequents.get(i));
			// Set after populate; the name is read only later, when a card is tapped and the
			// confirm dialog is built.
			itemTable.itemName = tilit;
			new FilterableList.ExpandableItem.ItemStyle();
			FilterableList.ExpandableItem.ItemStyle style = new FilterableList.ExpandableItem.ItemStyle();
			style.collapsedIcon = ScreenAssets.arrowRightDrawable;
			style.expandedIcon = ScreenAssets.arrowDownDrawable;
			style.headerBackground = ScreenAssets.headerBackground;
			style.titleColor = ScreenLayout.colorWhite;
			// Row height is the largest of three values: the title and count backgrounds plus 5,
			// the cell size, and the table height. For example, 20 + 15 + 5 = 40, a cell size of
			// 48 and a table height of 120 give 120.
			style.childHeight = (int) Math
					.max(Math.max(ScreenAssets.titleBackground.getMinHeight()
							+ ScreenAssets.countBackground.getMinHeight() + 5,
							ScreenLayout.cellSize), itemTable.getHeight());

			FilterableList.ExpandableItem item = new FilterableList.ExpandableItem(tilit, false, style);
			item.hideCount();
			item.addChild(itemTable);
			if (objFrequents.get(i).name.equals("bit")) {
				item.addLink(WidgetFactory.createBlueTextButton(
						ScreenAssets.uiSkin, "Tại đây", new BankLinkListener(this)));
			}
			contentWidget.addItem(item);
		}

	}

	/**
	 * Flags one history entry by id with status -2, redraws the list and ends any running
	 * pull-to-refresh.
	 */
	public final void markEntryStatus(int target) {
		ChargeHistory targ = historyView.findById(target);
		targ.status = -2;
		this.historyView.notifyObservers();
		this.historyList.stopRefreshing();
	}

	/**
	 * Merges each entry into the adapter through upsert and redraws once after the loop. A batch
	 * of 10 or more moves selectedTab on by one, and an empty batch changes nothing. The refresh
	 * indicator is stopped in every case.
	 */
	public final void appendHistory(Array<ChargeHistory> entries) {
		if (entries.size > 0) {
			if (entries.size >= 10) {
				selectedTab++;
			}
			for (int i = 0; i < entries.size; i++) {
				this.historyView.upsert(entries.get(i));
			}
			this.historyView.notifyObservers();
		}
		this.historyList.stopRefreshing();
	}
	

}
