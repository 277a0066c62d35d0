/*
 * Hands the array given at construction to the screen's messageLabel4, then switches the service
 * hub to that widget, so the widget already holds the requests when it is shown.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.utils.Array;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ApplyAndOpenListener implements ActionCallback {

    ApplyAndOpenListener(ActivitiesScreen screen, Array array) {
        this.screen = screen;
        requests = array;
    }

    @Override
    public final void actionPerformed(Object arg) {
        screen.messageLabel4.showRequests(requests);
        GameController.serviceHub.switchScreen(screen.messageLabel4, false);
    }

    final ActivitiesScreen screen;
    final Array requests;
}
