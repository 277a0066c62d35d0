/*
 * Pins the actor passed to the callback to the owner screen's right edge, inset by the shared
 * padding, and centres it vertically against an anchor panel.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import vn.quaratra.screens.panel.ParentScreen;
import vn.me.ui.widget.ActionCallback;

final class RightAligner implements ActionCallback {
    final ActivitiesScreen owner;
    final ParentScreen anchor;

    RightAligner(ActivitiesScreen owner, ParentScreen anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public final void actionPerformed(Object o) {
        Actor actor = (Actor) o;
        // With screen width 800, actor width 120 and padding 10, x becomes 670.
        actor.setX(owner.getWidth() - actor.getWidth() - ScreenLayout.padding);
        actor.setY((anchor.getHeight() - actor.getHeight()) / 2.0F);
    }
}
