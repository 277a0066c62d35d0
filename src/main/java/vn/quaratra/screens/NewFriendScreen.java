/*
 * Friends screen: a title bar with close and find-friend buttons, a search bar, and a
 * pull-to-refresh list whose rows FriendListLoadListener builds from the friends given to
 * setFriends, the chats in chatEntries and the static invitations. Each show slides the list into
 * place and calls refresh(true), whose RefreshListener requests the friend list. setFriends then
 * copies the friends in, clears the loading indicator and starts the row rebuild through
 * GameController.checkVersion. Typing filters the adapter, and fast vertical flings on the list
 * move the search bar out and back.
 */
package vn.quaratra.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import java.util.Comparator;

import vn.quaratra.database.ChatDatabase;
import vn.quaratra.models.EmptyItem;
import vn.quaratra.models.Player;
import vn.quaratra.screens.friend.FriendListAdapter;
import vn.quaratra.screens.friend.FriendRow2;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.list.ListView;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.me.mobo.MoboService;
import vn.me.util.date.DateCalendar;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ChatInfo;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public final class NewFriendScreen extends BaseFramedScreen {

    /**
     * Static, so it is set once to DateCalendar.now() by the first screen built and then kept for
     * later instances.
     */
    private static DateCalendar dataManager;
    /**
     * Shared by every instance: FriendListLoadListener sorts it and shows each entry as a top row,
     * and removeInvitation takes entries out by id.
     */
    public static Array<EmptyItem> invitations = new Array<EmptyItem>();
    public static Array<EmptyItem> pendingInvites = new Array<EmptyItem>();
    public static Comparator<ChatInfo> lastChatTimeComparator = new LastChatTimeComparator();
    /**
     * Run by refresh(true); it ignores its argument and asks the server for the friend list.
     */
    private final ActionCallback refreshAction = new RefreshListener(this);

    /** Drops chats whose partner is no longer in the friend list and deletes their stored messages. */
    public static Array<ChatInfo> removeUnmatched(Array<ChatInfo> baseArray, Array<Player> keepArray) {
        // The chat array is edited in place and returned, so callers may keep the same reference.
        // GameController.currentUser must be set, and an empty keep list drops every chat.
        for (int i = 0; i < baseArray.size; i++) {
            ChatInfo e = baseArray.get(i);
            boolean found = false;

            for (Player p : keepArray) {
                // Chats are matched to friends by id, as in orderFriendsByChat.
                if (e.dbId == p.tableId) {
                    found = true;
                }
            }

            if (!found) {
                ChatDatabase.getInstance().deleteMessages(e.dbId, GameController.currentUser.tableId);
                // After index i is removed, the next chat shifts into i, so i is stepped back; for
                // [A, B] with A unmatched, B is then checked at index 0.
                baseArray.removeIndex(i);
                i--;
            }
        }
        return baseArray;
    }

    /**
     * Centres, inside a container of the given size, a nine-patch bar one padding narrower and as
     * high as the patch's minimum height; the glass icon sits half the patch's left border in, and
     * the field fills the rest. Example: width 480, padding 10, icon right edge 40, right border
     * 12 give a bar 470 wide at x 5 and a field 470 - 40 - 10 - 12 = 408 wide at x 50.
     */
    public static ClippedGroup createSearchBar(float width, float height, InputField searchField, Drawable iconDrawable) {
        float adjustedPadding = ScreenLayout.padding;
        ClippedGroup container = new ClippedGroup();
        container.background = iconDrawable;
        ClippedGroup searchBackground = new ClippedGroup();
        searchBackground.background = new NinePatchDrawable(ScreenAssets.searchBarPatch);
        Image searchGlassIcon = new Image(ScreenAssets.search1Drawable);
        searchGlassIcon.setScaling(Scaling.none);
        container.setSize(width, height);
        // Sizes are set before positions because each centring step reads these widths and
        // heights.
        searchBackground.setSize(container.getWidth() - adjustedPadding, searchBackground.background.getMinHeight());
        searchGlassIcon.setPosition(searchBackground.background.getLeftWidth() / 2.0F, (searchBackground.getHeight() - searchGlassIcon.getHeight()) / 2.0F);
        searchField.setSize(
                searchBackground.getWidth() - searchGlassIcon.getRight() - adjustedPadding - searchBackground.background.getRightWidth(),
                searchBackground.getHeight());
        searchField.setPosition(adjustedPadding + searchGlassIcon.getRight(), (searchBackground.getHeight() - searchField.getHeight()) / 2.0F);
        searchBackground.setPosition((container.getWidth() - searchBackground.getWidth()) / 2.0F,
                (container.getHeight() - searchBackground.getHeight()) / 2.0F);
        searchBackground.addActor(searchGlassIcon);
        searchBackground.addActor(searchField);
        container.addActor(searchBackground);
        return container;
    }

    /**
     * Only the first invitation with that id is removed, matched by object identity in
     * removeValue, and the loop stops instead of iterating further over the array it just changed.
     */
    public static void removeInvitation(int id) {
        for (EmptyItem invite : invitations) {
            if (invite.id == id) {
                invitations.removeValue(invite, true);
                break;
            }
        }
    }

    public static void addSlideListener(Actor actor, Group panel, float hiddenY) {
        actor.addListener(new SlideGestureListener(panel, hiddenY, actor));
    }

    /**
     * Sorts in place with lastChatTimeComparator and returns the same array.
     */
    public static Array<ChatInfo> sortByLastChat(Array<ChatInfo> chats) {
        chats.sort(lastChatTimeComparator);
        return chats;
    }

    /** Puts friends that have a chat first, then appends the remaining friends. */
    public static Array<Player> orderFriendsByChat(Array<Player> friends, Array<ChatInfo> chatInfos) {
        // Friends keep their own order rather than the chat order, and null friends appear
        // nowhere. Example: friends [A, B, C] with chats for C and A give [A, C], and then B is
        // appended to make [A, C, B].
        Array<Player> ordered = new Array<Player>(0);

        for (Player f : friends) {
            if (f == null) {
                continue;
            }

            for (ChatInfo ci : chatInfos) {
                if (ci == null) {
                    continue;
                }
                if (ci.dbId == f.tableId) {
                    ordered.add(f);
                }
            }
        }

        if (ordered.size < friends.size) {
            for (Player f : friends) {
                if (f == null) {
                    continue;
                }
                if (!ordered.contains(f, true)) {
                    ordered.add(f);
                }
            }
        }

        return ordered;
    }

    public static void addSlideListenerAlt(Actor actor, Group panel, float hiddenY) {
        actor.addListener(new SlideGestureListenerAlt(panel, hiddenY, actor));
    }

    private TextButton findFriendButton;
    private ImageButton closeButton6;

    /**
     * friends stays null until setFriends runs, so any rebuild before that shows invitation rows
     * only.
     */
    public NewFriendScreen(IWinGame game) {
        super(game, "");
        background = new TextureRegionDrawable(ScreenAssets.mainBgDrawable);
        setTitle(Strings.getString(125));
        NinePatchDrawable rn = ScreenAssets.blueButtonPatch;
        closeButton6 = WidgetFactory.createStyledImageButton(new CloseClickListener(this), rn, rn, false);
        closeButton6.getStyle().imageUp = new TextureRegionDrawable(ScreenAssets.closeButtonRegion);
        // The close button is a square as high as the back button, right-aligned one padding from
        // the title bar's edge; the find-friend button is placed one padding left of it, so the
        // close button must be positioned first.
        closeButton6.setSize(backButton.getHeight(), backButton.getHeight());
        closeButton6.setPosition(titleBar.getWidth() - padding - closeButton6.getWidth(), (titleBar.getHeight() - closeButton6.getHeight()) / 2.0F);
        titleBar.addActor(closeButton6);
        findFriendButton = WidgetFactory.createTextButton(new NinePatchDrawable(ScreenAssets.blueButtonPatch), ScreenAssets.defaultFont, Color.WHITE,
                Strings.getString(753),
                new OpenRightScreenListener(this));
        findFriendButton.setPosition(closeButton6.getX() - padding - findFriendButton.getWidth(),
                titleBar.getHeight() / 2.0F - findFriendButton.getHeight() / 2.0F);
        titleBar.addActor(findFriendButton);
        if (MoboService.isSupportLoginMobo() && MoboService.hasManager()) {
            Gdx.app.log("NewFriendScreen", "btnFindFriend set visible false");
            findFriendButton.setVisible(false);
        }
        chatEntries = new Array<ChatInfo>();
        friendEntries = new Array<ChatInfo>();
        if (dataManager == null) {
            dataManager = DateCalendar.now();
        }

        // Accepts letters and digits only; each change goes to SearchTextListener, which filters
        // the adapter.
        searchField = WidgetFactory.createTextField(null, ScreenAssets.defaultFont, InputField.InputType.alphaNumberOnly,
                Strings.getString(754), "");
        searchField.changeListener = new SearchTextListener(this);
        // The bar is as high as the title bar minus the bottom border of the title bar's
        // background, and it sits at the top of contentGroup2.
        searchBar = createSearchBar(contentGroup2.getWidth(), titleBar.getHeight() - titleBar.getBackground().getBottomHeight(), searchField,
                new TextureRegionDrawable(ScreenAssets.search3Drawable));
        searchBar.setY(contentGroup2.getHeight() - searchBar.getHeight());
        contentGroup2.addActor(searchBar);
        ListView.ListStyle listStyle = new ListView.ListStyle();
        listStyle.itemHeight = ScreenLayout.rowHeight;
        listStyle.itemStyle.background = new TextureRegionDrawable(ScreenAssets.itemBgDrawable);
        listStyle.itemStyle.font = ScreenAssets.mediumFont;
        listStyle.itemStyle.fontColor = Color.GRAY;
        listStyle.itemStyle.arrow = new TextureRegionDrawable(ScreenAssets.selectListBgDrawable);
        listStyle.itemStyle.padding = ScreenLayout.padding;
        // Example: content 800 high, item height 60 and padding 10 give 800 / 80 + 4 = 14.
        int pageSize = (int) (contentGroup2.getHeight() / (ScreenLayout.itemHeight + ScreenLayout.padding * 2) + 4.0F);
        friendList = new ListView(listStyle, pageSize, ScreenLayout.padding * 3);
        friendList.setRefreshTexts(Strings.getString(920), Strings.getString(675), Strings.getString(188));
        friendList.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_TOP);
        friendList.setSize(contentGroup2.getWidth(), contentGroup2.getHeight());
        // The list is as high as the content and starts right below the bar, so its bottom lies
        // one bar height below the content's bottom.
        friendList.setY(searchBar.getY() - friendList.getHeight());
        friendList.setRefreshCallback(new PullRefreshCallback(this));
        friendList.setPanListener(new SwipeNavigationListener(this));
        friendListView = new FriendListAdapter();
        friendList.setAdapter(friendListView);
        contentGroup2.addActor(friendList);
        inviteButton = WidgetFactory.createImageTextButtonNoColor(ScreenAssets.addFriendIcon, Strings.getString(753), ScreenAssets
                .defaultFont, true, new OpenRightScreenListenerAlt(this));
        // The invite button is centred in the content and the empty label sits right on top of it;
        // FriendListLoadListener toggles both.
        inviteButton.setPosition(contentGroup2.getWidth() / 2.0F - inviteButton.getWidth() / 2.0F,
                contentGroup2.getHeight() / 2.0F - inviteButton.getHeight() / 2.0F);
        emptyLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.BLACK, Strings.getString(633), 8);
        emptyLabel.pack();
        emptyLabel.setPosition(contentGroup2.getWidth() / 2.0F - emptyLabel.getWidth() / 2.0F, inviteButton.getY() + inviteButton.getHeight());
        contentGroup2.addActor(inviteButton);
        contentGroup2.addActor(emptyLabel);

        if (MoboService.isSupportLoginMobo() && MoboService.hasManager()) {
            inviteButton.setVisible(false);
        }
    }

    ClippedGroup searchBar;
    ListView friendList;
    FriendListAdapter friendListView;
    ImageTextButton inviteButton;
    InputField searchField;
    Label emptyLabel;

    /**
     * Moves the search bar back to the top of the content and the list right under it over 0.2
     * seconds, with touch off during the move; show and a fling with vertical speed under -500
     * both use it.
     */
    final void animateListsIn() {
        searchBar.addAction(sequence(touchable(Touchable.disabled),
                moveTo(0.0F, contentGroup2.getHeight() - searchBar.getHeight(), 0.2F), touchable(Touchable.enabled)));
        friendList.addAction(
                sequence(touchable(Touchable.disabled),
                        moveTo(0.0F, contentGroup2.getHeight() - searchBar.getHeight() - friendList.getHeight(), 0.2F),
                        touchable(Touchable.enabled)));
    }

    public final void setFriends(Array<Player> friends) {
        // FriendRow2.selectedIds is static, so row selections are cleared before new rows arrive.
        if (FriendRow2.selectedIds != null) {
            FriendRow2.selectedIds.clear();
        }
        // Hides the loading indicator that PullRefreshCallback shows on the list.
        showLoading(false, friendList);
        // A new array is made on each call, so the caller's array is not kept. A null argument
        // leaves an empty, non-null list, which still lets FriendListLoadListener prune chats.
        this.friends = new Array<Player>();
        if (friends != null) {
            this.friends.addAll(friends);
        }
        GameController.checkVersion(new FriendListLoadListener(this));
    }

    Array<ChatInfo> chatEntries;
    Array<ChatInfo> friendEntries;
    /** Null until a friend list of this account has arrived; chats are pruned only against a list. */
    Array<Player> friends;

    public final void showInvitation(EmptyItem player) {
        friendListView.moveToTop(player);
    }

    public final void refresh(boolean refresh) {
        // Only true triggers the friend-list request; false does nothing.
        if (refresh) {
            refreshAction.actionPerformed(null);
        }
    }

    /**
     * Rebuilds the rows from the friends already held, so that invitations received since show
     * at the top; nothing is requested from the server.
     */
    public final void refresh() {
        GameController.checkVersion(new FriendListLoadListener(this));
    }

    @Override
    public final void clearContent() {
        // With friends set to null, the next rebuild skips chat pruning and friend rows until
        // setFriends runs again; the adapter is emptied and notified so the view drops its rows.
        friends = null;
        if (friendListView != null) {
            friendListView.clearAll();
            friendListView.notifyObservers();
        }
    }

    public final void reset3() {
        FriendListAdapter adapter = friendListView;
    }

    public final void showMessage(String msg) {
        setBottomMessage(Strings.getString(879), msg);
    }

    @Override
    public final void back() {
        // Returns to the current game screen when one is set; otherwise the base screen's back
        // behaviour applies.
        if (GameController.currentGameScreen != null) {
            GameController.serviceHub.setScreen(GameController.currentGameScreen);
        } else {
            super.back();
        }
    }

    @Override
    public final String getScreenName() {
        return "NewFriendScreen";
    }

    @Override
    public final void onResume() {
        // The adapter is emptied on resume, and rows come back only with the next rebuild.
        super.onResume();

        if (friendListView != null) {
            friendListView.clearAll();
            friendListView.notifyObservers();
        }
    }

    @Override
    public final boolean keyDown(int keyCode) {
        // Any key pressed while focus is elsewhere and no dialog is open moves focus to the search
        // field and opens the keyboard; the key is still passed on to the base class.
        if (getKeyboardFocus() != searchField) {
            if (dialogs.size == 0) {
                searchField.focusAndShowKeyboard();
            }
        }
        return super.keyDown(keyCode);
    }

    @Override
    public final void onLanguageChanged(Language lang) {
        // Every text is set again, and the empty label and find-friend button are repacked and
        // placed again because their widths change with the text.
        super.onLanguageChanged(lang);
        setTitle(Strings.getString(125));
        if (searchField != null) {
            searchField.setMessageText(Strings.getString(754));
        }
        findFriendButton.setText(Strings.getString(753));
        inviteButton.setText(Strings.getString(753));
        emptyLabel.setText(Strings.getString(633));
        emptyLabel.pack();
        emptyLabel.setPosition(contentGroup2.getWidth() / 2.0F - emptyLabel.getWidth() / 2.0F, inviteButton.getY() + inviteButton.getHeight());
        friendList.setRefreshTexts(Strings.getString(920),
                Strings.getString(675),
                Strings.getString(188));
        findFriendButton.pack();
        findFriendButton.setPosition(closeButton6.getX() - padding - findFriendButton.getWidth(),
                titleBar.getHeight() / 2.0F - findFriendButton.getHeight() / 2.0F);
        if (MoboService.isSupportLoginMobo() && MoboService.hasManager()) {
            Gdx.app.log("NewFriendScreen", "btnFindFriend set visible false");
            findFriendButton.setVisible(false);
        }
    }

    @Override
    public final void show() {
        super.show();
        // Scroll is reset and the list and bar slide to their resting place, which undoes a fling
        // that hid the bar.
        friendList.resetScroll();
        friendList.invalidate();
        animateListsIn();
        // The friend list (104/5) is asked for on each show; setFriends rebuilds the rows.
        refresh(true);
    }

}
