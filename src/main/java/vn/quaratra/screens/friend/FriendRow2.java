package vn.quaratra.screens.friend;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.ChatScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;
import vn.me.ui.widget.ChatInfo;
import vn.lanbevan.iwin.GameController;

/**
 * One row of the friend list. With showSection(true) it is the header; otherwise it shows a friend
 * with status, unread count, invite buttons and swipe or long-press selection.
 */
public final class FriendRow2 extends ClippedGroup {
  /**
   * Static, so selection survives row recycling. It holds dbIds of rows whose delete button is
   * showing.
   */
  public static Array<Integer> selectedIds;

  ActionCallback deleteListener = new DeleteClickAction(this);

  private Color textColor;
  private NinePatchDrawable background7;
  private float avatarSize;

  private TextureRegionDrawable avatarDrawable;
  private Image avatar;
  private Label nameLabel;
  private Label levelLabel;
  private Label statusLabel;
  private Label amountLabel;
  ImageButton deleteButton;
  private Label countLabel;
  ImageTextButton acceptButton;
  private ImageTextButton rejectButton;

  FriendListAdapter adapter;

  public FriendRow2(float width, Button.ButtonStyle background, Color skin) {
    this.background = background.up;
    setWidth(width);

    sectionLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, skin,
        Strings.getString(127), 8);
    textColor = skin;
    background7 = new NinePatchDrawable(ScreenAssets.badgeBg);

    // Used only as the truncation width for name and last message. A width of 360 gives 120.
    avatarSize = width / 3;

    avatarDrawable = new TextureRegionDrawable(ImageService.getDefaultRegion());
    avatar = new Image(avatarDrawable);
    avatar.setSize(ScreenLayout.itemHeight, ScreenLayout.itemHeight);

    nameLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, textColor, "", 8);
    levelLabel = WidgetFactory.createLabel(ScreenAssets.mediumFont, textColor, "", 8);
    statusLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, textColor, "", 8);
    amountLabel = WidgetFactory.createLabel(ScreenAssets.smallFont, textColor, "", 8);

    deleteButton = WidgetFactory.createToggleImageButton(new TextureRegionDrawable(
        ScreenAssets.deleteIcon), null);
    deleteButton.addListener(new DeleteButtonListener(this));
    deleteButton.setName("delete");
    deleteButton.getImage().setScaling(Scaling.none);
    deleteButton.setVisible(false);

    countLabel = WidgetFactory.createCenteredLabel(background7, ScreenAssets.smallFont,
        Color.WHITE, "0");
    countLabel.setVisible(false);
    countLabel.setSize(background7.getMinWidth(), background7.getMinHeight());
    countLabel.setHeight(ScreenAssets.badgeBg.getMinHeight());

    acceptButton = WidgetFactory.createImageTextButtonNoColor(ScreenAssets.blueButtonPatch,
        Strings.getString(865), ScreenAssets.defaultFont, true,
        new AcceptClickAction(this));
    rejectButton = WidgetFactory.createImageTextButtonNoColor(ScreenAssets.grayButtonPatch,
        Strings.getString(883), ScreenAssets.defaultFont, true, new RejectClickAction(
            this));

    addActor(avatar);
    addActor(nameLabel);
    addActor(statusLabel);
    addActor(levelLabel);
    addActor(deleteButton);
    addActor(countLabel);
    addActor(sectionLabel);
    addActor(acceptButton);
    addActor(rejectButton);

    UiUtils.enableGroupTouch(this);
    deleteButton.setTouchable(Touchable.enabled);
    acceptButton.setTouchable(Touchable.enabled);
    rejectButton.setTouchable(Touchable.enabled);

    // Replaces the shared list, so constructing any row drops every selection made so far.
    selectedIds = new Array<Integer>();
    addListener(new RowGestureListener(this));
    setTouchable(Touchable.enabled);
  }

  /**
   * Delete-button visibility doubles as the selection flag. contains and removeValue compare by
   * equals, since boxed ids above 127 are separate objects.
   */
  private void setSelected(boolean selected) {
    if (selected) {
      if (!selectedIds.contains(((ChatInfo) getUserObject()).dbId, false)) {
        selectedIds.add(((ChatInfo) getUserObject()).dbId);
      }
    } else {
      selectedIds.removeValue(((ChatInfo) getUserObject()).dbId, false);
    }

    deleteButton.setVisible(selected);
  }

  /**
   * Labels are packed first so their heights are current. Content height is the larger of avatar
   * plus 2*pad and name plus level plus 2*pad. Example: 60+10=70 against 20+18+10=48 gives 70, and
   * a visible 20-high header adds 30.
   */
  final void layoutItems() {
    nameLabel.pack();
    levelLabel.pack();
    statusLabel.pack();
    amountLabel.pack();
    countLabel.pack();
    sectionLabel.pack();
    int pad = ScreenLayout.padding;

    if (avatar.isVisible()) {
      int contentHeight = (int) Math.max(avatar.getHeight() + pad * 2, nameLabel.getHeight()
          + levelLabel.getHeight() + pad * 2);
      setHeight((sectionLabel.isVisible() ? sectionLabel.getHeight() + pad * 2 : 0) + contentHeight);

      sectionLabel.setPosition(pad, getHeight() - sectionLabel.getHeight() - pad);
      avatar.setPosition(pad, contentHeight / 2 - avatar.getHeight() / 2);
      levelLabel.setPosition(avatar.getX() + avatar.getWidth() + pad,
          (contentHeight - nameLabel.getHeight() - levelLabel.getHeight()) / 2);
      nameLabel.setPosition(levelLabel.getX(), levelLabel.getY() + levelLabel.getHeight());
      statusLabel.setPosition(nameLabel.getX() + nameLabel.getWidth() + pad, nameLabel.getY());

      rejectButton.setPosition(getWidth() - rejectButton.getWidth() - pad, contentHeight / 2
          - rejectButton.getHeight() / 2);
      acceptButton.setPosition(rejectButton.getX() - acceptButton.getWidth() - pad, contentHeight
          / 2
          - acceptButton.getHeight() / 2);

      // A hidden delete button is parked at the right edge, and the count badge follows its x.
      deleteButton.setPosition(deleteButton.isVisible() ? getWidth() - pad - deleteButton.getWidth()
          : getWidth(), contentHeight / 2 - deleteButton.getHeight() / 2);
      countLabel.setPosition(deleteButton.getX() - pad / 2 - countLabel.getWidth(), contentHeight
          / 2
          - countLabel.getHeight() / 2);
    } else {
      // Header-only row: just the section label, vertically centred.
      setHeight(sectionLabel.getHeight() + pad * 2);
      sectionLabel.setPosition(pad, getHeight() / 2 - sectionLabel.getHeight() / 2);
    }
  }

  public final void toggleSelected() {
    setSelected(!deleteButton.isVisible());
  }

  public final void setAdapter(FriendListAdapter newAdapter) {
    adapter = newAdapter;
  }

  /**
   * dbId -1 is the adapter's header placeholder and only gets laid out. Avatar -2 uses the system
   * avatar. time -1 marks a pending invitation, which shows accept and reject.
   */
  public final void bindData(ChatInfo item) {
    setUserObject(item);

    if (item.dbId != -1) {
      if (item.avatar == -2) {
        avatar.setDrawable(ScreenAssets.avatarDefaultIcon);
      } else {
        // The callback rebinds this row when loading ends, whichever way it ends.
        TextureRegion region = ImageService.getAvatar(item.name, item.avatar, loadCallback);
        avatarDrawable.setRegion(region);
        avatar.invalidateHierarchy();
        avatar.layout();
      }
      nameLabel.setText(UiUtils.truncateText(ScreenAssets.defaultFont, item.name, avatarSize));
      levelLabel.setText(UiUtils.truncateText(ScreenAssets.mediumFont, item.lastMessage, avatarSize));

      // 0 means online, -1 offline, and any other value playing.
      int status = GameController.getGameStatus(item.dbId);
      if (status == 0) {
        statusLabel.getStyle().fontColor = Color.MAROON;
        statusLabel.setText("Online");
      } else if (status == -1) {
        statusLabel.getStyle().fontColor = Color.LIGHT_GRAY;
        statusLabel.setText("Offline");
      } else {
        statusLabel.getStyle().fontColor = Color.BLUE;
        statusLabel.setText("Playing");
      }

      amountLabel.setText(item.time <= 0 ? "" : ChatScreen.formatElapsed(item.time) );

      int count = GameController.getRoomCount(item.dbId);
      countLabel.setText(count + "");
      countLabel.setVisible(count > 0);
      // The last message is black while there are unread items, gray otherwise.
      levelLabel.getStyle().fontColor = countLabel.isVisible() ? Color.BLACK : Color.GRAY;

      acceptButton.setVisible(item.time == -1);
      rejectButton.setVisible(item.time == -1);

      // Restores selection from the shared list, since rows are reused for other items.
      if (selectedIds.contains(item.dbId, false)) {
        setSelected(true);
      } else {
        setSelected(false);
      }
    }

    layoutItems();
  }

  /**
   * Header mode hides every entry widget. Entry mode shows all, and bindData then hides what does
   * not apply.
   */
  public final void showSection(boolean show, int count) {
    if (show) {
      sectionLabel.setText(Strings.getString(127) + " (" + count + ")");
      sectionLabel.setVisible(true);
      avatar.setVisible(false);
      statusLabel.setVisible(false);
      nameLabel.setVisible(false);
      levelLabel.setVisible(false);
      amountLabel.setVisible(false);
      deleteButton.setVisible(false);
      countLabel.setVisible(false);
      acceptButton.setVisible(false);
      rejectButton.setVisible(false);
    } else {
      sectionLabel.setVisible(false);
      avatar.setVisible(true);
      nameLabel.setVisible(true);
      statusLabel.setVisible(true);
      levelLabel.setVisible(true);
      amountLabel.setVisible(true);
      deleteButton.setVisible(true);
      countLabel.setVisible(true);
      acceptButton.setVisible(true);
      rejectButton.setVisible(true);
    }
  }

  /**
   * Field initialisers run before the constructor body, so this is set before any bindData call.
   */
  private final Callback loadCallback = new AvatarRebindCallback(this);
  private Label sectionLabel;
}
