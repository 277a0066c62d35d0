/*
 * An Image drawn over a frame. The nine-patch rectangle starts margin below and left of the image
 * and is 2·margin wider and taller. Example: margin 3 on a 20×20 image gives a 26×26 frame.
 */
package vn.quaratra.caro.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.quaratra.screens.ScreenAssets;

final class SelectionFrame extends Image {
	final CaroGameScreen board;
	final int margin;

	SelectionFrame(final CaroGameScreen screen, final int space){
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
