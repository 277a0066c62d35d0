package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.me.ui.widget.Callback;

/**
 * bộ lắng nghe tải biểu tượng cho mục danh sách
 */
final class ListItemIconLoader implements Callback {
    /**
     * mục danh sách
     */
    final ListItem owner;

    /**
     * phương thức khởi tạo bộ lắng nghe
     * @param listItem mục danh sách
     */
    ListItemIconLoader(ListItem listItem) {
        // Holds the row whose icon is replaced when a load finishes.
        owner = listItem;
    }

    /* (non-Javadoc)
     * @see vn.me.ui.widget.Callback#onFail(java.lang.Object)
     */
    @Override
    public final void onFail(Object value) {
    }

    /* (non-Javadoc)
     * @see vn.me.ui.widget.Callback#onSucceed(java.lang.Object)
     */
    @Override
    public final void onSucceed(Object value) {
        // value must be a TextureRegion or the cast throws; null is ignored by setIcon. onFail
        // keeps the current icon.
        owner.setIcon((TextureRegion) value);
    }
}
