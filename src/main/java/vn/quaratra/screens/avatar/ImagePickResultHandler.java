/*
 * Receives the result of a camera or gallery pick. Raw image bytes are sent through GlobalService,
 * and any other result shows a notice.
 */
package vn.quaratra.screens.avatar;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class ImagePickResultHandler implements ActionCallback {
    final AvatarPanel panel;

    ImagePickResultHandler(AvatarPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(Object o) {
        // A cancelled or failed pick arrives as null or as a non-byte value and takes the notice
        // branch.
        if (o != null && o instanceof byte[]) {
            GlobalService.sendRawBytes((byte[]) o);
        } else {
            DialogUtils.showNotice(Strings.get(851));
        }
    }
}
