/*
 * Reacts to a toggle of the dialog's checkbox. It swaps the label text, padding three spaces after
 * it when checked and before it when not, then saves the choice through onCheckChanged. initLayout
 * runs last so it positions the label using the text just set.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import vn.quaratra.screens.Strings;

final class CheckChangeListener extends ChangeListener {
	final DontShowAgainDialog dialog;

	CheckChangeListener(DontShowAgainDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor) {
		this.dialog.dontShowCheckBox.setText(this.dialog.dontShowCheckBox.isChecked() ? Strings.get(546) + "   " : "   " + Strings.get(547));
		this.dialog.onCheckChanged.actionPerformed(this.dialog.dontShowCheckBox);
		this.dialog.initLayout();
	}
}
