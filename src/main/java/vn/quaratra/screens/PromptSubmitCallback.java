package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.InputField;

/**
 * Handles the numeric prompt's submission: a non-empty entry is parsed, the top dialog is popped
 * and hidden, and the value is sent with the current chat's name while a loading dialog shows.
 */
final class PromptSubmitCallback implements ActionCallback {

	InputField inputField;

	final PromptInputAction promptAction;

	PromptSubmitCallback (PromptInputAction promptInputAction) {

		this.promptAction = promptInputAction;
	}

	@Override
	public final void actionPerformed (Object source) {

		try {
			this.inputField = (InputField) source;
			// Empty text does nothing and leaves the prompt open.
			if (!StringUtils.isEmpty(this.inputField.getText())) {
				// parsed before the prompt is closed, the error path closes it
				int value = Integer.parseInt(this.inputField.getText());
				((DraggableDialog) AbstractScreen.dialogs.pop()).hide();
				GlobalService.sendStringInt(this.promptAction.chatScreen.currentChat.name, value);
				DialogUtils.showLoading();
			}
		} catch (Exception e) {
			((DraggableDialog) AbstractScreen.dialogs.pop()).hide();
			// Any failure, such as text like "12a" that is not an integer, pops and hides the top
			// dialog and shows a confirmation message.
			DialogUtils.showConfirm(Strings.get(948), (ActionCallback) null);
		}

	}

}
