/*
 * Refits the chat list into the space above the input dialog whenever the dialog reports a change:
 * a 480-high panel with the dialog top at 200 gets a list 280 high starting at y 200.
 */
package vn.quaratra.chat;

import vn.quaratra.screens.ui.InputDialog;
import vn.me.ui.widget.ActionCallback;

final class ResizeListener implements ActionCallback
{
	final ChatPanel	panel;

	ResizeListener(ChatPanel panel1)
	{
		this.panel = panel1;
	}

	@Override
	public final void actionPerformed(final Object source)
	{
		this.panel.listPanel.setHeight(this.panel.getHeight() - InputDialog.getInstance().getTop());
		this.panel.listPanel.setY(this.panel.getHeight() - this.panel.listPanel.getHeight());
		this.panel.chatScroll.setHeight(this.panel.listPanel.getHeight());
		this.panel.chatScroll.setWidth(this.panel.listPanel.getWidth());
	}
}
