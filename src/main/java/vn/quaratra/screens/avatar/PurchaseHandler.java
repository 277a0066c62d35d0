/*
 * Handles a tap on an avatar row by showing that avatar on whichever screen is current. Nothing
 * happens for an avatar already marked bought, a null avatar, or a screen of any other type.
 */
package vn.quaratra.screens.avatar;

import iwin.vn.json.message.avatar.Avatar;

import vn.quaratra.effects.BoardScreen;
import vn.quaratra.screens.ProfileScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.menu.MainScreen;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class PurchaseHandler implements ActionCallback {
    final AvatarGridAdapter list;

    PurchaseHandler(AvatarGridAdapter list) {
        this.list = list;
    }

    @Override
    public final void actionPerformed(Object data) {
        Avatar avatar = (Avatar) data;
        // bought is set to 1 only for the avatar whose id AvatarGridAdapter has recorded as
        // bought.
        if (avatar != null && avatar.bought.intValue() == 0) {
            // Each screen type has its own display method: showAvatar for MainScreen and
            // BoardScreen, showAvatarPreview for ProfileScreen.
            if (GameController.serviceHub.getCurrentScreen() instanceof MainScreen) {
                ((MainScreen) GameController.serviceHub.getCurrentScreen()).showAvatar(avatar);
            } else if (GameController.serviceHub.getCurrentScreen() instanceof BoardScreen) {
                // In buzz mode the board screen shows a notice instead of the avatar.
                if (((BoardScreen) GameController.serviceHub.getCurrentScreen()).buzzMode) {
                    DialogUtils.showNotice(Strings.get(1021));
                } else {
                    ((BoardScreen) GameController.serviceHub.getCurrentScreen()).showAvatar(avatar);
                }
            } else if (GameController.serviceHub.getCurrentScreen() instanceof ProfileScreen) {
                ((ProfileScreen) GameController.serviceHub.getCurrentScreen()).showAvatarPreview(avatar);
            }
        }
    }
}
