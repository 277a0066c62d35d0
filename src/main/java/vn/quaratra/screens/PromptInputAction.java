/*
 * Hides the chat title, then opens a numeric input prompt whose submission goes to a
 * PromptSubmitCallback, which reaches the chat screen through this action.
 */
package vn.quaratra.screens;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class PromptInputAction implements ActionCallback {

	final ChatScreen chatScreen;

	PromptInputAction (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final void actionPerformed (Object source) {

		ChatScreen.setTitleVisible(this.chatScreen, false);
		DialogUtils.showInputPrompt(new PromptSubmitCallback(this), Strings.get(364), Strings.get(14), Strings.get(14),
			InputField.InputType.numeric);
	}

}
