/*
 * When the send button is pressed, passes the field's current text to the dialog's callback, if
 * one is set.
 */
package vn.quaratra.screens.ui;

import vn.me.ui.widget.ActionCallback;

final class SendListener implements ActionCallback {
	
	final InputDialog owner;
	
	SendListener(InputDialog owner) {
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(Object source) {
		if (owner.callback != null) owner.callback.actionPerformed(owner.inputField.getText());
	}
	
}
