package vn.quaratra.screens.ui;

import vn.quaratra.theme.ThemeResources;

/**
 * Một mục danh sách đơn giản chỉ gồm một đối tượng
 */
final class SimpleListItem extends ListItem {
    /**
     * danh sách sở hữu mục
     */
    final ListView owner;

    /**
     * phương thức khởi tạo của mục danh sách
     * @param result danh sách sở hữu
     * @param item đối tượng
     * @param subLoc tọa độ y
     * @param label chiều rộng
     * @param subLabel chiều cao
     */
    SimpleListItem(ListView result, ThemeResources item, float subLoc, float label, float subLabel) {
        // All row content comes from setItem in ListItem.
        super(item, subLoc, label, subLabel);
        owner = result;
    }

    /**
     * Nothing to update; setItem already sets everything.
     */
    @Override
    protected final void refresh() {
    }
}
