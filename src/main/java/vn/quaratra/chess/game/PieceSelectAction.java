/*
 * Board action that records the selected cell and, in co-up games, reveals the given piece type on
 * that cell and plays its matching sound. It then refreshes the selection, clears the board's
 * animating flag and fires the board's onComplete callback, finishing after one act call.
 */
package vn.quaratra.chess.game;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

final class PieceSelectAction extends Action {
    final ChessBoard board;

    final int row, col;
    final int pieceType;
    final Cell cell;

    PieceSelectAction(ChessBoard board, int row, int col, int pieceType, Cell cell) {
        this.board = board;
        this.row = row;
        this.col = col;
        this.pieceType = pieceType;
        this.cell = cell;
    }

    public final boolean act(float delta) {
        this.board.selectedRow = row;
        this.board.selectedCol = col;
        boolean coUpGame = GameController.getCurrentGameType() == GameType.GAMEID_CO_UP || GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP;
        // A pieceType of -1 means there is nothing to reveal; outside co-up games the cell is
        // never changed.
        if (this.pieceType != -1 && coUpGame) {
            this.cell.setPiece(this.pieceType, this.cell.owner);
            // Only types 2 to 7 have a sound; any other type is set on the cell without one.
            switch (this.pieceType) {
                case 2:
                    GameController.playSound(SoundType.CO_SI);
                    break;
                case 3:
                    GameController.playSound(SoundType.CO_TUONG);
                    break;
                case 4:
                    GameController.playSound(SoundType.CO_MA);
                    break;
                case 5:
                    GameController.playSound(SoundType.CO_XE);
                    break;
                case 6:
                    GameController.playSound(SoundType.CO_PHAO);
                    break;
                case 7:
                    GameController.playSound(SoundType.CO_CHOT);
            }
        }

        this.board.refreshSelection();
        // Clearing animating here lets MoveSendListener send moves again, since it refuses while
        // the flag is set.
        this.board.animating = false;
        if (this.board.onComplete != null) {
            this.board.onComplete.actionPerformed(null);
        }

        return true;
    }
}
