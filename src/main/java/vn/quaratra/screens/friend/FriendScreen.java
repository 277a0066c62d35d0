/*
 * Builds a framed screen with a search bar pinned to the top of the content area, three list
 * panels (phone contacts, Facebook friends, nearby friends) plus a placeholder, and a tab bar in
 * the title bar that switches between them. Switching tabs goes through selectTab, which calls
 * showPanel to make one panel visible and, if that panel is still empty, adds a 0.1 s delayed
 * action to it. Results come back through the public setters (setLocationFriends,
 * appendFacebookFriends, showContactFriends and the two progress setters), which fill a list and
 * then end its loading state. The static phoneContacts list is read by showContactFriends to merge
 * phone numbers with the server's answer, and a Facebook selection mode slides an invite bar in
 * and out below the Facebook list.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.friend.Friend;
import iwin.vn.json.message.friend.FriendContact;

import java.util.ArrayList;
import java.util.List;

import vn.quaratra.models.FriendItem;
import vn.quaratra.models.LocationFriendItem;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseFramedScreen;
import vn.quaratra.screens.NewFriendScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.ListView;
import vn.quaratra.screens.ui.TabBar;
import vn.me.ui.platform.Contact2;
import vn.me.ui.platform.Platform.Coordinates;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.IWinGame;

public final class FriendScreen extends BaseFramedScreen {
	/** chạy trên Android hoặc iOS */
	private static boolean mobilePlatform = true;

	/** số trang hiện tại */
	int currentPage = 0;

	/** tổng số trang tối đa */
	int totalPages = 1;

	/** khu vực search friend, search contacts */
	private ClippedGroup searchBar;

	/** khu vực thanh lời mời bạn bè & nút chọn tất cả */
	private ClippedGroup inviteBar;

	/** danh bạ trên điện thoại */
	static ArrayList<Contact2> phoneContacts;

	/**
	 * Each listener below is built with a reference to this screen; this one becomes the nearby
	 * list's top listener in the constructor.
	 */
	final ActionCallback contactsRefresh = new ContactsRefreshListener(this);

	/** lấy bạn bè trong facebok */
	final ActionCallback facebookFriendsHandler = new FacebookFriendsHandler(this);

	/** lấy bạn bè trong iwin */
	final ActionCallback requestFriends = new RequestFriendsListener(this);

	/** lấy danh sách tất cả bạn từ contact */
	final ActionCallback loadContacts = new LoadContactsListener(this);

	/** lấy bạn bè bởi id */
	final ActionCallback friendsList = new FriendsListListener(this);

	/** khu vực nhập username tìm kiếm */
	InputField searchField;

	/** danh sách bạn quanh đây */
	ListView friendList;

	/** chọn nhiều đối tượng facebook để gửi lời mời */
	ListView facebookList;

	/** giữ chỗ **/
	ListView placeholderList;

	/** danh sách bạn trong danh bạ */
	FriendContactList contactList;

	/** nút mời bạn bè */
	ImageTextButton inviteButton;

	/** chọn tất cả */
	CheckBox selectAllBox;

	/** thanh chọn trang */
	TabBar tabBar;

	public FriendScreen(IWinGame game) {
		// Order matters here: the search bar must exist before the placeholder list, whose height
		// is taken from the search bar's y, and all lists and the search field must exist before
		// selectTab(0) runs near the end.
		super(game, Strings.get(753));

		background = new TextureRegionDrawable(ScreenAssets.mainBgDrawable);

		// The flag is static, so every new screen overwrites it; it decides whether the contacts
		// tab is shown and which tab opens first.
		mobilePlatform = Gdx.app.getType() == Application.ApplicationType.Android
				|| Gdx.app.getType() == Application.ApplicationType.iOS;

		// title
		titleLabel3.setX(backButton.getRight() + padding);

		// ô tìm kiếm
		searchField = WidgetFactory.createTextField(null, ScreenAssets.defaultFont, InputField.InputType.any,
				Strings.get(768), "");
		searchField.changeListener = new SearchFriendsListener(this);

		searchBar = NewFriendScreen.createSearchBar(contentGroup2.getWidth(), ScreenAssets.searchBgDrawable.getMinHeight()
				+ ScreenLayout.padding, searchField, new TextureRegionDrawable(ScreenAssets.search1Drawable));
		// Pins the search bar to the top edge of the content group; selectTab puts it back here
		// because the slide listeners can move it.
		searchBar.setY(contentGroup2.getHeight() - searchBar.getHeight());
		contentGroup2.addActor(searchBar);

		// facebook friends
		facebookList = new ListView(6, (int) contentGroup2.getWidth(), ScreenLayout.cellSize);
		facebookList.topListener = new ConfirmInviteListener(this);
		facebookList.setOddBackground(ScreenAssets.listBackground);
		facebookList.setEvenBackground(ScreenAssets.listBackground);
		facebookList.setPressedBackground(ScreenAssets.listBackground);
		facebookList.setLoadListener(new LoadMoreListener(this));
		facebookList.setHeight(contentGroup2.getHeight());
		facebookList.setVisible(false);
		contentGroup2.addActor(facebookList);
		// countListener is set through the class name, so it is static and the most recently built
		// screen's listener replaces any earlier one.
		FriendFacebookItem.countListener = new ToggleModeListener(this);

		// friend list
		friendList = new ListView(7, (int) contentGroup2.getWidth(), ScreenLayout.cellSize);
		friendList.topListener = contactsRefresh;
		friendList.setOddBackground(ScreenAssets.listBackground);
		friendList.setEvenBackground(ScreenAssets.listBackground);
		friendList.setPressedBackground(ScreenAssets.listBackground);
		// The nearby list pages through results; its load listener drives further page requests as
		// the list is scrolled to its end.
		friendList.setLoadListener(new NextPageListener(this));
		friendList.setHeight(contentGroup2.getHeight());
		friendList.setVisible(false);
		contentGroup2.addActor(friendList);

		// HACK: dành hẳn diện tích cho searchbar 
		placeholderList = new ListView(0, (int) contentGroup2.getWidth(), ScreenLayout.cellSize);
		placeholderList.setOddBackground(ScreenAssets.listBackground);
		placeholderList.setEvenBackground(ScreenAssets.listBackground);
		placeholderList.setPressedBackground(ScreenAssets.listBackground);
		// The placeholder fills exactly the space below the search bar, so tab index 3 shows an
		// empty area without covering the bar.
		placeholderList.setHeight(searchBar.getY());
		placeholderList.setVisible(false);
		contentGroup2.addActor(placeholderList);

		// khu vực contacts
		contactList = new FriendContactList();
		contactList.topListener = new ConfirmDialogListener(this);
		contactList.setSize(contentGroup2.getWidth(), contentGroup2.getHeight());
		// Culling uses the list's own coordinates, so only rows inside its full width and height
		// are drawn.
		contactList.setCullingArea(new Rectangle(0, 0, contactList.getWidth(), contactList.getHeight()));
		contentGroup2.addActor(contactList);
		contactList.setVisible(false);

		// Dịch
		contactList.setSearchText(Strings.get(891));
		facebookList.setEmptyText(Strings.get(892));
		friendList.setEmptyText(Strings.get(893));

		// thanh blend chứa nút mời bạn bè
		inviteBar = new ClippedGroup();
		inviteBar.background = ScreenAssets.clipBackground;

		// mời bạn bè
		inviteButton = WidgetFactory.createImageTextButtonNoColor(ScreenAssets.addFriendIcon, Strings.get(313),
				ScreenAssets.defaultFont, true, new ResetFriendsListener(this));
		inviteButton.setName("Send Invite Facebook");

		// checkbox chọn bạn bè
		selectAllBox = WidgetFactory.createCheckBox(new TextureRegionDrawable(ScreenAssets.checkActiveRegion),
				new TextureRegionDrawable(ScreenAssets.checkNormalRegion), ScreenAssets.defaultFont,
				Strings.get(775), new InviteCheckListener(this));

		// p is half the padding: the button is inset 2p (one padding) from the left and p from top
		// and bottom. With padding 10 and row height 60, p is 5, the button is 50 high and sits at
		// y = 5.
		final float p = ScreenLayout.padding / 2;

		// thanh blend
		inviteBar.setSize(getWidth(), ScreenLayout.rowHeight);

		// mời bạn bè
		inviteButton.setSize(Math.max(ScreenLayout.buttonHeight, inviteButton.getWidth()), inviteBar.getHeight() - p * 2);
		inviteButton.setPosition(2 * p, (inviteBar.getHeight() - inviteButton.getHeight()) / 2);

		selectAllBox.setPosition(getWidth() - selectAllBox.getWidth() - 2 * p,
				(inviteBar.getHeight() - selectAllBox.getHeight()) / 2);

		inviteBar.addActor(inviteButton);
		inviteBar.addActor(selectAllBox);

		// The tab bar is sized to the title bar minus padding and the background's bottom inset;
		// index 0 is contacts, 1 Facebook and 2 the nearby list, matching the cases in selectTab
		// and showPanel.
		tabBar = WidgetFactory.createOptionList(titleBar.getHeight() - padding - titleBar.getBackground().getBottomHeight(),
				new String[] { Strings.get(480), "Facebook", Strings.get(767) });
		tabBar.onSelect = new SelectionListener(this);
		tabBar.setPosition(titleBar.getWidth() - tabBar.getWidth() - padding, titleBar.getBackground().getBottomHeight());

		// tab danh bạ chỉ hiện trên di động
		tabBar.getButton(0).setVisible(mobilePlatform);

		// On desktop only the selected index is set; selectTab is not called directly on that
		// path, and tab 0 stays hidden.
		if (mobilePlatform) {
			selectTab(0);
		} else {
			tabBar.setSelectedIndex(2);
		}

		titleBar.addActor(tabBar);

		// vị trí của các list bên dưới thanh tìm kiếm
		contactList.setY(contentGroup2.getHeight() - searchBar.getHeight() - contactList.getHeight());

		// vị trí của các list bên dưới thanh tìm kiếm
		facebookList.setY(contentGroup2.getHeight() - searchBar.getHeight() - facebookList.getHeight());

		// vị trí của các list bên dưới thanh tìm kiếm
		friendList.setY(contentGroup2.getHeight() - searchBar.getHeight() - friendList.getHeight());

		// Each list gets its own slide listener tied to the same search bar and content height.
		NewFriendScreen.addSlideListener(contactList, searchBar, contentGroup2.getHeight());
		NewFriendScreen.addSlideListener(facebookList, searchBar, contentGroup2.getHeight());
		NewFriendScreen.addSlideListener(friendList, searchBar, contentGroup2.getHeight());
	}

	// yêu cầu một trang danh sách bạn quanh đây
	static void requestNearbyPage(FriendScreen screen, Coordinates location, int page) {
		// The page is clamped to 0..totalPages with the upper bound inclusive: page 5 with
		// totalPages 3 becomes 3, and a negative page becomes 0.
		screen.currentPage = MathUtils.clamp(page, 0, screen.totalPages);
		Gdx.app.log(screen.getScreenName(),
				"request danh sách b?n quanh dây : trang hi?n t?i = " + screen.currentPage + " , t?ng s? trang = "
						+ screen.totalPages);
		GlobalService.requestFriendsFromLocation(location, screen.currentPage);
	}

	// kiểm tra sđt đã có trong danh sách
	private static final boolean containsContact(List<FriendContact> list, String name, String phoneNumber) {
		// A match needs a non-null entry whose name is non-empty and equal to name and whose phone
		// is non-empty and equal to phoneNumber; phoneNumber must not be null, since equals is
		// called on it.
		for (FriendContact f : list) {
			if (f != null && !StringUtils.isEmpty(f.getName()) && f.getName().equals(name)) {
				if (!StringUtils.isEmpty(f.getPhoneNumber()) && phoneNumber.equals(f.getPhoneNumber())) {
					return true;
				}
			}
		}
		return false;
	}

	public static void resetState() {
	}

	// đổi tab chọn
	final void selectTab(int index) {
		// Shows the panel first, then clears the search text, hides the loading indicator and
		// moves the search bar back to the top in case it was slid away.
		showPanel(index);

		searchField.setText("");

		// ko bật indicator load dữ liệu
		showLoading(false, null);

		searchBar.setVisible(true);
		searchBar.setY(contentGroup2.getHeight() - searchBar.getHeight());

		switch (index) {
		// danh bạ: phải load truy vấn
		case 0:
			// Loading starts only when the panel is empty, so lists cleared in onResume are
			// reloaded on their next selection while filled lists are reused.
			if (contactList.getCount() == 0) {
				contactList.addAction(Actions.delay(0.1f, new TimeoutCallbackAction(this)));
			}
			contactList.setFilterText("");
			break;

		// facebook
		case 1:
			// The initialLoad flag takes precedence: when it is set the Facebook list gets its
			// delayed action even if it already holds items.
			if (FacebookFriendLoader.initialLoad) {
				facebookList.addAction(Actions.delay(0.1f, new RefreshFacebookAction(this)));
			}

			else if (facebookList.getCount() == 0) {
				facebookList.addAction(Actions.delay(0.1f, new FacebookLoadedAction(this)));
			}
			break;

		case 2:
			if (friendList.getCount() == 0) {
				friendList.addAction(Actions.delay(0.1f, new TickCallbackAction(this)));
			}
			break;
		}
	}
	
	public static void releaseState() {
	}

	// panel nào đang hiện
	final void showPanel(int index) {
		// Every panel is hidden and made touchable again before one is shown; an index outside
		// 0..3 leaves all four hidden.
		placeholderList.setVisible(false);
		placeholderList.setTouchable(Touchable.enabled);
		facebookList.setVisible(false);
		facebookList.setTouchable(Touchable.enabled);
		friendList.setVisible(false);
		friendList.setTouchable(Touchable.enabled);
		contactList.setVisible(false);
		contactList.setTouchable(Touchable.enabled);

		switch (index) {
		case 3:
			// Pending Facebook selections are cleared whenever any panel other than Facebook is
			// shown, so they survive only while the Facebook list is visible.
			FriendFacebookItem.clearPending();
			placeholderList.setVisible(true);
			break;

		case 1:
			facebookList.setVisible(true);
			break;

		case 2:
			FriendFacebookItem.clearPending();
			friendList.setVisible(true);
			break;

		case 0:
			FriendFacebookItem.clearPending();
			contactList.setVisible(true);
			break;
		}
	}

	// Resize & Reposition invite button
	final void layoutInviteButton() {
		// Packing first measures the current text, so the width below is the larger of that width
		// and the standard button height.
		inviteButton.pack();

		final float p = ScreenLayout.padding / 2;

		inviteButton.setSize(Math.max(ScreenLayout.buttonHeight, inviteButton.getWidth()), inviteBar.getHeight() - p * 2);
		inviteButton.layout();
		inviteButton.setPosition(2 * p, (inviteBar.getHeight() - inviteButton.getHeight()) / 2);
	}

	// thêm tối đa 20 bạn facebook chưa hiển thị vào list
	static void appendNextFacebookFriends(FriendScreen screen) {
		// Appends the next block of at most 20 friends, starting at the index equal to the list's
		// current count. Example: 45 loaded friends with 40 shown gives remaining 5, count 5, and
		// indices 40 to 44; null friends in that range are skipped.
		List<Friend> friends = FacebookFriendLoader.getFriends();
		int currentSize = screen.facebookList.getCount();
		int totalSize = friends.size();
		int remaining = totalSize - currentSize;
		Gdx.app.log("Facebook Friend", "currentSize = " + currentSize + " _ totalSize = " + totalSize);
		if (currentSize < totalSize) {
			Gdx.app.log("Facebook Friend", "add to listview , size = " + remaining);
			int count = Math.min(20, remaining);
			if (count > 0) {
				List<Friend> page = new ArrayList<Friend>(0);
				for (int i = 0; i < count; i++) {
					Friend friend = friends.get(currentSize + i);
					if (friend != null) {
						page.add(friend);
					}
				}
				// Loading is paused before appending; appendFacebookFriends resumes it once the
				// items are in.
				screen.facebookList.pauseLoading();
				screen.appendFacebookFriends(page);
			}
		}
	}

	// update progress loading friend facebook
	public final void setFacebookProgress(int progress) {
		// Progress 0 starts the refresh animation; any value below 100 keeps the progress
		// indicator on, and 100 or more passes false to turn it off.
		if (progress == 0) {
			facebookList.startRefresh();
		}
		facebookList.setProgress(progress < 100, progress);
	}

	// update danh sách bạn bè
	public final void setLocationFriends(Array<LocationFriendItem> result, int totalPages) {
		// The list is cleared only for the first page or when the server reports no pages, so
		// later pages are appended after earlier ones.
		this.totalPages = totalPages;
		if (totalPages <= 0 || currentPage == 0) {
			currentPage = 0;
			friendList.clearItems();
		}

		// có kết quả
		if (result != null && result.size > 0) {
			friendList.appendItems(result.toArray(LocationFriendItem.class));
			if (currentPage == 0) {
				friendList.setEmptyText(Strings.get(893));
			}
		}
		// Refresh, resume and completion run even when the result is empty, so the list always
		// leaves its loading state.
		friendList.refresh();
		friendList.resumeLoading();
		showLoading(false, friendList);
		friendList.onLoadCompleted();
	}

	// đổi tiêu đề
	@Override
	public final void setTitle(String newTitle) {
		super.setTitle(newTitle);
		// The title sits two paddings right of the back button here, against one padding in the
		// constructor.
		titleLabel3.setX(backButton.getRight() + padding * 2);
	}

	// update danh sách bạn bè facebook
	public final void appendFacebookFriends(List<Friend> result) {
		// cập nhật khi có kết quả
		if (result != null && result.size() > 0) {
			// Each non-null Friend is wrapped in the model FriendItem from the models package, not
			// the row widget of the same name in this package.
			Array<FriendItem> items = new Array<FriendItem>(0);
			for (int i = 0, n = result.size(); i < n; i++) {
				Friend f = result.get(i);
				if (f != null) {
					FriendItem item = new FriendItem();
					item.setFriend(f);
					items.add(item);
				}
			}

			facebookList.appendItems(items.toArray(FriendItem.class));
			facebookList.refresh();
		}

		facebookList.resumeLoading();
		showLoading(false, facebookList);
		facebookList.onLoadCompleted();
	}

	// kích hoạt chế độ chọn nhiều bạn bè facebook gửi lời mời
	public final void setSelectionMode(boolean selectionMode) {
		final Interpolation i = Interpolation.fade;
		if (selectionMode) {
			// Select all is ticked only when the number of pending invites equals the number of
			// items in the Facebook list.
			selectAllBox.setChecked(FriendFacebookItem.getPendingCount() == facebookList.getItems().size);
			inviteButton.setText(Strings.get(313) + " (" + FriendFacebookItem.getPendingCount() + ")");
			// The hasParent check keeps a second call from re-adding the bar or restarting its
			// animation; the list shrinks by the bar's height and moves up as the bar rises from
			// below.
			if (!inviteBar.hasParent()) {
				contentGroup2.addActor(inviteBar);

				facebookList.clearActions();
				facebookList.setHeight(contentGroup2.getHeight() - inviteBar.getHeight());
				facebookList.layout();
				facebookList.addAction(Actions.moveTo(0, inviteBar.getHeight(), 0.5f, i));

				inviteBar.clearActions();
				inviteBar.setY(-inviteBar.getHeight());
				inviteBar.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.fade));
			}
		} else if (inviteBar.hasParent()) {
			facebookList.clearActions();
			facebookList.setHeight(contentGroup2.getHeight());
			facebookList.layout();
			facebookList.addAction(Actions.moveTo(0, 0, 0.5f, i));

			inviteBar.clearActions();
			// The bar is removed only after its slide-out finishes, so hasParent turns false and
			// the next call to enter selection mode can add it again.
			inviteBar.addAction(Actions.sequence(Actions.moveTo(0, -inviteBar.getHeight(), 0.5f, Interpolation.fade),
					Actions.removeActor()));
		}
	}

	public final void onFriendTabSelected() {
		// load thất bại
		showLoading(false, friendList);
		friendList.onLoadCompleted();
		if (tabBar.getSelectedIndex() == 2) {
			// thông báo
			DialogUtils.showConfirm(Strings.get(882), (ActionCallback) null);
		}
	}

	// update process load contacts
	public final void setContactProgress(int contactProgress) {
		if (contactProgress == 0) {
			contactList.startRefresh();
		}
		contactList.setProgress(contactProgress < 100, contactProgress);
	}

	// hiển thị số lượng bạn bè trong contact
	public final void showContactFriends(List<FriendContact> friends) {
		// phoneContacts is iterated without a null check below, so it must be set before this
		// runs; the friends list passed in is changed in place.
		Gdx.app.log(getScreenName(), "Nh?n v? danh sách b?n có trong contact");
		Gdx.app.log(getScreenName() + " - Contact Friend", "" + (friends != null ? friends.size() : 0));

		// contacts > 0
		if (friends != null && friends.size() > 0) {
			// contacts in phone not included in friends
			ArrayList<FriendContact> addon = new ArrayList<FriendContact>(0);

			// lọc và thêm include: phoneContacts vs friends
			for (Contact2 contact : phoneContacts) {
				// Phone numbers the server did not match by name and number are added as plain
				// entries. Example: a contact with two numbers whose first number came back from
				// the server adds only an entry for the second number.
				if (contact != null && contact.getPhones() != null && contact.getPhones().size() > 0) {
					for (String phone : contact.getPhones()) {
						// nếu sđt không thuộc friends
						if (phone != null && !containsContact(friends, contact.getName(), phone)) {
							FriendContact f = new FriendContact();
							f.setName(contact.getName());
							f.setPhoneNumber(phone);
							addon.add(f);
						}
					}
				}
			}

			// thêm phần tử từ list phone vào friends
			friends.addAll(addon);
		}

		// contacts == 0
		else {
			// With no server result, every number of every phone contact becomes an entry, and a
			// null list is replaced by a new empty one first.
			if (friends == null) {
				friends = new ArrayList<FriendContact>(0);
			}

			// lọc và thêm từ: phoneContacts --> include not in
			for (Contact2 contact : phoneContacts) {
				if (contact != null && contact.getPhones() != null && contact.getPhones().size() > 0) {
					for (String phone : contact.getPhones()) {
						FriendContact f = new FriendContact();
						f.setName(contact.getName());
						f.setPhoneNumber(phone);
						friends.add(f);
					}
				}
			}
		}

		// The contact list is rebuilt from scratch and the search text cleared, so an old filter
		// does not hide the new entries.
		contactList.clearList();

		searchField.setText("");

		// An empty result shows the search text instead of adding rows.
		if (friends.size() == 0) {
			contactList.setSearchText(Strings.get(891));
		} else {
			contactList.addContacts(friends);
		}

		showLoading(false, contactList);
		contactList.onLoadCompleted();
	}

	@Override
	public final String getScreenName() {
		// This name, not the class name, prefixes the log lines written by this screen.
		return "SearchFriendScreen";
	}

	@Override
	public final void onResume() {
		// Clearing the lists leaves them empty, so selectTab's empty checks start a fresh load for
		// each tab the next time it is chosen.
		super.onResume();

		// dọn sạch list
		if (facebookList != null) {
			facebookList.clearItems();
		}

		if (friendList != null) {
			friendList.clearItems();
		}

		if (contactList != null) {
			contactList.clearList();
		}
	}

	@Override
	public final void onLanguageChanged(Language lang) {
		super.onLanguageChanged(lang);
		// All texts are reapplied for the new language; the tab bar is placed again because new
		// labels can change its width.
		setTitle(Strings.get(753));

		// ô nhập
		searchField.setMessageText(Strings.get(768));

		// thanh chọn
		tabBar.setButtonTexts(new String[] { Strings.get(480), "Facebook", Strings.get(767) });
		// Keeps the tab bar right-aligned in the title bar after its width changes.
		tabBar.setPosition(titleBar.getWidth() - tabBar.getWidth() - padding, titleBar.getBackground().getBottomHeight());

		// thông báo
		contactList.setStatusText(Strings.get(675));
		facebookList.setStatusText(Strings.get(675));
		friendList.setStatusText(Strings.get(675));

		// thông báo danh sách trống
		contactList.setSearchText(Strings.get(891));
		facebookList.setEmptyText(Strings.get(892));
		friendList.setEmptyText(Strings.get(893));
		contactList.setStatusText2(Strings.get(896));

		// mời bạn bè (0)
		inviteButton.setText(Strings.get(313) + " (" + FriendFacebookItem.getPendingCount() + ")");
		// The invite text now carries the pending count, so the button is packed and resized to
		// the new text.
		layoutInviteButton();

		// Chọn tất cả
		selectAllBox.setText(Strings.get(775));
		// Pack first so the new label width is known before the box is right-aligned in the invite
		// bar.
		selectAllBox.pack();
		selectAllBox.setPosition(inviteBar.getWidth() - selectAllBox.getWidth() - ScreenLayout.padding * 2,
				(inviteBar.getHeight() - selectAllBox.getHeight()) / 2);

		// sắp xếp lại
		contactList.layout();
		facebookList.layout();
		friendList.layout();
	}

	@Override
	public final void show() {
		// Starts the location lookup for nearby friends; if the Facebook panel is already visible,
		// selecting tab 1 again repeats its load checks.
		super.show();
		// location friend
		LocationFriendItem.loadLocation(new LayoutRefreshListener(this));

		if (facebookList.isVisible()) {
			selectTab(1);
		}
	}
}
