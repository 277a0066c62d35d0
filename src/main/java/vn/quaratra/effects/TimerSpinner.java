/*
 * Shows a circular countdown timer in one of two looks chosen at construction. The compact look
 * draws a highlight and a progress marker. The full look draws a frame, three progress arcs, a
 * blinking small dot, a pulsing large dot and a four-frame animation that travels around the ring.
 * start resets and launches the looping actions, and act turns elapsed milliseconds into a 0..1
 * progress passed to updateRotation. When time is up, act sets finished and the next draw resets
 * and hides the group.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ui.AnimationActor;
import vn.quaratra.screens.ui.BoardCountdownLabel;

public class TimerSpinner extends Group {
    private static String TAG = TimerSpinner.class.getName();
    /**
     * Times are in milliseconds. act adds whole milliseconds to elapsedTime and carries the
     * fraction in elapsedRemainder.
     */
    private long totalTime;
    private long elapsedTime;
    private float elapsedRemainder;

    private long remainingTime;
    private BoardCountdownLabel backdrop;
    private boolean running = false;
    /**
     * SpinnerShowAction and SpinnerHideAction set and clear this flag inside the small dot's blink
     * cycle.
     */
    boolean dotVisible = false;
    /**
     * act sets this when time runs out, and draw responds by resetting.
     */
    private boolean finished = false;
    /**
     * The ring point that the large dot and the animation follow. resetState and setSize both put
     * it at the top middle of the group.
     */
    private Vector2 center = new Vector2();
    /**
     * Fixed in the constructor, where it decides which children are added.
     */
    boolean compact;
    private Image background;
    private CircularProgressImage arcOne;
    private CircularProgressImage arcTwo;
    private CircularProgressImage arcThree;
    private Image dotSmall;
    private Image dotLarge;
    private AnimationActor frames;
    private Image highlight;
    private CircularProgressImage marker;

    public TimerSpinner(boolean compact) {
        this.compact = compact;
        this.background = new Image(ScreenAssets.countdownFrameDrawable);
        this.arcOne = new CircularProgressImage();
        this.arcOne.setRegion(ScreenAssets.countdownCircleOpen.getRegion());
        this.arcTwo = new CircularProgressImage();
        this.arcTwo.setRegion(ScreenAssets.countdownCircleFill.getRegion());
        this.arcThree = new CircularProgressImage();
        this.arcThree.setRegion(ScreenAssets.countdownGreenRingDrawable.getRegion());
        this.dotSmall = new Image(ScreenAssets.countdownDotDrawable);
        // Each dot's origin is at its centre, so scale actions grow and shrink it around its
        // middle.
        this.dotSmall.setOrigin(this.dotSmall.getWidth() / 2.0F, this.dotSmall.getHeight() / 2.0F);
        this.dotLarge = new Image(ScreenAssets.countdownDotDrawable);
        this.dotLarge.setOrigin(this.dotLarge.getWidth() / 2.0F, this.dotLarge.getHeight() / 2.0F);
        // Pulses without end, shrinking to 0.8 over 1.5 s and then growing to 1.3 over 1.5 s.
        // Neither resetState nor start clears this action.
        this.dotLarge.addAction(Actions.forever(Actions.parallel(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 1.5f), Actions.scaleTo(1.3f, 1.3f, 1.5f)))));
        Array<TextureRegion> frameRegions = new Array<>();
        TextureRegionDrawable strip = ScreenAssets.countdownHatAnim;
        // Splits the strip's single row into four equal-width frames, so a 400-pixel strip gives
        // 100-pixel frames.
        TextureRegion[][] regions = strip.getRegion().split(strip.getRegion().getRegionWidth() / 4, strip.getRegion().getRegionHeight());
        for (int i = 0; i < 4; ++i) {
            frameRegions.add(regions[0][i]);
        }
        // At 0.15 s per frame, the four frames loop every 0.6 s.
        this.frames = new AnimationActor(frameRegions, 0.15f);
        this.frames.setMode(AnimationActor.AnimationMode.STRETCH);
        // The pivot sits at 80% of the width and half the height, which is the point
        // updateRotation places on the ring.
        this.frames.setOrigin(this.frames.getWidth() * 0.8f, this.frames.getHeight() / 2.0F);
        this.frames.loop();
        this.highlight = new Image(ScreenAssets.highlightDrawable);
        this.marker = new CircularProgressImage();
        this.marker.setRegion(ScreenAssets.markerDrawable.getRegion());
        // Only the added children are drawn, but updateRotation, resetState and setSize update
        // every child in both modes.
        if (this.compact) {
            addActor(this.highlight);
            addActor(this.marker);
        } else {
            addActor(this.background);
            addActor(this.arcOne);
            addActor(this.arcTwo);
            addActor(this.arcThree);
            addActor(this.dotSmall);
            addActor(this.dotLarge);
            addActor(this.frames);
        }
        // The spinner starts hidden with zero progress until start is called.
        resetState();
        setTouchable(Touchable.disabled);
    }

    /**
     * Gives all progress images the same fraction and moves the large dot and the animation to the
     * matching ring point.
     */
    private void updateRotation(float progress) {
        this.arcOne.setProgress(progress);
        this.arcTwo.setProgress(progress);
        this.arcThree.setProgress(progress);
        this.marker.setProgress(progress);
        // Point on the ring, starting at the top and moving clockwise with progress.
        float angle = 1.5707964f - (progress * 360.0F - 4.0f) * 0.017453292f;
        // The 0.95 factor keeps the point just inside the edge. Example: a 200 by 200 group at
        // progress 0.25 gives an angle of 4 degrees and a radius of 95, offsets of about (94.8,
        // 6.6), and the point (194.8, 106.6), on the right side just above centre.
        float radius = this.getWidth() / 2.0F * 0.95F;
        float offsetY = (float) (Math.sin(angle) * radius);
        float offsetX = (float) (radius * Math.cos(angle));
        this.center.set(offsetX + this.getWidth() / 2.0F, offsetY + this.getHeight() / 2.0F);
        Vector2 current = this.center;
        this.dotLarge.setPosition(this.center.x - this.dotLarge.getWidth() / 2.0F, this.center.y - this.dotLarge.getHeight() / 2.0F);
        // The animation is placed so its pivot lies on the ring point. The negative rotation turns
        // it clockwise in step with the dot.
        this.frames.setPosition(this.center.x - this.frames.getWidth() * 0.8F, this.center.y - this.frames.getHeight() / 2.0F);
        this.frames.setRotation(-progress * 360.0F);
    }

    /**
     * Clears the times, the progress, and the loops on arcTwo and dotSmall, then hides the group.
     * The large dot's pulse and the frame animation keep running.
     */
    private void resetState() {
        this.totalTime = 0L;
        this.elapsedTime = 0L;
        this.remainingTime = 0L;
        this.running = false;
        this.arcOne.setProgress(0.0F);
        this.arcTwo.setProgress(0.0F);
        this.arcTwo.clearActions();
        this.arcThree.setProgress(0.0F);
        this.marker.setProgress(0.0F);
        this.dotSmall.clearActions();
        this.center.set(this.getWidth() / 2.0F, this.getHeight());
        this.finished = false;
        setVisible(false);
    }

    public final long getTotalTime() {
        return this.totalTime;
    }

    /**
     * Starts a fresh run: it resets first, then installs the looping arc and dot actions and shows
     * the group.
     */
    public final void start(long duration) {
        resetState();
        this.totalTime = duration;
        this.running = true;
        this.arcTwo.clearActions();
        // arcTwo snaps to scale 0 and grows back to full size over 1 s, repeating for the whole
        // run.
        this.arcTwo.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.0F, 0.0F), Actions.scaleTo(1.0F, 1.0F, 1.0F))));
        this.dotSmall.clearActions();
        // One blink cycle lasts about 1.7 s. The dot is flagged visible, made transparent and
        // zero-sized, then grows and fades in over 0.55 s. It then shrinks and fades out over 0.55
        // s, is flagged hidden, and waits 0.6 s.
        this.dotSmall.addAction(Actions.forever(Actions.sequence(Actions.sequence(new SpinnerShowAction(this), Actions.alpha(0.0F), Actions.scaleTo(0.0F, 0.0F), Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.55f, Interpolation.exp10In), Actions.fadeIn(0.55f, Interpolation.exp10In)), Actions.parallel(Actions.scaleTo(0.0F, 0.0F, 0.55f, Interpolation.exp10Out), Actions.fadeOut(0.55f, Interpolation.exp10Out)), new SpinnerHideAction(this)), Actions.delay(0.6f))));
        setVisible(true);
    }

    /**
     * Sets the clock directly. For example, duration 30000 and elapsed 12000 give remainingTime
     * 18000 and progress 0.4 on the next act. This method does not reset anything and leaves
     * visibility and actions untouched.
     */
    public final void restore(long duration, long elapsed) {
        this.totalTime = duration;
        this.elapsedTime = elapsed;
        this.remainingTime = duration - this.elapsedTime;
        this.running = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (this.running) {
            // Uses the global frame delta, not the delta argument. Fractions of a millisecond are
            // carried over to the next frame.
            float deltaMs = Gdx.graphics.getDeltaTime() * 1000.0F + this.elapsedRemainder;
            // Example: a 16.6 ms frame plus a carried 0.7 gives 17.3, so 17 ms are added and 0.3
            // is carried.
            long wholeMs = (long) deltaMs;
            this.elapsedRemainder = deltaMs - wholeMs;
            this.elapsedTime = this.elapsedTime + wholeMs;
            this.remainingTime = this.totalTime - this.elapsedTime;
            // Guards the division when totalTime is 0. That case also meets the check below, so
            // the run finishes at once.
            float progress = this.totalTime > 0L ? (float) this.elapsedTime / this.totalTime : 1.0F;
            // Overshoot is clamped so elapsedTime stops at totalTime and the ring is drawn full.
            if (this.elapsedTime >= this.totalTime) {
                this.elapsedTime = this.totalTime;
                this.updateRotation(1.0F);
                this.finished = true;
            } else {
                this.updateRotation(progress);
            }
        }
    }

    public final long getElapsedTime() {
        return this.elapsedTime;
    }

    public final void reset() {
        this.resetState();
    }

    @Override
    public void clear() {
        // Clears the arc and marker images themselves before Group.clear removes the children,
        // actions and listeners.
        this.arcOne.clear();
        this.arcTwo.clear();
        this.arcThree.clear();
        this.marker.clear();
        super.clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Uses the same transform handling as Group.draw, with the finished check placed before
        // the children are drawn.
        if (this.isTransform()) {
            this.applyTransform(batch, this.computeTransform());
        }
        // A run that act marked finished is reset and hidden here. The children are still drawn
        // this frame at zero progress, and the group is skipped from the next frame.
        if (this.finished) {
            this.resetState();
        }
        this.drawChildren(batch, parentAlpha);
        if (this.isTransform()) {
            this.resetTransform(batch);
        }
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Scale is the requested width over the ring drawable's natural width. For example, width
        // 200 with a 100-unit ring gives 2, which doubles the hat frame and makes the large dot
        // 4.8 times the dot drawable's width.
        float scale = width / ScreenAssets.countdownGreenRingDrawable.getMinWidth();
        // One hat frame is a quarter of the strip's width, matching the split in the constructor.
        float frameWidth = ScreenAssets.countdownHatAnim.getMinWidth() / 4.0F;
        float frameHeight = ScreenAssets.countdownHatAnim.getMinHeight();
        float dotWidth = ScreenAssets.countdownDotDrawable.getMinWidth();
        float dotHeight = ScreenAssets.countdownDotDrawable.getMinHeight();
        float dotRegionWidth = ScreenAssets.countdownDotDrawable.getRegion().getRegionWidth();
        float dotRegionHeight = ScreenAssets.countdownDotDrawable.getRegion().getRegionHeight();
        this.frames.setSize(frameWidth * scale, frameHeight * scale);
        this.frames.setOrigin(this.frames.getWidth() * 0.8f, this.frames.getHeight() / 2.0F);
        this.dotLarge.setSize(dotWidth * scale * 2.4f, dotHeight * scale * 2.4f);
        this.dotSmall.setSize(dotRegionWidth * scale, scale * dotRegionHeight);
        float w = this.getWidth();
        float h = this.getHeight();
        // These layers fill the whole group, while the dots and the animation keep the scaled
        // sizes set above.
        this.background.setSize(w, h);
        this.arcOne.setSize(w, h);
        this.arcThree.setSize(w, h);
        this.arcTwo.setSize(w, h);
        this.highlight.setSize(w, h);
        this.marker.setSize(w, h);
        this.background.setPosition(this.getWidth() / 2.0F - this.background.getWidth() / 2.0F, this.getHeight() / 2.0F - this.background.getHeight() / 2.0F);
        this.arcOne.setPosition(this.getWidth() / 2.0F - this.arcOne.getWidth() / 2.0F, this.getHeight() / 2.0F - this.arcOne.getHeight() / 2.0F);
        this.arcThree.setPosition(this.getWidth() / 2.0F - this.arcOne.getWidth() / 2.0F, this.getHeight() / 2.0F - this.arcOne.getHeight() / 2.0F);
        this.arcTwo.setPosition(this.getWidth() / 2.0F - this.arcTwo.getWidth() / 2.0F, this.getHeight() / 2.0F - this.arcTwo.getHeight() / 2.0F);
        this.dotSmall.setPosition(this.getWidth() / 2.0F - this.dotSmall.getWidth() / 2.0F, this.getHeight() / 2.0F - this.dotSmall.getHeight() / 2.0F);
        // The ring point goes back to the top middle until the next updateRotation.
        this.center.set(this.getWidth() / 2.0F, this.getHeight());
        this.highlight.setPosition(this.getWidth() / 2.0F - this.background.getWidth() / 2.0F, this.getHeight() / 2.0F - this.background.getHeight() / 2.0F);
        this.marker.setPosition(this.getWidth() / 2.0F - this.arcOne.getWidth() / 2.0F, this.getHeight() / 2.0F - this.arcOne.getHeight() / 2.0F);
        // backdrop is resized only when it is set.
        if (this.backdrop != null) {
            this.backdrop.setWidth(this.getWidth());
            this.backdrop.setHeight(this.getHeight());
        }
    }
}
