/*
 * Draws a texture region fitted into a centered square, plus a pie-shaped arc that grows clockwise
 * from the top as progress rises from 0 to 1. Through StencilMaskActor, drawBack supplies the
 * region, reset renders the arc with its own ShapeRenderer using the stage batch's matrices, and
 * drawFront draws nothing. Nothing is drawn while progress is 0 or less, and after clear disposes
 * the renderer, reset skips the arc.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.ui.StencilMaskActor;

public class CircularProgressImage extends StencilMaskActor {

	/** The log tag. */
	private static final String LOG_TAG = CircularProgressImage.class
			.getName();

	/**
	 * Incremented by each construction and decremented in clear.
	 */
	private static int instanceCount2 = 0;

	protected TextureRegion region;

	protected Scaling scaling = Scaling.fill;

	protected ShapeRenderer shapeRenderer;

	protected Vector2 tmpSize = new Vector2();

	private float progress;

	public CircularProgressImage() {
		shapeRenderer = new ShapeRenderer();
		instanceCount2++;
	}

	/*
	 * (non-Javadoc)
	 * @see vn.quaratra.screens.ui.StencilMaskActor#reset()
	 */
	@Override
	public final void reset() {
		// Skipped before the actor is on a stage, or once clear has disposed and nulled the
		// renderer.
		if (getStage() != null && shapeRenderer != null) {

			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

			shapeRenderer.setProjectionMatrix(getStage().getBatch()
					.getProjectionMatrix());
			shapeRenderer.setTransformMatrix(getStage().getBatch()
					.getTransformMatrix());

			shapeRenderer.setColor(Color.RED);

			// The radius uses the scaled size: width 100 and height 80 at scale 1 give 40. The arc
			// starts at 90 degrees (the top), and the negative sweep runs clockwise in 100
			// segments, so progress 0.25 covers -90 degrees, the quarter from the top to the
			// right.
			int radius = Math.round(Math.min(getWidth() * getScaleX(),
					getHeight() * getScaleY()) / 2);
			shapeRenderer.arc(getX() + getWidth() / 2, getY() + getHeight()
					/ 2, radius, 90,
					-(progress * 360), 100);
			shapeRenderer.end();
		}

	}

	public final void setProgress(final float progress) {
		this.progress = progress;
	}

	/*
	 * (non-Javadoc)
	 * @see vn.quaratra.screens.ui.StencilMaskActor#drawBack(com.badlogic.gdx.graphics
	 * .g2d.Batch, float)
	 */
	@Override
	public final void drawBack(Batch batch, float parentAlpha) {
		if (region == null) {
			return;
		}

		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		float x = getX();
		float y = getY();
		float width = getWidth();
		float height = getHeight();
		float originX = getOriginX();
		float originY = getOriginY();
		float scaleX = getScaleX();
		float scaleY = getScaleY();

		// The region is fitted by the scaling mode into a square of side 2*radius and centered in
		// the actor. Example: width 100 and height 80 give radius 40; a 64x64 region under fill
		// becomes 80x80, so offsetX is 10 and offsetY is 0.
		int radius = Math.round(Math.min(width, height) / 2);
		tmpSize.set(scaling.apply(
				region.getRegionWidth(),
				region.getRegionHeight(),
				radius * 2, radius * 2));
		float rotation = getRotation();
		float newWidth = tmpSize.x, newHeight = tmpSize.y;

		float offsetX = width / 2 - newWidth / 2;
		float offsetY = height / 2 - newHeight / 2;

		// The origin is shifted back by the same offset, so scale and rotation still pivot around
		// the actor's own origin.
		batch.draw(region, x + offsetX, y + offsetY,
				originX - offsetX,
				originY - offsetY, newWidth, newHeight, scaleX, scaleY,
				rotation);
	}

	public final void setRegion(TextureRegion region) {
		this.region = region;

		// Needs a non-null region, because the actor takes its size from it.
		setSize(region.getRegionWidth(), region.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * vn.quaratra.screens.ui.StencilMaskActor#drawFront(com.badlogic.gdx.graphics
	 * .g2d.Batch, float)
	 */
	@Override
	public final void drawFront(Batch batch, float parentAlpha) {
	}

	@Override
	public void clear() {
		if (shapeRenderer != null) {
			shapeRenderer.dispose();
			shapeRenderer = null;
		}
		instanceCount2--;

		super.clear();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// A progress of zero or less draws nothing at all.
		if (progress > 0) {
			super.draw(batch, parentAlpha);
		}
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);

		// Keeps the origin centered whenever the size changes.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}
}
