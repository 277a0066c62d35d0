package vn.quaratra.screens;

import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

/**
 * Callback for the missing-font choice; any answer dismisses the platform.
 */
final class DismissListener implements ActionCallback {
    @Override
    public final void actionPerformed(Object sender) {
        Platform.instance.dismiss();
    }
}
