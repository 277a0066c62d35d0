/*
 * Drags the dialog with the left button while it is pressed inside the title bar strip, keeping
 * the dialog within the stage.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class DialogDragListener extends InputListener {
	final DraggableDialog dialog;

	DialogDragListener(DraggableDialog dialog) {
		this.dialog = dialog;
	}

	// Dragging starts only inside the title bar area.
	@Override
	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		if (button == 0) {
			// The title bar is the top getPadTop() strip in local coordinates: with height 300 and
			// padTop 40, y must lie in [260, 300).
			dialog.dragging = dialog.movable
					&& (dialog.getHeight() - y) <= dialog.getPadTop() && y < dialog.getHeight()
					&& x > 0 && x < dialog.getWidth();
			dialog.dragOffset.set(x, y);
		}
		// Returning false when no drag starts means touchDragged events are not delivered to this
		// listener.
		return dialog.dragging;
	}

	@Override
	public final void touchDragged(InputEvent event, float x, float y,
			int pointer) {
		if (dialog.dragging) {
			// Local coordinates follow the dialog, so moving by the offset from the grab point
			// keeps that point under the pointer.
			dialog.moveBy((x - dialog.dragOffset.x), (y - dialog.dragOffset.y));
			dialog.clampToStage();
		}
	}
}
