/*
 * Places the actor passed as the callback argument 10 units to the right of the image and centres
 * it vertically within the container.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.quaratra.screens.panel.ParentScreen;
import vn.me.ui.widget.ActionCallback;

final class PositionActorAction implements ActionCallback {
    final ActivitiesScreen owner;
    final Image image;
    final ParentScreen container;

    PositionActorAction(ActivitiesScreen activitiesScreen, Image image2, ParentScreen parentScreen) {
        owner = activitiesScreen;
        image = image2;
        container = parentScreen;
    }

    /**
     * obj must be an Actor. For example, a container 100 high and an actor 40 high give y = (100 -
     * 40) / 2 = 30.
     */
    @Override
    public final void actionPerformed(Object obj) {
        ((Actor) obj).setX(image.getRight() + 10.0f);
        ((Actor) obj).setY((container.getHeight() - ((Actor) obj).getHeight()) / 2.0f);
    }
}
