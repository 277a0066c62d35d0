package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.effects.CardAnimations;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.WidgetFactory;

/**
 * Similar to {@link LabelledImageButton} but has a badge on the corner of the background
 * image that displays a count.
 */
public final class BadgeActor extends LabelledImageButton {

    private Label badge;

    public BadgeActor(LabelledImageButton.LabelButtonStyle style) {
        super(style);

        this.badge = WidgetFactory.createStyledLabel(ScreenAssets.notificationNumberBg,
                ScreenAssets.defaultFont, Color.WHITE, "0", Align.center);

        super.addActor(badge);
        // The badge stays hidden until setCount receives a positive count.
        this.badge.setVisible(false);

        // The blink action keeps running while hidden, so the badge blinks as soon as it is shown.
        this.badge.addAction(CardAnimations.blinkForever());
    }

    @Override
    protected final void applyState(ToggleButton.ButtonState state) {
        super.applyState(state);

        // lift the icon image to center it above the ring
        iconImage.setY(upImage.getTop() - upImage.getWidth() / 2 - iconImage.getHeight() / 2);

        // The badge field is still null for any applyState call made from the super constructor.
        if(badge != null) {
            // let the badge get its min size
            badge.setSize(badge.getStyle().background.getMinWidth(), badge.getStyle().background.getMinHeight());

            // tell the badge label to re-layout
            badge.invalidate();
            // Layout runs now so the badge's final width and height are known before it is
            // positioned.
            badge.layout();

            // move the badge to the corner of the button
            badge.setPosition((int)(upImage.getRight() - badge.getWidth() * 2 / 3),
                    (int)(upImage.getTop() - badge.getHeight() * 2 / 3));
        }
    }

    /**
     * Updates the badge text.
     */
    public final void setCount(int count) {

        // hide the badge unless count is positive
        this.badge.setVisible(count > 0);
        this.badge.setText(count + "");
        this.refresh();
    }
}
