/*
 * Builds a toggle-style button as a Group holding a background image, an icon centered on it, and
 * a text label below it. Every visual change goes through applyState. It picks drawables and font
 * colors for the state from the LabelButtonStyle, then recomputes the whole layout. setChecked,
 * refresh, setLabelText and the LabelButtonGestureListener added in the constructor all call into
 * it, and that listener calls clickListener after each tap toggle.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.WidgetFactory;
import vn.me.ui.widget.ActionCallback;

/**
 * An image button with a label below it
 */
public class LabelledImageButton extends Group {
    public static final class LabelButtonStyle extends ImageTextButton.ImageTextButtonStyle {
        /**
         * Scale used in the down state; the group's origin is the background's center, so a press
         * shrinks the button around that point.
         */
        private final float pressedScale = 0.9f;
        /**
         * Vertical gap between the top of the label and the bottom of the background image.
         */
        public float spacing;

        public LabelButtonStyle() {
        }

        public LabelButtonStyle(Drawable up, BitmapFont font, Color fontColor, int verticalMargin) {
            this(up, font, fontColor);
            this.spacing = verticalMargin;
        }

        private LabelButtonStyle(Drawable up, BitmapFont font, Color fontColor) {
            this.up = up;
            this.font = font;
            this.fontColor = fontColor;
        }
    }

    /**
     * Public callback that receives this button after each tap toggle, through clickListener; it
     * may be null.
     */
    public ActionCallback listener;

    protected final ActionCallback clickListener = new ClickDispatchListener(this);

    /**
     * Last state passed to applyState, so refresh redraws the same look; during a press it is down
     * while checked is unchanged.
     */
    protected ToggleButton.ButtonState state = ToggleButton.ButtonState.up;
    protected boolean checked;
    protected boolean locked;
    protected LabelButtonStyle style;
    protected Image upImage;
    protected Label label;
    protected Image iconImage;

    private boolean wrapText = false;

    public final LabelButtonStyle getStyle() {
        return style;
    }

    public final void setLabelText(String text) {
        this.label.setText(text);
        // New text can change the label width, and with it the group size and child positions, so
        // the layout is recomputed.
        refresh();
    }

    public LabelledImageButton(LabelButtonStyle style) {
        this.style = style;
        setTouchable(Touchable.enabled);
        this.upImage = new Image(this.style.up);
        upImage.setAlign(Align.center);
        // The label gets its own LabelStyle, so applyState can change its font and color without
        // touching the button style.
        this.label = new Label("", new Label.LabelStyle(this.style.font, this.style.fontColor));
        label.setAlignment(Align.center);
        this.iconImage = new Image(this.style.imageUp);
        iconImage.setAlign(Align.center);
        //order is important
        addActor(this.upImage);
        addActor(this.label);
        // Added last, the icon is drawn above both the background and the label.
        addActor(this.iconImage);

        addListener(new LabelButtonGestureListener(this));
        refresh();
    }

