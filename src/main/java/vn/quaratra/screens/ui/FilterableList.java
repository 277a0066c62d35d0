/*
 * A vertical table of ExpandableItem rows that a text filter can narrow. items holds every added
 * item, and filteredItems holds the matches of the current filter. rebuildItems clears the table,
 * re-adds one of these lists one row per item, and sets each item's owner so its relayout calls
 * back refresh. filter lower-cases the text, fills filteredItems through the overridable
 * applyFilter, and swaps the title to defaultTitle, restoring the earlier title when the filter is
 * cleared. An ExpandableItem is a header with a title and child count above a container of child
 * tables.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;

/**
 * A filterable list of {@link vn.quaratra.screens.ui.FilterableList.ExpandableItem}s
 * and their child tables.
 */
public class FilterableList extends Table {

    /**
     * Every added item, in insertion order, with no repeats of the same instance.
     */
    protected Array<ExpandableItem> items;

    /**
     * Always stored lower-cased, and empty when no filter is active.
     */
    protected String filterText;
    protected Array<ExpandableItem> filteredItems;

    protected Label titleLabel;
    /**
     * The title that was shown before a filter started. It is null while no filter is active, so
     * it also records whether the title needs restoring.
     */
    private String savedTitle;

    /**
     * The title shown while a filter is active; the previous title is restored when the
     * filter is cleared.
     */
    private String defaultTitle = "";


    /**
     * Construct a list without title label.
     */
    public FilterableList() {
        this(false);
    }


