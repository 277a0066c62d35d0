/*
 * Implements a drop-down chooser as a Button showing an optional icon and the selected text;
 * tapping it opens a scrollable OptionList in a popup. The popup lives in a full-viewport overlay
 * group added to the stage on open: a touch on the overlay outside the list collapses it, while
 * ConsumeTouchListener stops touches inside the scroll pane from reaching the overlay. A choice
 * goes from a list touch to a change event that updates the label, then a click that collapses the
 * popup; every setExpanded(false) reports the selected index to the callback.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Cullable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

public final class SelectBoxEx extends Button  {
    private static final String TAG = "SelectBoxEx";

    /**
     * Per-item icons indexed like the list items; the image is only updated when an entry exists
     * for the selected index.
     */
    private Array<Drawable> icons;
    /**
     * Whether the popup is open; ToggleClickListener flips it through setExpanded.
     */
    boolean expanded;
    Label label;
    SelectBoxEx.OptionList list;
    private ActionCallback listener;
    /**
     * Full-viewport group holding the scroll pane; added to the stage on open and removed by
     * RemoveActorAction after the close animation.
     */
    Group overlay;
    private ScrollPane scrollPane;
    private Image image;
    public SelectBoxEx(String[] values, SelectBoxEx.SelectBoxExStyle style, ActionCallback listener) {
        super(new Button.ButtonStyle());
        boolean zero = false;
        this.expanded = zero;
        this.listener = listener;
        ButtonStyle buttonStyle = this.getStyle();
        Drawable background = style.background;
        // up and down share the background, so pressing the button does not change its look.
        buttonStyle.up = background;
        buttonStyle.down = background;
        this.overlay = new Group();
        this.overlay.setSize(AbstractScreen.VIEWPORT_WIDTH, AbstractScreen.VIEWPORT_HEIGHT);
        OptionListStyle s2 = new OptionListStyle();
        s2.font = style.font;
        s2.selection = style.listStyle.selection;
        s2.fontColorUnselected = style.fontColor;
        s2.fontColorSelected = style.listStyle.fontColorSelected;
        s2.itemBackground = style.itemBackground;
        s2.minItemHeight = style.minItemHeight;
        this.list = new OptionList(values, s2);
        // Button size is the list's widest text plus the background's left and right borders, with
        // the up drawable's min height; getPrefWidth and getPrefHeight return this size, so
        // layouts keep it.
        this.setSize((float) (this.list.getWidth() + style.background.getLeftWidth() + style.background.getRightWidth()), buttonStyle.up.getMinHeight());
        ScrollPane.ScrollPaneStyle style2 = new ScrollPane.ScrollPaneStyle();
        // Only the background of the skin's scroll style is copied, so the popup gets no scroll
        // bars or knobs from that style.
        style2.background = style.scrollStyle.background;
        this.scrollPane = new ScrollPane(this.list, style2);
        this.scrollPane.setSmoothScrolling(true);
        this.scrollPane.addListener(new ConsumeTouchListener(this));
        this.overlay.addActor(this.scrollPane);
        Label.LabelStyle labelStyle = new Label.LabelStyle(style.font, style.fontColor);
        this.label = new Label("", labelStyle);
        this.label.setAlignment(8);
        this.addListener(new ToggleClickListener(this));
        this.overlay.addListener(new CloseOnTouchListener(this));
        this.list.addListener(new SelectionClickListener(this));
        this.list.addListener(new LabelUpdateListener(this));
        // Runs before image is created; image is not touched here because icons is still null at
        // this point.
        this.selectIndex(0);
        this.image = new Image();
        this.image.setScaling(Scaling.fit);
        // Right padding equals the up drawable's right border, and both cells get a 6-unit left
        // inset.
        this.padRight(this.getStyle().up.getRightWidth());
        this.add(this.image).left().expandY().uniformX().padLeft(6.0f);
        this.add(this.label).expandX().fillX().padLeft(6.0f);
    }

    public int getSelectedIndex() {
        return this.list.getSelectedIndex();
    }

    public String getSelectedItem() {
        return this.list.getSelectedItem();
    }

    public float getListWidth() {
        return this.list.prefWidth;
    }

    @Override
    public float getPrefHeight() {
        return this.getHeight();
    }

    @Override
    public float getPrefWidth() {
        return this.getWidth();
    }

    /**
     * Returns the item's index or -1. findIndex already moves the selection to a match; on no
     * match it leaves the selection at -1, which selectIndex(0) then replaces with the first item.
     */
    public int selectItem(String item) {
        int index = this.list.findIndex(item);
        if (index < 0) this.selectIndex(0);
        else this.label.setText(this.list.getSelectedItem());
        return index;
    }

    public void selectIndex(int index) {
        // An out-of-range index is only logged, leaving the current selection and label unchanged.
        if (index < 0 || index >= this.list.getItems().length) {
            Gdx.app.error(TAG, "loi index : " + index + " _ length : " + this.list.getItems().length);
        } else {
            this.list.setSelectedIndex(index);
            this.label.setText(this.list.getSelectedItem());
            if (this.icons != null && this.list.getSelectedIndex() < this.icons.size) {
                this.image.setDrawable((Drawable) this.icons.get(this.list.getSelectedIndex()));
                this.layout();
            }
        }
    }

    public void setExpanded(boolean expanded) {
        // With no rotation or scale, localToParentCoordinates turns (-x, -y) into (0, 0), which
        // localToStageCoordinates then maps to the button's bottom-left corner on the stage.
        Vector2 stagePosition = this.localToStageCoordinates(this.localToParentCoordinates(new Vector2(-this.getX(), -this.getY())));
        this.expanded = expanded;
        // Dropping any running open or close animation first lets a quick re-toggle start from the
        // current scale.
        this.scrollPane.clearActions();
        if (expanded) {
            float x = stagePosition.x;
            // Popup width is the list's preferred width capped at half the viewport, but never
            // narrower than the button: with an 800 viewport, a 500 list and a 200 button,
            // min(400, 500) = 400 and max(400, 200) = 400.
            float width = Math.max(Math.min(AbstractScreen.VIEWPORT_WIDTH / 2, this.list.getPrefWidth()), this.getWidth());
            float height;
            float popupY;
            if (stagePosition.y + this.getHeight() > this.getStage().getHeight() / 2f) {
                // opens downwards, below the button
                height = Math.min(stagePosition.y, this.list.getPrefHeight());
                popupY = stagePosition.y - height;
                this.scrollPane.setOriginY(height);
            } else {
                // opens upwards, above the button
                float y = stagePosition.y;
                popupY = this.getHeight() + y;
                // Capped by the room above the button and by half the viewport; origin 0 makes it
                // grow upward from the button's top edge.
                height = Math.min(Math.min(AbstractScreen.VIEWPORT_HEIGHT - popupY, AbstractScreen.VIEWPORT_HEIGHT / 2), this.list.getPrefHeight());
                this.scrollPane.setOriginY(0.0f);
            }
            this.scrollPane.setSize(width, height);
            this.scrollPane.setPosition(x, popupY);
            this.scrollPane.setScaleX(1.0f);
            // Starting at Y scale 0, the 0.2 second scaleTo unrolls the popup to full size.
            this.scrollPane.setScaleY(0.0f);
            this.scrollPane.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));
            this.getStage().addActor(this.overlay);
            // Scrolls so the selected item is in view: with 5 items and index 2 the percent is 2 /
            // 4 = 0.5; max(1, ...) keeps a single-item list from dividing by zero.
            this.scrollPane.setScrollPercentY(((float) this.list.getSelectedIndex()) / ((float) Math.max(1, this.list.getItems().length - 1)));
        } else {
            // Closing shrinks the Y scale to 0 over 0.2 seconds about the origin set on opening,
            // so the popup folds back toward the button before RemoveActorAction takes the overlay
            // off the stage.
            this.scrollPane.setOriginX(this.scrollPane.getWidth() / 2f);
            this.scrollPane.setScaleX(1.0f);
            this.scrollPane.addAction(Actions.sequence(Actions.scaleTo(1.0f, 0.0f, 0.2f), new RemoveActorAction(this)));
            // The callback gets the selected index on every close, including a touch outside the
            // popup that changed nothing.
            if (this.listener != null) this.listener.actionPerformed(this.list.getSelectedIndex());
        }
        this.scrollPane.setWidget(this.list);
        this.scrollPane.invalidate();
        Gdx.app.debug(TAG, this.list.getSelectedItem());
    }

    public void setItems(String items[]) {
        this.list.setItems(items);
        // New items reset the selection to 0; an empty array blanks the label. Removing the
        // overlay directly closes any open popup without the animation or the callback.
        this.label.setText(items.length == 0 ? "" : this.list.getSelectedItem());
        this.overlay.remove();
    }

    /**
     * Draws the items as fixed-height rows from the top down and maps touches to rows; prefWidth
     * is the widest text and prefHeight is row height times item count.
     */
    static final class OptionList extends Widget implements Cullable {
        private String[] items;
        private int selectedIndex;
        private Rectangle cullingArea;
        private float prefWidth;
        private float prefHeight;
        private float itemHeight;
        private float selectionLeft;
        private float textY;
        private SelectBoxEx.OptionListStyle style;
        public OptionList(Object[] objects, SelectBoxEx.OptionListStyle style) {
            super();
            if (style == null) throw new IllegalArgumentException("style cannot be null.");
            this.style = style;
            if (this.items != null) this.setItems(this.items);
            else this.invalidateHierarchy();
            this.setItems(objects);
            this.setWidth(this.getPrefWidth());
            this.setHeight(this.getPrefHeight());
            this.addListener(new ListTouchListener(this));
        }

        public int getSelectedIndex() {
            return this.selectedIndex;
        }

        /**
         * Moves the selection to the first exact match and returns it; when nothing matches the
         * selection is left at -1, so getSelectedItem must not be used until a valid index is set.
         */
        public int findIndex(String item) {
            this.selectedIndex = -1;
            int i = 0;
            int len = this.items.length;
            while (i < len) {
                if (this.items[i].equals(item)) {
                    this.selectedIndex = i;
                    break;
                }
                i++;
            }

            return this.selectedIndex;
        }

        final void selectAtY(float y) {
            ChangeListener.ChangeEvent changeEvent;
            int previous = this.selectedIndex;
            // Local y grows upward while rows run top-down, so the row is (height - y) /
            // itemHeight: with height 150 and itemHeight 50, y 120 gives row 0 and y 10 gives row
            // 2; the result is then clamped to the item range.
            this.selectedIndex = ((int) ((this.getHeight() - y) / this.itemHeight));
            this.selectedIndex = Math.max(0, this.selectedIndex);
            this.selectedIndex = Math.min(this.items.length - 1, this.selectedIndex);
            if (previous != this.selectedIndex) {
                changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                // a cancelled change restores the previous selection
                if (this.fire(changeEvent)) {
                    this.selectedIndex = previous;
                }
                Pools.free(changeEvent);
            }
        }

        public void setSelectedIndex(int index) {
            if (index < 0 || index >= this.items.length) throw new GdxRuntimeException("index must be >= 0 and < " + this.items.length + ": " + index);
            this.selectedIndex = index;
        }

        public void setItems(Object[] items) {
            if (items == null) throw new IllegalArgumentException("items cannot be null.");
            // Non-String arrays are converted element by element with String.valueOf; a String[]
            // is kept as the same array, not copied.
            if (!(items instanceof String[])) {
                String[] newItems = new String[items.length];
                int i = 0;
                int len = items.length;
                while (i < len) {
                    newItems[i] = String.valueOf(items[i]);
                    ++i;
                }
                this.items = newItems;
            }
            else this.items = (String[]) items;
            this.selectedIndex = 0;
            BitmapFont font = this.style.font;
            Drawable selectedDrawable = this.style.selection;
            // BitmapFont descent is negative, so this is the cap height plus twice the descent's
            // size, then the selection drawable's top and bottom borders are added, with
            // minItemHeight as a floor.
            this.itemHeight = font.getCapHeight() - font.getDescent() * 2f;
            this.itemHeight += selectedDrawable.getTopHeight() + selectedDrawable.getBottomHeight();
            this.itemHeight = Math.max(this.style.minItemHeight, this.itemHeight);
            this.selectionLeft = selectedDrawable.getLeftWidth();
            // Offset from a row's top to where text is drawn, centring the font's line height in
            // the row.
            this.textY = (this.itemHeight - font.getLineHeight()) / 2f;
            this.prefWidth = 0.0f;
            int i = 0;
            while (i < this.items.length) {
                this.prefWidth = Math.max(UiUtils.measureWidth(font, this.items[i]), this.prefWidth);
                ++i;
            }
            this.prefHeight = this.itemHeight * ((float) this.items.length);
            this.invalidateHierarchy();
        }

        public String getSelectedItem() {
            String item;
            // An empty list yields null instead of indexing.
            if (this.items.length == 0) item = null;
            else item = this.items[this.selectedIndex];

            return item;
        }

        public String[] getItems() {
            return this.items;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            BitmapFont font = this.style.font;
            Drawable selectedDrawable = this.style.selection;
            Color fontColorSelected = this.style.fontColorSelected;
            Color fontColorUnselected = this.style.fontColorUnselected;
            Color color = this.getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            float x = this.getX();
            float y = this.getY();
            float width = this.prefWidth;
            // Rows are at least as wide as the parent, so the highlight spans the whole scroll
            // pane even when the text is narrower.
            if (this.getParent() != null) width = Math.max(this.getParent().getWidth(), width);
            font.setColor(fontColorUnselected.r, fontColorUnselected.g, fontColorUnselected.b, fontColorUnselected.a * parentAlpha);
            float itemTop = this.getHeight();
            for (int i = 0; i < this.items.length; i++) {
                // A row is skipped when it lies wholly above or below the culling area set by the
                // scroll pane.
                if (this.cullingArea != null && (!(itemTop - this.itemHeight <= this.cullingArea.y + this.cullingArea.height) || !(itemTop >= this.cullingArea.y))) {
                    // items are laid out top-down, nothing visible is left below the culling area
                    if (itemTop < this.cullingArea.y) return;
                } else {
                    if (this.selectedIndex == i) {
                        selectedDrawable.draw(batch, x, y + itemTop - this.itemHeight, width, this.itemHeight);
                        font.setColor(fontColorSelected.r, fontColorSelected.g, fontColorSelected.b, fontColorSelected.a * parentAlpha);
                    }
                    else {
                        if (this.style.itemBackground != null) {
                            this.style.itemBackground.draw(batch, x, y + itemTop - this.itemHeight, width, this.itemHeight);
                        }
                        font.setColor(fontColorUnselected.r, fontColorUnselected.g, fontColorUnselected.b, fontColorUnselected.a * parentAlpha);
                    }
                    font.draw(batch, this.items[i], this.selectionLeft + x + ScreenLayout.padding, y + itemTop - this.textY);
                    if (this.selectedIndex == i) {
                        font.setColor(fontColorUnselected.r, fontColorUnselected.g, fontColorUnselected.b, fontColorUnselected.a * parentAlpha);
                    }
                }
                itemTop -= this.itemHeight;
            }
        }

        @Override
        public float getPrefHeight() {
            return this.prefHeight;
        }

        @Override
        public float getPrefWidth() {
            return this.prefWidth;
        }

        @Override
        public void setCullingArea(Rectangle cullingArea) {
            this.cullingArea = cullingArea;
        }

    }

    /**
     * List style extended with a background for unselected rows and a minimum row height, filled
     * from SelectBoxExStyle in the SelectBoxEx constructor.
     */
    private static final class OptionListStyle extends List.ListStyle {
        public Drawable itemBackground;
        public int minItemHeight;

        private OptionListStyle() {
            super();
            this.minItemHeight = 0;
        }

    }

    /**
     * Starts from the skin's SelectBoxStyle and makes copies of its scroll and list styles, so
     * edits to them here do not alter the skin's shared instances.
     */
    public static final class SelectBoxExStyle extends SelectBox.SelectBoxStyle {
        public Drawable itemBackground;
        public int minItemHeight;
        public SelectBoxExStyle(Skin skin) {
            super(skin.get(SelectBox.SelectBoxStyle.class));
            this.scrollStyle = new ScrollPane.ScrollPaneStyle(skin.get(ScrollPane.ScrollPaneStyle.class));
            this.listStyle = new List.ListStyle(skin.get(List.ListStyle.class));
        }
    }
}
