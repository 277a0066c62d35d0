/*
 * Group that draws an optional background stretched over its bounds beneath its children. After
 * enableClipping it also scissors the children to those bounds and ignores touches outside them.
 * draw always applies the group's transform first, so the background and the clip rectangle are in
 * local coordinates starting at 0,0.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/** a Group with a background. 
 * 
 *  To disable background, modify {@link #drawBackground(Batch, float)}
 */
public class ClippedGroup extends Group {

    public Drawable  background    ;
    protected boolean    clipping = false;
    protected Rectangle  clipBounds   = new Rectangle();
    protected Rectangle  scissorBounds = new Rectangle();

    public ClippedGroup() {
        setTouchable(Touchable.childrenOnly);
    }
    
    protected void drawBackground(Batch batch, float parentAlpha) {
        if (background != null && getWidth() > 0.0F && getHeight() > 0.0F) {
            Color color = getColor();
            // Alpha combines both levels, e.g. a group alpha of 0.5 under a parent alpha of 0.8
            // gives 0.4.
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            background.draw(batch, 0, 0, getWidth(), getHeight());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        
        Matrix4 transform = computeTransform();
        
        applyTransform(batch, transform);

        drawBackground(batch, parentAlpha);
        
        if (clipping) {
            clipBounds.set(0, 0, getWidth(), getHeight());
            // Must follow applyTransform, since the stage maps the local rectangle to screen
            // scissors through the batch's current transform.
            getStage().calculateScissors(clipBounds, scissorBounds);
            if (ScissorStack.pushScissors(scissorBounds)) {
                drawChildren(batch, parentAlpha);
                // Flushing while the scissor is still pushed clips the queued children; when
                // pushScissors fails for an empty area, no children are drawn.
                batch.flush();
                ScissorStack.popScissors();
            }
        } else
            drawChildren(batch, parentAlpha);

        resetTransform(batch);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {

        if (clipping) {
            if (!touchable || getTouchable() == Touchable.disabled) return null;
            // Outside the local bounds nothing is hit, not even a child that extends past them.
            if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) return null;
        }

        return super.hit(x, y, touchable);
    }
    
    public final void enableClipping() {
        clipping = true;
    }
}
