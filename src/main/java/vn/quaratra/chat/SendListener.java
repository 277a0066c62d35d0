/*
 * Sends the input dialog's text as table chat, then closes the panel. Blank text is ignored and
 * leaves the dialog open; otherwise the text goes to the server for the current game and room, is
 * echoed locally under the user's own tableId, is stored in recent chats, and the field is cleared
 * before the panel unpins.
 */
package vn.quaratra.chat;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.screens.ui.InputDialog;
import vn.quaratra.screens.ui.RecentChatViewController;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class SendListener implements ActionCallback
{
	final ChatPanel	panel;

	SendListener(ChatPanel panel1)
	{
		this.panel = panel1;
	}

	@Override
	public final void actionPerformed(Object source)
	{
		String text = InputDialog.getInstance().inputField.getText();
		if (!StringUtils.isBlank(text))
		{
			BoardRequests.sendBoardText(GameController.currentGameScreen.gameId, GameController.currentGameScreen.roomId, text);
			GameController.currentGameScreen.sendChat(GameController.currentUser.tableId, text);
			RecentChatViewController.getInstance().recordEntry(text);
			InputDialog.getInstance().inputField.setText("");
			this.panel.alignBottomBar();
			this.panel.setPanelState(true, false);
			this.panel.overlay.setVisible(false);
			InputDialog.dismiss();
		}
	}
}
