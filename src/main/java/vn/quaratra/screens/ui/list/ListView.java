package vn.quaratra.screens.ui.list;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

/**
 * A pull-to-refresh list that keeps at most maxItems item actors in its container and rebinds them
 * to other rows as the user scrolls. Separator 0 is the header, the last one is the footer, and
 * the ones in between are dividers.
 */
public final class ListView extends PullRefresh implements ItemListHost {

    private ListContainer container;
    private ItemAdapterBase adapter;
    private boolean refreshable;
    private ActorGestureListener event;

    protected int maxItems;
    protected int minItemHeight = 50;

    private int topIndex = 0, bottomIndex = 0;

    // recycled children is a fixed-size List for storing items
    private Array<Actor> recycledActors = new Array<Actor>(0);
    private Array<Integer> itemHeights = new Array<Integer>();

    /**
     * The content is always a ListContainer, so the cast of getContent() below holds.
     */
    private ListView(ListStyle style) {
        super(new ListContainer(), style);
        tag = this.getClass().getCanonicalName();
        container = (ListContainer) getContent();
    }

    public ListView(ListStyle style, int maxItems, int minItemHeight) {
        this(style);
        String s = "ListView init maxItems: " + maxItems + "; minItemHeight: " + minItemHeight;
        Gdx.app.log(tag, s);
        this.maxItems = maxItems;
        this.minItemHeight = minItemHeight;
    }

