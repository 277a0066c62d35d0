/*
 * A one-shot scene2d action that calls the dialog's closeListener, if set, and finishes on its
 * first act call.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

final class CallbackAction extends Action {
	final DraggableDialog dialog;

	CallbackAction(DraggableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean act(float delta) {
		if (dialog.closeListener != null) {
			dialog.closeListener.actionPerformed(this);
		}
		return true;
	}
}
