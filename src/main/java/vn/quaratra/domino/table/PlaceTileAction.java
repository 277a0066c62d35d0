/*
 * Runs as the last step of a tile placement: in one act call it puts the tile into the board's
 * chain and inner group, selects it, refits the board and recomputes the two open end values from
 * the ends' direction codes, then runs the optional follow-up action. DominoBoard.placeTile
 * creates it with the preview's pose and end index, after copying the preview's direction into
 * slotDirs.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.screens.UiUtils;

final class PlaceTileAction extends Action {
    final DominoBoard board;
    /**
     * The tile is looked up by this index when the action runs.
     */
    final int tileId;
    /**
     * 0 inserts at the left end; any other value appends at the right end.
     */
    final int insertIndex;
    /**
     * Pose copied from the preview; ignored for the first tile, which is centered instead.
     */
    final float targetX;
    final float targetY;
    final float targetRotation;
    final Action onComplete;

    PlaceTileAction(final DominoBoard board, final int tileId, final int insertIndex,
                    final float targetX, final float targetY, final float targetRotation,
                    final Action onComplete) {
        this.board = board;
        this.tileId = tileId;
        this.insertIndex = insertIndex;
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetRotation = targetRotation;
        this.onComplete = onComplete;
    }

    @Override
    public final boolean act(final float delta) {
        final Domino placedTile = Domino.byIndex(this.tileId);
        if (this.board.tiles.size == 0) {
            // First tile: both ends start in direction 0, and the tile is centered with the same
            // orientation the first preview used.
            for (int i = 0; i < this.board.slotDirs.length; ++i) {
                this.board.slotDirs[i] = 0;
            }
            this.board.tiles.add(placedTile);
            if (placedTile.isDouble()) {
                placedTile.orient180();
            } else {
                placedTile.orient0();
            }
            placedTile.setPosition(this.board.boardGroup.getWidth() / 2.0f - this.board.tileWidth / 2.0f,
                    this.board.boardGroup.getHeight() / 2.0f - this.board.tileHeight / 2.0f);
            this.board.boardGroup.addActor(placedTile);
        } else {
            if (this.insertIndex == 0) {
                this.board.tiles.insert(0, placedTile);
            } else {
                this.board.tiles.add(placedTile);
            }
            placedTile.setPosition(this.targetX, this.targetY);
            placedTile.setRotation(this.targetRotation);
            this.board.boardGroup.addActor(placedTile);
        }
        // The selection is set before fitBoard, which reads selectedTile to scroll it into view.
        this.board.setSelectedTile(placedTile);
        this.board.fitBoard();
        this.board.clearSuggestions();
        // A lone tile exposes getValue on the left and getStartValue on the right, the same faces
        // direction 0 gives each end.
        if (this.board.tiles.size == 1) {
            this.board.leftNumber = this.board.tiles.first().getValue();
            this.board.rightNumber = this.board.tiles.first().getStartValue();
        } else {
            final Domino leftTile = this.board.tiles.first();
            // The open face per direction matches showSuggestions' test, so the next previews line
            // up with these values.
            switch (this.board.slotDirs[0]) {
                case 1:
                case 3: {
                    this.board.leftNumber = leftTile.getEndValue();
                    break;
                }
                case 2: {
                    this.board.leftNumber = leftTile.getStartValue();
                    break;
                }
                default: {
                    this.board.leftNumber = leftTile.getValue();
                    break;
                }
            }
            final Domino rightTile = this.board.tiles.peek();
            switch (this.board.slotDirs[1]) {
                case 1:
                case 3: {
                    this.board.rightNumber = rightTile.getOtherValue();
                    break;
                }
                case 2: {
                    this.board.rightNumber = rightTile.getValue();
                    break;
                }
                default: {
                    this.board.rightNumber = rightTile.getStartValue();
                    break;
                }
            }
        }
        UiUtils.toDebugString("", "endNumberLeft", "endNumberRight", this.board.leftNumber, this.board.rightNumber);
        if (this.onComplete != null) {
            this.onComplete.act(0.0f);
        }
        // Always finished after one call.
        return true;
    }
}
