package vn.quaratra.screens.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A sub class of {@link Actor} which uses stencil to draw shape, stencil
 * buffering
 */
public abstract class StencilMaskActor extends Actor implements Renderable
{
	/** Number of living instances */
	private static int instanceCount = 0;
	/**
	 * Debug name
	 */
	private String debugName = "BaseMaskShapeableActor";
	/** Shape renderer to render stencil masking */
	protected ShapeRenderer maskRenderer = new ShapeRenderer();

	/**
	 * Create new shapeable actor
	 */
	public StencilMaskActor() {
		// Counts live instances; clear() decrements the count.
		instanceCount++;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#clear()
	 */
	@Override
	public void clear() {
		// clear() also disposes the mask renderer and sets it to null, so the mask cannot be drawn
		// afterwards.
		instanceCount--;
		if (maskRenderer != null) {
			maskRenderer.dispose();
			maskRenderer = null;
		}
		super.clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#draw(com.badlogic.gdx.graphics
	 * .g2d.Batch, float)
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Pending sprites are flushed before the front drawing and the GL stencil state changes.
		batch.flush();
		// draw the front drawable
		drawFront(batch, parentAlpha);
		// end batch drawing
		batch.end();

		// enable stencil test
		Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
		// clear current stencil buffer
		Gdx.gl.glClearStencil(0);
		// The stencil is cleared to 0 on every draw, so only this actor's mask is set to 1.
		Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
		// disable color buffer
		Gdx.gl.glColorMask(false, false, false, true);
		// turn off depthing
		Gdx.gl.glDepthMask(false);
		// always pass stencil test
		Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 1);
		// replace the stencil value with the reference value
		Gdx.gl.glStencilOp(GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE);

		// draw shape to mask
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// During the mask pass, RGB color writes are off, and every fragment drawn writes 1 into
		// the stencil.
		Gdx.gl.glColorMask(false, false, false, true);
		Gdx.gl20.glColorMask(false, false, false, true);

		// draw frame
		reset();

		// enable color buffer
		Gdx.gl.glColorMask(true, true, true, true);
		// turn on depth test
		Gdx.gl.glDepthMask(true);

		// only draw where the stencil buffer value is 1
		Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 1, 1);
		// keep all stencil value as it is
		Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
		// From here on, fragments pass only where the mask wrote 1, and the stencil stays
		// unchanged.
		Gdx.gl.glDisable(GL20.GL_BLEND);

		// start draw the content
		batch.begin();
		// The content pass: drawBack shows only inside the masked area.
		drawBack(batch, parentAlpha);
		batch.end();

		// disable stencil test
		Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
		// The batch is begun again because the caller expects it to be drawing when draw returns.
		batch.begin();
	}
}
