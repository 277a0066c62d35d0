/*
 * Turn-change callback that plays one of two sounds for whose turn it is when the screen reports
 * that side as active. Then, if it is the local side's turn and the screen is not locked, it
 * enables touch on the board and on only the local side's cells.
 */
package vn.quaratra.chess.game;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import vn.lanbevan.iwin.GameController;
import vn.quaratra.services.SoundManager.SoundType;
import vn.me.ui.widget.ActionCallback;

final class TouchableUpdateListener implements ActionCallback {
	final ChessScreen owner;
    TouchableUpdateListener(ChessScreen handler) {
        this.owner = handler;
    }

    public final void actionPerformed(Object obj) {
        if (ChessScreen.isActive(this.owner, this.owner.board.currentOwner)) {
			if (owner.board.currentOwner == owner.board.myOwner) {
				GameController.playSound(SoundType.CO_SIQUAN);
			} else {
				GameController.playSound(SoundType.CO_SIQUANDICH);
			}
		}

		// On the opponent's turn, or while the screen is locked, touch states are left as they
		// were.
		if (owner.board.currentOwner != owner.board.myOwner || owner.locked) {
			return;
		}

		owner.board.setTouchable(Touchable.enabled);

		for (int index = 0; index < owner.board.cells.length; ++index) {
			// Empty cell slots are skipped, and cells of the other side are switched off so they
			// cannot be picked.
			if (owner.board.cells[index] != null) {
				owner.board.cells[index].setTouchable(owner.board.cells[index].owner == owner.board.myOwner ? Touchable.enabled : Touchable.disabled);
			}
		}
    }
}
