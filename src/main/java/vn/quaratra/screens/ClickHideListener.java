/*
 * On a click, removes the dim image, calls ChatScreen.setTitleVisible with false when the bottom
 * table is attached, and closes the input when a popup is showing.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ClickHideListener extends ClickListener {

	final ChatScreen chatScreen;

	ClickHideListener (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final void clicked (InputEvent event, float x, float y) {

		// Removal comes first, so the dim layer is gone even when neither condition below holds.
		this.chatScreen.dimImage.remove();
		if (this.chatScreen.bottomTable.hasParent()) {
			ChatScreen.setTitleVisible(this.chatScreen, false);
		}

		if (ChatScreen.isPopupShowing()) {
			ChatScreen.setInputOpen(this.chatScreen, false);
		}

	}

}
