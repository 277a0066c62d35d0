/*
 * Gives any actor it is attached to touch feedback: a Button that is not disabled dims while held
 * and returns to full opacity on release or on a drag, and every tap calls
 * GameController.queryCount with the CLICK sound type.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.lanbevan.iwin.GameController;
import vn.quaratra.services.SoundManager;

/**
 * A custom gesture listener use to add visual touch feedbacks on buttons.
 * 
 */
public class ButtonFeedbackListener extends ActorGestureListener {
    
    public ButtonFeedbackListener() {}
    
    @Override
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        // Resets alpha on any target, button or not, so a press that turns into a drag is not left
        // dimmed.
        event.getTarget().getColor().a = 1f;
    }
    
    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        
        Actor target = event.getTarget();
        
        String pageName = GameController.serviceHub.getCurrentScreen().getScreenName();
        
        // Runs on every tap, including taps on disabled buttons.
        GameController.queryCount(SoundManager.SoundType.CLICK);
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {

        Actor target = event.getTarget();

        if (target instanceof Button) {
            Button b = (Button)target;
            
            // Disabled buttons keep their alpha and so show no press feedback.
            if (!b.isDisabled())
                target.getColor().a = 0.7f;
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        
        Actor target = event.getTarget();
        
        if (target instanceof Button) {
            Button b = (Button)target;
            
            if (!b.isDisabled())
                target.getColor().a = 1f;
        }
    }
}
