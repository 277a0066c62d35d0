/*
 * Listens for clicks on the panel's overlay image and flips the panel between open and closed.
 */
package vn.quaratra.screens.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ToggleClickListener extends ClickListener {
    final AvatarPanel panel;

    ToggleClickListener(AvatarPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // The overlay is visible only while the panel is open, so a click here normally closes it.
        // The call still goes through toggle's 250 ms debounce.
        panel.toggle(!panel.isOverlayVisible());
    }
}
