/*
 * Gives the same slide behaviour as SlideGestureListener and is attached through
 * NewFriendScreen.addSlideListenerAlt. A fling with positive vertical velocity collapses the panel
 * into hiddenY, and a negative one expands it below that line, with the target following the
 * panel's bottom edge.
 */
package vn.quaratra.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class SlideGestureListenerAlt extends ActorGestureListener {

    SlideGestureListenerAlt(Group panel, float hiddenY, Actor target) {
        expanded = true;
        this.panel = panel;
        this.hiddenY = hiddenY;
        this.target = target;
        animDuration = 0.3F;
    }

    @Override
    public final void fling(InputEvent event, float velX, float velY, int pointer) {
        super.fling(event, velX, velY, pointer);
        if (velY > 0.0F) {
            if (expanded || panel.getY() < hiddenY) {
                expanded = false;
                // clearActions on both actors stops a half-finished slide, so two moves never run
                // at once.
                panel.clearActions();
                target.clearActions();
                panel.setVisible(true);
                // The panel is made invisible only after the 0.3 second exp5 slide ends, since
                // visible(false) is the second step of the sequence.
                panel.addAction(sequence(moveTo(panel.getX(), hiddenY, animDuration, Interpolation.exp5), visible(false)));
                target.addAction(moveTo(target.getX(), hiddenY - target.getHeight(), animDuration, Interpolation.exp5));
            }
        } else if (velY < 0.0F) {
            if (!expanded || panel.getY() >= hiddenY) {
                expanded = true;
                panel.clearActions();
                target.clearActions();
                panel.setVisible(true);
                // The panel is first put at hiddenY and shown, so it always grows downward from
                // that line even if a collapse was cut short; the target then ends one target
                // height below the panel's new bottom.
                panel.setY(hiddenY);
                panel.addAction(moveTo(panel.getX(), hiddenY - panel.getHeight(), animDuration, Interpolation.exp5));
                target.addAction(moveTo(target.getX(), (hiddenY - panel.getHeight()) - target.getHeight(), animDuration, Interpolation.exp5));
            }
        }
    }

    final Actor target;
    final Group panel;
    private boolean expanded;
    private final float animDuration;
    final float hiddenY;
}
