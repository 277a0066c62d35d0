package vn.quaratra.tetris;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Actor drawn for a piece's cells on the tetris board. The clear animation of a full row ends with
 * RemoveActorAction taking each of these off the board.
 */
class PieceActor extends Image {

	PieceActor(TextureRegion region) {
		super(region);
	}
}
