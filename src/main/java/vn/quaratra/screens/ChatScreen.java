/*
 * Runs a chat screen: a message list for the open conversation, a composer in the header, a
 * drop-down panel under the title holding a send button, and a side panel of friend lists that
 * appears when the main content slides left. The open conversation lives in currentChat, where
 * dbId -1 means none is open. sendMessage and onMessage append to the message list and then update
 * subtitles and elapsed times in the side lists. Outside listener and callback classes reach the
 * private steps through static bridge methods and package-private members. Touch handlers and
 * slideIn/slideOut move the shared content group between x 0 and minus the side panel width.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import vn.quaratra.database.ChatDatabase;
import vn.quaratra.models.EmptyItem;
import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.friend.ModelListAdapter;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.FilterableList;
import vn.quaratra.screens.ui.IconLabelButton;
import vn.quaratra.screens.ui.PullRefreshScrollPane;
import vn.quaratra.screens.ui.UserInfoButton;
import vn.quaratra.screens.ui.list.ListView;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.me.ui.widget.ChatInfo;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.me.util.date.DateCalendar;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public final class ChatScreen extends BaseFramedScreen {

	public static boolean isActive = false;
	
	/**
	 * Shared by every instance and created by the first constructor; formatTimestamp reads it, so
	 * it needs a ChatScreen to have been built first.
	 */
	private static DateCalendar calendar;
	/**
	 * Reused by formatElapsed on each call instead of allocating new Date objects.
	 */
	private static Date nowDate = new Date(), thenDate = new Date();
	/** chats listed in the online list */
	Array<ChatInfo> messages;
	/** current chat info */
	ChatInfo currentChat = new ChatInfo();
	
	private Table listTable;
	ListView chatList;
	ModelListAdapter chatAdapter;
	private Label countLabel;
	private ImageButton menuButton2;
	private NinePatchDrawable panelDrawable;
	private NinePatchDrawable inputBackground;
	Table bottomTable;
	private ImageTextButton sendButton;
	ScrollPane inputScroll;
	private TextButton titleButton;
	Image dimImage;
	private ImageTextButton translateButton;
	IconLabelButton composer;
	ClippedGroup sidePanel;
	FilterableList.ExpandableItem historyList;
	InputField searchField;
	private ClippedGroup searchPanel;
	FilterableList.ExpandableItem onlineList;
	FilterableList.ExpandableItem offlineList;
	FilterableList listGroup;
	PullRefreshScrollPane sideScroll;
	Group content;

	/**
	 * Builds all widgets once; afterwards setTitle, openChat and the slide methods only move, fill
	 * or show them.
	 */
	public ChatScreen(IWinGame game) {
		super(game, "", true);
		if (calendar == null)
			calendar = DateCalendar.now();
		// The label leaves the stage, but setTitle still reads its text and copies it onto
		// titleButton.
		titleLabel3.remove();
		
		panelDrawable = new NinePatchDrawable(ScreenAssets.panelPatch);
		inputBackground = new NinePatchDrawable(ScreenAssets.textFieldChatPatch);
		background = new TextureRegionDrawable(ScreenAssets.mainBgDrawable);
		titleBar.setTouchable(Touchable.enabled);

		// Wraps the base screen's content, header and title bar in one group so they slide
		// together and uncover sidePanel underneath.
		content = new Group();
		content.setSize(getWidth(), getHeight());
		content.addActor(contentGroup2);
		content.addActor(headerTable);
		content.addActor(titleBar);
		addToContent(content);

		// ***************************************************************
		// message list
		listTable = new Table();
		listTable.top();
		listTable.defaults().padTop(ScreenLayout.padding/4).padBottom(ScreenLayout.padding/4);
		
		ListView.ListStyle listStyle = new ListView.ListStyle();
		listStyle.background = new TextureRegionDrawable(ScreenAssets.listBackground);
		listStyle.itemHeight = ScreenLayout.rowHeight;
		listStyle.itemStyle.background = new TextureRegionDrawable(ScreenAssets.itemBackgroundRegion);
		listStyle.itemStyle.font = ScreenAssets.mediumFont;
		listStyle.itemStyle.fontColor = Color.GRAY;
		listStyle.itemStyle.arrow = new TextureRegionDrawable(ScreenAssets.pressedRegion);
		listStyle.itemStyle.padding = ScreenLayout.padding;

		// Visible item count is the content height divided by item height, truncated; for example,
		// 600 / 80 gives 7.
		chatList = new ListView(listStyle, (int) (contentGroup2.getHeight() / ScreenLayout.itemHeight),
				ScreenLayout.padding * 3);
		chatList.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_NONE);
		chatList.setSize(contentGroup2.getWidth(), contentGroup2.getHeight());
		chatAdapter = new ModelListAdapter();
		chatList.setAdapter(chatAdapter);
		contentGroup2.addActor(chatList);

		countLabel = WidgetFactory.createCenteredLabel(panelDrawable, 
				ScreenAssets.smallFont,
				Color.WHITE, "");
		NinePatchDrawable menuButtonDrawable = ScreenAssets.menuPatch;
		menuButton2 = WidgetFactory.createStyledImageButton(new SlideAnimationListener(this),
				menuButtonDrawable,
				menuButtonDrawable, true);
		menuButton2.getStyle().imageUp = new TextureRegionDrawable(ScreenAssets.menuIcon);

		// ***************************************************************
		// title drop-down panel
		bottomTable = new Table();
		
		Array<TextureRegion> iiconRegions = new Array<TextureRegion>(); 
		iiconRegions.add(ScreenAssets.sendIconDrawable.getRegion());
		iiconRegions.add(ScreenAssets.secondIcon.getRegion());
		UiUtils.maxRegionWidth(iiconRegions);
		UiUtils.maxRegionHeight(iiconRegions);
		
		TextureRegionDrawable iconDrawable = ScreenAssets.sendIconDrawable;
		String btnText = Strings.get(364);
		PromptInputAction inputListener = new PromptInputAction(this);
		ImageTextButton sendButton = WidgetFactory.createImageTextButton(null, 
				btnText,
				ScreenAssets.defaultFont, 
				Color.WHITE,
				inputListener);
		sendButton.getImage().setScaling(Scaling.none);
		sendButton.getStyle().imageUp = iconDrawable;
		sendButton.getStyle().up = new NinePatchDrawable(ScreenAssets.sendUpPatch);
		sendButton.getStyle().down = new NinePatchDrawable(ScreenAssets.sendDownPatch);
		sendButton.left();
		sendButton.padLeft(ScreenLayout.padding).padRight(ScreenLayout.padding);
		sendButton.getLabel().setAlignment(8); // left
		sendButton.getImageCell().padRight(padding);
		this.sendButton = sendButton;
		this.sendButton.setName("Button TangWin");
		this.sendButton.layout();
		
		int buttonHeight = ScreenLayout.rowHeight;
		bottomTable.top();
		bottomTable.defaults().expandX().fillX().height(buttonHeight);
		bottomTable.add(this.sendButton).height(buttonHeight).left();
		bottomTable.pack();
		// Packing sizes the table to its single row; the height is then set to two rows.
		bottomTable.setHeight(buttonHeight * 2);
		bottomTable.layout();
		
		inputScroll = new ScrollPane(bottomTable);
		inputScroll.setScrollingDisabled(true, false);
		inputScroll.getStyle().background = new NinePatchDrawable(ScreenAssets.scrollPatch);
		inputScroll.getStyle().background.setLeftWidth(2);
		inputScroll.getStyle().background.setRightWidth(2);
		// Adds the scroll patch's top and bottom borders so the framed pane shows all of
		// bottomTable's height.
		inputScroll.setHeight(
				bottomTable.getHeight() +  
				ScreenAssets.scrollPatch.getTopHeight() + 
				ScreenAssets.scrollPatch.getBottomHeight());
		
		// ***************************************************************
		// title button
		NinePatchDrawable background = new NinePatchDrawable(ScreenAssets.titleButtonPatch);
		titleButton =
				WidgetFactory.createTextButton(background,
						ScreenAssets.defaultFont, Color.WHITE, "", new ToggleVisibilityCallback(this));
		titleButton.setName("Button Title");
		titleButton.clearChildren();
		titleButton.padLeft(ScreenLayout.padding).padRight(ScreenLayout.padding);
		titleButton.add(titleButton.getLabel()).
		padRight(ScreenAssets.titleButtonPatch.getRightWidth()).
		padLeft(ScreenAssets.titleButtonPatch.getLeftWidth());
		titleButton.pack();
		// Only a starting position; setTitle later centres the button horizontally.
		titleButton.setPosition(inputScroll.getX(), backButton.getY());
		
		titleBar.addActor(titleButton);
		
		// ***************************************************************
		// dim overlay and emoticons
		dimImage = new Image(ScreenAssets.dimRegion);
		dimImage.addListener(new ClickHideListener(this));
		
		Table emoticonTable = new Table();
		emoticonTable.defaults()
				.width(ScreenAssets.emoticonMaxWidth)
				.height(ScreenAssets.emoticonMaxHeight)
				.pad(ScreenLayout.padding);
		// Emoticons per row: the screen width divided by one emoticon's width plus padding on both
		// sides, floored. For example, 480 / (40 + 2 * 10) gives 8.
		int n = (int) Math.floor((getWidth() / (
				ScreenAssets.emoticonRegions[0].getRegionWidth() + ScreenLayout.padding * 2)));
		// i advances only inside the inner loop; the inner break ends the last row early, and the
		// outer test then stops.
		for (int i = 0; i < ScreenAssets.emoticonRegions.length;) {
			for (int j = 0; j < n; j++) {
				TextureRegionDrawable emoticonRegion = new TextureRegionDrawable(
						ScreenAssets.emoticonRegions[i]);
				emoticonTable.add(WidgetFactory.createStyledImageButton(
						new InsertTextListener(this, i), emoticonRegion,
						emoticonRegion, true));
				i++;
				if (i == ScreenAssets.emoticonRegions.length)
					break;
			}
			emoticonTable.row();
		}
		emoticonTable.pack();
		
		// The menu button is a square as tall as the back button, placed at the right of the title
		// bar with the count label just to its left.
		menuButton2.setSize(backButton.getHeight(), backButton.getHeight());
		dimImage.setSize(getWidth(), getHeight());
		countLabel.setSize(panelDrawable.getMinWidth(), panelDrawable.getMinHeight());
		menuButton2.setPosition(titleBar.getWidth() - padding - menuButton2.getWidth(),
				(titleBar.getHeight() - backButton.getHeight()) / 2);
		countLabel.setPosition(menuButton2.getX() - countLabel.getWidth(),
				(titleBar.getHeight() - countLabel.getHeight()) / 2);
		titleBar.addActor(menuButton2);
		titleBar.addActor(countLabel);
		// Stays hidden until setUnreadCount or updateCountVisibility finds a positive count.
		countLabel.setVisible(false);

		// ***************************************************************
		// header group
		NinePatchDrawable translatePatch = new NinePatchDrawable(ScreenAssets.translatePatch);
		this.translateButton = WidgetFactory.createImageTextButtonNoColor(translatePatch,
				Strings.get(174),
				ScreenAssets.mediumFont,
				true,
				new RefreshPanel(this));
		
		ImageButton.ImageButtonStyle composerButtonStyle = new ImageButton.ImageButtonStyle();
		composerButtonStyle.imageUp = new TextureRegionDrawable(ScreenAssets.composerIcon);
		this.composer = new IconLabelButton(
				composerButtonStyle,
				new NinePatchDrawable(ScreenAssets.composerPatch),
				InputField.InputType.any,
				Strings.get(756) + "...");
		composer.button.addListener(new TouchToggleListener(this));
		composer.label.keyboardListener = new HideKeyboardAction(this);
		composer.label.addListener(new TapToggleListener(this));
		composer.alignRight();
		
		headerTable.reset();
		headerTable.setBackground(inputBackground);
		headerTable.defaults().padLeft(ScreenLayout.padding / 2);
		// This empty expanding cell reserves the row's left part. The composer is added below as a
		// free actor, so the code sizes and positions it by hand.
		headerTable.add().height(buttonHeight).fillX().expandX();
		
		boolean desktop = Gdx.app.getType() == Application.ApplicationType.Desktop;
		boolean ios = Gdx.app.getType() == Application.ApplicationType.iOS;
		// Only desktop and iOS get the translate button in the header. The composer width
		// subtracts the half padding, the table pads, the larger of 1.5 rows or the button width,
		// and padding. With width 800, half padding 8, row 60 (90) and a 70-wide button: 800 - 8 -
		// 90 - padding.
		if (desktop || ios) {
			headerTable.add(translateButton).height(buttonHeight).minWidth(buttonHeight * 3 / 2).padRight(ScreenLayout.padding / 2);
			composer.setSize(headerTable.getWidth() - (ScreenLayout.padding / 2) - headerTable.getPadLeft() - headerTable.getPadRight()
					- Math.max((buttonHeight * 3 / 2), translateButton.getWidth()) - padding,
					buttonHeight);
		} else
			composer.setSize(headerTable.getWidth() - (ScreenLayout.padding / 2) - headerTable.getPadLeft() - headerTable.getPadRight(),
					buttonHeight);
		
		composer.padding = 2;
		// Centres the composer vertically in the header.
		composer.setY((headerTable.getHeight() - composer.getHeight()) / 2);
		headerTable.addActor(composer);
		composer.layoutChildren();

		// ***************************************************************
		// side panel
		sidePanel = new ClippedGroup();
		sidePanel.background = new NinePatchDrawable(ScreenAssets.searchPatch);
		// The side panel takes the right half of the screen at full height; content is drawn over
		// it and covers it until content moves left by this width.
		sidePanel.setSize(getWidth() / 2, getHeight() - 0);
		sidePanel.setPosition(getWidth() - sidePanel.getWidth(), 0);
		addToContent(sidePanel);
		sidePanel.enableClipping();
		historyList = new FilterableList.ExpandableItem(
				Strings.get(462), true, createListStyle());
		this.historyList.setEmptyText(Strings.get(222));
		
		searchField = WidgetFactory.createTextField(null, 
				ScreenAssets.defaultFont,
				InputField.InputType.alphaNumberOnly,
				Strings.get(754),
				"");
		searchField.changeListener = new SearchFilterListener(this);
		// The search bar is as tall as the title bar minus its background's bottom border, and it
		// sits at the top of the side panel.
		searchPanel = NewFriendScreen.createSearchBar(sidePanel.getWidth(), titleBar.getHeight() - titleBar.getBackground().getBottomHeight(), 
				searchField, new NinePatchDrawable(ScreenAssets.searchPatch));
		searchPanel.setHeight(searchPanel.getHeight());
		searchPanel.setY(sidePanel.getHeight() - searchPanel.getHeight());
		sidePanel.addActor(searchPanel);
		
		onlineList = new FilterableList.ExpandableItem(
				Strings.get(919), false, createListStyle());
		offlineList = new FilterableList.ExpandableItem(
				Strings.get(127), false, createListStyle());
		listGroup = new FilterableList();
		sideScroll = new PullRefreshScrollPane(listGroup);
		sideScroll.setScrollingDisabled(true, false);
		sideScroll.topListener = new ResetAndSync(this);
		sideScroll.setSize(sidePanel.getWidth(), sidePanel.getHeight());
		// Because the scroll is as tall as the panel, this puts its top edge right under the
		// search bar, and its lowest search-bar-sized strip lies below the panel's bottom.
		sideScroll.setY(sidePanel.getHeight() - searchPanel.getHeight() - sideScroll.getHeight());
		sidePanel.addActor(sideScroll);
		listGroup.addItem(onlineList);
		listGroup.addItem(offlineList);
		// ***************************************************************
		sidePanel.addActor(searchPanel);

		String s = "height in here: " + getHeight();
		NewFriendScreen.addSlideListenerAlt(sideScroll, searchPanel, sideScroll.getHeight());
		// Keeps content above sidePanel, which addToContent added after it.
		content.toFront();
	}

	/** check for removed friends and delete relevant chat entries */
	public static Array<ChatInfo> pruneMissing(Array<ChatInfo> chats, Array<Player> friends) {
		// iterate backwards so removing an entry does not skip the next one
		for (int index = chats.size - 1; index >= 0; index--) {
			// Matching is by id only; a chat found in friends several times is still kept once.
			ChatInfo chat = chats.get(index);
			boolean exists = false;
			for (Player p : friends) {
				if (chat.dbId == p.tableId) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				ChatDatabase.getInstance().deleteMessages(chat.dbId, GameController.currentUser.tableId);
				chats.removeIndex(index);
			}
		}
		return chats;
	}
	
	/**
	 * Builds a relative label from calendar days rather than elapsed hours. Day-of-year difference
	 * plus the length of each whole year in between gives days; for example, 31 Dec 2023 (day 365)
	 * to 2 Jan 2024 (day 2) gives 2 - 365 + 365 = 2. Months is 12 + 0 - 11 = 1, but days < 31
	 * comes first, so the day label wins.
	 */
	public static String formatTimestamp(long ts) {
		// Both timestamps use the shared static calendar one after the other, so each read must
		// finish before the calendar is set to the current time.
		calendar.setTimeMillis(ts);
		int tsD1 = calendar.getField(Calendar.DAY_OF_YEAR);
		int tsM1 = calendar.getField(Calendar.MONTH);
		int tsY1 = calendar.getField(Calendar.YEAR);

		calendar.setTimeMillis(TimeUtils.millis());
		int tsD2 = calendar.getField(Calendar.DAY_OF_YEAR);
		int tsM2 = calendar.getField(Calendar.MONTH);
		int tsY2 = calendar.getField(Calendar.YEAR);
		
		int days = tsD2 - tsD1;
		GregorianCalendar gregorian = new GregorianCalendar();
		for (int y = tsY1; y < tsY2; y++)
			days += gregorian.isLeapYear(y) ? 366 : 365;
		int months = (tsY2 - tsY1) * 12 + tsM2 - tsM1;
		
		String time;
		// Checked in order: same day, one day, under 31 days, then 1 to 11 months; anything else
		// falls to the whole-year difference.
		if (days == 0)
			time = Strings.get(669);
		else if (days == 1)
			time = Strings.get(670);
		else if (days < 31)
			time = days + " " + Strings.get(442) + " " + Strings.get(766);
		else if (months > 0 && months < 12)
			time = months + " " + Strings.get(763) + " " + Strings.get(766);
		else
			time = (tsY2 - tsY1) + " " + Strings.get(762) + " " + Strings.get(766);
		return time;
	}

	/** builds a chat entry for a friend, taking the last message from the known rooms */
	static ChatInfo toChatInfo(Player player) {
		ChatInfo chat = new ChatInfo();
		chat.avatar = player.tier;
		chat.dbId = player.tableId;
		int dbId = player.tableId;
		ChatInfo room = null;
		if (GameController.sortedItems.size > 0 && dbId >= 0) {
			for (ChatInfo item : GameController.sortedItems) {
				if (item != null && item.dbId == dbId) {
					room = item;
					break;
				}
			}
		}
		String lastMessage;
		long time;
		if (room != null) {
			lastMessage = !StringUtils.isEmpty(room.lastMessage) ? room.lastMessage : "";
			time = room.time;
		} else {
			lastMessage = "";
			time = 0L;
		}
		if (StringUtils.isEmpty(lastMessage)) {
			if (player.info.clubRole.isEmpty())
				lastMessage = player.alias;
			else
				lastMessage = player.info.clubRole;
		}
		chat.lastMessage = lastMessage;
		if (time != 0L)
			chat.time = time;
		chat.name = player.name;
		return chat;
	}
	
	/**
	 * Appends one UserInfoButton per chat, in the order given by NewFriendScreen.sortByLastChat,
	 * to the given list. It does not clear the list first, so callers that rebuild must call
	 * clearEntries before it. A null array adds nothing.
	 */
	private void populateList(Array<ChatInfo> messages, FilterableList.ExpandableItem list, int itemIndex) {
		if (messages == null)
			return;
		
		Array<ChatInfo> chats = NewFriendScreen.sortByLastChat(messages);
		for (ChatInfo chat : chats) {
			UserInfoButton button = new UserInfoButton(sidePanel.getWidth(),
					createButtonStyle(), Color.WHITE, chat);
			// The badge shows the room count GameController keeps for this id; setUnreadCount
			// later refreshes it through refreshAvatars.
			button.setBadge(GameController.getRoomCount(chat.dbId));
			button.setDeleteListener(new RemoveItemCallback(this, chat,
					itemIndex, list, button));
			button.onClick = new SelectCallback(this);
			list.addChild(button);
		}
	}
	
	/**
	 * Updates the online entry for dbId if there is one. Otherwise any matching offline entry gets
	 * the message and time, is inserted at the front of messages, and the whole online list is
	 * rebuilt from messages and re-attached through refreshLists.
	 */
	private void updateMessage(EmptyItem message, int dbId) {
		
		boolean updated = false;
		Array children = onlineList.getEntries();
		for (int i = 0; i < children.size; i++) {
			if (children.get(i) instanceof UserInfoButton) {
				UserInfoButton button = (UserInfoButton) children.get(i);
				if (button.getData() == null)
					continue;
				if (button.getData().dbId == dbId) {
					button.setSubtitle(message.message);
					// A non-positive time shows no elapsed text.
					button.setMoney(message.time <= 0 ? "" : formatElapsed(message.time));
					updated = true;
					break;
				}
			}
		}
		
		// The offline loop does not stop at a match, so several offline buttons with the same id
		// each cause an insert and a rebuild.
		if (!updated) {
			Array actors = offlineList.getEntries();
			for (int i = 0; i < actors.size; i++) {
				if (actors.get(i) instanceof UserInfoButton) {
					UserInfoButton button = (UserInfoButton) actors.get(i);
					if (button.getData() == null)
						continue;
					ChatInfo data = button.getData();
					if (data.dbId == dbId) {
						data.lastMessage = message.message;
						data.time = message.time;
						messages.insert(0, data);
						onlineList.clearEntries();
						populateList(messages, onlineList, 0);
						
						refreshLists();
					}
				}
			}
		}
	}

	/** sends the composed text to the current chat partner and stores it locally */
	void sendMessage() {
		if (currentChat.dbId != -1 && !StringUtils.isEmpty(composer.label.getText())) {
			setInputOpen(false);
			EmptyItem message = new EmptyItem();
			message.id = GameController.currentUser.tableId;
			message.fromName = GameController.currentUser.getTitleText();
			message.fromAvatar = GameController.currentUser.tier;
			message.message = composer.label.getText();
			// The stored and displayed time is the local send time in milliseconds.
			message.time = TimeUtils.millis();
			message.toUid = currentChat.dbId;
			message.toName = currentChat.name;
			message.toAvatar = currentChat.avatar;
			GlobalService.sendIntStringCommand(currentChat.dbId, message.message);
			ChatDatabase database = ChatDatabase.getInstance();
			int userId = GameController.currentUser.tableId;
			database.saveMessage(message);
			chatAdapter.addItem(message);
			chatAdapter.notifyObservers();
			chatList.refresh();
			composer.label.setText("");
			updateEntries(historyList, message, message.toUid);
			updateEntries(offlineList, message, message.toUid);
			updateMessage(message, message.toUid);
		}
	}
	
	/**
	 * Refreshes every friend button's badge from GameController's room counts; buttons without
	 * data are skipped.
	 */
	private static void refreshAvatars(FilterableList.ExpandableItem list) {
		Array children = list.getEntries();
		for (int i = 0; i < children.size; i++) {
			if (children.get(i) instanceof UserInfoButton) {
				UserInfoButton button = (UserInfoButton) children.get(i);
				if (button.getData() == null)
					continue;
				button.setBadge(GameController.getRoomCount(button.getData().dbId));
			}
		}
	}
	
	/**
	 * Sets the subtitle and elapsed time on every button in the list whose id matches, not just
	 * the first. For the online list it also copies the text into each matching room in
	 * GameController.sortedItems, so later toChatInfo calls see it.
	 */
	private void updateEntries(FilterableList.ExpandableItem list,
			EmptyItem message, int dbId) {
		Array children = list.getEntries();
		for (int i = 0; i < children.size; i++) {
			if (children.get(i) instanceof UserInfoButton) {
				UserInfoButton button = (UserInfoButton) children.get(i);
				if (button.getData() == null)
					continue;
				if (button.getData().dbId == dbId) {
					button.setSubtitle(message.message);
					button.setMoney(message.time <= 0 ? "" : formatElapsed(message.time));
					if (list.equals(onlineList)){
						for ( ChatInfo room : GameController.sortedItems)
							if(room.dbId == dbId) room.lastMessage = message.message;
					}
				}
			}
		}
	}

	// The helper classes beside this screen reach its private steps through these.
	static void populateList(ChatScreen screen, Array<ChatInfo> messages, FilterableList.ExpandableItem list, int itemIndex) {
		screen.populateList(messages, list, itemIndex);
	}

	static void setTitleVisible(ChatScreen screen, boolean visible) {
		screen.setTitleVisible(visible);
	}

	static void setInputOpen(ChatScreen screen, boolean open) {
		screen.setInputOpen(open);
	}

	/**
	 * Shows or hides the drop-down panel under the title. Showing inserts, from back to front,
	 * headerTable, dimImage, inputScroll and then titleBar, so the panel slides out from under the
	 * title bar in 0.2 s while the dim fades in from alpha 0. Hiding runs the reverse slide and
	 * then removes both actors.
	 */
	private void setTitleVisible(boolean visible) {
		// The hasParent checks stop a second insert. While a hide is still animating, the panel
		// still has a parent, so a show request in that time does nothing.
		if (visible && inputScroll.hasParent() == false) {
			inputScroll.setX((getWidth() - inputScroll.getWidth()) / 2);
			content.addActorBefore(titleBar, inputScroll);
			content.addActorBefore(inputScroll, dimImage);
			content.addActorBefore(dimImage, headerTable);
			inputScroll.clearActions();
			inputScroll.setY(titleBar.getY()
					+ titleBar.getBackground().getBottomHeight());
			inputScroll
					.addAction(Actions.moveTo(inputScroll.getX(), contentGroup2
							.getTop()
							- inputScroll.getHeight()
							+ inputScroll.getStyle().background.getTopHeight(), 0.2f));
			dimImage.clearActions();
			dimImage.getColor().a = 0f;
			dimImage.addAction(Actions.fadeIn(0.2f));
		} else if (!visible && inputScroll.hasParent()) {
			inputScroll.clearActions();
			inputScroll.setX((getWidth() - inputScroll.getWidth()) / 2);
			inputScroll.addAction(Actions.sequence(
					Actions.moveTo(inputScroll.getX(), titleBar.getY()
							+ titleBar.getBackground().getBottomHeight(), 0.2f),
					Actions.removeActor()));
			dimImage.clearActions();
			dimImage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
		}
	}

	/**
	 * Opens or closes the shared input dialog for the composer, first resetting the dialog's y to
	 * just below the screen. When opening, dimImage goes on top of content at alpha 0 and above
	 * the composer. It is invisible there but still a hit target for its click listener. The
	 * composer button's checked state always follows open.
	 */
	private void setInputOpen(boolean open) {
		sharedDialog.setY(-sharedDialog.getHeight());
		if (open) {
			showDialog(open, composer.label, null);
			content.addActor(dimImage);
			dimImage.clearActions();
			dimImage.getColor().a = 0f;
			dimImage.setY(composer.getY() + composer.getHeight());
		} else {
			showDialog(open, null, null);
			dimImage.clearActions();
			dimImage.remove();
		}
		composer.button.setChecked(open);
	}

	/**
	 * Works from elapsed seconds: under 60 s gives Strings.get(785), then minutes under 60, hours
	 * under 24, then whole days. For example, 90 s gives "1" plus the minute word, and 259200 s
	 * gives 3 days. A timestamp in the future gives a negative difference and so the first label.
	 */
	public static String formatElapsed(long ts) {
		long currentTime = System.currentTimeMillis();
		nowDate.setTime(currentTime);
		thenDate.setTime(ts);
		long diff = (currentTime - ts)/1000;
		String time = "";
		if (diff >= 60) {
			diff /= 60;
			if (diff < 60)
				time = diff + " " + Strings.get(765) + " " + Strings.get(766);
			else {
				diff /= 60;
				if (diff < 24)
					time = diff + " " + Strings.get(764) + " " + Strings.get(766);
				else {
					diff /= 24;
					// Within one calendar month, a 1-day gap gives
					// Strings.get(670) and larger gaps a day count. A month change under 28 days
					// also falls back to a day count.
					if (thenDate.getYear() != nowDate.getYear() || nowDate.getMonth() != thenDate.getMonth()) {
						if (thenDate.getYear() == nowDate.getYear() && diff >= 28)
							time = (nowDate.getMonth() - thenDate.getMonth()) + " " + Strings.get(763) + " " + Strings.get(766);
						else if (diff >= 28)
							time = (nowDate.getYear() - thenDate.getYear()) + " " + Strings.get(762) + " " + Strings.get(766);
						else
							time = diff + " " + Strings.get(442) + " " + Strings.get(766);
					} else
						time = diff > 1 ? diff + " " + Strings.get(442) + " " + Strings.get(766) : Strings.get(670);
				}
			}
		} else
			time = Strings.get(785);
		return time;
	}

	private static FilterableList.ExpandableItem.ItemStyle createListStyle() {
		FilterableList.ExpandableItem.ItemStyle style = new FilterableList.ExpandableItem.ItemStyle();
		style.headerBackground = new NinePatchDrawable(ScreenAssets.headerPatch);
		style.titleFont = ScreenAssets.defaultFont;
		style.titleColor = Color.WHITE;
		// Each child row is the taller of item and row height plus one padding.
		style.childHeight = Math.max(ScreenLayout.itemHeight, ScreenLayout.rowHeight) + ScreenLayout.padding;
		return style;
	}

	static Button.ButtonStyle createButtonStyle() {
		Button.ButtonStyle style = new Button.ButtonStyle();
		style.up = new NinePatchDrawable(ScreenAssets.buttonUpPatch);
		style.down = new NinePatchDrawable(ScreenAssets.buttonDownPatch);
		return style;
	}
	
	/**
	 * Re-adds the lists in a fixed order. The online list is added only when it has entries, and
	 * the offline list is always added. Returns early while the lists are not yet built.
	 */
	final void refreshLists() {
		if (listGroup == null || onlineList == null || offlineList == null)
			return;
		listGroup.clearItems();
		if (onlineList.getEntries().size > 0)
			listGroup.addItem(onlineList);
		listGroup.addItem(offlineList);
	}

	final void hideCount() {
		countLabel.setVisible(false);
		titleButton.setVisible(false);
	}

	/**
	 * If the label text is not a number, for example the initial empty text, the exception is
	 * swallowed and neither widget changes.
	 */
	final void updateCountVisibility() {
		try {
			int count = Integer.parseInt(countLabel.getText().toString());
			if (count > 0)
				countLabel.setVisible(true);
			else
				countLabel.setVisible(false);
			titleButton.setVisible(true);
		} catch (Exception e) {}
	}
	
	/**
	 * Moves content back to x 0 over 0.3 s, which covers the side panel, then runs showAction. The
	 * same action instance is reused each time, and clearActions stops any slide already running.
	 */
	final void slideIn() {
		content.clearActions();
		content.addAction(Actions.sequence(
				Actions.moveTo(0, 0, 0.3F, Interpolation.fade), showAction));
	}

	/**
	 * Moves content left by the side panel's width over 0.3 s, uncovering the panel, then runs the
	 * reused hideAction.
	 */
	final void slideOut() {
		content.clearActions();
		content.addAction(Actions.sequence(
				Actions.moveTo(-sidePanel.getWidth(), 0, 0.3F,
						Interpolation.fade), hideAction));
	}

	/**
	 * List rebuilding happens in RefreshListsCallback once GameController.checkVersion calls it.
	 */
	public final void loadFriends(Array<Player> friends) {
		GameController.checkVersion(new RefreshListsCallback(this, friends));
	}
	
	@Override
	public final void setTitle(String title) {
		// The title text passes through the base class's titleLabel3 and is then copied to
		// titleButton.
		super.setTitle(title);
		titleButton.setText(titleLabel3.getText().toString());
		titleButton.pack();
		// The button is at least a fifth of the screen width (160 on an 800-wide screen), as tall
		// as the back button, and centred.
		titleButton.setWidth(Math.max(getWidth() / 5, titleButton.getWidth()));
		titleButton.setHeight(backButton.getHeight());
		titleButton.layout();
		titleButton.setX(getWidth() / 2 - titleButton.getWidth() / 2);

		inputScroll.pack();
		// The drop-down panel is at least as wide as the title button and stays centred under it.
		inputScroll.setWidth(Math.max(inputScroll.getWidth(), titleButton.getWidth()));
		inputScroll.layout();
		inputScroll.setX((getWidth() - inputScroll.getWidth()) / 2);
	}

	/**
	 * Builds a fresh ChatInfo from the parts given and opens it, as if the user had picked it.
	 */
	public final void addMessage(String name, int dbId, int avatar) {
		ChatInfo msg = new ChatInfo();
		msg.dbId = dbId;
		msg.avatar = avatar;
		msg.name = name;
		openChat(msg);
	}

	/**
	 * Incoming messages join the visible list only when the sender is the open chat. All three
	 * side lists update either way, and updateMessage may move the sender into the online list.
	 */
	public final void onMessage(EmptyItem msg) {
		if (isCurrentChat(msg.id)) {
			chatAdapter.addItem(msg);
			chatAdapter.notifyObservers();
			chatList.refresh();
		}
		updateEntries(onlineList, msg, msg.id);
		updateEntries(offlineList, msg, msg.id);
		updateEntries(historyList, msg, msg.id);
		updateMessage(msg, msg.id);
	}

	/**
	 * Opening a chat marks it read, copies its fields into the screen's own currentChat instance
	 * and reloads stored messages through LoadItemsCallback. A null chat resets currentChat to the
	 * -1 sentinel, which makes sendMessage a no-op. Both paths clear the composer, slide the
	 * content back over the side panel, hide the keyboard and close the drop-down panel if it is
	 * open.
	 */
	public final void openChat(ChatInfo chat) {
		// The header sits just below the message area.
		headerTable.setY(contentGroup2.getY() - headerTable.getHeight());
		if (chat != null) {
			ChatDatabase.getInstance().markRead(chat.dbId, GameController.currentUser.tableId);
			currentChat.dbId = chat.dbId;
			currentChat.avatar = chat.avatar;
			currentChat.name = chat.name;
			setTitle(chat.name);
			
			int dbId = chat.dbId;
			listTable.clearChildren();
			LoadItemsCallback callback = new LoadItemsCallback(this);
			ChatDatabase.getInstance().getMessagesBetween(dbId, GameController.currentUser.tableId, callback);
		} else {
			currentChat.dbId = -1;
			currentChat.avatar = -1;
			currentChat.name = "";
		}
		composer.label.setText("");

		slideIn();
		
		Gdx.input.setOnscreenKeyboardVisible(false);
		
		// When the panel has a parent, this passes false, so it only ever hides.
		if (inputScroll.hasParent() == true)
			setTitleVisible(!inputScroll.hasParent());
	}

	public final boolean isCurrentChat(int dbId) {
		return currentChat != null && currentChat.dbId == dbId;
	}

	/**
	 * The count stays hidden at zero, and also while content is slid fully left over the side
	 * panel; a count of 3 with content at x 0 shows "3". Badges in all three lists are refreshed
	 * too.
	 */
	public final void setUnreadCount(int count) {
		if (countLabel != null) {
			countLabel.setText(count + "");
			countLabel.setVisible(count > 0 && content.getX() > -sidePanel.getWidth());
		}
		refreshAvatars(offlineList);
		refreshAvatars(onlineList);
		refreshAvatars(historyList);
	}

	@Override
	public final String getScreenName() {
		return "ChatScreen";
	}

	/**
	 * Reapplies every localized string the constructor set, using the same string ids.
	 */
	@Override
	public final void onLanguageChanged(Language lang) {
		super.onLanguageChanged(lang);
		
		this.translateButton.setText(Strings.get(174));
		composer.label.setMessageText(Strings.get(756) + "...");
		sendButton.setText(Strings.get(364));
		historyList.setTitle(Strings.get(462));
		historyList.setEmptyText(Strings.get(222));
		searchField.setMessageText(Strings.get(754));
		onlineList.setTitle(Strings.get(919));
		offlineList.setTitle(Strings.get(127));
	}

	@Override
	public final void show() {
		super.show();
		loadFriends(GameController.users);
		sharedDialog.clearActions();
		sharedDialog.remove();
		dimImage.clearActions();
		dimImage.remove();
		composer.button.setChecked(false);
	}

	/**
	 * State for horizontal panning. touchStartX and panStartX hold 9000 when a touch began outside
	 * the message list, and lastPanX holds content's x at touch down.
	 */
	private Rectangle hitBox = new Rectangle();
	private float touchStartX, panStartX, lastPanX;
	private final Action hideAction = new DelayedHideAction(this);
	private final Action showAction = new DelayedUpdateAction(this);

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		boolean retval = super.touchDown(x, y, pointer, button);
		Vector2 v1 = Pools.obtain(Vector2.class);
		v1.set(-chatList.getX(), -chatList.getY());
		Vector2 v2 = chatList.localToStageCoordinates(chatList
				.localToParentCoordinates(v1));
		hitBox.set(v2.x, v2.y, chatList.getWidth(), chatList.getHeight());
		if (hitBox.contains(x, y)) {
			// A touch on the list stops any running slide so the drag starts from where content is
			// now.
			content.clearActions();
			touchStartX = x;
			panStartX = content.getX();
		} else {
			touchStartX = panStartX = 9000;
		}
		lastPanX = content.getX();
		Pools.free(v2);
		return retval;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		boolean retval = super.touchDragged(x, y, pointer);
		if (!inputScroll.hasParent() && touchStartX != 9000 && panStartX != 9000) {
			float dx = x - touchStartX;
			float nx = Math.min(0, Math.max(-sidePanel.getWidth(), dx + panStartX));
			content.setX(nx);
			if (nx == -sidePanel.getWidth())
				hideCount();
			else if (nx == 0)
				updateCountVisibility();
		}
		return retval;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		boolean retval = super.touchUp(x, y, pointer, button);
		if (touchStartX != 9000 && panStartX != 9000) {
			if (lastPanX > content.getX()) { // dragged left
				if (content.getX() < -sidePanel.getWidth() / 5) { // show panel
					slideOut();
				} else { // hide panel
					slideIn();
				}
			} else if (lastPanX <= content.getX()) { // dragged right or idle
				if (Math.abs(content.getX()) - sidePanel.getWidth() < -sidePanel
						.getWidth() / 5 || content.getX() == -sidePanel.getWidth()) { // hide panel
					slideIn();
				} else { // show panel
					slideOut();
				}
			}
		}
		return retval;
	}
}
