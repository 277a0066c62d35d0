/*
 * Places the actor passed to the callback to the right of an avatar image, one padding away, with
 * its top level with the avatar's top.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import vn.quaratra.screens.ui.AvatarImage;
import vn.me.ui.widget.ActionCallback;

final class TopRightAligner implements ActionCallback {
    final ActivitiesScreen owner;
    final AvatarImage anchor;

    TopRightAligner(ActivitiesScreen owner, AvatarImage anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public final void actionPerformed(Object o) {
        Actor actor = (Actor) o;
        actor.setX(anchor.getRight() + ScreenLayout.padding);
        // Subtracting the actor's height from the avatar's top lines up the two top edges.
        actor.setY(anchor.getTop() - actor.getHeight());
    }
}
