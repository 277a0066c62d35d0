/*
 * Places the acting actor at the layout's left padding and centres it vertically within the
 * container's height.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.screens.panel.ParentScreen;

final class CenterVerticallyListener implements ActionCallback {
    private final ParentScreen container;
    final ActivitiesScreen owner;

    CenterVerticallyListener(ActivitiesScreen owner, ParentScreen container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public final void actionPerformed(Object actor) {
        ((Actor) actor).setX(ScreenLayout.padding);
        ((Actor) actor).setY((container.getHeight() - ((Actor) actor).getHeight()) / 2.0F);
    }
}
