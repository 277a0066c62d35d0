/*
 * Passes recent-chat selections to whatever callback the dialog holds at that moment, so the
 * dialog can swap callbacks without registering the listener again.
 */
package vn.quaratra.screens.ui;

import vn.me.ui.widget.ActionCallback;

final class CallbackForwarder implements ActionCallback {
	
	final InputDialog owner;
	
	CallbackForwarder(InputDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(Object source) {
		if (owner.callback != null) owner.callback.actionPerformed(source);
	}

}