    @Override
    public void onDataChanged() {
        // A null adapter counts as an empty list: every child is released to the pool and nothing
        // is added back.
        int dataSize = adapter == null ? 0 : adapter.getCount();

        // gets actors currently being displayed
        Array<Actor> children = container.getChildren();

        String s = "onDataChanged{maxItems=" + maxItems + " ,dataSize=" + dataSize +
                " ,recycleChildren=" + recycledActors + "}";

        // release the passed-in items from the container and add them
        // to the recycled list
        if (children.size > 0) {
            Actor c;
            for (int i = 0; i < children.size; i++) {
                if (event != null) {
                    c = children.get(i);
                    c.removeListener(event);
                }

                // Identity comparison, so an actor already in the pool is never stored twice.
                if (!recycledActors.contains(children.get(i), false)) {
                    recycledActors.add(children.get(i));
                }
                if (children.get(i) instanceof CheckableActor) {
                    // reset the checked status
                    ((CheckableActor)children.get(i)).setChecked(false);
                }
            }
        }
        container.clearChildren();
        itemHeights.clear();

        // populate the recycled actor list
        int recycledIndex = 0;
        Actor child;
        int totalHeight = 0;
        int newActors = 0;
        for (int i = 0; i < dataSize; i ++) {
            // Pool slots wrap at maxItems, so at most maxItems actors are ever created. With
            // maxItems 10 and 25 rows, row 12 is bound to slot 2.
            if (recycledIndex < recycledActors.size && recycledActors.get(recycledIndex) != null) {
                child = adapter.getView(i, recycledActors.get(recycledIndex));
            } else {
                newActors++;
                child = adapter.getView(i, null);
                if (recycledIndex < recycledActors.size) {
                    recycledActors.set(recycledIndex, child);
                } else {
                    recycledActors.add(child);
                }
            }
            recycledIndex++;

            if (recycledIndex == maxItems)
                recycledIndex = 0;

            // attach listener
            if (event != null && !child.getListeners().contains(event, false))
                child.addListener(event);

            // cap item height at `minItemHeight' at least
            int h = Math.round(Math.max(minItemHeight, child.getHeight()));
            // itemHeights is indexed by data position, not by pool slot. Later loops read it with
            // startFrom + i.
            itemHeights.add(h);
            totalHeight += h;
        }

        // insures there are enough separators for each item
        Image separator;
        // One separator per pooled actor plus one extra. With 10 pooled actors there are 11:
        // header at 0, dividers at 1 to 9, footer at 10.
        for (int i = 0; i < recycledActors.size + 1; i++) {
            if (i >= container.separators.size) {
                separator = new Image(((ListStyle)style).background);
                container.separators.add(separator);
            } else {
                if (container.separators.get(i) == null) {
                    separator = new Image(((ListStyle)style).background);
                    container.separators.set(i, separator);
                }
            }
        }

        int headerHeight = container.hasHeader ? ((ListStyle)style).separatorHeight : 0;
        int footerHeight = container.hasFooter ? ((ListStyle)style).separatorHeight : 0;
        int dividerHeight = container.hasSeparators ? ((ListStyle)style).separatorHeight : 0;

        // With separator height 2, header, footer and dividers on, and 3 items of 50, this is 2 +
        // 2 + 2*2 + 150 = 158.
        int scrollableHeight = headerHeight + footerHeight +
                // space occupied by the dividers (dataSize - 1)
                dividerHeight * (dataSize - 1) +
                // space occupied by the items
                totalHeight;
        // Always at least one pixel taller than the view. A view 400 high with 158 of content gets
        // 401.
        scrollableHeight = Math.round(Math.max(getHeight() + 1, scrollableHeight));

        container.setHeight(scrollableHeight);

        float scrollH = getScrollPosition();

        layout();

        int scrollY = Math.round(container.getHeight());

        String p = "onDataChanged{containerH=" + scrollY + " ,height=" + getHeight() + " ,scrollY=" + scrollH + "}";

        int startFrom = 0;
        // for special refreshable lists, fix scroll position offset
        // so the items to be appended are "seamless"
        if (refreshable) {
            if (dataSize < maxItems) {
                // adapter has not reached full capacity yet: keep the same offset,
                // plus the height of the last item when new actors were created
                setScrollPosition(scrollH + (newActors > 0 && dataSize > 1 ? itemHeights.get(dataSize - 1) : 0));
            } else {
                // set the scroll position and clamp it to the
                // maximum offset (container height - 1)
                if (scrollH + getHeight() > scrollY - 1) {
                    // maximum
                    scrollH = scrollY - 1 - getHeight();
                } else if (scrollH > 0) {
                    // otherwise offset by the pane height
                    scrollH += getHeight();
                }
                setScrollPosition(scrollH);

                // find the first item whose bottom reaches the scroll position
                int offset = headerHeight;
                while (startFrom < dataSize) {
                    if (offset + itemHeights.get(startFrom) + dividerHeight >= scrollH)
                        break;
                    offset += itemHeights.get(startFrom) + dividerHeight;
                    startFrom++;
                }
            }
        } else {
            setScrollPosition(0);
        }

        // Step back one row so the row straddling the top edge is bound too. Then pull the window
        // back so it still holds maxItems rows near the end. With 30 rows, maxItems 10 and
        // startFrom 25, this gives 24, then 20.
        if (startFrom > 0) {
            startFrom--;

            int remaining = dataSize - startFrom;
            startFrom = remaining >= maxItems ? startFrom : dataSize - maxItems;
            startFrom = Math.max(startFrom, 0);
        }

        String t = "onDataChanged{start=" + startFrom + "}";

        // drawing from top to bottom, initialize y to the
        // height minus the `headerHeight'
        float drawY = scrollY - headerHeight;

        // skip the items above the starting one
        for (int i = 0; i < startFrom; i++)
            drawY -= itemHeights.get(i) + dividerHeight;

        // layout and set the bounds for the header and footer separators
        if (container.hasHeader) {
            Actor headerDivider = container.separators.get(0);
            headerDivider.setBounds(0, scrollY - headerHeight, container.getWidth(), headerHeight);
        }
        if (container.hasFooter) {
            Actor footerDivider = container.separators.peek();
            // The footer sits below the last row: container height minus the header, all rows and
            // dataSize - 1 dividers.
            int footerH = scrollY - headerHeight;
            for (int i = 0; i < itemHeights.size; i++)
                footerH -= itemHeights.get(i) + (i > 0 ? dividerHeight : 0);
            footerDivider.setBounds(0, footerH - footerHeight, container.getWidth(), footerHeight);
        }

        Actor sep;
        int separatorIndex = 1;
        for (int i = 0; i < recycledActors.size; i++) {
            if (startFrom + i >= dataSize)
                break;

            // get the correct separator (first and last ones are for header and footer)
            sep = (separatorIndex < container.separators.size - 1) ? container.separators.get(separatorIndex) : null;

            // Pooled checkable actors are marked checked while bound into the window, and
            // unchecked when released at the top of this method.
            if (recycledActors.get(i) instanceof CheckableActor) {
                ((CheckableActor)recycledActors.get(i)).setChecked(true);
            }

            child = adapter.getView(i + startFrom, recycledActors.get(i));
            // move down until the next element and the next separator
            drawY -= (i > 0 ? dividerHeight : 0) + itemHeights.get(i + startFrom).intValue();

            child.setPosition(0, drawY);

            container.addActor(child);

            if (container.hasSeparators && sep != null)
                sep.setBounds(0, child.getY() - dividerHeight, container.getWidth(), dividerHeight);

            separatorIndex++;
        }

        // topIndex and bottomIndex are the data positions of the first and last child. onScrolled
        // rebinds from these.
        if (startFrom == 0) {
            topIndex = 0;
            bottomIndex = maxItems - 1;
        } else {
            topIndex = startFrom;
            bottomIndex = Math.min(Math.max(maxItems, dataSize) - 1, topIndex + maxItems - 1);
            if (bottomIndex - topIndex < maxItems - 1) {
                topIndex = Math.max(0, bottomIndex - maxItems - 1);
            }
        }

        String p1 = "onDataChanged{topIndex=" + topIndex + " ,bottomIndex=" + bottomIndex + "}";

        // the data a pull asked for has come: the refresh header closes
        stopRefreshing();
        updateView();
    }

