/*
 * Builds a toggle button as a Group of a background image with an icon centered on it. applyState
 * picks the drawables for a state from the ScaledButtonStyle and sizes the group to the
 * background. For a press it either scales the group or lowers its alpha. setChecked and refresh
 * call applyState, and ToggleGestureListener drives it from touches, then calls clickListener,
 * which forwards to listener.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.WidgetFactory;
import vn.me.ui.widget.ActionCallback;

/**
 * Customized toggle button that scales down or fades while pressed.<br>
 * Can contain foreground picture.
 */
public final class ToggleButton extends Group {
    public ActionCallback listener;

    /**
     * Additional states for this class.
     */
    public static enum ButtonState {
        up,
        down,
        checked,
        disabled
    }

    public static enum ScaleMode {
        /**
         * With scale, a press shrinks the button to 0.9. With alpha, the scale stays 1 and alpha
         * is set to checkedScale, 0.8, instead.
         */
        scale, alpha
    }

    public static final class ScaledButtonStyle extends ImageButton.ImageButtonStyle {
        private final float pressedScale = 0.9f;
        private final float checkedScale = 0.8f;

        public static ScaledButtonStyle fromDrawable(Drawable up) {
            ScaledButtonStyle style = new ScaledButtonStyle();
            style.up = up;
            return style;
        }
    }

    /**
     * Last state applied, reused by refresh; it differs from checked while a press or pan is in
     * progress.
     */
    private ButtonState state = ButtonState.up;
    private boolean checked;
    private boolean locked;
    private ScaledButtonStyle style;
    private Image backgroundImage;
    private Image iconImage;
    private ScaleMode scaleMode = ScaleMode.scale;

    public final void setScaleMode(ScaleMode mode) {
        scaleMode = mode;
    }

    final ActionCallback clickListener = new ToggleActionListener(this);

    public ToggleButton(Drawable backgroundImage) {
        this(ScaledButtonStyle.fromDrawable(backgroundImage));
    }

    public ToggleButton(ScaledButtonStyle style) {
        this.style = style;
        setTouchable(Touchable.enabled);
        this.backgroundImage = new Image(this.style.up);
        this.iconImage = new Image(this.style.imageUp);
        //order is important
        addActor(this.backgroundImage);
        addActor(this.iconImage);

        addListener(new ToggleGestureListener(this));
        // Lays the button out once so it has a size as soon as it is built.
        refresh();
    }

    /**
     * Visually updates the button according to the given state.
     *
     * @param state the state to show.
     */
    void applyState(ButtonState state) {
        this.state = state;
        // Reset on every call, so the alpha from a press in alpha mode or from the disabled state
        // does not stay.
        getColor().a = 1;
        float finalScale = 1;
        switch (state) {
            case down:
                // States whose drawables are null in the style keep the last drawables set; only
                // up resets both.
                if (this.style.down != null)
                    this.backgroundImage.setDrawable(this.style.down);
                if (this.style.imageDown != null)
                    this.iconImage.setDrawable(this.style.imageDown);
                if (scaleMode == ScaleMode.scale) {
                    finalScale = this.style.pressedScale;
                } else {
                    getColor().a = this.style.checkedScale;
                }
                break;
            case disabled:
                if (this.style.disabled != null) {
                    this.backgroundImage.setDrawable(this.style.disabled);
                } else {
                    // Without a disabled drawable, the button fades to 0.7 alpha.
                    getColor().a = .7f;
                }
                if (this.style.imageDisabled != null)
                    this.iconImage.setDrawable(this.style.imageDisabled);
                break;
            case checked:
                if (this.style.checked != null) {
                    this.backgroundImage.setDrawable(this.style.checked);
                }

                if (this.style.imageChecked != null) {
                    this.iconImage.setDrawable(this.style.imageChecked);
                }
                break;

            default:
                this.backgroundImage.setDrawable(this.style.up);
                this.iconImage.setDrawable(this.style.imageUp);
                break;

        }


        WidgetFactory.packLayout(this.backgroundImage);
        WidgetFactory.packLayout(this.iconImage);
        iconImage.setScaling(Scaling.fit);

        Image foreground = this.iconImage;
        Image background = this.backgroundImage;
        // The icon is clamped on each axis to the background size; e.g. a 100x40 icon on a 64x64
        // background becomes 64x40, and Scaling.fit keeps the picture's proportions inside it.
        foreground.setSize(Math.min(background.getWidth(), foreground.getWidth()), Math.min(background.getHeight(), foreground.getHeight()));
        foreground.invalidate();
        foreground.layout();
        setSize(background.getWidth(), background.getHeight());

        // The centered origin makes the pressed scale shrink toward the middle: a 64x64 button
        // draws as 57.6x57.6 in place.
        setOrigin(getWidth() / 2, getHeight() / 2);
        setScale(finalScale);

        // Centers the icon; in the example above it sits at (0,12).
        foreground.setPosition(getWidth() / 2 - foreground.getWidth() / 2, getHeight() / 2 - foreground.getHeight() / 2);
    }

    /**
     * Sets the button's checked state. This is a shortcut for {@link #applyState(ButtonState)} and {@link #isChecked()}.
     *
     * @param isChecked the next state of the button
     */
    public final void setChecked(boolean isChecked) {
        this.checked = isChecked;
        if (this.checked) {
            applyState(ButtonState.checked);
        } else {
            applyState(ButtonState.up);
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

    /**
     * Should be called if the style changes after the button has been created.
     */
    public final void refresh() {
        applyState(state);
    }
}
