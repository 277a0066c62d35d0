/*
 * Runs after SlideOutAction's screen switch and, unless GameController reports an account ready,
 * resumes the saved login via LoadingScreen.continueLogin().
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ScreenEnterListener implements ActionCallback {
    final SlideOutAction action;
    
    ScreenEnterListener(SlideOutAction action) {
        this.action = action;
    }
    
    @Override
    public final void actionPerformed(Object sender) {
        if (!GameController.isAccountReady()) {
            LoadingScreen.continueLogin();
        } 
    }
    
}
