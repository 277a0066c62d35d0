/*
 * Shows a notice that the given app or category could not be downloaded, naming its title, in
 * Vietnamese by default.
 */
package vn.lanbevan.iwin;

import vn.quaratra.models.AppOrCategory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;

final class DownloadAppErrorAction implements ActionCallback {

    final AppOrCategory category;

    DownloadAppErrorAction(AppOrCategory category) {
        this.category = category;
    }

    public final void actionPerformed(Object data) {
        String errorTemplate = "Không thể tải " + this.category.title + ". Bạn vui lòng thử lại sau.";

        // Any language other than Language.vi gets the English text, so only these two wordings
        // exist.
        if (GameController.serviceHub.getCurrentScreen().getCurrentLanguage() != Language.vi) {
            errorTemplate = "Cannot download " + this.category.title + ". Please try again later.";
        }

        DialogUtils.showNotice(errorTemplate);
    }
}
