/*
 * Passes the reply of a category link request, cast to CategoryList, to the owning screen's
 * setCategories. A null reply passes the cast, and setCategories then ignores it.
 */
package vn.quaratra.screens;

import vn.quaratra.models.CategoryList;
import vn.me.ui.widget.ActionCallback;

final class CategoryReloadListener implements ActionCallback {
    final CategoryItemClickListener parent;

    CategoryReloadListener(CategoryItemClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public final void actionPerformed(Object data) {
        CategoryList cat = (CategoryList) data;
        this.parent.screen.setCategories(cat);
    }
}
