package vn.quaratra.domino.table;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Captures drag-pan gestures for horizontal scrolling of the rack.
 */
final class PanDragListener extends InputListener {
	final DominoRack owner;

	PanDragListener(DominoRack dominoRack) {
		super();
		this.owner = dominoRack;
	}

	private Vector2 startPos = new Vector2();
	private Vector2 dragOrigin = new Vector2();
	private float deltaX;
	private float deltaY;

	/**
	 * Records starting position and drag origin for pan gesture.
	 */
	@Override
	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		// Row position at touch down; later drags offset from it.
		this.startPos.set(owner.row.getX(), owner.row.getY());
		this.dragOrigin.set(x, y);
		return true;
	}

	/**
	 * Translates the rack horizontally as the user drags, clamping to
	 * content bounds.
	 */
	@Override
	public final void touchDragged(InputEvent event, float x, float y,
			int pointer) {

		// No scrolling while the rack is in reorder mode.
		if (!owner.bordered) {
			this.deltaX = x - this.dragOrigin.x;
			this.deltaY = y - this.dragOrigin.y;
			// Scrolls only for mostly horizontal drags (less than half a card height up) and only
			// when the row is wider than the padded area. The row stays between leftPadding and
			// the right edge minus rightPadding.
			if (this.deltaY < owner.handHeight / 2.0f && owner.row.getWidth() > owner.getWidth()
					- owner.leftPadding - owner.rightPadding) {
				owner.row.setX(Math.min(owner.leftPadding, Math
						.max(owner.getWidth() - owner.row.getWidth()
								- owner.rightPadding, this.startPos.x + this.deltaX)));
				return;
			}
			// Rebases the origin so scrolling resumes from here without a jump.
			this.startPos.x = owner.row.getX();
			this.dragOrigin.x = x;
		}
	}
}
