package vn.quaratra.screens.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.friend.FriendFacebookItem;
import vn.quaratra.screens.friend.FriendItem;
import vn.quaratra.screens.items.ActionListItem;
import vn.quaratra.theme.ThemeResources;
import vn.me.ui.widget.ActionCallback;

/**
 * Danh sách mục để chọn
 */
public final class ListView extends PullRefreshScrollPane {
    /**
     * danh sách mục
     */
    private Array<ThemeResources> items;
    /**
     * chiều cao mục
     */
    private float itemHeight;
    /**
     * số mục hiển thị
     */
    private int visibleCount;
    /**
     * nhóm nội dung danh sách
     */
    private Group contentGroup;
    /**
     * nhãn văn bản thông báo rỗng danh sách
     */
    private Label emptyLabel;
    /**
     * hình nền của mục chẵn
     */
    private Drawable evenBackground;
    /**
     * hình nền của mục lẻ
     */
    private Drawable oddBackground;
    /**
     * hình nền của mục bấm 
     */
    private Drawable pressedBackground;
    /**
     * tập mục trong danh sách
     */
    private Array<ListItem> itemPool;
    /**
     * bộ lắng nghe chạm chọn mục
     */
    ActionCallback tapListener;
    /**
     * bộ lắng nghe nhấn giữ mục
     */
    ActionCallback longPressListener;
    /**
     * kiểu mục
     */
    private int itemType;
    /**
     * cờ báo khóa, quyết định có cho nạp thêm thành phần hay không
     */
    private boolean loadLocked;
    /**
     * cờ báo đang nạp thêm
     */
    private boolean loadingMore;
    /**
     * vị trí chờ nạp
     */
    private int pendingIndex;

    {
        loadLocked = false;
        items = new Array<>(0);
        evenBackground = ScreenAssets.itemBgDrawable;
        oddBackground = ScreenAssets.itemBgDrawable;
        itemType = 0;
    }

