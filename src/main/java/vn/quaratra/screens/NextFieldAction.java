package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

/**
 * Moves the focus to the field after the given index.
 */
final class NextFieldAction implements ActionCallback {

	final InputField[] options;
	final int index;

	NextFieldAction(InputField[] options, int index) {
        this.options = options;
        this.index = index;
	}

	@Override
	public final void actionPerformed(Object params) {
		// index + 1 must exist. WidgetFactory installs this only on fields before the last one.
		this.options[index + 1].focusAndShowKeyboard();
	}
}
