/*
 * Scrolls one child actor sideways inside a clipped view, moving it to -scrollX as the user drags
 * or flings. A gesture listener feeds setScrollX, which clamps the value to [0, maxScrollX] and
 * calls updateView to place the container and report the movement through onScrolled. layout
 * recomputes the bounds from the container's width, and act continues a fling frame by frame. draw
 * clips to the view's rectangle, and hit ignores touches outside it.
 */
package vn.quaratra.screens.ui.list;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A horizontal scroll panel over one container actor, dragged and flung sideways.
 */
public abstract class ScrollView extends WidgetGroup {

    public static class ScrollViewStyle {
        /** Drawable of the separators between the items; null draws none. */
        public Drawable background;
        /** Width of the separators, that is, the gap between two items. */
        public int spacing;
    }

    private static final float flingTime = 1f;

    protected ScrollViewStyle style;
    private final Actor container;

    /**
     * shownX starts at -1, below any clamped scrollX, so the first updateView always calls
     * onScrolled, with amount scrollX + 1.
     */
    private float scrollX, shownX = -1;
    protected float maxScrollX;
    private float velocityX, flingTimer;

    public ScrollView(Actor container, ScrollViewStyle style) {
        this.container = container;
        this.style = style;
        addActor(container);
        addListener(new ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                flingTimer = 0;
                // Dragging right (positive deltaX) lowers scrollX. Setting flingTimer to 0 stops
                // any fling in progress.
                setScrollX(scrollX - deltaX);
            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                // Slow flings under 150 units per second are ignored, so the view stops where the
                // drag ended.
                if (Math.abs(velocityX) > 150) {
                    ScrollView.this.velocityX = velocityX;
                    flingTimer = flingTime;
                }
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                flingTimer = 0;
            }
        });
    }

    public Actor getContainer() {
        return container;
    }

    public ScrollViewStyle getStyle() {
        return style;
    }

    public float getScrollX() {
        return scrollX;
    }

    public void setScrollX(float x) {
        scrollX = MathUtils.clamp(x, 0, maxScrollX);
        updateView();
    }

    /** Works out how far the container can scroll from its width and keeps the scroll inside it. */
    public void updateScrollBounds() {
        // The floor of 0 keeps a container narrower than the view from scrolling, e.g. an 800-wide
        // container in a 300-wide view gives 500.
        maxScrollX = Math.max(0, container.getWidth() - getWidth());
        setScrollX(scrollX);
    }

    private void updateView() {
        container.setPosition(-scrollX, 0);
        if (shownX != scrollX) {
            float amount = scrollX - shownX;
            shownX = scrollX;
            onScrolled(amount, scrollX);
        }
    }

    /** Called each time the container moves, with the distance moved and the new scroll. */
    protected void onScrolled(float amount, float scrollX) {
    }

    @Override
    public void layout() {
        updateScrollBounds();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (flingTimer > 0) {
            // Speed falls linearly from velocityX to 0 over flingTime, so a 600 fling travels
            // about 600 × 1 / 2 = 300 units in all.
            setScrollX(scrollX - velocityX * (flingTimer / flingTime) * delta);
            flingTimer -= delta;
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Returning null here keeps clipped children outside the view from taking touches.
        if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())
            return null;
        return super.hit(x, y, touchable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // validate runs layout if needed, so the bounds are current before drawing.
        validate();
        applyTransform(batch, computeTransform());
        if (clipBegin(0, 0, getWidth(), getHeight())) {
            drawChildren(batch, parentAlpha);
            // Flushing before clipEnd makes the queued sprites draw while the scissor is still
            // active.
            batch.flush();
            clipEnd();
        }
        resetTransform(batch);
    }
}