    /**
     * The listener is only attached in onDataChanged, so it reaches items after the next data
     * change.
     */
    public void setGestureListener(ActorGestureListener event) {
        this.event = event;
    }

    public void setAdapter(ItemAdapterBase adapter) {
        if (this.adapter != null)
            this.adapter.removeObserver(this);

        this.adapter = adapter;

        if (this.adapter == null) {
            container.clearChildren();
        } else {
            this.adapter.addObserver(this);
            this.adapter.notifyObservers();
        }
    }

    @Override
    public void setRefreshMode(RefreshMode mode) {
        super.setRefreshMode(mode);
        // Only REFRESHABLE_BOTH sets refreshable. Other modes never clear it.
        switch (mode) {
            case REFRESHABLE_BOTH:
                refreshable = true;
                break;
        }
    }

    /**
     * Header and dividers are always turned on; only the footer follows show.
     */
    public void setDividersShown(boolean show) {
        container.hasHeader = true;
        container.hasSeparators = true;
        container.hasFooter = show;

        if (adapter != null)
            adapter.notifyObservers();
    }

    public void enableRefresh() {
        refreshable = true;
    }

    // this method actually performs recycling its children
    @Override
    protected void onScrolled(float dx, float dy) {
        super.onScrolled(dx, dy);

        if (container == null || adapter == null || adapter.getCount() == 0)
            return;

        Actor topItem = null, bottomItem = null;

        final Array<Actor> children = container.getChildren();
        // Recycling only runs when the window is full and there are more rows than actors.
        // Otherwise every row already has its own actor.
        if (children.size != maxItems || adapter.getCount() <= maxItems)
            return;

        topItem = adapter.getView(topIndex, children.get(0));
        bottomItem = adapter.getView(bottomIndex, children.peek());

        // how much space do the separators take?
        int distance = container.hasSeparators ? ((ListStyle)style).separatorHeight : 0;

        // 1: move the top item to the bottom, 2: move the bottom item to the top
        int verticalDirection = 0;
        // extra margin before something replaces the existing content
        float scrollDelta = 1;
        // scrollDelta adds one pixel of slack before an item counts as having left the view.
        if (dy > container.getHeight() - topItem.getY() + distance + scrollDelta) {
            // the top item has left the visible area
            verticalDirection = 1;
        } else if (dy < maxOffset - (bottomItem.getY() + Math.max(minItemHeight, bottomItem.getHeight()) + distance + scrollDelta)) {
            // the bottom item has left the visible area
            verticalDirection = 2;
        }

        if (verticalDirection == 1 && bottomIndex < adapter.getCount() - 1) {
            Actor resetted = children.get(0);
            if (resetted instanceof CheckableActor) {
                ((CheckableActor)resetted).setChecked(true);
            }

            Actor recyclable = adapter.getView(bottomIndex + 1, resetted);
            float recyclableHeight = Math.max(minItemHeight, recyclable.getHeight());
            // The reused actor goes one divider below the current bottom item.
            recyclable.setY(bottomItem.getY() - recyclableHeight - distance);

            // Rotates the first child to the end, so get(0) stays the top row and peek() the
            // bottom row, matching topIndex and bottomIndex.
            for (int i = 0; i < children.size - 1; i++)
                children.swap(i, i + 1);

            // increment up and down bounds as we're progressing down the feed
            bottomIndex++;
            topIndex++;

            // move the first divider below the bottom item and rotate it to the end
            if (container.hasSeparators) {
                Actor footer = container.separators.get(1);
                footer.setY(bottomItem.getY() - distance);

                for (int i = 1; i < container.separators.size - 2; i++) {
                    container.separators.swap(i, i + 1);
                }
            }
        } else if ((verticalDirection == 2) && topIndex > 0) {

            Actor resetted = children.peek();
            if (resetted instanceof CheckableActor) {
                ((CheckableActor)resetted).setChecked(true);
            }

            Actor recyclable = adapter.getView(topIndex - 1, resetted);
            // The offset uses the current top item's height, not the rebound actor's.
            float recyclableHeight = Math.max(minItemHeight, topItem.getHeight());
            recyclable.setY(topItem.getY() + recyclableHeight + distance);

            for (int i = children.size - 1; i > 0; i--)
                children.swap(i, i - 1);

            topIndex--;
            bottomIndex--;

            // move the last divider above the top item and rotate it to the start
            if (container.hasSeparators) {
                Actor child = container.separators.get(container.separators.size - 2);
                child.setY(topItem.getY() + recyclableHeight);

                for (int i = container.separators.size - 2; i > 1; i--)
                    container.separators.swap(i, i - 1);
            }
        }
    }

