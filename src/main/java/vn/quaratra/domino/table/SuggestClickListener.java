/*
 * Reacts to onLeave on a preview tile: finds the end it belongs to by its name, then reports the
 * move to the placement listener only when the rack's selected tile has the preview's index;
 * otherwise the previews are hidden.
 */
package vn.quaratra.domino.table;

final class SuggestClickListener extends Domino.DominoListener {
    final DominoBoard board;

    SuggestClickListener(final DominoBoard board) {
        this.board = board;
    }

    @Override
    public final void onLeave(final Domino tile) {
        Domino rtl = null;
        int direction = -1;
        if (this.board.tiles.size > 0) {
            if (tile.getName().equals("left")) {
                rtl = this.board.tiles.first();
                direction = 0;
            } else if (tile.getName().equals("right")) {
                rtl = this.board.tiles.peek();
                direction = 1;
            }
        }
        final Domino selected = this.board.selector.getSelected();
        if (selected != null && selected.getIndex() == tile.getIndex()) {
            // An empty board reports a null end tile and direction -1.
            if (this.board.tiles.size == 0 || rtl != null) {
                this.board.placementListener.onCardMove(selected, rtl, direction);
            } else {
                this.board.clearSuggestions();
            }
        } else {
            this.board.clearSuggestions();
        }
    }
}
