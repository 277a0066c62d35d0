/*
 * Turns a click on the continue label into the continue command. super.clicked keeps
 * ClickListener's handling, then sendClick runs, then onContinue receives the label.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.lanbevan.iwin.GameController;

final class PopupClickListener extends ClickListener {
	final DontShowAgainDialog dialog;

	PopupClickListener(DontShowAgainDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		GameController.sendClick();
		this.dialog.onContinue.actionPerformed(this.dialog.continueLabel);
	}
}