    /**
     * phương thức khởi tạo
     * @param type
     * @param width
     * @param height
     */
    public ListView(int type, float width, float height) {
        // The content group is the scroll widget, and overscroll is allowed only vertically.
        super(new Group());
        itemType = type;
        contentGroup = (Group) super.getWidget();
        super.setOverscroll(false, true);
        itemHeight = height;
        // Shown only when contentGroup has no children; see layout().
        emptyLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, ScreenLayout.colorTextDark, Strings.get(777));
        emptyLabel.setVisible(false);
        // Five rows are visible, so the view is five rows tall. For example, 80-pixel rows give
        // 400.
        visibleCount = 5;
        setSize(width, visibleCount * height);
        itemPool = new Array<>(visibleCount);
        updateContentHeight();
    }

    /**
     * cập nhật chiều cao nội dung
     */
    private void updateContentHeight() {
        // The content is kept at least one pixel taller than the view so it can always scroll. For
        // example, 3 rows of 80 in a 400 view give 401.
        float height = items.size * itemHeight;
        if (height <= getHeight()) {
            contentGroup.setHeight(getHeight() + 1);
        } else {
            contentGroup.setHeight(height);
        }
    }

    /**
     * trả về số mục
     * @return số mục
     */
    public final int getCount() {
        return items == null ? 0 : items.size;
    }

    /**
     * đặt kiểu mục
     * @param type 
     */
    public final void setItemType(int type) {
        if (type != itemType) {
            // Pooled rows belong to the old subclass, so they are dropped. Rows already in
            // contentGroup stay.
            itemPool.clear();
            itemType = type;
        }
    }

    /**
     * đặt hình nền mục chẵn
     * @param evenBackground
     */
    public final void setEvenBackground(Drawable evenBackground) {
        this.evenBackground = evenBackground;
    }

    /**
     * đặt văn bản khi danh sách rỗng
     * @param text
     */
    public final void setEmptyText(String text) {
        emptyLabel.setText(text);
        emptyLabel.pack();
    }

    /**
     * Đặt bộ lắng nghe
     * @param listener
     */
    public final void setTapListener(ActionCallback listener) {
        tapListener = listener;
    }

    /**
     * thêm thành phần
     * @param pendingItems
     */
    public final void appendItems(ThemeResources[] pendingItems) {
        // The first batch goes through setItems, which resets the children and scroll position.
        // Later batches only extend the data and the height, and act() brings the new rows in.
        if (items == null || items.size == 0) {
            setItems(pendingItems);
        } else {
            items.addAll(pendingItems);
            updateContentHeight();
        }
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.scenes.scene2d.ui.ScrollPane#act(float)
     */
    @Override
    public final void act(float delta) {
        super.act(delta);
        Array<Actor> children = contentGroup.getChildren();
        if (children.size == 0 || items.size == 0) {
            return;
        }
        // Children run top to bottom, so the first child is the top row. The last child looked at
        // is capped at index visibleCount + 1 and at the data size.
        ListItem firstItem = (ListItem) children.get(0);
        ListItem lastItem = (ListItem) children.get(visibleCount + 1 >= items.size ? Math.min(children
                .size - 1, items
                .size - 1) : Math.min(children.size - 1, visibleCount + 1));
        // indexOf with false compares using equals, so equal entries resolve to the first match.
        int firstIndex = items.indexOf(firstItem.item, false);
        int lastIndex = items.indexOf(lastItem.item, false);
        // The index just below the visible window. For example, scrollY 170 with 80-pixel rows
        // gives ceil(2.125) + 5 = 8.
        int tempIndex = (int) MathUtils.ceil(getScrollY() / itemHeight) + visibleCount;
        if (tempIndex > lastIndex) { //index for list end
            if (lastIndex + 1 < items.size) { //has more item
                // The top row moves to the bottom with the next data entry. Only one row moves per
                // frame.
                children.removeValue(firstItem, false);
                ThemeResources item = items.get(lastIndex + 1);
                if (item != firstItem.item) {
                    firstItem.setItem(item);
                }
                // Placed one row below the current last row, since y decreases downward.
                firstItem.setY(lastItem.getY() - itemHeight);
                children.add(firstItem);
                firstItem.refresh();
            }
        } else if (tempIndex - visibleCount - 1 < firstIndex) {
            if (firstIndex > 0) {
                // Scrolling up moves the bottom row to the top with the previous data entry.
                children.removeValue(lastItem, false);
                ThemeResources item = items.get(firstIndex - 1);
                if (item != lastItem.item) {
                    lastItem.setItem(item);
                }
                lastItem.setY(firstItem.getY() + itemHeight);
                children.insert(0, lastItem);
                lastItem.refresh();
            }
        }
        // Triggers once the view is scrolled 40 past the bottom. It stays locked until
        // resumeLoading() or a refresh() that resets it.
        if (bottomListener != null && (getScrollY() - 40) > contentGroup.getHeight() - getHeight() && !loadLocked) {
            loadLocked = true;
            loadingMore = true;
            pendingIndex = lastIndex;
            batch.begin();
            drawTopIndicator(batch);
            batch.end();
        }
    }

    /**
     * dừng nạp thêm dữ liệu
     */
    public final void pauseLoading() {
        loadLocked = true;
    }

    /**
     * đặt hình nền mục lẻ
     * @param oddBackground
     */
    public final void setOddBackground(Drawable oddBackground) {
        this.oddBackground = oddBackground;
    }

    /**
     * đặt bộ lắng nghe nạp
     * @param listener
     */
    public final void setLoadListener(ActionCallback listener) {
        bottomListener = listener;
    }

    /**
     * gán tập mục
     * @param newItems
     */
    public final void setItems(ThemeResources[] newItems) {
        // Clears the data and the actors but keeps the pool, then scrolls back to the top.
        clearItems();
        items.addAll(newItems);
        items.shrink();
        updateContentHeight();
        setScrollY(0);
    }

    /**
     * tiếp tục nạp thêm dữ liệu
     */
    public final void resumeLoading() {
        loadLocked = false;
    }

    /**
     * đặt hình khi bấm
     * @param pressedBackground
     */
    public final void setPressedBackground(Drawable pressedBackground) {
        this.pressedBackground = pressedBackground;
    }

    /**
     * xóa thành phần
     */
    public final void clearItems() {
        if (items != null) {
            items.clear();
        }
        if (contentGroup != null) {
            contentGroup.clearChildren();
        }
        // The pool is kept so refresh() can reuse rows.
        loadingMore = false;
    }

    /**
     * xóa cache
     */
    public final void clearPool() {
        itemPool.clear();
    }

    /**
     * làm mới
     */
    public final void refresh() {
        int startIndex = 0;
        int endIndex = 0;
        if (loadingMore) {
            if (items.size <= visibleCount) {
                loadingMore = false;
                loadLocked = false;
                items.shrink();
                setScrollY(0);
                endIndex = items.size;
                updateContentHeight();
            } else {
                // While loading more, rows are rebuilt from two before pendingIndex up to
                // visibleCount past it, capped at the data size.
                startIndex = items.size >= contentGroup.getChildren().size + 2 ? pendingIndex - 2 : 0;
                endIndex = pendingIndex + visibleCount > items.size ? items.size : pendingIndex + visibleCount;
            }
        } else {
            // Otherwise at most visibleCount + 2 rows are built. For example, 20 items give 7.
            endIndex = items.size > visibleCount + 2 ? visibleCount + 2 : items.size;
        }
        // Pooled rows before startIndex are taken off the content.
        for (int i = 0; i < startIndex; i++) {
            if (i < itemPool.size) {
                itemPool.get(i).remove();
            }
        }
        for (int i = startIndex; i < endIndex; i++) {
            ThemeResources item = items.get(i);
            // Row i sits itemHeight * (i + 1) below the content top. For example, content 800 and
            // rows of 80 put row 0 at 720.
            int itemY = (int) ((int) contentGroup.getHeight() - itemHeight * (i + 1));
            int itemWidth = (int) getWidth();
            int itemHeight = (int) this.itemHeight;
            ListItem listItem = null;
            // Pool slot i is always reused for data row i.
            if (i < itemPool.size) {
                Gdx.app.log("ListView", "obtain ListItem");
                listItem = itemPool.get(i);
                listItem.setItem(item);
                listItem.setBounds(0, itemY, itemWidth, itemHeight);
            } else {
                Gdx.app.log("ListView", "create new ListItem");
                // Types 6, 7 and 9 pick specific row classes; any other value gets SimpleListItem.
                switch (itemType) {
                    case 6:
                        listItem = new FriendFacebookItem(item, itemY, itemWidth, itemHeight);
                        break;
                    case 7:
                        listItem = new FriendItem(item, itemY, itemWidth, itemHeight);
                        break;
                    case 9:
                    	listItem = new ActionListItem(item, itemY, itemWidth, itemHeight);
                    	((ActionListItem) listItem).actionListener = new ForwardingActionListener(this);
                    	break;
                    default:
                        listItem = new SimpleListItem(this, item, itemY, itemWidth, itemHeight);
                        break;
                }
                // Attached once when the row is created; reused rows keep it.
                listItem.addListener(new ItemGestureListener(this, listItem));
                itemPool.add(listItem);
            }
            // Backgrounds alternate by data index, not by child position.
            listItem.setBackground(i % 2 == 0 ? evenBackground : oddBackground);
            listItem.setPressedBackground(pressedBackground);
            listItem.refresh();
            contentGroup.addActor(listItem);
        }
        layout();
    }

    /**
     * trả về danh sách mục dữ liệu
     * @return danh sách mục dữ liệu
     */
    public final Array<ThemeResources> getItems() {
        return items;
    }

    /**
     * trả về thành phần con trên danh sách
     * @return thành phần con trên danh sách
     */
    public final Array<Actor> getChildActors() {
        return contentGroup.getChildren();
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.scenes.scene2d.ui.ScrollPane#layout()
     */
    @Override
    public final void layout() {
        super.layout();
        // Every layout pass re-applies setItem, so labels and icons reload each time. The walk goes
        // by index: a row's setItem can fire its box's change, whose listeners may lay the list out
        // again (MyGiftScreen's select-all), and the children's shared iterator cannot be nested.
        Array<Actor> children = contentGroup.getChildren();
        for (int index = 0; index < children.size; index++) {
            Actor actor = children.get(index);
            if (actor instanceof ListItem) {
                ListItem listItem = (ListItem) actor;
                listItem.setItem(listItem.item);
            }
        }
        emptyLabel.setPosition((float) (contentGroup.getWidth() - emptyLabel.getWidth()) / 2, contentGroup
                .getHeight() - emptyLabel.getHeight() - ScreenLayout.padding);
        emptyLabel.setVisible(!contentGroup.hasChildren());
    }

    /**
     * cuộn lên đầu danh sách
     */
    public final void scrollToTop() {
        setScrollY(0);
        updateVisualScroll();
    }
}
