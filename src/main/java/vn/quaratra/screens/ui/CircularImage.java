/*
 * Draws an image clipped to a circle. reset draws a filled circle with shapeRenderer, inset from
 * the actor's edge. drawBack scales the region to that circle's diameter and centres it in the
 * actor. CircularImageGestureListener shrinks the actor while it is touched and sends single taps
 * to internalListener, a ClickForwarder that plays a click sound and then calls clickListener.
 * clear disposes shapeRenderer, and after that reset returns without drawing.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

public class CircularImage extends StencilMaskActor {

    final ActionCallback internalListener = new ClickForwarder(this);
    public ActionCallback clickListener;

    /**
     * Current UI state of this button.
     */
    ToggleButton.ButtonState state = ToggleButton.ButtonState.up;

    protected TextureRegion region;

    /**
     * How the source image should be transformed when it's made to fit the clipping circle.
     */
    protected Scaling scaling = Scaling.fill;

    protected float inset = 5;

    protected ShapeRenderer shapeRenderer;

    protected Vector2 scaledSize;


    public CircularImage() {
        // Viewports at least 640 high get a 5-pixel inset, and smaller ones get 3.
        if (AbstractScreen.VIEWPORT_HEIGHT >= 640) {
            inset = 5;
        } else {
            inset = 3;
        }

        this.shapeRenderer = new ShapeRenderer();
        this.scaledSize = new Vector2();

        this.addListener(new CircularImageGestureListener(this));
    }

    @Override
    public final void reset() {
        if(getStage() == null || shapeRenderer == null) {
            return;
        }

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setProjectionMatrix(this.getStage().getBatch().getProjectionMatrix());
        shapeRenderer.setTransformMatrix(this.getStage().getBatch().getTransformMatrix());
        shapeRenderer.setColor(Color.RED);
        // This radius includes the actor's scale, so the circle shrinks with the 0.9 press scale.
        // drawBack uses the unscaled size and relies on the batch scale instead.
        int radius = Math.round(Math.min((getWidth() * getScaleX()), (getHeight() * getScaleY())) / 2);
        shapeRenderer.circle(getX() + getWidth() / 2, getY() + getHeight() / 2, radius - inset, 100);
        shapeRenderer.end();
    }

    /**
     * Sets the inset of the clipping circle.
     * @param inset
     */
    public final void setInset(float inset) {
        this.inset = inset;
    }

    @Override
    public final void drawBack(Batch batch, float parentAlpha) {
        if (region != null) {
            Color color = this.getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

            float x = getX();
            float y = getY();
            float width = getWidth();
            float height = getHeight();
            float originX = getOriginX();
            float originY = getOriginY();
            float scaleX = getScaleX();
            float scaleY = getScaleY();

            int radius = Math.round(Math.min((width), (height)) / 2);
            // The image is fitted to the circle's diameter. For example, a 100x80 actor gives
            // radius 40 and, with inset 5, a 70x70 target. Scaling.fill turns a 200x100 region
            // into 140x70.
            scaledSize.set(scaling.apply(region.getRegionWidth(), region.getRegionHeight(), (radius - inset) * 2, (radius - inset) * 2));

            float rotation = getRotation();

            float scaledWidth = scaledSize.x;
            float scaledHeight = scaledSize.y;

            // center the image inside the stencil ring
            float offsetX = (width / 2) - (scaledWidth / 2);
            float offsetY = (height / 2) - (scaledHeight / 2);

            // Continuing that example, offsetX is 50 - 70 = -20 and offsetY is 40 - 35 = 5. The
            // origin is shifted by the same offsets so that rotation and scale pivot on the
            // actor's origin, not on the image's corner.
            batch.draw(region, x + offsetX, y + offsetY, originX - offsetX, originY - offsetY, scaledWidth,
                    scaledHeight, scaleX, scaleY, rotation);

        }
    }

    @Override
    public void drawFront(Batch batch, float parentAlpha) {

    }

    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    /**
     * Changes how the source image is transformed when it's made to fit the clipping circle.
     */
    public final void setScalingMode(Scaling scaling) {
        // A null mode is ignored and the previous mode stays.
        if (scaling != null) {
            this.scaling = scaling;
        }
    }

    /**
     * @return whether this button is currently pressed
     */
    public final boolean isPressed() {
        return isPressed;
    }
    private boolean isPressed;

    /**
     * The renderer is nulled after disposal so a later reset returns early instead of using it.
     */
    @Override
    public void clear() {
        Gdx.app.log("CircularImage", "Clear in circleImage");
        if(shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
        super.clear();
    }
}
