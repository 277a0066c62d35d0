/*
 * Closes the chat panel when its full-screen overlay is tapped: hides the overlay, fades the list
 * panel out unpinned and dismisses the input dialog.
 */
package vn.quaratra.chat;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.quaratra.screens.ui.InputDialog;

final class CloseClickListener extends ClickListener
{
	final ChatPanel	panel;

	CloseClickListener(ChatPanel panel1)
	{
		this.panel = panel1;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y)
	{
		super.clicked(event, x, y);
		this.panel.overlay.setVisible(false);
		this.panel.alignBottomBar();
		this.panel.setPanelState(true, false);
		InputDialog.dismiss();
	}
}
