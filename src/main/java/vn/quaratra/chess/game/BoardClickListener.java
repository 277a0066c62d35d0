package vn.quaratra.chess.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Taps on the board itself: empty points and pieces that take no touch. A tap on a piece the
 * player may pick is handled by that piece and is passed over here.
 */
final class BoardClickListener extends ClickListener {
	final ChessBoard owner;

	BoardClickListener(ChessBoard board) {
		this.owner = board;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		if (event.getTarget() == this.owner) {
			this.owner.onTap(x, y);
		}
	}
}
