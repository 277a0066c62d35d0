/*
 * Builds and drives the player profile screen: an editable personal-info form with avatar and
 * summary rows, a per-game ranking list, owned avatars, items and badges, plus an avatar shop
 * panel and a preview popup. The constructor creates every widget once, and
 * onScreenOrientationChanged clears and refills the containers for the current orientation and
 * then calls selectTab to show the active tab. selectTab swaps mainTable and listTable inside
 * contentGroup2 and sends the request for that tab's data. Public setters such as setProfile,
 * setRanks, setItemList, setBadges and setHistory fill the widgets when replies arrive, and
 * several of them hide the loading indicator. Edits go out through saveProfile on tab changes and
 * on back, and the day, month and year lists are static so the static updateDayOptions helper can
 * share them.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.avatar.Avatar;
import iwin.vn.json.message.avatar.AvatarCat;
import iwin.vn.json.message.avatar.BuyingAvatar;

import vn.quaratra.models.AccountType;
import vn.quaratra.models.CodeLabel;
import vn.quaratra.models.GiftEntry;
import vn.quaratra.models.ProfileData;
import vn.quaratra.models.SimpleItem;
import vn.quaratra.models.TransactionItem;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.avatar.AvatarPanel;
import vn.quaratra.screens.avatar.AvatarPopup;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.AvatarActor;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.screens.ui.FilterableList;
import vn.quaratra.screens.ui.FilterableList.ExpandableItem;
import vn.quaratra.screens.ui.SelectBoxEx;
import vn.quaratra.screens.ui.TabBar;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.AbstractScreen.ScreenOrientation;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.me.util.date.DateCalendar;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.lanbevan.iwin.SlideDirection;

public final class ProfileScreen extends BaseFramedScreen {
	/**
	 * Day-number lists for 28 to 31 days, holding "1" up to "N". They are static and
	 * package-private so updateDayOptions can swap daySpinner between them, and each constructor
	 * run rebuilds them.
	 */
	static String[] days28;
	static String[] days29;
	static String[] days30;
	static String[] days31;
	private static String[] months;
	private static String[] years;
	/**
	 * Calendar taken at construction. Only its year field is read, and that year becomes the first
	 * entry of the year list.
	 */
	private static DateCalendar rng;
	/**
	 * Background for each history row in setHistory. It is static, so every constructor run
	 * replaces the one shared drawable.
	 */
	private static NinePatchDrawable itemBackground;
	/**
	 * Created on first use in createItemButton and then shared by every item button of every
	 * instance.
	 */
	private static Button.ButtonStyle buttonStyle;
	/**
	 * These three widths are static, so they are computed once when the class loads, from the
	 * viewport width at that moment. For an 800-wide viewport the left pane is 240; with an item
	 * background 80 wide, the right pane is 800 - 240 - 80 = 480.
	 */
	private static float leftPaneWidth = VIEWPORT_WIDTH * 3 / 10;
	private static float buttonWidth = ScreenAssets.itemBgDrawable.getMinWidth();
	private static float rightPaneWidth = VIEWPORT_WIDTH - leftPaneWidth - buttonWidth;
	CloseableDialog inputDialog;
	ProfileData profile;
	private Image thumbnail;
	/**
	 * Tab-bar width for portrait. It stays 0 until onScreenOrientationChanged first computes it,
	 * and is then reused.
	 */
	private float sideWidth2;
	/**
	 * Tab shown most recently. selectTab reads it before switching, so the info form is saved
	 * whenever that tab was the one showing.
	 */
	private int currentTab = 0;
	/**
	 * While false, the seventh form row with extraSpinner is never added, and the code-label
	 * request in the constructor is skipped.
	 */
	private boolean extraEnabled = false;
	private NinePatchDrawable listBackground;
	private TabBar tabBar;
	/**
	 * Set in the constructor only when the viewport is wider than tall; 0 means landscape layout
	 * must compute it later.
	 */
	private float tabBarWidth;
	private FilterableList infoList;
	private ExpandableItem detailBox;
	private ExpandableItem infoBox;
	private Table leftColumn;
	private ImageButton avatarButton;
	private ScrollPane infoScroll;
	private ScrollPane listScroll;
	private Table centerColumn;
	private AvatarActor avatarView;
	private Label editIcon;
	Table avatarHolder;
	private TextButton saveButton;
	/**
	 * Four parallel rows, indexed like infoRowTitles. setProfile puts the display name in row 0
	 * (in the title label on narrow screens), the user title in value 1, the country in value 2,
	 * and the money amount in title 3.
	 */
	private Label[] titleLabels;
	private Label[] valueLabels;
	private Label statusLabel;
	private Label statusValue;
	private Table statusTable;
	private InputField nicknameField;
	private Table detailsTable;
	private Table infoTable;
	private Table nicknameRow;
	private Table infoRow;
	private Table leftPane;
	/**
	 * Seven labels, one for each buildFieldRow row index 0 to 6; index 6 goes with extraSpinner.
	 */
	private Label[] fieldLabels;
	private InputField addressField;
	private InputField phoneField;
	private InputField idCardField;
	private InputField emailField;
	private SelectBoxEx genderSpinner;
	private SelectBoxEx extraSpinner;
	/**
	 * The three date spinners are package-private so the static updateDayOptions can read and
	 * refill them.
	 */
	SelectBoxEx daySpinner;
	SelectBoxEx monthSpinner;
	SelectBoxEx yearSpinner;
	private Table birthTable;
	/**
	 * Row tables cached by row index, so rebuilding the form reuses the same Table objects.
	 */
	private Table[] rowTables;
	private FilterableList rankList;
	private FilterableList sideList;
	private ExpandableItem avatarsBox;
	private ExpandableItem itemsBox;
	private ExpandableItem badgesBox;
	private Table historyTable;
	private Table mainTable;
	private Table listTable;
	AvatarPanel avatarShop;
	private AvatarPopup avatarPreview;

	/**
	 * Creates the full widget tree once. Several containers get only a first arrangement here,
	 * which onScreenOrientationChanged clears and rebuilds. Only mainTable is attached at the end,
	 * and the tab bar starts hidden.
	 */
	public ProfileScreen(IWinGame game) {
		super(game, Strings.get(265), false);
		titleLabel3.setX(getWidth() / 2f - titleLabel3.getWidth() / 2f);
		rng = DateCalendar.now();
		listBackground = new NinePatchDrawable(ScreenAssets.listBgPatch);
		TextureRegionDrawable panelDrawable = new TextureRegionDrawable(ScreenAssets.panelRegion);
		itemBackground = new NinePatchDrawable(ScreenAssets.buttonUpPatch);
		background = new TextureRegionDrawable(ScreenAssets.mainBgDrawable);
		String[] buttonLabels = { Strings.get(3), Strings.get(366) };
		// The tab bar fits the title bar's height, minus the padding and the bottom inset of the
		// title bar background, and has two labelled options.
		tabBar = WidgetFactory.createOptionList(titleBar.getHeight() - padding - titleBar.getBackground().getBottomHeight(), buttonLabels);
		// Only a landscape start records the tab bar's natural width; portrait computes its width
		// later into sideWidth2.
		if (VIEWPORT_WIDTH > VIEWPORT_HEIGHT) {
			tabBarWidth = tabBar.getWidth();
		}
		tabBar.onSelect = new ItemIndexListener(this);
		tabBar.setPosition(titleBar.getWidth() - tabBar.getWidth() - padding, titleBar.getBackground().getBottomHeight());
		titleBar.addActor(tabBar);
		tabBar.setVisible(false);
		infoList = new FilterableList();
		ExpandableItem.ItemStyle itemStyle = new ExpandableItem.ItemStyle();
		// Uses whichever is larger, cap height or line height, so a font with an unusual cap
		// height still gets a full text row.
		int defaultFontLineHeight = (int) Math.max(ScreenAssets.defaultFont.getCapHeight(), ScreenAssets.defaultFont.getLineHeight());
		int pad = ScreenLayout.padding;
		// Room for three text rows plus one input row. For example, a line height of 20, pad 5 and
		// smallRowHeight 40 give (20+5)*3 + (40+10) = 125.
		itemStyle.childHeight = (defaultFontLineHeight + pad) * 3 + (ScreenLayout.smallRowHeight + pad * 2);
		itemStyle.titleFont = ScreenAssets.defaultFont;
		itemStyle.titleColor = Color.WHITE;
		ExpandableItem.ItemStyle subItemStyle = new ExpandableItem.ItemStyle();
		// Integer arithmetic: padding 5 gives 5*3/2 = 7, so the row gets 7 extra, not 7.5.
		subItemStyle.childHeight = ScreenLayout.smallRowHeight + ScreenLayout.padding * 3 / 2;
		subItemStyle.titleFont = ScreenAssets.defaultFont;
		subItemStyle.titleColor = Color.WHITE;
		detailBox = new ExpandableItem(Strings.get(779), false, itemStyle);
		detailBox.hideCount();
		detailBox.setExpanded(true);
		infoBox = new ExpandableItem(Strings.get(780), false, subItemStyle);
		infoBox.hideCount();
		// Hiding infoBox's header and count makes its rows read as plain form lines inside
		// infoList.
		infoBox.hideHeader();
		infoBox.setExpanded(true);
		infoList.addItem(infoBox);
		leftColumn = new Table();
		// The avatar column is one item-background wide and 80% of the content height. It sits
		// right of the left pane, and the button inside it fills 80% of that height again.
		leftColumn.setSize(buttonWidth, contentGroup2.getHeight() * 0.8f);
		leftColumn.setPosition(leftPaneWidth, 0);
		avatarButton = WidgetFactory.createStyledImageButton(null, ScreenAssets.itemBgDrawable, ScreenAssets.itemBgDrawable, true);
		avatarButton.setPosition(leftPaneWidth, leftColumn.getHeight() * 0.1f);
		leftColumn.add(avatarButton).width(ScreenAssets.itemBgDrawable.getMinWidth()).height(leftColumn.getHeight() * 0.8f);
		infoScroll = new ScrollPane(infoList);
		// In libGDX the first flag turns off horizontal scrolling and the second keeps vertical
		// scrolling.
		infoScroll.setScrollingDisabled(true, false);
		listScroll = new ScrollPane(rankList);
		listScroll.setScrollingDisabled(true, false);
		centerColumn = new Table();
		centerColumn.setSize(rightPaneWidth, contentGroup2.getHeight() * 0.8f);
		centerColumn.setPosition(leftPaneWidth, 0);
		avatarView = new AvatarActor(ScreenAssets.avatarDefaultIcon.getRegion());
		avatarView.clickListener = this;
		// Viewports 640 or taller draw the avatar at double size.
		avatarView.setScale(VIEWPORT_HEIGHT >= 640 ? 2 : 1);
		avatarView.setRegion(ImageService.getDefaultRegion());
		avatarView.setPosition(VIEWPORT_WIDTH * .1f, VIEWPORT_HEIGHT * .5f);
		// The avatar image takes no touches; taps are handled by the edit icon's AvatarTapListener
		// instead.
		avatarView.setTouchable(Touchable.disabled);
		editIcon = WidgetFactory.createCenteredLabel(new TextureRegionDrawable(ScreenAssets.editIconDrawable), ScreenAssets.defaultFont, (Color) null, "");
		// The icon is a quarter of the avatar's size, set two icon widths in from the avatar's
		// right edge, at its bottom.
		editIcon.setSize(avatarView.getWidth() / 4, avatarView.getHeight() / 4);
		editIcon.setPosition(avatarView.getWidth() - editIcon.getWidth() * 2, 0);
		avatarHolder = new Table();
		editIcon.addListener(new AvatarTapListener(this));
		avatarHolder.setSize(avatarView.getWidth(), avatarView.getHeight());
		avatarHolder.addActor(avatarView);
		avatarHolder.addActor(editIcon);
		saveButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(364), new TransferMoneyCallback(this));
		String[] infoRowTitles = new String[] { Strings.get(209), Strings.get(539), Strings.get(508), Strings.get(395).toUpperCase() };
		titleLabels = new Label[infoRowTitles.length];
		valueLabels = new Label[infoRowTitles.length];
		Label[] colonLabels = new Label[infoRowTitles.length];

		// Viewports wider than 480 use the medium font for the summary rows, and narrower ones the
		// small font.
		final BitmapFont font = VIEWPORT_WIDTH > 480 ? ScreenAssets.mediumFont : ScreenAssets.smallFont;
		for (int i = 0; i < infoRowTitles.length; i++) {
			titleLabels[i] = WidgetFactory.createCenteredLabel(null, font, Color.WHITE, infoRowTitles[i]);
			titleLabels[i].setAlignment(Align.left);
			valueLabels[i] = WidgetFactory.createCenteredLabel(null, font, Color.WHITE, "");
			valueLabels[i].setAlignment(Align.left);
			colonLabels[i] = WidgetFactory.createCenteredLabel(null, font, Color.WHITE, ":");
		}
		statusLabel = WidgetFactory.createCenteredLabel(null, VIEWPORT_HEIGHT == 480 ? ScreenAssets.defaultFont : ScreenAssets.mediumFont, Color.WHITE,
				Strings.get(185));
		statusValue = WidgetFactory.createCenteredLabel(null, ScreenAssets.mediumFont, Color.WHITE, "");
		statusTable = new Table();
		statusTable.setBackground(new NinePatchDrawable(ScreenAssets.cardPatch));
		statusTable.reset();
		statusTable.defaults().fill().expand();
		statusTable.add(statusLabel).top();
		statusTable.row();
		statusTable.add(statusValue);
		nicknameField = WidgetFactory.createTextField(null, ScreenAssets.defaultFont, InputField.InputType.any, Strings.get(422), "");
		detailsTable = new Table();
		detailsTable.setBackground(panelDrawable);
		detailsTable.pad(pad);
		detailsTable.left();
		detailsTable.defaults().left();
		infoTable = new Table();
		infoTable.debug(Table.Debug.none);
		infoTable.left();
		infoTable.defaults().left();
		float valueHeight = VIEWPORT_HEIGHT > 320 ? pad * 2 : pad;
		for (int i = 0; i < infoRowTitles.length; i++) {
			// The last row has no colon cell. Row 1 puts thumbnail after its value, and the other
			// rows put an empty expanding cell there, which pushes the value column to the left.
			if (i == infoRowTitles.length - 1) {
				infoTable.add(titleLabels[i]);
			} else {
				infoTable.add(titleLabels[i]);// các dòng khác
				infoTable.add(colonLabels[i]);
			}
			if (i != 1) {
				infoTable.add(valueLabels[i]);
				infoTable.add().left().padLeft(valueHeight).fillX().expandX();
			} else {
				infoTable.add(valueLabels[i]);
				infoTable.add(thumbnail).left().padLeft(valueHeight).fillX().expandX();
			}
			infoTable.row();
		}
		nicknameRow = new Table();
		nicknameRow.setBackground(new NinePatchDrawable(ScreenAssets.textFieldMaterialPatch));
		nicknameRow.add(nicknameField).expandX().fillX();
		// Starts at zero height; onScreenOrientationChanged positions it from that height and then
		// hides it.
		nicknameRow.setHeight(0);
		infoRow = new Table();
		infoRow.left();
		infoRow.defaults().left().fillX().expandX();
		infoRow.add(infoTable);
		detailBox.addChild(detailsTable);
		leftPane = new Table();
		leftPane.add(detailsTable);
		leftPane.setSize(leftPaneWidth, contentGroup2.getHeight());
		leftPane.setPosition(0, 0);
		// Order matters: index i here is the label passed with row index i to buildFieldRow below.
		String[] fieldLabelTexts = new String[] { Strings.get(128), Strings.get(302), Strings.get(482), Strings.get(399), Strings.get(160),
				Strings.get(11), Strings.get(187) };
		fieldLabels = new Label[fieldLabelTexts.length];
		for (int i = 0; i < fieldLabelTexts.length; i++) {
			fieldLabels[i] = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, fieldLabelTexts[i]);
			fieldLabels[i].setAlignment(Align.left);
		}

		Color hintColor = Color.GRAY;
		BitmapFont textFont = ScreenAssets.defaultFont;
		addressField = WidgetFactory.createTextField(hintColor, textFont, InputField.InputType.any, Strings.get(128), "");
		phoneField = WidgetFactory.createTextField(hintColor, textFont, InputField.InputType.numeric, Strings.get(482), "");
		// These limits cap how many characters can be typed: 11 for the phone field and 9 for the
		// ID field.
		phoneField.setMaxLength(11);
		idCardField = WidgetFactory.createTextField(hintColor, textFont, InputField.InputType.numeric, Strings.get(160), "");
		idCardField.setMaxLength(9);
		emailField = WidgetFactory.createTextField(hintColor, textFont, InputField.InputType.any, Strings.get(11), "");
		SelectBoxEx.SelectBoxExStyle spinnerStyle = new SelectBoxEx.SelectBoxExStyle(ScreenAssets.uiSkin);
		spinnerStyle.background = new NinePatchDrawable(ScreenAssets.selectBoxBgPatch);
		// Zeroing the bottom inset of the spinner background lets the selected text sit lower in
		// the box.
		spinnerStyle.background.setBottomHeight(0);
		spinnerStyle.scrollStyle.background = ScreenAssets.selectBoxListBgPatch;
		spinnerStyle.listStyle.selection = ScreenAssets.selectBoxListItemPatch;
		spinnerStyle.itemBackground = new NinePatchDrawable(ScreenAssets.selectBoxListBgPatch);
		spinnerStyle.font = ScreenAssets.defaultFont;
		spinnerStyle.fontColor = Color.WHITE;
		spinnerStyle.minItemHeight = ScreenLayout.innerHeight;
		String[] genderOptions = new String[] { Strings.get(217), Strings.get(205), Strings.get(239) };
		genderSpinner = new SelectBoxEx(genderOptions, spinnerStyle, null);

		// Starts with a single placeholder entry. refreshExtra later replaces it with
		// CodeLabel.labels.
		extraSpinner = new SelectBoxEx(new String[] { Strings.get(217) }, spinnerStyle, null);

		days28 = new String[28];
		for (int i = 1; i <= 28; i++) {
			days28[i - 1] = "" + i;
		}
		days29 = new String[29];
		for (int i = 1; i <= 29; i++) {
			days29[i - 1] = "" + i;
		}
		days30 = new String[30];
		for (int i = 1; i <= 30; i++) {
			days30[i - 1] = "" + i;
		}
		days31 = new String[31];
		for (int i = 1; i <= 31; i++) {
			days31[i - 1] = "" + i;
		}
		months = new String[12];
		for (int i = 1; i <= 12; i++) {
			months[i - 1] = "" + i;
		}
		// One hundred years counting down from the calendar's current year. With Y as that year,
		// years[0] is "Y" and years[99] is "Y-99", so the newest year is listed first.
		years = new String[100];
		int year = rng.getField(1);
		for (int i = 0; i < 100; i++) {
			years[i] = "" + (year - i);
		}
		// The day spinner starts with 31 days. The month and year spinners get change callbacks,
		// and the day list is matched to them by updateDayOptions.
		daySpinner = new SelectBoxEx(days31, spinnerStyle, null);
		monthSpinner = new SelectBoxEx(months, spinnerStyle, new RefreshCallback(this));
		yearSpinner = new SelectBoxEx(years, spinnerStyle, new RetryCallback(this));
		birthTable = new Table();
		birthTable.defaults().fill().expand();
		birthTable.add(daySpinner).padRight(ScreenLayout.padding);
		birthTable.add(monthSpinner).padRight(ScreenLayout.padding);
		birthTable.add(yearSpinner);
		rowTables = new Table[fieldLabels.length];
		infoBox.addChild(buildFieldRow(fieldLabels[0], addressField, 0));
		infoBox.addChild(buildFieldRow(fieldLabels[1], genderSpinner, 1));
		infoBox.addChild(buildFieldRow(fieldLabels[2], phoneField, 2));
		infoBox.addChild(buildFieldRow(fieldLabels[3], birthTable, 3));
		infoBox.addChild(buildFieldRow(fieldLabels[4], idCardField, 4));
		infoBox.addChild(buildFieldRow(fieldLabels[5], emailField, 5));
		if (extraEnabled)
			infoBox.addChild(buildFieldRow(fieldLabels[6], extraSpinner, 6));
		// Chains each field's keyboard listener to the next one: nickname, address, phone, ID and
		// then email.
		linkFocus(nicknameField, addressField);
		linkFocus(addressField, phoneField);
		linkFocus(phoneField, idCardField);
		linkFocus(idCardField, emailField);
		rankList = new FilterableList();
		sideList = new FilterableList();
		ExpandableItem.ItemStyle headerStyle = new ExpandableItem.ItemStyle();
		headerStyle.childHeight = ScreenLayout.itemHeight + ScreenLayout.padding * 2;
		headerStyle.titleFont = ScreenAssets.defaultFont;
		headerStyle.titleColor = ScreenLayout.colorTextDark;
		headerStyle.countColor = Color.GRAY;
		avatarsBox = new ExpandableItem(Strings.get(18), true, headerStyle);
		avatarsBox.setEmptyText(Strings.get(523));
		itemStyle = new ExpandableItem.ItemStyle();
		itemStyle.childHeight = headerStyle.childHeight;
		itemStyle.titleFont = headerStyle.titleFont;
		itemStyle.titleColor = headerStyle.titleColor;
		itemStyle.countFont = headerStyle.countFont;
		itemStyle.countColor = headerStyle.countColor;
		itemsBox = new ExpandableItem(Strings.get(333), true, itemStyle);
		itemsBox.setEmptyText(Strings.get(213));
		itemStyle = new ExpandableItem.ItemStyle();
		itemStyle.childHeight = headerStyle.childHeight;
		itemStyle.titleFont = headerStyle.titleFont;
		itemStyle.titleColor = headerStyle.titleColor;
		itemStyle.countFont = headerStyle.countFont;
		itemStyle.countColor = headerStyle.countColor;
		badgesBox = new ExpandableItem(Strings.get(389), true, itemStyle);
		badgesBox.setEmptyText(Strings.get(213));
		// The avatars box goes into sideList, and the items and badges boxes go into infoList
		// under the form box.
		sideList.addItem(avatarsBox);
		infoList.addItem(itemsBox);
		infoList.addItem(badgesBox);
		historyTable = new Table();
		historyTable.top().left();
		historyTable.setBackground(panelDrawable);
		historyTable.pad(0);
		// The info scroll takes 90% of the right pane width; selectTab sets that width again when
		// showing tab 0.
		infoScroll.setSize(rightPaneWidth * 0.9f, contentGroup2.getHeight());
		listScroll.setSize(contentGroup2.getWidth(), contentGroup2.getHeight());
		mainTable = new Table();
		mainTable.setBounds(0, 0, contentGroup2.getWidth(), contentGroup2.getHeight());
		mainTable.setBackground(ScreenAssets.mainBgDrawable);
		mainTable.addActor(leftPane);
		mainTable.addActor(leftColumn);
		mainTable.addActor(centerColumn);
		mainTable.addActor(nicknameRow);
		listTable = new Table();
		// The height comes from listTable's own, still unset size; only the width is taken from
		// the content group.
		listTable.setBounds(0, 0, contentGroup2.getWidth(), listTable.getHeight());
		listTable.addActor(listScroll);
		// Only the info layout is attached now; selectTab later swaps between mainTable and
		// listTable.
		contentGroup2.addActor(mainTable);
		// Code labels are requested from the server only when the extra field is in use and either
		// the entry list is empty or the labels are null.
		if (extraEnabled && (CodeLabel.entries.size == 0 || CodeLabel.labels == null)) {
			GlobalService.sendCommand78();
		}
		avatarShop = new AvatarPanel();
		avatarShop.enable();
		// Parks the shop just below the content, one panel height down, and sets its slide offset
		// to the same distance.
		avatarShop.setPosition(0, -avatarShop.getHeight());
		avatarShop.setSlideOffsetY(-avatarShop.getHeight());
		addToContent(avatarShop);
		// The preview popup uses the shop panel's size.
		avatarPreview = new AvatarPopup(avatarShop.getPanelSize().x, avatarShop.getPanelSize().y);
	}

	/**
	 * Builds one clickable row with an image, a title, a subtitle and a count on the right.
	 * AccountActionClickListener gets both this screen and the item.
	 */
	private Button createItemButton(SimpleItem item) {
		if (buttonStyle == null) {
			buttonStyle = new Button.ButtonStyle();
			buttonStyle.up = new NinePatchDrawable(ScreenAssets.buttonUpPatch);
			buttonStyle.down = new NinePatchDrawable(ScreenAssets.buttonDownPatch);
		}
		Button itemButton = new Button(buttonStyle);
		itemButton.addListener(new AccountActionClickListener(this, item));
		Image img = new Image();
		img.setScaling(Scaling.fit);
		img.setSize(ScreenLayout.itemHeight, ScreenLayout.itemHeight);
		// getAvatar returns the region to draw now, and the callback also receives img, so it can
		// update this image.
		TextureRegion region = ImageService.getAvatar(item.id, new AvatarLoadCallback(this, img));
		img.setDrawable(new TextureRegionDrawable(region));
		img.layout();
		Label label = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, item.getTitleText());
		label.setAlignment(Align.left);
		Label countLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, ScreenLayout.colorDanger,
				UiUtils.formatCompact(item.count) + " " + Strings.get(395));
		// The count label keeps its cell but stays invisible when the count is zero or below.
		countLabel.setVisible(item.count > 0);
		Label expireLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.GRAY, item.getSubtitleText());
		expireLabel.setAlignment(Align.left);
		Table labelTable = new Table();
		labelTable.left();
		labelTable.defaults().left().fill().expand();
		labelTable.add(label);
		labelTable.row();
		labelTable.add(expireLabel);
		itemButton.left();
		// Vertical padding is half the horizontal padding, so rows stay compact.
		itemButton.pad(ScreenLayout.padding / 2, ScreenLayout.padding, ScreenLayout.padding / 2, ScreenLayout.padding);
		itemButton.defaults().left().fillX();
		itemButton.add(img).size(ScreenLayout.itemHeight, ScreenLayout.itemHeight);
		itemButton.add(labelTable).expandX().padLeft(ScreenLayout.padding);
		itemButton.add(countLabel).right();
		return itemButton;
	}

	/**
	 * Lays out one form row: a fixed-width label, a colon, and the input filling the rest. It
	 * reuses the cached table for the row index, so calling it again for the same row returns the
	 * same Table, refilled.
	 */
	private Table buildFieldRow(Actor fieldLabel, Actor field, int row) {
		if (rowTables[row] == null) {
			rowTables[row] = new Table();
		}
		// Clearing first stops a second call, such as one from the orientation rebuild, from
		// adding duplicate cells.
		rowTables[row].clearChildren();
		BitmapFont labelFont;
		int labelWidth;
		if (VIEWPORT_WIDTH > 320) {
			labelFont = ScreenAssets.mediumFont;
			// Every row uses the same label width, taken from one string's measured width, so the
			// colons line up. Viewports wider than 320 add 20%: a 100-wide text gives 120.
			labelWidth = (int) (UiUtils.measureWidth(labelFont, Strings.get(482)) * 1.2f);
		} else {
			labelFont = ScreenAssets.smallFont;
			labelWidth = (int) UiUtils.measureWidth(labelFont, Strings.get(482));
		}
		rowTables[row].pad(ScreenLayout.padding);
		rowTables[row].defaults().left();
		rowTables[row].add(fieldLabel).width(labelWidth);
		rowTables[row].add(WidgetFactory.createCenteredLabel(null, labelFont, Color.WHITE, ":")).padLeft(ScreenLayout.padding).padRight(ScreenLayout.padding);
		// The input width is the right pane minus the label width and six paddings. For example,
		// 480 - 120 - 6*5 = 330, at two thirds of smallRowHeight.
		rowTables[row].add(field).width(rightPaneWidth - labelWidth - ScreenLayout.padding * 6).expandX().fillX()
				.height(ScreenLayout.smallRowHeight / 1.5f);
		return rowTables[row];
	}

	/**
	 * Builds one ranking card: a points box on the left and up to six stat pairs on the right.
	 * labels[i] pairs with the switch case i: wins, losses, draws, streak, best streak, then rank.
	 */
	private Table buildRankCard(GiftEntry rank, String[] labels) {
		Table table = new Table();
		table.left();
		table.pad(ScreenLayout.padding);
		table.defaults().left().fill();
		Table pointCard = new Table();
		pointCard.setBackground(new NinePatchDrawable(ScreenAssets.rankCardPatch));
		pointCard.defaults().fill().expand().pad(0);
		pointCard.add(WidgetFactory.createCenteredLabel(null, ScreenAssets.mediumFont, Color.ORANGE, "" + rank.money));
		pointCard.row();
		pointCard.add(WidgetFactory.createCenteredLabel(null, ScreenAssets.smallFont, Color.WHITE, Strings.get(113)));
		Table subTable = new Table();
		subTable.left();
		subTable.defaults().left().fill().expandX().padLeft(ScreenLayout.padding * 2);
		for (int i = 0; i < labels.length; i++) {
			Label label = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.DARK_GRAY, labels[i]);
			label.setAlignment(Align.left);
			subTable.add(label);
			label = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.DARK_GRAY, "");
			label.setAlignment(Align.left);
			// Any index past 5 keeps only the separator, with no value.
			String value = "   :   ";
			switch (i) {
			case 0:
				value = "   :   " + rank.wins;
				break;
			case 1:
				value = "   :   " + rank.losses;
				break;
			case 2:
				value = "   :   " + rank.draws;
				break;
			case 3:
				value = "   :   " + rank.streak;
				break;
			case 4:
				value = "   :   " + rank.bestStreak;
				break;
			case 5:
				value = "   :   " + rank.rank;
				break;
			}
			label.setText(value);
			// Portrait gives each value cell an eighth of the content width. Landscape gives a
			// quarter when the viewport is at least 320 high, and otherwise no minimum.
			if (getCurrentScreenOrientation() == ScreenOrientation.SCREEN_ORIENTATION_PORTRAIT) {
				subTable.add(label).padLeft(0).minWidth(contentGroup2.getWidth() / 8);
			} else {
				if (VIEWPORT_HEIGHT >= 320)
					subTable.add(label).padLeft(0).minWidth(contentGroup2.getWidth() / 4);
				else
					subTable.add(label).padLeft(0);
			}
			// Each pair adds two cells, so pairs fill columns 0–1 and then 2–3, and a row break
			// follows column 3. Six labels give three rows of two pairs.
			if (subTable.getCell(label).getColumn() == 3) {
				subTable.row();
			}
		}
		table.add(pointCard).minWidth(ScreenLayout.cellSize + ScreenLayout.padding * 4);
		table.add(subTable);
		return table;
	}

	/**
	 * Gives field1's keyboard listener a callback built with the next field in the chain.
	 */
	private static void linkFocus(InputField field1, InputField add) {
		field1.keyboardListener = new EmptySubmitCallback(add);
	}

	/**
	 * Opens a two-field dialog: free text, then a number. It is stored on the screen so
	 * refreshPoints can close it if it is still showing.
	 */
	static void showInputDialog(ProfileScreen screen) {
		screen.inputDialog = WidgetFactory.createMultiFieldDialog(new FormSubmitCallback(screen), Strings.get(241), Strings.get(364), "", 2,
				new String[] { Strings.get(211), Strings.get(14) },
				new InputField.InputType[] { InputField.InputType.any, InputField.InputType.numeric });
		screen.inputDialog.show(screen);
	}

	// Refills the day list to match the selected month and year, keeping the selected day.
	static void updateDayOptions(ProfileScreen screen) {
		try {
			// Both selections must parse as integers. A failure jumps to the catch, and the day
			// list stays as it was.
			int year = Integer.parseInt(screen.yearSpinner.getSelectedItem());
			int month = Integer.parseInt(screen.monthSpinner.getSelectedItem());
			String day = screen.daySpinner.getSelectedItem();
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				screen.daySpinner.setItems(days31);
				break;
			// February is checked against the Gregorian rule: 1900 gets 28 days because it is
			// divisible by 100 but not by 400; 2000 gets 29 because it is divisible by 400; 2024
			// gets 29 because it is divisible by 4 and not by 100.
			case 2:
				// not a leap year
				if (year % 400 != 0 && (year % 4 != 0 || year % 100 == 0)) {
					screen.daySpinner.setItems(days28);
					break;
				}
				screen.daySpinner.setItems(days29);
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				screen.daySpinner.setItems(days30);
				break;
			// A month outside 1 to 12 leaves the current day list unchanged.
			default:
				break;
			}
			// Reselects, by its text, the day that was chosen before the list was replaced.
			screen.daySpinner.selectItem(day);
		} catch (Exception e) {
		}
	}

	/**
	 * Writes every input back into the same profile field that setProfile loaded it from, for
	 * example address to email and day to gender. It then sends the whole profile. It does nothing
	 * while profile is null.
	 */
	private void saveProfile() {
		try {
			if (profile != null) {
				// The nickname text is sent by its own command before the full profile goes out.
				GlobalService.sendCommand1004(nicknameField.getText());
				profile.clubRole = nicknameField.getText();
				profile.email = addressField.getText().trim();
				profile.clubName = emailField.getText().trim();
				profile.avatar = idCardField.getText().trim();
				profile.clubUrl = phoneField.getText().trim();
				// Spinner indexes are stored as bytes; the gender options 0, 1 and 2 match the
				// cases in setProfile.
				profile.kind = (byte) genderSpinner.getSelectedIndex();
				profile.platform = (byte) extraSpinner.getSelectedIndex();
				// If a parse throws here, the catch ends the method: fields already assigned keep
				// their new values and sendUserInfo is not called.
				profile.status = Byte.parseByte(monthSpinner.getSelectedItem());
				profile.gender = Byte.parseByte(daySpinner.getSelectedItem());
				profile.level = Short.parseShort(yearSpinner.getSelectedItem());
				GlobalService.sendUserInfo(profile);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onPrepare() {
		// Shows the logged-in user's avatar by name and tier before the screen appears.
		avatarView.setAvatar(GameController.currentUser.name, GameController.currentUser.tier);
	}

	public final void selectTab(int index) {
		// The index is clamped to the real buttons. With two buttons, an index of 5 becomes 1 and
		// -1 becomes 0.
		int tab = MathUtils.clamp(index, 0, tabBar.getButtonCount() - 1);
		// This saves whenever the info tab was current, including when tab 0 is selected again, as
		// show and the orientation rebuild do.
		switch (currentTab) {
		case 0:
			saveProfile();
			break;
		}
		switch (tab) {
		case 0:
			// The info tab puts infoList back in the scroll, brings mainTable back, and asks the
			// server for the profile again.
			infoScroll.setWidget(infoList);
			infoScroll.setWidth(rightPaneWidth * 0.9f);
			infoScroll.setPosition(leftPaneWidth, 0);
			contentGroup2.removeActor(listTable);
			contentGroup2.addActor(mainTable);
			if (profile != null) {
				showLoading(true, infoScroll);
				GlobalService.requestProfile(profile.id);
			}
			break;
		case 1:
			// The ranking tab clears the old cards first, so stale rankings don't show while the
			// request is pending. setRanks fills the list later.
			rankList.clearItems();
			listScroll.setWidget(rankList);
			listScroll.setWidth(contentGroup2.getWidth());
			listScroll.setPosition(0, 0);
			contentGroup2.removeActor(mainTable);
			contentGroup2.addActor(listTable);
			if (profile != null) {
				showLoading(true, listScroll);
				GlobalService.sendCommand40(profile.id);
			}
			break;
		case 3:
			showLoading(true, infoScroll);
			GlobalService.sendCommand2703();
			infoScroll.setWidget(historyTable);
			break;
		default:
			break;
		}
		// Stores the clamped value, so the next call saves against the tab actually shown.
		currentTab = tab;
	}

	/**
	 * Replaces the avatar entries, skips null elements, and leaves the box expanded.
	 */
	public final void setAvatarItems(Array<SimpleItem> items) {
		avatarsBox.clearEntries();
		for (int i = 0; i < items.size; i++) {
			if (items.get(i) != null) {
				avatarsBox.addChild(createItemButton(items.get(i)));
			}
		}
		avatarsBox.setExpanded(true);
	}

	public final void showAvatarPreview(Avatar a) {
		avatarPreview.setAvatar(a);
		// The preview is pushed as a layer. onKeyBack removes it first when back is pressed.
		addLayer(avatarPreview);
	}

	public final void setBuyingAvatar(BuyingAvatar buyingAvatar) {
		avatarShop.onAvatarBought(buyingAvatar);
	}

	@Override
	public final void setTitle(String s) {
		super.setTitle(s);
		// Centres the title again, because its width changes with the new text.
		titleLabel3.setX(getWidth() / 2f - titleLabel3.getWidth() / 2f);
	}

	/**
	 * Loads a profile into the form and summary rows. local decides whether the inputs can be
	 * edited. The loading indicator is hidden even when profile is null.
	 */
	public final void setProfile(ProfileData profile, boolean local) {
		showLoading(false, infoScroll);
		this.profile = profile;
		try {
			if (profile != null) {
				// When the profile belongs to the logged-in user, the global user's info, money
				// (from timestamp) and tier (from seatCount) are updated from it.
				if (profile.id == GameController.currentUser.tableId) {
					GameController.currentUser.info = profile;
					GameController.currentUser.setMoney(profile.timestamp);
					GameController.currentUser.tier = profile.seatCount;
				}
				avatarView.setAvatar(profile.displayName, profile.seatCount);
				nicknameField.setText(profile.clubRole);
				addressField.setText(profile.email);
				phoneField.setText(profile.clubUrl);
				idCardField.setText(profile.avatar);
				emailField.setText(profile.clubName);
				// Below 800 wide, the name goes in the title label, because the rebuild makes row
				// 0 a full-width title there. Wider screens put it in the value column.
				if (VIEWPORT_WIDTH < 800) {
					titleLabels[0].setText(profile.displayName);
				} else {
					valueLabels[0].setText(profile.displayName);
				}
				valueLabels[1].setText(GameController.currentUser.getTitleText());
				valueLabels[2].setText(profile.country);
				titleLabels[3].setText(UiUtils.formatNumber(profile.timestamp) + " " + Strings.get(395));
				titleLabels[3].getStyle().fontColor = Color.YELLOW;
				switch (profile.kind) {
				case 1:
					genderSpinner.selectIndex(1);
					break;
				case 2:
					genderSpinner.selectIndex(2);
					break;
				default:
					genderSpinner.selectIndex(0);
					break;
				}
				// A negative platform value is clamped to 0 before the label lookup.
				extraSpinner.selectItem(CodeLabel.findLabel(Math.max(0, profile.platform)));
				if (profile.id == GameController.currentUser.tableId) {
					statusValue.setText(GameController.currentUser.getTitleText());
				} else {
					statusValue.setText("");
				}
				// Year and month are selected before the day, since the day list is the one that
				// updateDayOptions resizes from those two.
				yearSpinner.selectItem("" + profile.level);
				monthSpinner.selectItem("" + profile.status);
				daySpinner.selectItem("" + profile.gender);
				detailsTable.invalidate();
				detailsTable.layout();
				detailBox.relayout();
				// Every input is disabled when the profile is not local, so another player's data
				// is read-only.
				nicknameField.setDisabled(!local);
				addressField.setDisabled(!local);
				phoneField.setDisabled(!local);
				idCardField.setDisabled(!local);
				emailField.setDisabled(!local);
				genderSpinner.setDisabled(!local);
				extraSpinner.setDisabled(!local);
				daySpinner.setDisabled(!local);
				monthSpinner.setDisabled(!local);
				yearSpinner.setDisabled(!local);
			}
		} catch (Exception e) {
		}
	}

	public final AvatarPanel getAvatarShop() {
		return avatarShop;
	}

	public final void setItemList(Array<SimpleItem> userItems) {
		itemsBox.clearEntries();
		for (int i = 0; i < userItems.size; i++) {
			if (userItems.get(i) != null) {
				itemsBox.addChild(createItemButton(userItems.get(i)));
			}
		}
		itemsBox.setExpanded(true);
	}

	@Override
	public final void back() {
		saveProfile();
		profile = null;
		if (!game.popScreen()) {
			GameController.screenManager.showScreen(SlideDirection.fromLeft);
		}
	}

	public final void refreshExtra() {
		// Replaces the placeholder with the loaded code labels and reselects the profile's stored
		// platform index.
		extraSpinner.setItems(CodeLabel.labels);
		if (profile != null) {
			extraSpinner.selectIndex(profile.platform);
		}
	}

	public final void setBadges(Array<SimpleItem> badges) {
		// Hides the loading indicator, then rebuilds the badge rows, skipping null entries.
		showLoading(false, infoScroll);
		badgesBox.clearEntries();
		for (int i = 0; i < badges.size; i++) {
			if (badges.get(i) != null) {
				badgesBox.addChild(createItemButton(badges.get(i)));
			}
		}
		badgesBox.setExpanded(true);
	}

	public final void changeAvatar() {
		// Ends the wait dialog, then copies the user's current tier into the open profile and
		// redraws the avatar. On the ranking tab it also sends a follow-up command.
		DialogUtils.hideWaitDialog();
		if (profile != null) {
			Gdx.app.log("Profile Screen", "Doi avatar");
			profile.seatCount = GameController.currentUser.tier;
			avatarView.setAvatar(profile.displayName, profile.seatCount);
			DialogUtils.showNotice(Strings.get(520));
			if (currentTab == 1) {
				GlobalService.sendCommand1010();
			}
		}
	}

	/**
	 * Rebuilds the ranking list with one expanded box per game. The current game's entry goes
	 * first; for example, game ids [5, 2, 7] with current game 2 come out as 2, 5, 7.
	 */
	public final void setRanks(Array<GiftEntry> ranks) {
		showLoading(false, infoScroll);
		rankList.clearItems();
		String[] labels = new String[] { Strings.get(539), Strings.get(747), Strings.get(543), Strings.get(544), Strings.get(707),
				Strings.get(150) };
		ExpandableItem subBox = null;
		ExpandableItem.ItemStyle itemStyle = new ExpandableItem.ItemStyle();
		int defaultFontLineHeight = (int) Math.max(ScreenAssets.defaultFont.getCapHeight(), ScreenAssets.defaultFont.getLineHeight());
		itemStyle.childHeight = defaultFontLineHeight * 3 + ScreenLayout.padding * 5;
		itemStyle.headerBackground = listBackground;
		itemStyle.titleFont = ScreenAssets.defaultFont;
		itemStyle.titleColor = ScreenLayout.colorTextDark;
		// the current game's ranking is listed first
		if (GameController.isValidGame(GameController.currentGameId)) {
			for (int i = 0; i < ranks.size; i++) {
				final GiftEntry rank = ranks.get(i);
				if (rank.gameId == GameController.currentGameId) {
					subBox = new ExpandableItem(GameController.getGameName((int) rank.gameId), false, itemStyle);
					subBox.hideCount();
					subBox.setExpanded(true);
					subBox.addChild(buildRankCard(rank, labels));
					rankList.addItem(subBox);
					break;
				}
			}

		}
		// This pass skips every entry whose id equals currentGameId. When that game is not valid,
		// the first pass adds nothing, so those entries are not listed.
		for (int i = 0; i < ranks.size; i++) {
			final GiftEntry rank = ranks.get(i);
			if (rank.gameId != GameController.currentGameId) {
				subBox = new ExpandableItem(GameController.getGameName((int) rank.gameId), false, itemStyle);
				subBox.hideCount();
				subBox.setExpanded(true);
				subBox.addChild(buildRankCard(rank, labels));
				rankList.addItem(subBox);
			}
		}
	}

	public final void refreshPoints() {
		// Closes the input dialog if it is still on stage, then shows the user's formatted money
		// in the same label setProfile fills with the title text.
		if (inputDialog != null && inputDialog.hasParent()) {
			inputDialog.hide();
		}
		valueLabels[1].setText(UiUtils.formatWin(GameController.currentUser.getMoney()));
	}

	/**
	 * Rebuilds the history table. Clearing the cells as well as the children drops the old rows,
	 * and an empty list only shows a notice.
	 */
	public final void setHistory(Array<TransactionItem> history) {
		showLoading(false, infoScroll);
		historyTable.clear();
		historyTable.getCells().clear();
		if (history.size <= 0) {
			DialogUtils.showNotice(Strings.get(719));
		} else {
			for (int i = 0; i < history.size; i++) {
				Table table = historyTable;
				TransactionItem item = history.get(i);
				Table itemTable = new Table();
				itemTable.setBackground(itemBackground);
				Label timeLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.mediumFont, Color.GRAY, item.time);
				timeLabel.setAlignment(Align.left);
				Label contentLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.DARK_GRAY, item.content);
				contentLabel.setAlignment(Align.left);
				itemTable.left();
				itemTable.defaults().pad(ScreenLayout.padding).left().fill().expand();
				itemTable.add(timeLabel);
				itemTable.row();
				itemTable.add(contentLabel);
				// Each entry is one full-width row, cellSize high, with the time above the
				// content.
				table.add(itemTable).left().expandX().fillX().height(ScreenLayout.cellSize);
				historyTable.row();
			}
		}
	}

	public final void newProfile() {
		// Reuses an existing profile or creates one, points it at the current user, and switches
		// the tab bar to the ranking tab.
		if (profile == null) {
			profile = new ProfileData();
		}
		profile.id = GameController.currentUser.tableId;
		tabBar.setSelectedIndex(1);
	}

	public final void setAvatarCategories(Array<AvatarCat> cats) {
		if (avatarShop != null) {
			avatarShop.setCatalog(cats);
		}
	}

	public final void setAvatars(Array<Avatar> avatars) {
		if (avatarShop != null) {
			avatarShop.setAvatars(avatars);
		}
	}

	@Override
	public final String getScreenName() {
		return "ProfileScreen";
	}

	@Override
	protected final boolean onKeyBack() {
		// Back first closes the preview, then the shop overlay, and only otherwise falls through
		// to the default handling. Closing either one returns true.
		boolean first = true;
		if (!avatarPreview.remove()) {
			if (avatarShop.isOverlayVisible()) {
				avatarShop.toggle(false);
			} else {
				first = super.onKeyBack();
			}
		}
		return first;
	}

	@Override
	public final void onLanguageChanged(Language curLanguage) {
		super.onLanguageChanged(curLanguage);
		String[] buttonLabels = new String[] { Strings.get(3), Strings.get(366) };
		setTitle(Strings.get(265));
		tabBar.setButtonTexts(buttonLabels);
		tabBar.setPosition(titleLabel3.getRight() + padding, titleBar.getBackground().getBottomHeight());
		detailBox.setTitle(Strings.get(779));
		infoBox.setTitle(Strings.get(780));
		String[] infoRowTitles = new String[] { Strings.get(209), Strings.get(539), Strings.get(508), Strings.get(395).toUpperCase() };
		for (int i = 0; i < infoRowTitles.length; i++) {
			titleLabels[i].setText(infoRowTitles[i]);
		}
		if (profile != null) {
			// As in setProfile, narrow screens keep the display name in title 0 rather than the
			// translated caption, and title 3 shows the money amount again.
			if (VIEWPORT_WIDTH < 800) {
				titleLabels[0].setText(profile.displayName);
			}
			titleLabels[3].setText(UiUtils.formatNumber(profile.timestamp) + " " + Strings.get(395));
		}
		nicknameField.setMessageText(Strings.get(422));
		String[] fieldLabelTexts = new String[] { Strings.get(128), Strings.get(302), Strings.get(482), Strings.get(399), Strings.get(160),
				Strings.get(11), Strings.get(187) };
		for (int i = 0; i < fieldLabelTexts.length; i++) {
			fieldLabels[i].setText(fieldLabelTexts[i]);
		}
		addressField.setMessageText(Strings.get(128));
		phoneField.setMessageText(Strings.get(482));
		idCardField.setMessageText(Strings.get(160));
		emailField.setMessageText(Strings.get(11));
		String[] items = new String[] { Strings.get(217), Strings.get(205), Strings.get(239) };
		genderSpinner.setItems(items);
		avatarsBox.setTitle(Strings.get(18));
		avatarsBox.setEmptyText(Strings.get(523));
		itemsBox.setTitle(Strings.get(333));
		itemsBox.setEmptyText(Strings.get(213));
		badgesBox.setTitle(Strings.get(389));
		badgesBox.setEmptyText(Strings.get(213));
		saveButton.setText(Strings.get(364));
	}

	@Override
	protected final void onScreenOrientationChanged(ScreenOrientation orientation) {
		super.onScreenOrientationChanged(orientation);
		if (getCurrentScreenOrientation() == ScreenOrientation.SCREEN_ORIENTATION_PORTRAIT) {
			titleLabel3.setPosition(backButton.getRight() + padding * 2, (titleBar.getHeight() - titleLabel3.getHeight()) / 2);
			// The portrait tab width is computed once; the test also treats NaN as "not set".
			if (!(sideWidth2 > 0)) {
				if (VIEWPORT_WIDTH <= 320) {
					// On viewports 320 or narrower, the width is the sum of the label widths plus
					// a gap per button, capped by the space left. Two labels of 60 and 70 with a
					// gap of 10 give 150.
					int sidePadding = VIEWPORT_WIDTH < 320 ? ScreenLayout.padding : ScreenLayout.padding * 2;
					float width = 0;
					for (int i = 0; i < tabBar.getChildren().size; i++) {
						TextButton button = tabBar.getButton(i);
						if (button != null) {
							width += button.getLabel().getPrefWidth() + sidePadding;
						}
					}
					sideWidth2 = Math.min(width, titleBar.getWidth() - backButton.getWidth() - titleLabel3.getWidth() - padding * 2);
				} else {
					sideWidth2 = titleBar.getWidth() - backButton.getWidth() - titleLabel3.getWidth() - padding * 2;
				}
			}
			tabBar.setWidth(sideWidth2);
			tabBar.setPosition(titleLabel3.getRight() + padding, titleBar.getBackground().getBottomHeight());
			tabBar.layoutButtons();
		} else {
			titleLabel3.setPosition(backButton.getRight() + ScreenLayout.padding, (titleBar.getHeight() - titleLabel3.getHeight()) / 2);
			// Reuses the width taken in the constructor if any; otherwise it computes the free
			// title-bar width once.
			if (tabBarWidth > 0) {
				tabBar.setWidth(tabBarWidth);
			} else {
				tabBarWidth = titleBar.getWidth() - backButton.getWidth() - titleLabel3.getWidth() - ScreenLayout.padding * 2;
				tabBar.setWidth(tabBarWidth);
			}
			tabBar.setPosition(titleBar.getWidth() - tabBar.getWidth() - ScreenLayout.padding, titleBar.getBackground().getBottomHeight());
			tabBar.layoutButtons();
		}
		// After either branch, the title is centred across the title bar.
		titleLabel3.setX(titleBar.getWidth() / 2f - titleLabel3.getWidth() / 2f);
		titleBar.layout();
		titleBar.invalidate();
		final int width = VIEWPORT_WIDTH;
		final int height = VIEWPORT_HEIGHT;
		float decorationSize = 0.05f * leftPaneWidth;
		backGround.setSize(width, height);
		contentGroup2.setSize(width, height - titleBar.getHeight());
		leftPane.setSize(leftPaneWidth, contentGroup2.getHeight());
		leftPane.setPosition(0, 0);
		centerColumn.setSize(rightPaneWidth, contentGroup2.getHeight() * 0.97f);
		centerColumn.setPosition(leftPaneWidth, 0);
		infoScroll.setSize(rightPaneWidth, contentGroup2.getHeight());
		// The avatar becomes a square 80% of the left pane width; for a pane of 240 that is 192.
		avatarView.setSize(leftPaneWidth * 0.8f, leftPaneWidth * 0.8f);
		avatarView.setPosition(0, 0);
		editIcon.setSize(avatarView.getWidth() / 4f, avatarView.getHeight() / 4f);
		editIcon.setPosition(avatarView.getRight() - editIcon.getWidth(), avatarView.getY());
		avatarHolder.setSize(avatarView.getWidth(), avatarView.getHeight());
		avatarHolder.clearChildren();
		avatarHolder.addActor(avatarView);
		avatarHolder.addActor(editIcon);
		String[] infoRowTitles = new String[] { Strings.get(209), Strings.get(539), Strings.get(508), Strings.get(395).toUpperCase() };
		// New colon labels are needed on each rebuild, because clearing infoTable drops the old
		// ones.
		Label[] colonLabels = new Label[infoRowTitles.length];

		for (int i = 0; i < infoRowTitles.length; i++) {
			titleLabels[i].setAlignment(Align.left);
			valueLabels[i].setAlignment(Align.left);
			colonLabels[i] = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, ":");
		}
		statusTable.reset();
		statusTable.defaults().fill().expand();
		statusTable.add(statusLabel).top();
		statusTable.row();
		statusTable.add(statusValue);
		int pad = ScreenLayout.padding;
		detailsTable.pad(pad);
		detailsTable.left();
		detailsTable.defaults().left();
		infoTable.left();
		infoTable.defaults().left();
		float valueHeight = VIEWPORT_HEIGHT > 320 ? pad * 2 : pad;
		infoTable.clearChildren();
		// The shared label column width is taken from one string's measured width: four fifths of
		// it above 320 wide, nine tenths at 320 or below.
		float labelWidth = VIEWPORT_WIDTH > 320 ? UiUtils.measureWidth(ScreenAssets.defaultFont, Strings.get(508)) * 4f / 5f
				: UiUtils.measureWidth(ScreenAssets.defaultFont, Strings.get(508)) * 9f / 10f;
		// Row 0, on narrow screens, and the last row become centred full-width titles with
		// ellipsis, matching where setProfile writes the name and the money.
		for (int i = 0; i < infoRowTitles.length; i++) {
			// the last row, and the name row on narrow screens, span the whole pane
			if (i == infoRowTitles.length - 1 || (i == 0 && VIEWPORT_WIDTH < 800)) {
				titleLabels[i].setWidth(leftPaneWidth);
				titleLabels[i].setAlignment(Align.center);
				titleLabels[i].setEllipsis(true);
				titleLabels[i].invalidate();
				titleLabels[i].layout();
				infoTable.add(titleLabels[i]).width(leftPaneWidth).expand().colspan(3);
			} else {
				infoTable.add(titleLabels[i]).width(labelWidth).padLeft(valueHeight / 2);
				infoTable.add(colonLabels[i]).left().padRight(valueHeight / 4);
			}
			if (i != 1) {
				infoTable.add(valueLabels[i]);
				infoTable.add().left().padLeft(0).fillX().expandX();
			} else {
				infoTable.add(valueLabels[i]);
				infoTable.add(thumbnail).left().padLeft(0).fillX().expandX();
			}
			infoTable.row();
		}
		nicknameRow.clearChildren();
		nicknameRow.add(nicknameField).expandX().fillX();
		nicknameRow.setHeight(0);
		infoRow.clearChildren();
		infoRow.left();
		infoRow.defaults().left().fillX().expandX();
		// Places the nickname row from five sixths of the left pane to the right edge, below the
		// top by its height plus a small margin.
		nicknameRow.setWidth(contentGroup2.getWidth() - leftPaneWidth * 5f / 6f - decorationSize);
		nicknameRow.setPosition(leftPaneWidth * 5f / 6f, contentGroup2.getHeight() - nicknameRow.getHeight() - decorationSize * 2f / 3f);
		infoRow.add(infoTable);
		leftPane.clearChildren();
		// The left pane is stacked as avatar, summary rows, then the save button, which starts
		// hidden.
		leftPane.add(avatarHolder).width(avatarHolder.getWidth()).height(avatarHolder.getHeight());
		leftPane.row();
		leftPane.add(infoRow).width(leftPaneWidth).padTop(pad);
		leftPane.row();
		leftPane.add(saveButton).width(leftPane.getWidth() * 2f / 3f).padTop(pad);
		saveButton.setVisible(false);
		String[] fieldLabelTexts = new String[] { Strings.get(128), Strings.get(302), Strings.get(482), Strings.get(399), Strings.get(160),
				Strings.get(11), Strings.get(187) };

		for (int i = 0; i < fieldLabelTexts.length; i++) {
			fieldLabels[i].setAlignment(Align.left);
		}
		birthTable.clearChildren();
		birthTable.defaults().fill().expand();
		birthTable.add(daySpinner).padRight(ScreenLayout.padding);
		birthTable.add(monthSpinner).padRight(ScreenLayout.padding);
		birthTable.add(yearSpinner);
		// The form rows are rebuilt in the same order as in the constructor. buildFieldRow reuses
		// each row table.
		infoBox.clearEntries();
		infoBox.addChild(buildFieldRow(fieldLabels[0], addressField, 0));
		infoBox.addChild(buildFieldRow(fieldLabels[1], genderSpinner, 1));
		infoBox.addChild(buildFieldRow(fieldLabels[2], phoneField, 2));
		infoBox.addChild(buildFieldRow(fieldLabels[3], birthTable, 3));
		infoBox.addChild(buildFieldRow(fieldLabels[4], idCardField, 4));
		infoBox.addChild(buildFieldRow(fieldLabels[5], emailField, 5));
		if (extraEnabled)
			infoBox.addChild(buildFieldRow(fieldLabels[6], extraSpinner, 6));
		infoBox.relayout();
		sideList.clearChildren();
		sideList.addItem(avatarsBox);
		infoList.addItem(itemsBox);
		infoList.addItem(badgesBox);
		sideList.refresh();
		historyTable.clearChildren();
		historyTable.top().left();
		historyTable.pad(0);
		// infoList is cleared and then gets only the form box.
		infoList.clearChildren();
		infoList.addItem(infoBox);
		infoList.refresh();
		infoScroll.layout();
		centerColumn.clearChildren();
		centerColumn.add(infoScroll);
		nicknameRow.setVisible(false);
		// Reselecting the current tab re-attaches the right table and sends the data request for
		// it again.
		selectTab(currentTab);
	}

	@Override
	public final void show() {
		// The avatar edit icon shows only for one account login type.
		super.show();
		if (GameController.getLoginType() != AccountType.iwin) {
			editIcon.setVisible(false);
		} else {
			editIcon.setVisible(true);
		}
		// Resets the tab bar to the first tab, then shows the info tab, which also saves and
		// requests the profile.
		if (tabBar.getSelectedIndex() != 0) {
			tabBar.setSelectedIndex(0);
		}
		selectTab(0);
	}
}
