/*
 * Inserts one emoticon code into the composer text at the cursor, then moves the cursor to just
 * past the inserted code.
 */
package vn.quaratra.screens;

import vn.quaratra.screens.ui.EmoticonParser;
import vn.me.ui.widget.ActionCallback;

final class InsertTextListener implements ActionCallback {

	final ChatScreen chatScreen;

	/**
	 * Index into EmoticonParser.emoticonCodes; an index outside that array throws when
	 * actionPerformed runs.
	 */
	final int emoticonIndex;

	InsertTextListener (ChatScreen chatScreen, int emoticonIndex) {

		this.chatScreen = chatScreen;
		this.emoticonIndex = emoticonIndex;
	}

	@Override
	public final void actionPerformed (Object source) {

		String oldText = this.chatScreen.composer.label.getText();
		int index = this.chatScreen.composer.label.getCursorPosition();
		// Inserts when 0 <= cursor <= length: in "abcd", cursor 2 gives "ab" + code + "cd",
		// otherwise it appends.
		String newText = index >= 0 && index <= oldText.length()
						 ? oldText.substring(0, index) + EmoticonParser.emoticonCodes[this.emoticonIndex]
						   + oldText.substring(index, oldText.length())
						 : oldText + EmoticonParser.emoticonCodes[this.emoticonIndex];
		this.chatScreen.composer.label.setText(newText);
		// The new cursor is the old one plus the code length: cursor 2 and a 3-character code give
		// 5.
		this.chatScreen.composer.label.setCursorPosition(index + EmoticonParser.emoticonCodes[this.emoticonIndex].length());
	}

}