    protected void applyState(ToggleButton.ButtonState state) {
        this.state = state;
        // Alpha is reset on every call, so the 0.7 fade from an earlier disabled state does not
        // carry over.
        getColor().a = 1;
        float finalScale = 1;
        switch (state) {
            case down:
                // States whose drawables or colors are null in the style keep whatever was set
                // last; only the up state resets all of them.
                if (this.style.down != null)
                    this.upImage.setDrawable(this.style.down);
                label.getStyle().font = style.font;
                if (this.style.downFontColor != null) {
                    label.getStyle().fontColor = this.style.downFontColor;
                }
                if (this.style.imageDown != null)
                    this.iconImage.setDrawable(this.style.imageDown);
                finalScale = this.style.pressedScale;
                break;
            case disabled:
                if (this.style.disabled != null) {
                    this.upImage.setDrawable(this.style.disabled);
                } else {
                    // Without a disabled drawable, the button fades to 0.7 alpha instead.
                    getColor().a = .7f;
                }
                label.getStyle().font = style.font;
                if (this.style.disabledFontColor != null)
                    label.getStyle().fontColor = this.style.disabledFontColor;
                if (this.style.imageDisabled != null)
                    this.iconImage.setDrawable(this.style.imageDisabled);
                break;
            case checked:
                if (this.style.checked != null) {
                    this.upImage.setDrawable(this.style.checked);
                }
                label.getStyle().font = style.font;
                if (this.style.checkedFontColor != null) {
                    label.getStyle().fontColor = this.style.checkedFontColor;
                }
                if (this.style.imageChecked != null) {
                    this.iconImage.setDrawable(this.style.imageChecked);
                }
                break;

            default:
                this.upImage.setDrawable(this.style.up);
                label.getStyle().font = style.font;
                label.getStyle().fontColor = this.style.fontColor;
                this.iconImage.setDrawable(this.style.imageUp);
                break;

        }
        setScale(finalScale);

        WidgetFactory.packLayout(this.upImage);
        WidgetFactory.packLayout(this.iconImage);
        iconImage.setScaling(Scaling.fit);

        Image foreground = this.iconImage;
        Image background = this.upImage;
        // The icon is clamped on each axis to the background's size; e.g. a 120x40 icon on an
        // 80x80 background becomes 80x40, and Scaling.fit keeps the picture's proportions inside
        // that box.
        foreground.setSize(Math.min(background.getWidth(), foreground.getWidth()), Math.min(background.getHeight(), foreground.getHeight()));
        foreground.invalidate();
        foreground.layout();
        if (wrapText) {
            label.setWidth(upImage.getWidth());
            label.invalidate();
            label.layout();
            label.setHeight(label.getPrefHeight());
        } else {
            WidgetFactory.packLayout(label);
        }
        // The label sits at the bottom, then the gap, then the background. E.g. a 100x80
        // background, a 120x20 label and spacing 10 give a 120x110 group, with the label at (0,0)
        // and the background at (10,30).
        float groupHeight = this.upImage.getHeight() + style.spacing + label.getHeight();
        float groupWidth = Math.max(this.upImage.getWidth(), label.getWidth());
        setSize(groupWidth, groupHeight);
        label.setPosition(getWidth() / 2 - label.getWidth() / 2, 0);
        this.upImage.setPosition(getWidth() / 2 - this.upImage.getWidth() / 2, label.getTop() + style.spacing);
        foreground.setPosition(this.upImage.getX() + (this.upImage.getWidth() / 2) - foreground.getWidth() / 2,
                this.upImage.getY() + (this.upImage.getHeight() / 2) - foreground.getHeight() / 2);
        // The origin is the background's center, so the pressed scale shrinks around the image
        // rather than the group corner; in the example above it is (60,70).
        setOrigin(this.upImage.getX() + this.upImage.getWidth() / 2, this.upImage.getY() + this.upImage.getHeight() / 2);

        WidgetFactory.roundGroupToPixels(this);
    }

    /**
     * Sets the button's checked state. This is a shortcut for {@link #applyState(ToggleButton.ButtonState)} and {@link #isChecked()}.
     *
     * @param isChecked the next state of the button
     */
    public final void setChecked(boolean isChecked) {
        this.checked = isChecked;
        if (this.checked) {
            applyState(ToggleButton.ButtonState.checked);
        } else {
            applyState(ToggleButton.ButtonState.up);
        }
    }

    /**
     * Indicates whether the button ignores touches.
     *
     * @return true if the button is locked.
     */
    public final boolean isLocked() {
        return locked;
    }

    /**
     * Whether the button is checked.
     *
     * @return whether the button is checked.
     */
    public final boolean isChecked() {
        return checked;
    }

    public final void setLabelVisible(boolean visible) {
        label.setVisible(visible);
    }

    public final void disableWrap() {
        label.setWrap(false);
        wrapText = false;
    }

    /**
     * Should be called if the style changes after the button has been created.
     */
    public final void refresh() {
        // Re-applies the last state, which re-reads drawables and colors from the style and
        // recomputes the layout.
        applyState(state);
    }
}
