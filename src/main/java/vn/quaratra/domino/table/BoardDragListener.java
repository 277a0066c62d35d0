/*
 * Pans the inner tile group of a DominoBoard while the player drags across the board. A press
 * records where the group and the touch started, and each drag step moves the group by the touch
 * offset from that start, clamped so the group's edges never come inside the board's visible area.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class BoardDragListener extends InputListener {
    final DominoBoard board;
    private Vector2 startPos;
    private float dragDx;
    private float dragDy;
    private Vector2 touchStart;

    BoardDragListener(final DominoBoard board) {
        this.startPos = new Vector2();
        this.touchStart = new Vector2();
        this.board = board;
    }

    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
                                   final int button) {
        this.startPos.set(this.board.boardGroup.getX(), this.board.boardGroup.getY());
        this.touchStart.set(x, y);
        // Returning true claims the touch, so touchDragged is delivered for this pointer.
        return true;
    }

    @Override
    public final void touchDragged(final InputEvent event, final float x, final float y, final int pointer) {
        this.dragDx = x - this.touchStart.x;
        this.dragDy = y - this.touchStart.y;
        // X stays between board width minus group width and 0; e.g. a board 400 wide and a group
        // 600 wide give X in [-200, 0].
        this.board.boardGroup.setX(Math.min(0.0f,
                Math.max(this.board.getWidth() - this.board.boardGroup.getWidth(), this.startPos.x + this.dragDx)));
        this.board.boardGroup.setY(Math.min(0.0f,
                Math.max(this.board.getHeight() - this.board.boardGroup.getHeight(), this.startPos.y + this.dragDy)));
    }
}
