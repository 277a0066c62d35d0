/*
 * Slide-in side panel listing players to invite, with a tick per row, a select-all box in the
 * header and an action button at the bottom. setInvites turns Player records into InviteUser
 * entries for InviteListAdapter, which the ListView asks for rows by position. show slides every
 * panel child in from the right, adds the layer to the current screen and sends a request;
 * dismissIfNeeded slides the children out past the panel's right edge. The listeners created in
 * the constructor receive this layer and reach its list, adapter and selectAllBox through
 * package-private fields.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.friend.InviteUser;

import java.util.ArrayList;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.models.Player;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.AvatarActor;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.list.CheckableActor;
import vn.quaratra.screens.ui.list.ItemAdapterBase;
import vn.quaratra.screens.ui.list.ListView;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;

public final class InviteLayer extends Layer {

    ArrayList<Integer> invitedIds = new ArrayList<>();

    /**
     * Run with a null source by RefreshListener once a pull-to-refresh is confirmed.
     */
    final ActionCallback refreshListener = new SilentCallback(this);
    private ClippedGroup panel;
    ListView list;
    InviteListAdapter adapter;

    private TextButton actionButton;
    private Image background2;

    private Image offImage;
    CheckBox selectAllBox;
    private Label statusLabel;
    private Label countLabel;
    private Table headerTable;

    public InviteLayer() {
        setBackground(ScreenAssets.layerBackground);
        enableDismiss();

        this.panel = new ClippedGroup();
        this.panel.background = ScreenAssets.panelBackground;
        this.panel.enableClipping();
        // The panel is half the viewport wide, full height, and pinned to the layer's right edge.
        this.panel.setSize(InviteRow.rowWidth, AbstractScreen.VIEWPORT_HEIGHT);
        this.panel.setPosition(this.getWidth() - InviteRow.rowWidth, 0.0F);
        this.addActor(this.panel);

        // List user invite
        ListView.ListStyle listStyle = new ListView.ListStyle();
        listStyle.itemHeight = ScreenLayout.cellSize;
        listStyle.refreshStyle.background = new TextureRegionDrawable(ScreenAssets.listHeaderRegion);
        listStyle.refreshStyle.font = ScreenAssets.defaultFont;
        listStyle.refreshStyle.fontColor = Color.WHITE;
        listStyle.refreshStyle.arrow = new TextureRegionDrawable(ScreenAssets.listHeaderIconRegion);
        listStyle.refreshStyle.padding = ScreenLayout.padding;
        this.list = new ListView(listStyle, 8, (int) InviteRow.rowHeight);
        this.list.setRefreshLabels(Strings.get(920), Strings.get(675), Strings.get(188));
        this.list.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_TOP);
        this.list.setRefreshCallback(new RefreshListener(this));
        this.list.setGestureListener(new CardTrayTapListener(this));
        this.list.setPanListener(new CardTrayPanListener(this));
        // The list leaves 1.7 row heights for the header and button strip and starts one row
        // height up, e.g. rowHeight 40 and height 480 give a list 412 high at y 40.
        this.list.setSize(this.panel.getWidth(), this.panel.getHeight() - ScreenLayout.rowHeight * 1.7F);
        this.list.setY(ScreenLayout.rowHeight);
        this.adapter = new InviteListAdapter();
        this.list.setAdapter(this.adapter);

        // action button
        this.actionButton = WidgetFactory.createBlueTextButton(ScreenAssets.uiSkin, Strings.get(757), new InviteRequestAction(this));
        this.actionButton.setHeight(ScreenLayout.smallRowHeight);
        this.actionButton.invalidate();
        this.actionButton.layout();
        // The button is laid out at its final height first so getPrefWidth reflects its text; it
        // then takes the larger of fifthWidth and that width.
        this.actionButton.setWidth(Math.max(ScreenLayout.fifthWidth, this.actionButton.getPrefWidth()));
        this.actionButton.setPosition(this.panel.getWidth() - this.actionButton.getWidth() - ScreenLayout.padding, ScreenLayout.padding / 2);
        // A strip as wide as the panel and as tall as the button sits behind the button at the
        // panel's bottom.
        this.background2 = new Image(listStyle.background);
        this.background2.setScaling(Scaling.stretch);
        this.background2.setSize(this.panel.getWidth(), this.actionButton.getHeight());
        this.panel.addActor(this.background2);

        // offImage takes the same spot as the select-all checkbox and is added before it, so it is
        // drawn underneath.
        this.offImage = new Image(ScreenAssets.checkNormalRegion);
        this.offImage.setPosition(this.panel.getWidth() - ScreenLayout.padding - ScreenAssets.checkNormalRegion.getRegionWidth(), this.panel.getHeight() - this.offImage.getHeight() - ScreenLayout.padding / 2);
        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.checkboxOn = new TextureRegionDrawable(ScreenAssets.checkActiveRegion);
        checkBoxStyle.checkboxOff = new TextureRegionDrawable(ScreenAssets.checkNormalRegion);
        checkBoxStyle.fontColor = Color.WHITE;
        checkBoxStyle.font = ScreenAssets.defaultFont;
        this.selectAllBox = new CheckBox("", checkBoxStyle);
        this.selectAllBox.getCell(this.selectAllBox.getLabel()).left();
        this.selectAllBox.getCell(this.selectAllBox.getImage()).right();
        this.selectAllBox.setChecked(true);
        this.selectAllBox.addListener(new CardSelectClickListener(this));
        // The box is packed before positioning because its y depends on its packed height.
        WidgetFactory.packLayout((Layout) this.selectAllBox);
        this.selectAllBox.setPosition(this.panel.getWidth() - ScreenLayout.padding - ScreenAssets.checkNormalRegion.getRegionWidth(), this.panel.getHeight() - this.selectAllBox.getHeight() - ScreenLayout.padding / 2);
        this.statusLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, (Color) null, Strings.get(757));
        this.statusLabel.getStyle().fontColor = Color.YELLOW;
        // Vertically centers the status label against the select-all box.
        this.statusLabel.setPosition(ScreenLayout.padding, this.selectAllBox.getY() + (this.selectAllBox.getHeight() - this.statusLabel.getHeight()) / 2.0F);
        this.countLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, (Color) null, Strings.get(800));
        // The count label ends two paddings left of the select-all box, on the status label's
        // baseline.
        this.countLabel.setPosition(this.selectAllBox.getX() - this.countLabel.getWidth() - ScreenLayout.padding * 2, this.statusLabel.getY());
        this.headerTable = new Table();
        // The header bar is as tall as the check image plus half a padding and sits a third of a
        // padding below the top.
        this.headerTable.setSize(this.panel.getWidth(), ScreenAssets.checkNormalRegion.getRegionHeight() + ScreenLayout.padding / 2);
        this.headerTable.setPosition(0F, this.panel.getHeight() - headerTable.getHeight() - ScreenLayout.padding / 3);
        this.headerTable.setBackground(ScreenAssets.headerBackground);

        // Child order is draw order and also the order of show's staggered slide-in: the strip
        // added earlier moves first, the action button last.
        this.panel.addActor(this.list);
        this.panel.addActor(this.headerTable);
        this.panel.addActor(this.offImage);
        this.panel.addActor(this.selectAllBox);
        this.panel.addActor(this.statusLabel);
        this.panel.addActor(this.countLabel);
        this.panel.addActor(this.actionButton);
    }

    /**
     * Only swaps the panel background: set while shown, removed while dismissed.
     */
    private void setPanelInteractive(boolean interactive) {
        if (interactive) {
            this.panel.background = ScreenAssets.panelBackground;
        } else {
            this.panel.background = null;
        }

    }

    /**
     * Each player becomes a new InviteUser taking id from tableId, avatar from tier, plus name and
     * money.
     */
    public final void setInvites(Array<Player> players) {
        Array invites = new Array();
        for (int i = 0; i < players.size; ++i) {
            InviteUser user = new InviteUser();
            user.id = players.get(i).tableId;
            user.avatar = players.get(i).tier;
            user.name = players.get(i).name;
            user.money = players.get(i).getMoney();
            invites.add(user);
        }

        // set invites to list
        this.adapter.setUsers(invites);
        // Both adapter lists were replaced, so observers are told to rebuild the rows.
        this.adapter.notifyObservers();
    }

    public final boolean show() {
        this.panel.clearActions();
        this.setPanelInteractive(true);
        this.panel.setVisible(true);
        this.panel.getColor().a = 1.0F;
        Interpolation.SwingOut swingOut = new Interpolation.SwingOut(0.45F);

        // Each child jumps to the viewport's right edge and slides back to the x it held when show
        // was called, child i starting after 0.1*i seconds, e.g. the eighth after 0.7 s.
        for (int i = 0; i < this.panel.getChildren().size; ++i) {
            Actor child = (Actor) this.panel.getChildren().get(i);
            float x = child.getX();
            float y = child.getY();
            child.setX(AbstractScreen.VIEWPORT_WIDTH);
            child.clearActions();
            child.addAction(Actions.delay(0.1F * i, Actions.moveTo(x, y, 0.5F, swingOut)));
        }

        this.background.setVisible(true);
        // Any panel action started above is cleared again, and the final panel alpha is 0.88,
        // replacing the 1.0 set earlier.
        this.panel.clearActions();
        this.panel.getColor().a = 0.88F;
        GameController.serviceHub.getCurrentScreen().addLayer(this);
        BoardRequests.sendCommand1301();
        this.refreshTexts();
        // Always reports success.
        return true;
    }

    @Override
    public final void dismissIfNeeded() {
        this.background.setVisible(false);
        Interpolation.SwingOut swingOut = new Interpolation.SwingOut(0.2F);

        for (int i = 0; i < this.panel.getChildren().size; ++i) {
            Actor child = (Actor) this.panel.getChildren().get(i);
            float targetX = this.panel.getWidth();
            float y = child.getY();
            child.clearActions();
            // A delay factor of 0 makes every child move at once, over 0.1 s.
            child.addAction(Actions.delay(0.0F * i, Actions.moveTo(targetX, y, 0.1F, swingOut)));
        }

        this.setPanelInteractive(false);
    }

    public final void refreshTexts() {
        this.statusLabel.setText(Strings.get(757));
        this.countLabel.setText(Strings.get(800));
        this.actionButton.setText(Strings.get(757));
    }

    /**
     * One list row: avatar at the left, name above money, and a tick over a select button at the
     * right, with a divider along the bottom. The InviteUser being shown is kept as the actor's
     * user object.
     */
    static final class InviteRow extends CheckableActor {
        /**
         * Half the viewport wide, the same width as the panel.
         */
        public static final float rowWidth = (float) (AbstractScreen.VIEWPORT_WIDTH / 2);

        private static final float avatarSize = (float) ScreenLayout.fontSizeMedium;

        /**
         * One padding above and below the avatar, e.g. font size 24 and padding 8 give 40.
         */
        public static final float rowHeight = avatarSize + (float) (ScreenLayout.padding * 2);
        private AvatarActor avatar;
        private Label nameLabel;
        private Label moneyLabel;
        private Button selectBox;
        private Image checkImage;
        private Button divider;

        public InviteRow() {
            this.addListener(new NoOpTouchListener(this));
            this.avatar = new AvatarActor(ScreenAssets.avatarDefaultIcon.getRegion());
            this.nameLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.WHITE, "", 8);
            this.nameLabel.setEllipsis(true);
            this.moneyLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.YELLOW, "", 8);
            this.moneyLabel.setEllipsis(true);
            this.selectBox = WidgetFactory.createRegionImageButton(ScreenAssets.checkNormalRegion, null);
            this.checkImage = new Image(ScreenAssets.checkActiveRegion);
            this.divider = WidgetFactory.createToggleImageButton(ScreenAssets.dividerDrawable, null);
            this.addActor(this.nameLabel);
            this.addActor(this.moneyLabel);
            this.addActor(this.selectBox);
            this.addActor(this.checkImage);
            this.addActor(this.divider);
            this.addActor(this.avatar);
            UiUtils.enableGroupTouch(this);
        }

        /**
         * Flips the bound user's selected flag and shows the tick to match; bind must have run
         * first or there is no user object.
         */
        public final void refreshSelection() {
            InviteUser userObject = (InviteUser) this.getUserObject();
            userObject.toggleSelected();
            this.checkImage.setVisible(userObject.selected);
        }

        /**
         * Repeats the whole layout on every bind, because rows are reused for different users.
         */
        public final void bind(InviteUser user) {
            this.setUserObject(user);
            float pad = (float) ScreenLayout.padding;
            this.setSize(rowWidth, rowHeight);
            this.avatar.setSize(avatarSize, avatarSize);
            this.avatar.setPosition(pad, this.getHeight() / 2.0F - this.avatar.getHeight() / 2.0F);

            // The labels stop six paddings short of the row's right edge after the avatar, leaving
            // room for the tick.
            this.nameLabel.setWidth(this.getWidth() - this.avatar.getRight() - 6.0F * pad);
            this.moneyLabel.setWidth(this.nameLabel.getWidth());
            WidgetFactory.fitLayoutHeight(this.nameLabel);
            WidgetFactory.fitLayoutHeight(this.moneyLabel);

            // move label
            float blockHeight = this.nameLabel.getHeight() + this.moneyLabel.getHeight() + (float) ScreenLayout.padding;
            this.nameLabel.setPosition(this.avatar.getRight() + pad, this.avatar.getTop() - (this.avatar.getHeight() - blockHeight) / 2.0F - this.nameLabel.getHeight());
            Label money = this.moneyLabel;
            float x = this.nameLabel.getX();
            float y = this.avatar.getY();
            float offset = (this.avatar.getHeight() - blockHeight) / 2.0F;
            money.setPosition(x, y + offset);
            // move checkbox group
            this.checkImage.setPosition(this.getWidth() - pad - this.checkImage.getWidth(), this.getHeight() / 2.0F - this.checkImage.getHeight() / 2.0F);
            // The select button shares the tick's position and is placed using the tick's width.
            this.selectBox.setPosition(this.getWidth() - pad - this.checkImage.getWidth(), this.getHeight() / 2.0F - this.checkImage.getHeight() / 2.0F);
            this.divider.setSize(this.getWidth() - pad * 2.0F, ScreenAssets.dividerDrawable.getMinHeight());
            // The avatar's y equals one padding, so the divider lands at y 0 along the row's
            // bottom.
            this.divider.setPosition(this.avatar.getX(), this.avatar.getY() - pad);
            // The avatar picture is updated only while the row reports checked; otherwise it keeps
            // what it showed before.
            if (this.isChecked()) {
                this.avatar.setAvatarIndex(user.avatar);
            }

            this.nameLabel.setText(user.name);
            this.moneyLabel.setText(UiUtils.formatNumber(user.getMoney()) + " win");
            this.checkImage.setVisible(user.selected);
        }
    }

    /**
     * Fills two lists from the same items: users serves the selection queries, allUsers serves row
     * count and binding. Both hold the same InviteUser objects, so a flag changed through one is
     * seen through the other.
     */
    static final class InviteListAdapter extends ItemAdapterBase {
        final ArrayList<InviteUser> users = new ArrayList<>();
        private final ArrayList<InviteUser> allUsers = new ArrayList<>();

        @Override
        public final Actor getView(int position, Actor convertView) {
            // A recycled row is reused when given, so convertView must be an InviteRow or null.
            InviteRow row = (InviteRow) convertView;
            if (row == null) {
                row = new InviteRow();
            }

            row.bind(this.allUsers.get(position));
            return row;
        }

        /**
         * Ids of selected users, in list order.
         */
        public final ArrayList<Integer> getSelectedIds() {
            ArrayList<Integer> ids = new ArrayList<>();
            int size = this.users.size();

            for (int i = 0; i < size; ++i) {
                if (this.users.get(i).selected) {
                    ids.add(Integer.valueOf(this.users.get(i).id));
                }
            }

            return ids;
        }

        /**
         * A null array just leaves both lists empty; every item is cast to InviteUser.
         */
        public final void setUsers(Array<? extends Object> items) {
            this.users.clear();
            this.allUsers.clear();
            if (items != null) {
                for (int i = 0; i < items.size; ++i) {
                    this.users.add((InviteUser) items.get(i));
                }
            }

            this.allUsers.addAll(this.users);
        }

        /**
         * Observers are notified only if a flag changed, e.g. selectAll(true) with everyone
         * already selected triggers no refresh.
         */
        public final void selectAll(boolean selected) {
            boolean changed = false;
            int size = this.users.size();

            for (int i = 0; i < size; ++i) {
                if (this.users.get(i).selected != selected) {
                    changed = true;
                    this.users.get(i).selected = selected;
                }
            }

            if (changed) {
                this.notifyObservers();
            }

        }

        public final int countSelected() {
            int size = this.users.size();
            int count = 0;

            for (int i = 0; i < size; ++i) {
                if (this.users.get(i).selected) {
                    ++count;
                }
            }

            return count;
        }

        @Override
        public final int getCount() {
            return this.allUsers.size();
        }
    }
}