    @Override
    public void refresh() {
        // Jumps to the maximum offset first, so the refreshable branch of onDataChanged starts
        // from there.
        super.setScrollPosition(maxOffset);
        onDataChanged();
    }

    @Override
    public void clear() {
        super.clear();

        // release recycled actors
        if (recycledActors != null) {
            // Pooled actors may no longer be attached to the container, so super.clear() alone
            // does not reach them.
            for (Actor a : recycledActors)
                if (a != null)
                    a.clear();
        }
    }

    public ItemAdapterBase getAdapter() { return adapter; }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Separators are sized to the container width, so it follows the list width.
        if (container != null)
            container.setWidth(getWidth());
    }

    public static final class ListContainer extends Group {
        public boolean hasHeader;
        public boolean hasFooter;
        public boolean hasSeparators;

        public Array<Image> separators = new Array<Image>();

        @Override
        protected void drawChildren(Batch batch, float parentAlpha) {
            super.drawChildren(batch, parentAlpha);

            // An empty list draws no separators, not even the header or footer.
            if (separators == null || separators.size <= 0 || getChildren().size <= 0)
                return;

            // draw separators
            if (hasHeader)
                separators.first().draw(batch, parentAlpha);
            if (hasFooter)
                separators.peek().draw(batch, parentAlpha);

            if (!hasSeparators)
                return;

            // first is the header, last is the footer,
            // the rest are drawn between the items
            for (int i = 1; i < separators.size - 1; i++) {
                // Dividers are limited to the number of children currently shown.
                if (i >= getChildren().size)
                    break;

                separators.get(i).draw(batch, parentAlpha);
            }
        }
    }

    public static final class ListStyle extends PullRefresh.ListItemBase {
        // drawable and height of the separators
        public Drawable background;
        /**
         * Used as the height of the header, the footer and each divider.
         */
        public int separatorHeight;
    }
}
