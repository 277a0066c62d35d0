/*
 * A delayed step that shows a queued popup and calls its onDismiss hook, finishing after one act
 * call.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ShowPopupAction extends Action
{
	final QueuedPopup popup;
	
	ShowPopupAction(QueuedPopup queuedPopup) {
		popup = queuedPopup;
	}

	@Override
	public final boolean act(float delta) {
		//show popup
		popup.setVisible(true);
		//raise callback
		popup.onDismiss();
		return true;
	}
}
