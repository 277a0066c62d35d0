/*
 * Cell-click callback that clears the cell's selection marks, then either computes a move target
 * for a cell of the side to move or unchecks the cell.
 */
package vn.quaratra.chess.game;

import vn.me.ui.widget.ActionCallback;

final class PieceToggleListener implements ActionCallback {
	final ChessScreen owner ;
    PieceToggleListener(ChessScreen screen) {
        this.owner = screen;
    }

    public final void actionPerformed(Object event) {
        Cell cell = (Cell) event;
        cell.selected = false;
        cell.highlighted = false;
        // A screen that is not interactive always unchecks the cell, whoever owns it.
        if (this.owner.interactive && cell.owner == this.owner.board.currentOwner) {
            this.owner.board.moveTarget = ChessScreen.resolveMove(this.owner, cell, this.owner.board.currentOwner);
        } else {
            cell.setChecked(false);
        }

    }
}
