/*
 * Builds and runs a dialog that lists friends loaded from Facebook and lets the user search, pick
 * some or all of them and send invites. FriendAdapter keeps the full friend list plus a filtered
 * view holding the same FacebookFriend objects, so a selection toggled through a FriendCell is
 * seen by countSelected and getSelectedIds. The list, search field, select-all box and invite
 * button are wired to separate listener classes that call back into this dialog's package-private
 * fields. showFriends loads data and opens the dialog; showDialog reopens it with every friend
 * selected.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.facebook.FacebookFriend;
import iwin.vn.json.message.facebook.FacebookFriendList;

import java.util.ArrayList;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ToggleButton;
import vn.quaratra.screens.ui.AvatarActor;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.screens.ui.list.CheckableActor;
import vn.quaratra.screens.ui.list.ItemAdapterBase;
import vn.quaratra.screens.ui.list.ListView;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.InputField;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;

public class InviteFriendDialog extends CloseableDialog {
  public static InviteFriendDialog instance;
  static final String logTag = InviteFriendDialog.class.getSimpleName();

  public InviteFriendDialog() {
    super(Strings.get(0x2f5), true);
    content = new ClippedGroup();
    content.enableClipping();
    // Content height is the viewport height less the title bar and the background's top and bottom
    // insets, e.g. 480 - 40 - 10 - 10 = 420.
    content.setSize(FriendCell.ITEM_WIDTH, AbstractScreen.VIEWPORT_HEIGHT - 
      ScreenAssets.dialogTitleBar.getRegionHeight() - 
      getBackground().getTopHeight() - getBackground().getBottomHeight());
    getContentTable().pad(0);
    getButtonTable().pad(0);
    getContentTable().add(content).size(content.getWidth(), content.getHeight());
    inviteButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, 
      Strings.get(0x2f5), new InviteListener(this));
    inviteButton.setHeight(ScreenLayout.rowHeight);
    inviteButton.invalidate();
    // Layout runs before getPrefWidth is read so the preferred width reflects the button text; the
    // width is then at least fifthWidth.
    inviteButton.layout();
    inviteButton.setWidth(Math.max(ScreenLayout.fifthWidth, inviteButton.getPrefWidth()));
    // Right-aligned in the bottom strip, rowHeight tall, that the list leaves free.
    inviteButton.setPosition(
      content.getWidth() - inviteButton.getWidth() - ScreenLayout.padding, 0);

    ListView.ListStyle style = new ListView.ListStyle();
    style.itemHeight = ScreenLayout.cellSize;
    style.background = new TextureRegionDrawable(ScreenAssets.listBackground);
    style.itemStyle.background = new TextureRegionDrawable(ScreenAssets.itemBgDrawable);
    style.itemStyle.font = ScreenAssets.defaultFont;
    style.itemStyle.fontColor = Color.GRAY;
    style.itemStyle.arrow = new TextureRegionDrawable(ScreenAssets.selectListBgDrawable);
    style.itemStyle.padding = ScreenLayout.padding;
    friendList = new ListView(style, 8, (int)FriendCell.ITEM_HEIGHT);
    friendList.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_NONE);
    friendList.setGestureListener(new FriendTapListener(this));
    friendList.setPanListener(new ListPanListener(this));
    // The list fills the content except a rowHeight strip at the bottom, and its y puts its top at
    // the content top; with content 420 and rowHeight 50 it spans y 50 to 420.
    friendList.setSize(content.getWidth(), content.getHeight() - ScreenLayout.rowHeight);
    friendList.setY(content.getHeight() - friendList.getHeight());
    content.addActor(friendList);
    adapter = new FriendAdapter();
    friendList.setAdapter(adapter);
    // Covers the bottom strip; it is added after the list so it is drawn over any part of the list
    // that panning pushes into the strip.
    background6 = new Image(style.background);
    background6.setScaling(Scaling.stretch);
    background6.setSize(content.getWidth(), inviteButton.getHeight());
    content.addActor(background6);
    CheckBox.CheckBoxStyle checkboxStyle = new CheckBox.CheckBoxStyle();
    checkboxStyle.checkboxOn = new TextureRegionDrawable(ScreenAssets.checkActiveRegion);
    checkboxStyle.checkboxOff = new TextureRegionDrawable(ScreenAssets.checkNormalRegion);
    checkboxStyle.fontColor = Color.WHITE;
    checkboxStyle.font = ScreenAssets.defaultFont;
    selectAllBox = new CheckBox(Strings.get(0x307) , checkboxStyle);
    selectAllBox.getCell(selectAllBox.getLabel()).space(
      AbstractScreen.VIEWPORT_HEIGHT <= 320 ? 10 : 20);
    selectAllBox.setChecked(true);
    selectAllBox.addListener(new SelectAllListener(this));
    WidgetFactory.packLayout(selectAllBox);
    // Vertically centered in the bottom strip, at the left padding.
    selectAllBox.setPosition(ScreenLayout.padding, inviteButton.getHeight() / 2 - selectAllBox.getHeight() / 2);

    content.addActor(selectAllBox);
    content.addActor(inviteButton);
    searchField = WidgetFactory.createTextField(
      Color.BLACK, ScreenAssets.defaultFont, InputField.InputType.any, Strings.get(0x22c), "");
    searchField.changeListener = new SearchListener(this);
    searchField.setSize(content.getWidth(), ScreenLayout.smallRowHeight);
    searchField.invalidate();
    searchField.layout();
    content.addActor(searchField);
    // Starts just above the clipped content area, so it stays hidden until ListPanListener pulls
    // it down.
    searchField.setY(content.getHeight());
  }

  /**
   * Creates the single shared dialog on first call; later calls return the same one, friend list
   * included.
   */
  public static InviteFriendDialog getInstance() {
    if (instance == null)
      instance = new InviteFriendDialog();
    return instance; 
  }

  ClippedGroup content;
  ListView friendList;
  InputField searchField;
  CheckBox selectAllBox;
  FriendAdapter adapter;
  private Image background6;
  private TextButton inviteButton;


  /**
   * Rewrites the select-all label with the current selected count, then repacks the box so its
   * size fits the new text.
   */
  final void refreshTitle() {
    selectAllBox.setText(Strings.get(0x307) + " (" + Strings.get(0x376) + " " + adapter.countSelected() + ")");
    WidgetFactory.packLayout(selectAllBox);
  }

  //load ds ban be tu facebook & hien thi
  //refreshTitle(): hien thi tong so ban be dc chon tren title
  public final void showFriends(FacebookFriendList friendList) {
    // With no data the list is emptied and a notice is shown instead of opening the dialog;
    // refreshTitle still runs, so the label shows 0.
    if (friendList == null || StringUtils.isEmpty(friendList.data)) {
      adapter.clear();
      adapter.notifyObservers();
      DialogUtils.showNotice(Strings.get(0x45b));
    } else {
      int size = friendList.data.size();
      // The title ends with the total count, e.g. 37 friends gives the invite text followed by
      // (37).
      setTitleText(Strings.get(0x2f5) + "(" + size + ")");
      show(GameController.serviceHub.getCurrentScreen());
      adapter.setFriends(friendList.data);
      // setFriends does not notify, so observers are notified here to redraw the list.
      adapter.notifyObservers();
    }
    refreshTitle();
  }

  //hien thi cac ban be cap nhap tu facebook
  public final void showDialog() {
    searchField.setText("");
    // Reopening with no loaded friends shows a notice and leaves the dialog closed.
    if (adapter.friends.size() == 0) 
      DialogUtils.showNotice(Strings.get(0x45b));
    else {
      show(GameController.serviceHub.getCurrentScreen());
      // Each reopen selects every friend, then syncs the box and label to match.
      adapter.selectAll(true);
      selectAllBox.setChecked(true);
      refreshTitle();
    }
  }


  /**
   * One list row: the avatar on the left, the ellipsized name beside it and a check mark at the
   * right that mirrors the friend's selected flag.
   */
  static final class FriendCell extends CheckableActor {

    public FriendCell() {
      state = ToggleButton.ButtonState.up;
      addListener(new FriendCellTouchListener(this));
      picture = new AvatarActor(ScreenAssets.avatarDefaultIcon.getRegion());
      addActor(picture);

      nameLabel = WidgetFactory.createLabelWithDefaultColor(ScreenAssets.defaultFont, "", 8);
      nameLabel.setEllipsis(true);
      addActor(nameLabel);

      selectedIcon = new Image(ScreenAssets.checkMarkDrawable);
      addActor(selectedIcon);

      UiUtils.enableGroupTouch(this);

    }
    /**
     * Rows take three quarters of the viewport width, e.g. 600 on an 800 wide viewport; the
     * dialog's content area uses the same width.
     */
    public static final float ITEM_WIDTH = AbstractScreen.VIEWPORT_WIDTH * 3 / 4;
    private static final float PICTURE_SIZE = ScreenLayout.fontSizeMedium;
    /**
     * Row height is the avatar size plus padding above and below, e.g. 40 + 2 * 5 = 50.
     */
    public static final float ITEM_HEIGHT = PICTURE_SIZE + ScreenLayout.padding * 2;
    /** Up, or down while the cell is touched; kept by FriendCellTouchListener. */
    ToggleButton.ButtonState state;
    private AvatarActor picture;
    private Label nameLabel;
    private Image selectedIcon;

    //toggle trang thai khi bam vao ban be
    public final void updateSelection() {
      // The user object is the FacebookFriend set by bind; flipping its flag changes the same
      // object held in the adapter's full list.
      FacebookFriend bean = (FacebookFriend)getUserObject();
      bean.toggleSelected();
      selectedIcon.setVisible(bean.selected);
    }

    public final void bind(FacebookFriend user) {
      setUserObject(user);
      // The avatar URL is set only when isChecked() returns true.
      if (isChecked())
        picture.setAvatarUrl((user.picture.data.url));
      nameLabel.setText(user.name);
      selectedIcon.setVisible(user.selected);
      float pad = ScreenLayout.padding;
      setSize(ITEM_WIDTH, ITEM_HEIGHT);
      picture.setSize(PICTURE_SIZE, PICTURE_SIZE);
      picture.setPosition(pad, getHeight() / 2 - picture.getHeight() / 2);
      // The name takes the width left after the avatar and two paddings, and its top lines up with
      // the avatar's top.
      nameLabel.setWidth(getWidth() - picture.getRight() - pad * 2);
      WidgetFactory.fitLayoutHeight(nameLabel);
      nameLabel.setPosition(picture.getRight() + pad, picture.getTop() - nameLabel.getHeight());
      // The check mark sits at the right edge, vertically centered.
      selectedIcon.setPosition(getWidth() - pad - selectedIcon.getWidth(), getHeight() / 2 - selectedIcon.getHeight() / 2);
    }
  }


  /**
   * Supplies list rows from filteredFriends, while selection counts and invite ids come from
   * friends.
   */
  static final class FriendAdapter extends ItemAdapterBase {

    final ArrayList<FacebookFriend> friends;

    /**
     * Holds objects from friends, in the same order, narrowed by filter.
     */
    private final ArrayList<FacebookFriend> filteredFriends;

    public FriendAdapter() {
      friends = new ArrayList<FacebookFriend>();
      filteredFriends =  new ArrayList<FacebookFriend>();
    }

    @Override
    public final int getCount() {
      return filteredFriends.size();
    }

    @Override
    public final Actor getView(int position, Actor view) {

      // A passed-in view is rebound; a new cell is made only when none is passed.
      FriendCell cell = (FriendCell)view;
      if(cell == null) {
        cell = new FriendCell();          
      }
      cell.bind(filteredFriends.get(position));
      return cell;
    }

    //lay id ban be da chon
    public final ArrayList<String> getSelectedIds() {
      ArrayList<String> ids = new ArrayList<String>();
      int size = friends.size();
      for (int i = 0; i < size; i++) {
        if (friends.get(i).selected) {
          ids.add(friends.get(i).id);
          // Stops at 25 ids, taken in list order, so at most 25 are returned.
          if (ids.size() == 25)
            return ids;
        }
      }
      return ids;
    }

    //loc ra ban be thoa nha search filter
    public final void filter(String filter) {
      filteredFriends.clear();
      if (!StringUtils.isEmpty(filter)) {
        int size = friends.size();
        for (int i = 0; i < size; i++) {
          // Case-insensitive substring match on the name, e.g. "an" matches "Anna" and "Dan"; an
          // empty filter restores the full list.
          if (friends.get(i).name.toLowerCase().
            contains(filter.toLowerCase())) {
            filteredFriends.add(friends.get(i));            
          }
        }
      } else {
        filteredFriends.addAll(friends);
      }
      notifyObservers();
    }

    //dc goi khi load ds ban be facebook
    public final void setFriends(ArrayList<FacebookFriend> baos) {
      // Replaces both lists; empty input leaves both empty, and callers notify observers
      // themselves.
      clear();
      if (!StringUtils.isEmpty(baos))
        friends.addAll(baos);
      filteredFriends.addAll(friends);
    }

    //chon toan bo ban be
    public final void selectAll(boolean selected) {
      boolean updated = false;
      for (int i = 0, size = friends.size(); i < size; i++) {
        if (friends.get(i).selected != selected) {
          updated = true;
          friends.get(i).selected = selected;
        }
      }
      // Observers are notified only when some flag actually changed.
      if (updated)
        notifyObservers();
    }

    //dem tong ban be da chon
    public final int countSelected() {
      int count = 0;
      int size = friends.size();
      // Counts over the full list, ignoring the current filter.
      for (int i = 0; i < size; i++)
        if (friends.get(i).selected) count++;
      return count;
    }

    public final void clear() {
      friends.clear();
      filteredFriends.clear();
    }
  }
}
