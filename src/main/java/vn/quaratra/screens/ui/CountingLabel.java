/*
 * Animates a numeric label from the number it currently shows to a new target. setTargetValue
 * reads the start value from the label text, starts a looping font pulse and an optional color
 * blink, and starts a one-second exp5In timer. act advances that timer each frame and rewrites the
 * text with the interpolated value. When the timer finishes, act removes the actions and restores
 * the normal color and scale.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import vn.quaratra.screens.UiUtils;

/**
 * A label that counts its number towards a target value
 */
public class CountingLabel extends Label {

    private long currentValue;
    private long targetValue;
    Color normalColor;

    public final void stopBlinking() {
        blinkEnabled = false;
    }

    /**
     * The pulse and blink actions currently running
     */
    private Action countAction;
    float highlightDuration = 0.08f;
    private float blinkDelay = .11f;
    Color highlightColor = Color.WHITE;
    private boolean blinkEnabled = true;

    /**
     * @param target the destination number
     */
    public final void setTargetValue(long target) {
        try {
            targetValue = target;
            // The start value is parsed from the displayed text. Any parse failure, such as
            // non-numeric text, starts the count from 0, and targetValue is already set by then.
            currentValue = Long.parseLong(UiUtils.removeDots(getText().toString()));
        } catch (Exception e) {
            currentValue = 0;
        }
        // When start and target are equal, nothing else runs, so there is no animation and the
        // text is left unchanged.
        if (targetValue != this.currentValue) {
            layout();
            // Drops any pulse or blink left from a previous count before the new ones are added.
            removeAction(countAction);
            setFontScale(1);
            Action scaleAction = null;
            if (blinkEnabled) {
                // Each cycle waits blinkDelay before each of its two actions, so one cycle takes
                // 0.22 seconds, and it repeats until act removes it.
                scaleAction = Actions.forever(Actions.sequence(
                        Actions.delay(blinkDelay, new FontPulseAction((this))),
                        Actions.delay(blinkDelay, new ResetFontScaleAction((this)))
                ));
            }

            getStyle().fontColor = normalColor;

            Action blinkAction = null;
            if (highlighted) {
                blinkAction = Actions.forever(Actions.sequence(
                        Actions.delay(blinkDelay, new NormalFontColorAction((this))),
                        Actions.delay(blinkDelay, new HighlightFontColorAction((this)))
                ));
            }

            ParallelAction groupAction = Actions.parallel();
            if (scaleAction != null) {
                groupAction.addAction(scaleAction);
            }
            if (blinkAction != null) {
                groupAction.addAction(blinkAction);
            }
            countAction = groupAction;
            addAction(countAction);
            tween.start();
        }
    }

    public final void setHighlightColor(Color color) {
        // highlighted becomes true only when the new color differs from the one stored before this
        // call.
        highlighted = !this.highlightColor.equals(color);
        highlightColor = color;
    }


    private ProgressTimer tween = new ProgressTimer();

    public CountingLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        tween.duration = 1;
        tween.interpolation = Interpolation.exp5In;
    }

    /**
     * Whether the label should be highlighted
     */
    private boolean highlighted = false;

    @Override
    public void act(float delta) {
        super.act(delta);

        if (tween.isRunning()) {
            tween.update(delta);
            if (tween.isFinished()) {
                removeAction(countAction);
                getStyle().fontColor = normalColor;
                setFontScale(1);
                showValue(targetValue);
            } else {
                long dif = targetValue - currentValue;
                // currentValue stays at the start value, so the shown number is start +
                // round(progress * difference); e.g. counting from 1000 to 2000 at progress 0.25
                // shows 1250.
                showValue(currentValue + Math.round(tween.getProgress() * dif));
            }
        }
    }

    protected void showValue(long value) {
        setText(UiUtils.formatNumber(value));
    }

    @Override
    public void setStyle(LabelStyle style) {
        super.setStyle(style);
        // Label's constructor calls setStyle, so normalColor is set during construction, and
        // because the field has no initializer it keeps that value.
        this.normalColor = style.fontColor;
    }
}
