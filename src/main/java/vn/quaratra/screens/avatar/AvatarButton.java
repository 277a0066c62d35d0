/*
 * Builds a tappable tile that shows a caption strip along its top and an icon centred in the space
 * below it. The tile's size is derived from the shared avatar icon and padding, not from the icon
 * passed in, so every tile has the same dimensions. A touch listener dims the tile while it is
 * pressed and runs the supplied callback on tap.
 */
package vn.quaratra.screens.avatar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.me.ui.widget.ActionCallback;

public final class AvatarButton extends ClippedGroup {
    private Label label;
    private Image icon;

    public AvatarButton(final NinePatchDrawable backgroundDrawable, NinePatchDrawable labelBackground, String caption, TextureRegionDrawable iconDrawable, ActionCallback onClick) {
        this.background = backgroundDrawable;
        this.label = WidgetFactory.createCenteredLabel(labelBackground, ScreenAssets.defaultFont, Color.WHITE, caption);
        this.icon = new Image(iconDrawable);
        this.addActor(this.label);
        this.addActor(this.icon);
        this.addListener(new ButtonTouchListener(this, onClick));
        UiUtils.enableGroupTouch(this);
        final int padding = ScreenLayout.padding;
        // Width is the avatar icon's minimum width plus six paddings. Height is six paddings plus
        // that icon's height plus the label's height. With padding 10, a 100x100 icon and a
        // 30-high label, the tile is 160 by 190.
        this.setSize(
            (int) (ScreenAssets.avatarIcon.getMinWidth() + padding * 6),
            (int) (padding * 6 + (ScreenAssets.avatarIcon.getMinHeight() + this.label.getHeight()))
        );
        this.label.setWidth((int) this.getWidth());
        // This is the height left under the caption strip. In the 160x190 example it is 160, so a
        // 100-high icon sits at y 30.
        final int remainingHeight = (int) (this.getHeight() - this.label.getHeight());
        this.icon.setPosition(
            (this.getWidth() - this.icon.getWidth()) / 2.0F,
            (remainingHeight - this.icon.getHeight()) / 2.0F
        );
        // The label is stretched to the full width above, then pinned to the top, so its text is
        // centred across the tile.
        this.label.setPosition(0.0F, (int) (this.getHeight() - this.label.getHeight()));
    }

    public final void setLabel(String newLabel) {
        this.label.setText(newLabel);
    }
}
