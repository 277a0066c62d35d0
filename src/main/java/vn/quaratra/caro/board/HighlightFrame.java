/*
 * An Image that first draws the shared frameNinePatch around itself, grown by margin on each side,
 * then draws its own drawable on top. Example: margin 4 on a 40×40 image at (10, 10) frames (6, 6)
 * at 48×48.
 */
package vn.quaratra.caro.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.quaratra.screens.ScreenAssets;

final class HighlightFrame extends Image {
	final CaroGameScreen board;
	final int margin;

	HighlightFrame(final CaroGameScreen screen, final int space){
		super();
		board = screen;
		margin = space;
	}

	@Override
	public final void draw(final Batch batch, final float parentAlpha){
		ScreenAssets.frameNinePatch.draw(batch, getX() - margin, getY() - margin, getWidth() + margin * 2, getHeight() + margin * 2);
		super.draw(batch, parentAlpha);
	}
}
