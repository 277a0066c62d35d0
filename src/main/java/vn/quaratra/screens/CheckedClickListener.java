/*
 * Click listener for the login screen's remember checkbox. Whenever the box reads as checked at
 * click time, it shows a confirmation dialog with string 832 and no callback, so closing the
 * dialog does nothing further.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class CheckedClickListener extends ClickListener {
	final LoginScreen screen;
	CheckedClickListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked (InputEvent event, float x, float y) {
		if (screen.rememberCheck.isChecked()) {
			DialogUtils.showConfirm(Strings.get(832), (ActionCallback)null);
		}
	}
}
