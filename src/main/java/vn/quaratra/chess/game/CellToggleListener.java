package vn.quaratra.chess.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Passes a piece the player has just checked or unchecked to the board's toggle listener.
 */
final class CellToggleListener extends ChangeListener {
	final ChessBoard owner;
	final Cell cell;

	CellToggleListener(ChessBoard board, Cell cell) {
		this.owner = board;
		this.cell = cell;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor) {
		if (this.owner.toggleListener != null && !this.owner.animating) {
			this.owner.toggleListener.actionPerformed(this.cell);
		}
	}
}