    /**
     * Construct a list with or without title label.
     */
    public FilterableList(boolean haveTitle) {

        this.items = new Array<ExpandableItem>(0);
        this.filterText = "";
        this.filteredItems = new Array<ExpandableItem>(0);

        // Table.reset clears any cells and defaults first, so the alignment and defaults below
        // start from a known state.
        this.reset();

        this.top().left();
        this.defaults().fill().expandX().left();

        if (haveTitle) {
            // The title label is created only here, so a list built without one never shows a
            // title or the empty placeholder.
            titleLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, Color.GRAY, Strings.get(777));
        }
    }


    /**
     * Clears the table and re-adds one list of items, one per row. Null entries are skipped.
     */
    private void rebuildItems(Array<ExpandableItem> list) {
        this.clearChildren();

        this.top().left();
        this.defaults().fillX().expandX().left();

        for (int i=0; i<list.size; i++) {
            if (list.get(i) == null) {
                continue;
            }
            this.add(list.get(i));
            this.row();
            // Setting the owner lets an item's relayout refresh this list when its size changes.
            list.get(i).owner = this;
        }

        // The title label takes the place of the rows only when the list being shown is empty.
        if (list.size == 0 && titleLabel != null) {
            this.add(titleLabel).pad(0);
        }

        // Invalidating, laying out and packing make the table's size follow the new rows at once.
        this.invalidateHierarchy();
        this.layout();
        this.pack();
    }


    /**
     * Extend this class and override this method to provide different filtering behaviors.
     */
    protected void applyFilter() {
        for(ExpandableItem item : items) {
            // The match is a plain substring test on the lower-cased title. For example, the
            // filter "ab" matches the titles "Cab" and "ABC" but not "A b". filterText is already
            // lower-case.
            if(item != null && item.titleLabel.getText().toString().toLowerCase().contains(filterText)) {
                this.filteredItems.add(item);
            }
        }
    }


    public final void filter(String text) {
        // The text must not be null. Clearing filteredItems first means each call starts from no
        // matches rather than adding to the previous results.
        this.filterText = text.toLowerCase(); // filter criteria
        filteredItems.clear();
        if (filterText.length() > 0) {
            applyFilter();
            // Shrinking trims the array's spare capacity after the matches are added.
            filteredItems.shrink();
            if (titleLabel != null) {
                // The title is saved only on the first filtering call, so typing more characters
                // keeps the title from before filtering.
                if (savedTitle == null) {
                    savedTitle = titleLabel.getText().toString();
                }

                if(!titleLabel.getText().equals(defaultTitle)) {
                    this.setTitle(defaultTitle);
                }
            }
            // When nothing matches, the empty list brings up the title label on its own.
            rebuildItems(this.filteredItems);
        } else {
            // An empty filter restores the saved title once and clears it, then shows every item
            // again.
            if (savedTitle != null) {
                this.setTitle(savedTitle);
                savedTitle = null;
            }
            rebuildItems(this.items);
        }
    }



    public final void addItem(ExpandableItem item) {
        // Duplicates are detected by identity. The item is appended directly, and refresh then
        // rebuilds the whole table anyway.
        if(!items.contains(item, true)) {
            this.items.add(item);
            this.add(item);
            this.row();
            item.owner = this;
            this.refresh();
        }
    }

    public final Label getTitleLabel() {
        return titleLabel;
    }

    public final void setTitle(String text) {
        if(titleLabel != null) {
            titleLabel.setText(text);
            titleLabel.pack();
            this.refresh();
        }
    }



    /**
     * Removes both the rows and the stored lists, so a later filter has nothing to match.
     */
    public final void clearItems() {
        clearChildren();
        items.clear();
        filteredItems.clear();
        refresh();
    }



    public final void setDefaultTitle(String title) {
        this.defaultTitle = title;
    }


    public final void refresh() {
        // Rebuilds from filteredItems when it holds any item, and otherwise from all items. This
        // is what each item's relayout calls through its owner.
        if(filteredItems.size > 0) {
            rebuildItems(filteredItems);
        } else {
            rebuildItems(items);
        }
    }


    public final boolean hasFilter() {
        return filterText.length() > 0;
    }

    /**
     * A row with a header (title, child count and a collapse icon) above childContainer, which
     * holds the child tables while expanded. Every change to the children or to the expanded state
     * goes through relayout. relayout rebuilds childContainer, updates the count, re-packs the
     * item and then refreshes the owning list.
     */
    public static class ExpandableItem extends Table {

        protected FilterableList owner;

        /**
         * Items start expanded, so children show as soon as they are added.
         */
        protected boolean expanded = true;
        protected Array<Table> children = new Array<Table>(0);

        protected boolean countVisible = true;
        protected boolean expandable = true;
        protected boolean iconVisible = true;
        protected boolean actionVisible = false;
        protected boolean headerVisible = true;
        protected ItemStyle style;

        protected Table childContainer;
        protected Image expandIcon;
        protected Image collapseIcon;

        protected Label titleLabel;
        protected Label countLabel;
        protected ImageButton actionButton;

        protected Table headerTable;
        protected Label emptyLabel;


        /**
         * Construct an expandable item with or without the label shown when it has no children.
         */
        public ExpandableItem(String titleText, boolean emptyTextEnabled, ItemStyle style) {
            super();

            this.style = style;

            // Table.reset clears cells and defaults before the item sets its own.
            this.reset();

            this.setBackground(style.background);

            // configure the sub-table of child contents
            childContainer = new Table();
            childContainer.left();
            // Every child row gets the style's childHeight unless its cell is changed later.
            childContainer.defaults().left().expandX().fillX().height(style.childHeight);

            expandIcon = new Image();
            expandIcon.setScaling(Scaling.fit);

            collapseIcon = new Image();
            collapseIcon.setScaling(Scaling.none);

            titleLabel = WidgetFactory.createCenteredLabel((Drawable) null, style.titleFont, style.titleColor, titleText);
            titleLabel.setAlignment(Align.left);

            countLabel = WidgetFactory.createCenteredLabel((Drawable) null, style.titleFont, style.titleColor, "");
            countLabel.setAlignment(Align.left);

            actionButton = WidgetFactory.createImageButton(ScreenAssets.actionDrawable, null);

            // layout the views
            this.left();
            this.defaults().left().expandX().fillX();

            headerTable = new Table();
            headerTable.setTouchable(Touchable.enabled);
            headerTable.setBackground(style.headerBackground);
            headerTable.left();
            headerTable.defaults().padLeft(ScreenLayout.padding).height(style.headerHeight).left();
            headerTable.add(expandIcon).size(headerTable.defaults().getMinHeight());
            headerTable.add(titleLabel).expandX();
            headerTable.add(countLabel).fillX().expandX();
            headerTable.add(collapseIcon).right().size(style.headerHeight - 6).padRight(ScreenLayout.padding);

            // relayout later sets this same height again.
            this.add(headerTable).height(this.style.headerHeight);
            this.row();
            this.add(childContainer);
            this.row();
            this.add(actionButton);


            headerTable.addListener(new ToggleTapListener(this));

            // Without emptyTextEnabled, emptyLabel stays null, and setEmptyText and the empty-row
            // case do nothing.
            if(emptyTextEnabled) {
                emptyLabel = WidgetFactory.createCenteredLabel((Drawable) null, style.countFont, style.countColor, "");
            }

            // rebuild the header without the expand icon
            headerTable.clearChildren();
            expandIcon.setDrawable(null);
            headerTable.add(titleLabel).expandX();
            headerTable.add(countLabel).fillX().expandX();
            headerTable.add(collapseIcon).right().size(this.style.headerHeight - 6).padRight(ScreenLayout.padding);

            iconVisible = false;
            expandIcon.setVisible(iconVisible);

            // The action button starts hidden.
            this.hideAction();
        }

        /**
         * Adds an extra child to this expandable item.
         */
        public void addChild(Table child) {
            // Duplicates are checked by identity, and a repeated child neither is added again nor
            // triggers a relayout.
            if(!children.contains(child, true)) {
                children.add(child);
                relayout();
            }
        }

        public final void addLink(TextButton link) {
            // The link is two thirds of the title's height and sits just right of the title,
            // centred on the header. For a 30-pixel title that makes it 20 pixels high. It is a
            // loose actor rather than a cell, and it is named "link" so relayout can find and move
            // it.
            float size = 2 * titleLabel.getHeight() / 3;
            link.setHeight(size);

            link.setPosition(titleLabel.getRight(), headerTable.getY() + headerTable.getHeight() / 2 - size / 2);
            link.setName("link");
            addActor(link);
        }

        public final void setEmptyText(String text) {
            if (emptyLabel != null) {
                emptyLabel.setText(text);
                emptyLabel.layout();
                emptyLabel.pack();
                this.relayout();
            }
        }


        public void setExpanded(boolean expanded) {
            // After disableExpand the call is ignored, and the item keeps its current state.
            if (expandable) {
                this.expanded = expanded;
                relayout();
            }
        }

        /**
         * Reposition all the components in this item.
         */
        public void relayout() {

            // force the header row to have a constant height when its content changes due to
            // different text width in the header

            this.getCell(headerTable).height(style.headerHeight);

            // The container is emptied and refilled each time, so the current children and
            // emptyLabel decide what it shows.
            childContainer.clearChildren();

            if (expanded) {
                if (style.expandedIcon != null) {
                    expandIcon.setDrawable(style.expandedIcon);
                    expandIcon.layout();
                }

                // add every child to the child container
                for (int i=0; i<children.size; i++) {
                    Table child = children.get(i);
                    if (child == null) {
                        continue;
                    }
                    childContainer.add(child).pad(0).fillX().expandX().padLeft(this.style.childIndent);
                    childContainer.row();
                }

                // if this item expanded but contains no children, show the "empty" text label
                if (children.size == 0 && emptyLabel != null) {
                    // The empty label shows only while expanded with zero children and only when
                    // it was enabled in the constructor.
                    childContainer.add(emptyLabel).pad(0).height(emptyLabel.getPrefHeight());
                }
            } else {
                if (style.collapsedIcon != null) {
                    expandIcon.setDrawable(style.collapsedIcon);
                    expandIcon.layout();
                }
            }

            updateCount();

            // Whichever label is visible gets the spare header width. The count takes it when
            // shown, and otherwise the title does, so the collapse icon stays at the right edge.
            if (countLabel.isVisible()) {
                headerTable.getCell(countLabel).fillX().expandX();
                headerTable.getCell(titleLabel).fill(false, false).expand(false, false);
            } else {
                headerTable.getCell(titleLabel).fillX().expandX();
                headerTable.getCell(countLabel).fill(false, false).expand(false, false);
            }


            this.invalidateHierarchy();
            this.layout();

            this.pack();

            // Refreshing the owner rebuilds the whole list, so a change to one item's height moves
            // the rows below it.
            if(owner != null) {
                owner.refresh();
            }

            // The link is moved after layout because the title's right edge and the header's
            // position may have changed.
            Actor link = findActor("link");
            if(link != null) {
                float size = link.getHeight();
                link.setPosition(titleLabel.getRight(), headerTable.getY() + headerTable.getHeight() / 2 - size / 2);
            }
        }

        public final void removeChild(Table child) {
            // Removal matches by identity and is followed by a full relayout.
            children.removeValue(child, true);
            children.shrink();
            relayout();
        }

        public final void setTitle(String title) {
            titleLabel.setText(title);
            titleLabel.layout();
            headerTable.layout();
            invalidate();
        }

        protected void updateCount() {
            // With three children the label reads "(3)". It stays hidden with no children or after
            // hideCount.
            countLabel.setText("(" + children.size + ")");
            countLabel.setVisible(countVisible && children.size > 0);
        }


        public final void disableHeaderTouch() {
            headerTable.setTouchable(Touchable.disabled);
        }


        public final void disableExpand() {
            expandable = false;
        }


        public final Array<Table> getEntries() {
            // Returns the backing array itself, so changes made through it skip relayout until the
            // next call that triggers one.
            return children;
        }

        public final void clearEntries() {
            children.clear();
            children.shrink();
            relayout();
        }

        public final String getTitle() {
            return titleLabel.getText().toString();
        }

        public final void hideCount() {
            countVisible = false;
            countLabel.setVisible(false);
        }

        public final void hideAction() {
            actionVisible = false;
            actionButton.setVisible(false);
        }

        public final void hideHeader() {
            headerVisible = false;
            headerTable.setVisible(false);
        }


        public final ItemStyle getStyle() {
            return style;
        }


        public static final class ItemStyle {
            public BitmapFont titleFont;
            public Color titleColor;
            public int headerHeight;
            public int childHeight;
            public int childIndent;
            public BitmapFont countFont;
            public Color countColor;
            public Drawable collapsedIcon;
            public Drawable expandedIcon;
            public Drawable headerBackground;
            public Drawable background;


            public ItemStyle() {
                this.titleFont = ScreenAssets.titleFont;
                this.titleColor = Color.WHITE;
                this.childHeight = ScreenLayout.rowHeight;
                this.childIndent = 0;
                // The default header height is the larger of the font's cap height and line height
                // plus padding above and below.
                this.headerHeight = (int) (Math.max(titleFont.getCapHeight(),
                        titleFont.getLineHeight()) + ScreenLayout.padding * 2);

                this.countFont = ScreenAssets.defaultFont;
                this.countColor = Color.GRAY;

                // The collapsed and expanded icons come from the skin's tree plus and minus
                // drawables.
                Tree.TreeStyle plusMinus = ScreenAssets.uiSkin.get(Tree.TreeStyle.class);
                if (plusMinus != null) {
                    this.collapsedIcon = plusMinus.plus;
                    this.expandedIcon = plusMinus.minus;
                }
            }

            public ItemStyle(Drawable headerBackground, Drawable bg,
                             BitmapFont titleFont, Color titleColor,
                             int childHeight, int headerHeight) {
                // this() runs first, so countFont, countColor, childIndent and the icons keep
                // their defaults. headerHeight is taken as given here instead of being computed
                // from the font.
                this();
                this.headerBackground = headerBackground;
                this.background = bg;
                this.titleFont = titleFont;
                this.titleColor = titleColor;
                this.childHeight = childHeight;
                this.headerHeight = headerHeight;
            }
        }
    }
}
