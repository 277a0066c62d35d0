/*
 * Zero-distance move used for its end hook: on finishing, it has the screen manager switch screens
 * from the right with a ScreenEnterListener callback.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;

final class SlideOutAction extends MoveByAction {
    final LoadingScreen screen;
    
    SlideOutAction(LoadingScreen screen) {
        this.screen = screen;
    }
    
    @Override
    protected final void end() {
        GameController.screenManager.showScreenWithCallback(SlideDirection.fromRight, new ScreenEnterListener(this));
    }
}
