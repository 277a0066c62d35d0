/*
 * On submit, puts focus back on the field and raises the keyboard while the field is still empty;
 * a field with text is left alone.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class EmptySubmitCallback implements ActionCallback {
	final InputField field;

	EmptySubmitCallback(InputField field) {
		this.field = field;
	}

	@Override
	public final void actionPerformed(Object param) {
		if (this.field.getText().length() == 0) {
			this.field.focusAndShowKeyboard();
		}
	}
}
