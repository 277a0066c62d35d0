package vn.quaratra.screens;

import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

/**
 * Callback for the no-network choice; opens the network settings.
 */
final class DismissListener implements ActionCallback {
    @Override
    public final void actionPerformed(Object sender) {
        Platform.instance.openNetworkSettings();
    }
}
