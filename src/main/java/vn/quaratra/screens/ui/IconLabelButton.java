/*
 * Lays out an image button and a text field side by side on a nine-sliced background. The
 * constructor adds both as children, drawBackground paints background9 inset by padding, and
 * layoutChildren sizes and places them. layoutChildren must be called after the group's size is
 * set and needs a non-null background9. alignRight moves the button to the right edge from the
 * next layoutChildren call. Taps on the button reach actionListener through ButtonTapListener.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

/**
 * An image button to the left or right, and a text field in the remaining space.
 */
public final class IconLabelButton extends ClippedGroup {
    private Drawable background9;

    public float padding = ScreenLayout.padding;
    private boolean leftAligned = true;
    ActionCallback actionListener = null;

    public ImageButton button;
    public InputField label;

    /**
     * @param style the style of the image button
     * @param background9 the 9-sliced background image
     * @param type the input type of the text field
     * @param text the initial text of the text field
     */
    public IconLabelButton(ImageButton.ImageButtonStyle style, Drawable background9, InputField.InputType type, String text) {
        super();

        this.background9 = background9;

        this.button = new ImageButton(style);
        this.button.addListener(new ButtonTapListener(this));

        this.label = WidgetFactory.createTextField(null, ScreenAssets.defaultFont, type, text, "");

        super.addActor(button);
        super.addActor(label);
    }

    public final void alignRight() {
        leftAligned = false;
    }

    @Override
    protected final void drawBackground(Batch batch, float parentAlpha) {
        super.drawBackground(batch, parentAlpha);

        if (background9 != null) {
            final Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            if (background9 != null) {
                background9.draw(batch, padding,
                        padding,
                        this.getWidth() - padding * 2,
                        this.getHeight() - padding * 2);
            }
            batch.setColor(color);
        }
    }

    public final void layoutChildren() {

        // The button is a square as tall as the group minus the padding above and below.
        final float size = this.getHeight() - padding * 2;

        button.setSize(size, size);

        // A square larger than the icon leaves the icon at its natural size. Otherwise Scaling.fit
        // shrinks the icon to fit the square.
        if (size > button.getImage().getWidth()) {
            button.getImage().setScaling(Scaling.none);
        } else {
            button.getImage().setScaling(Scaling.fit);
        }

        if(leftAligned) {
            // For a 300x60 group with padding 10 and 20-pixel side slices, size is 40 and x is 20.
            // The button sits at 20, the label is 300 - 30 - 40 - 20 - 20 = 190 wide, and it
            // starts at 70.
            final float x = padding + background9.getLeftWidth() / 2;
            button.setX(x);
            label.setWidth(getWidth() - padding * 3 - button.getWidth() - x - background9.getRightWidth());
            label.setX(button.getRight() + padding);
        } else {
            // With the same numbers right-aligned, the button sits at 300 - 40 - 20 = 240. The
            // label is 240 - 20 - 30 = 190 wide and starts at 240 - 10 - 190 = 40.
            final float x = padding + background9.getRightWidth() / 2;
            button.setX(getWidth() - button.getWidth() - x);
            label.setWidth(button.getX() - background9.getLeftWidth() - padding * 3);
            label.setX(button.getX() - padding - label.getWidth());
        }

        button.setY((getHeight() - button.getHeight()) / 2);

        label.setHeight(size);
        label.setY((getHeight() - label.getHeight()) / 2);
    }
}
