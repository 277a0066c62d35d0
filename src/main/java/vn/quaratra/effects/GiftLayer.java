/*
 * Builds a tabbed dialog for browsing gifts and picking one. The constructor sizes and centers the
 * dialog, places a scroll pane holding a gift grid above a row of three buttons, and sends a board
 * reset request. setPairs adds one tab per entry and requests the first entry's data; setGifts
 * then rebuilds the grid from the received items. Tapping a tile goes through GiftSelectListener,
 * which records selectedItem and selectedGift; the first two buttons report that gift to callback
 * tagged 0 or 1, and the close button hides the dialog.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.models.GameTypeEntry;
import vn.quaratra.models.SimpleItem;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.TabDialog;
import vn.quaratra.screens.ui.AvatarImage;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

public final class GiftLayer extends TabDialog {
    public int selectedIndex2;
    /**
     * Entries behind the tabs, in tab order; PairTapListener reads its id from here by tab index,
     * so the array must keep at least as many entries as there are tabs.
     */
    public Array<GameTypeEntry> pairs;
    /**
     * Last array passed to setGifts; it may hold null entries, which get no tile.
     */
    public Array<SimpleItem> gifts;
    /**
     * Receives an Object[] of {0 or 1, selectedGift} from the first and second buttons; while null
     * those buttons do nothing.
     */
    public ActionCallback callback;
    private ScrollPane scrollPane;
    private Group root;
    private Table giftTable;
    private TextButton firstButton;
    private TextButton secondButton;
    private TextButton closeButton2;
    /**
     * Tile whose tick is shown, kept in step with selectedGift by GiftSelectListener; null when
     * nothing is chosen.
     */
    GiftItem selectedItem;
    SimpleItem selectedGift;

    public GiftLayer() {
        super("", true);
        this.selectedIndex2 = -1;
        this.closable = false;
        // The tab strip takes 94% of the background's top border, e.g. a 50 px top border gives 47
        // px tabs.
        this.tabHeight = (int) (getStyle().background.getTopHeight() * 0.94f);
        clearPadY();
        initLayout();
        // Width leaves two row heights of margin in total and height is five sixths of the
        // viewport, e.g. 800x480 with rowHeight 40 gives 720x400.
        setSize(AbstractScreen.VIEWPORT_WIDTH - (ScreenLayout.rowHeight * 2), (AbstractScreen.VIEWPORT_HEIGHT * 5) / 6);
        // Centers the dialog; with the 800x480 example it sits at x 40, y 40.
        setPosition((AbstractScreen.VIEWPORT_WIDTH - this.getWidth()) / 2f, (AbstractScreen.VIEWPORT_HEIGHT - this.getHeight()) / 2f);
        this.scrollPane = new ScrollPane(null);
        this.root = new Group();
        this.giftTable = new Table();
        this.giftTable.top().left();
        // Top and right padding leave room for the tick, which overhangs each tile's top-right
        // corner by half its size.
        this.giftTable.padTop(ScreenAssets.tickRegion.getRegionHeight() / 2 + ScreenLayout.padding).padRight(ScreenAssets.tickRegion.getRegionHeight() / 2);
        this.firstButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(314), new FirstButtonListener(this));
        this.secondButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(637), new SecondButtonListener(this));
        this.closeButton2 = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(31), new CloseListener(this));
        // The second button's natural width is applied to all three so the row is even; only their
        // heights are forced to innerHeight.
        this.firstButton.setSize(this.secondButton.getWidth(), ScreenLayout.innerHeight);
        this.secondButton.setHeight(ScreenLayout.innerHeight);
        this.closeButton2.setSize(this.secondButton.getWidth(), ScreenLayout.innerHeight);
        int gap = ScreenLayout.padding / 2;
        // Buttons sit in a row 3*gap apart starting at W/2 - 1.5*w - 3*gap, which puts the second
        // button's centre at W/2; y is 2*gap.
        this.firstButton.setPosition(this.getWidth() / 2.0F - this.firstButton.getWidth() - gap * 3 - this.firstButton.getWidth() / 2.0F, gap * 2);
        this.secondButton.setPosition(this.firstButton.getX() + gap * 3 + this.firstButton.getWidth(), this.firstButton.getY());
        this.closeButton2.setPosition(this.secondButton.getX() + gap * 3 + this.secondButton.getWidth(), this.firstButton.getY());
        // The pane fills the space between one gap above the button row and the top border, inside
        // the left and right borders.
        this.scrollPane.setSize(this.getWidth() - this.getStyle().background.getLeftWidth() - this.getStyle().background.getRightWidth(), this.getHeight() - this.firstButton.getTop() - this.getStyle().background.getTopHeight() - gap);
        this.scrollPane.setPosition(this.getStyle().background.getLeftWidth(), gap + this.firstButton.getTop());
        this.scrollPane.setWidget(this.giftTable);
        // The pane and buttons live in root, which setPairs hands to every tab as its content.
        this.root.addActor(this.scrollPane);
        this.root.addActor(this.firstButton);
        this.root.addActor(this.secondButton);
        this.root.addActor(this.closeButton2);
        BoardRequests.sendBoardReset();
    }

    public final void refreshTexts() {
        this.secondButton.setText(Strings.get(637));
        this.firstButton.setText(Strings.get(314));
        this.closeButton2.setText(Strings.get(31));
    }

    /**
     * Expects a non-empty array, because the last step reads pairs.get(0).
     */
    public final void setPairs(Array<GameTypeEntry> pairs) {
        Gdx.app.log("GIFT LAYER", "Add pair controller - view to tab");
        this.pairs = pairs;

        for (int i = 0; i < pairs.size; ++i) {
            ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle();
            style.font = ScreenAssets.titleFont;
            style.fontColor = Color.WHITE;
            // The last tab gets its own patch for the disabled state; every other tab uses the
            // shared tab patch.
            if (i == pairs.size - 1) {
                style.disabled = new NinePatchDrawable(ScreenAssets.lastTabPatch);
            } else {
                style.disabled = new NinePatchDrawable(ScreenAssets.tabPatch);
            }

            ImageTextButton button = new ImageTextButton(pairs.get(i).name, style);
            button.addListener(new PairTapListener(this, i));
            // Each tab is given the same root group, so the grid changes only when setGifts is
            // called with new data.
            this.addTab(button, this.root);
        }

        this.layoutTabs();
        this.selectTab();
        // Loads data for the first tab right away, matching the tab selected just above.
        BoardRequests.sendSeatRequest(this.pairs.get(0).id);
    }

    /**
     * Rebuilds the grid from scratch; selectedItem and selectedGift are not reset here.
     */
    public final void setGifts(Array<SimpleItem> gifts) {
        Gdx.app.log("GIFT LAYER", "Received data .... binding.....");
        this.gifts = gifts;
        this.giftTable.clearChildren();
        if (gifts.size > 0) {
            // Items per row, computed from the first item's width
            int columns = 0;
            for (SimpleItem gift : gifts) {
                if (gift != null) {
                    GiftLayer.GiftItem item = new GiftLayer.GiftItem();
                    item.callback = new GiftSelectListener(this, item);
                    item.setGift(gift);
                    item.setSelected(false);
                    // Column count is taken once from the first non-null tile, since every tile
                    // shares the static itemSize, e.g. pane width 700, tile 120, padding 10 gives
                    // 700/130 = 5 columns.
                    if (columns == 0) {
                        columns = (int) (this.scrollPane.getWidth() / (item.getWidth() + ScreenLayout.padding));
                    }

                    // A cell landing in the last column (index 4 with 5 columns) loses its right
                    // padding and ends the row. If the pane is narrower than one tile, columns is
                    // 0, no cell matches -1, and all tiles stay on one row.
                    if (this.giftTable.add(item).size(item.getWidth(), item.getHeight()).expandX().padRight(ScreenLayout.padding).padBottom(ScreenLayout.padding).getColumn() == columns - 1) {
                        this.giftTable.getCell(item).padRight(0.0F);
                        this.giftTable.row();
                    }
                }
            }

            // The table is laid out before the dialog so the dialog sees the new table size.
            this.giftTable.layout();
            this.layout();
        }

        // Runs even for an empty list so the cleared table is laid out again.
        this.layout();
    }

    /**
     * One gift tile: money label at the bottom, avatar above it, name on top, and a tick centered
     * on the top-right corner. The tick's visibility is the selection state and also switches the
     * highlight drawn behind the tile; the overridden setters round sizes down to whole numbers.
     */
    static final class GiftItem extends ClippedGroup {

        /**
         * Below 321 px of viewport height the base is itemHeight; otherwise it is the larger of
         * the avatar frame's sides and itemHeight, plus 10. Half a row height is then added, e.g.
         * frame 80x90, itemHeight 70, rowHeight 40 gives 90 + 10 + 20 = 120.
         */
        private static final int itemSize = (AbstractScreen.VIEWPORT_HEIGHT <= 320 ? ScreenLayout.itemHeight : Math.max(Math.max(ScreenAssets.avatarFrameRegion.getRegionWidth(), ScreenAssets.avatarFrameRegion.getRegionHeight()), ScreenLayout.itemHeight) + 10) + ScreenLayout.rowHeight / 2;
        /**
         * Shared by all tiles and created by the first tile built.
         */
        private static Drawable highlightDrawable;
        SimpleItem gift;
        public ActionCallback callback;
        public AvatarImage avatar;
        public Label nameLabel;
        public Label moneyLabel;
        public Image selectedImage;

        public GiftItem() {
            this.background = new NinePatchDrawable(ScreenAssets.giftItemPatch);
            if (GiftLayer.GiftItem.highlightDrawable == null) {
                GiftLayer.GiftItem.highlightDrawable = new NinePatchDrawable(ScreenAssets.giftHighlightPatch);
            }

            this.avatar = new AvatarImage();
            this.avatar.hideFrame();
            Label.LabelStyle nameStyle = new Label.LabelStyle();
            nameStyle.font = ScreenAssets.smallFont;
            nameStyle.fontColor = Color.WHITE;
            this.nameLabel = new Label(" ", nameStyle);
            this.nameLabel.setName("name");
            this.nameLabel.setAlignment(1);
            Label.LabelStyle moneyStyle = new Label.LabelStyle();
            moneyStyle.font = ScreenAssets.smallFont;
            moneyStyle.fontColor = Color.YELLOW;
            this.moneyLabel = new Label(" ", moneyStyle);
            this.moneyLabel.setName("money");
            this.moneyLabel.setAlignment(1);
            this.selectedImage = new Image(ScreenAssets.tickRegion);
            this.selectedImage.setVisible(false);
            // The avatar is itemSize wide but half a row height shorter, e.g. 120x100 with the
            // numbers above.
            this.avatar.setSize(itemSize, itemSize - ScreenLayout.rowHeight / 2);
            this.moneyLabel.setWidth(itemSize);
            this.nameLabel.setWidth(itemSize);
            // Width adds half the tick for its overhang; height stacks avatar, money label and the
            // taller of the name label or half the tick.
            this.setSize(this.avatar.getWidth() + this.selectedImage.getWidth() / 2.0F, this.avatar.getHeight() + this.moneyLabel.getHeight() + Math.max(this.nameLabel.getHeight(), this.selectedImage.getHeight() / 2.0F));
            this.moneyLabel.setPosition((getWidth() - this.moneyLabel.getWidth()) / 2.0F, 0.0F);
            this.avatar.setPosition((getWidth() - this.avatar.getWidth()) / 2.0F, this.moneyLabel.getTop());
            this.nameLabel.setPosition((getWidth() - this.nameLabel.getWidth()) / 2.0F, this.avatar.getTop());
            // Centers the tick on the tile's top-right corner, so half of it lies outside the
            // tile's bounds.
            this.selectedImage.setPosition(getWidth() - this.selectedImage.getWidth() / 2.0F, getHeight() - this.selectedImage.getHeight() / 2.0F);
            this.addActor(this.avatar);
            this.addActor(this.selectedImage);
            this.addActor(this.nameLabel);
            this.addActor(this.moneyLabel);
            this.addListener(new GiftItemTapListener(this));
        }

        @Override
        protected final void drawBackground(Batch batch, float parentAlpha) {
            super.drawBackground(batch, parentAlpha);
            if (this.selectedImage.isVisible()) {
                Color color = this.getColor();
                batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
                GiftLayer.GiftItem.highlightDrawable.draw(batch, 0.0F, 0.0F, this.getWidth(), this.getHeight());
                batch.setColor(color);
            }

        }

        /**
         * A null gift or one with a negative id is stored but leaves the labels and avatar as they
         * were.
         */
        public final void setGift(SimpleItem gift) {
            this.gift = gift;
            if (gift != null && gift.id >= 0) {
                this.setSelected(false);
                this.avatar.setAvatarIndex(gift.id);
                // The title is cut to the avatar's width so it fits above it.
                this.nameLabel.setText(UiUtils.truncateText(this.nameLabel.getStyle().font, gift.getTitleText(), this.avatar.getWidth()));
                long money = gift.count;
                this.moneyLabel.setText(UiUtils.formatNumber(money));
            }
        }

        public final void setSelected(boolean selected) {
            this.selectedImage.setVisible(selected);
        }

        public final boolean isSelected() {
            return this.selectedImage.isVisible();
        }

        @Override
        public final void setHeight(float height) {
            // Truncation keeps tile bounds whole, e.g. 120.7 becomes 120.
            super.setHeight((int) height);
        }

        @Override
        public final void setSize(float width, float height) {
            super.setSize((int) width, (int) height);
        }

        @Override
        public final void setWidth(float width) {
            super.setWidth((int) width);
        }
    }

}
