/*
 * Shows a countdown as a ring image tinted from green to red and limited to a shrinking arc. start
 * sets the duration, moves the timer to the elapsed share and shows the actor. Each draw advances
 * the ProgressTimer by the frame delta. Once the timer reports finished, draw calls
 * completionListener and, with hideOnFinish set, hides the actor. reset draws the arc shape, and
 * drawBack derives the tint from the elapsed time.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import vn.quaratra.screens.ScreenAssets;
import vn.me.ui.widget.ActionCallback;

public final class ArcProgressActor extends StencilMaskActor {

    private float red;
    private float green;
    private float blue;
    private boolean clockwise = false;
    private boolean hideOnFinish = true;

    public ActionCallback completionListener;

    private ProgressTimer timer;

    public ArcProgressActor() {
        super();
        this.timer = new ProgressTimer();
        this.setVisible(false);
    }

    @Override
    public final void reset() {
        if(getStage() == null || maskRenderer == null) {
            return;
        }

        maskRenderer.begin(ShapeRenderer.ShapeType.Filled);
        maskRenderer.setProjectionMatrix(this.getStage().getBatch().getProjectionMatrix());
        maskRenderer.setTransformMatrix(this.getStage().getBatch().getTransformMatrix());
        maskRenderer.setColor(Color.RED);

        float radius = Math.min(getWidth(), getHeight()) / 2;
        float endAngle = clockwise ? (timer.getProgress() * 360) : (1 - timer.getProgress()) * 360;

        // The arc starts at 90 degrees, the top, and sweeps counterclockwise. For example,
        // progress 0.25 with clockwise false sweeps 270 degrees, which leaves a quarter gap.
        maskRenderer.arc(getX() + getWidth() / 2, getY() + getHeight() / 2, radius, 90, endAngle);
        maskRenderer.end();
    }

    /**
     * Reset and restart this counter in a countdown style.
     *
     * @param duration total duration in seconds
     * @param remaining a number of remaining seconds
     */
    public final void start(float duration, float remaining) {
        red = 0f;
        green = 1f;
        blue = 0f;
        this.timer.duration = duration;
        this.timer.start();
        // Duration 30 with 12 seconds remaining gives (30 - 12) / 30 = 0.6, so the ring resumes
        // 60% of the way through. The duration must be non-zero for this division.
        this.timer.setElapsedFraction((duration - remaining) / duration);
        this.setVisible(true);
    }

    @Override
    public final void drawBack(Batch batch, float parentAlpha) {
        final float progress = timer.getProgress();
        final float half = timer.duration / 2;

        // change color dynamically as time elapses
        if (red < 1f) {
            // With duration 10 the half is 5, so at 2.5 s red is 0.5. Once red has reached 1,
            // green follows (5 - elapsed) / 5 + 1, giving 0.5 at 7.5 s and 0 at 10 s. Green stops
            // changing once it reaches 0.
            red = timer.getElapsed() / half;
        } else {
            red = 1f;
            if (green > 0f) {
                green = (half - timer.getElapsed()) / half + 1f;
            }
        }

        // draw the arc image tinted from green towards red as time elapses
        Color color2 = batch.getColor();
        // Alpha comes from this actor's and its parent's colour rather than parentAlpha, so the
        // actor must have a parent.
        batch.setColor(red, green, blue, this.getColor().a * this.getParent().getColor().a);
        batch.draw(ScreenAssets.progressArc.getRegion(), getX(), getY(), getWidth(), getHeight());
        batch.setColor(color2);
    }

    @Override
    public final void drawFront(Batch batch, float parentAlpha) {

    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if (timer.isRunning()) {
            timer.update(Gdx.graphics.getDeltaTime());

            if (timer.isFinished()) {
                if (completionListener != null) {
                    completionListener.actionPerformed(this);
                }

                if(hideOnFinish) {
                    this.setVisible(false);
                }
            }
        }
        super.draw(batch, parentAlpha);
    }
}
