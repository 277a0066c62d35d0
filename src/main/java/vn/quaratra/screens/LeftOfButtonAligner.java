/*
 * Places the actor passed to the callback just left of an anchor button, separated by the shared
 * padding, and centres it vertically against a panel's height.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;

import vn.quaratra.screens.panel.ParentScreen;
import vn.me.ui.widget.ActionCallback;

final class LeftOfButtonAligner implements ActionCallback {
    final ActivitiesScreen owner;
    final ImageTextButton anchorButton;
    final ParentScreen anchorPanel;

    LeftOfButtonAligner(ActivitiesScreen owner, ImageTextButton anchorButton, ParentScreen anchorPanel) {
        this.owner = owner;
        this.anchorButton = anchorButton;
        this.anchorPanel = anchorPanel;
    }

    @Override
    public final void actionPerformed(Object o) {
        Actor actor = (Actor) o;
        // The actor's right edge ends one padding before the button's left edge. With button x
        // 500, actor width 80 and padding 10, x becomes 410.
        actor.setX(anchorButton.getX() - actor.getWidth() - ScreenLayout.padding);
        // Centres against the panel's height. A 60-high panel and a 20-high actor give y 20.
        actor.setY((anchorPanel.getHeight() - actor.getHeight()) / 2.0F);
    }
}
