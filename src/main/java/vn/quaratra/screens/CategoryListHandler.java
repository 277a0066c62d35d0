package vn.quaratra.screens;

import vn.quaratra.models.CategoryList;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class CategoryListHandler implements ActionCallback {
    final ScreenManager screenManager;

    CategoryListHandler(ScreenManager screenManager) {
        this.screenManager = screenManager;
    }

    @Override
    public final void actionPerformed(Object obj) {
        // obj must be a CategoryList. loadingDialog is read through GameController.screenManager,
        // and showLoadingDialog creates it before the request.
        GameController.screenManager.loadingDialog.populate((CategoryList) obj);
    }
}
