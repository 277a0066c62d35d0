/*
 * Passes the reply of a grid item's link request, cast to CategoryList, to the owning screen's
 * setCategories. A null reply passes the cast, and setCategories then ignores it.
 */
package vn.quaratra.screens;

import vn.quaratra.models.CategoryList;
import vn.me.ui.widget.ActionCallback;

final class GridCategoryReloadListener implements ActionCallback {
    final GridItemClickListener parent;

    GridCategoryReloadListener(GridItemClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public final void actionPerformed(Object data) {
        CategoryList result = (CategoryList) data;
        this.parent.screen.setCategories(result);
    }
}
