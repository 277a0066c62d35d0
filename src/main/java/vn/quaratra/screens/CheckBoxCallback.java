/*
 * Forwards a click on the bottom bar's check box to the screen's checkCallback, passing the
 * current checked state as a Boolean; does nothing while checkCallback is null.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class CheckBoxCallback implements ActionCallback {

    final BaseScreen screen;

    CheckBoxCallback(BaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object source) {
        if(this.screen.checkCallback != null) {
            ActionCallback callback = this.screen.checkCallback;
            Boolean checked = Boolean.valueOf(this.screen.checkBox.isChecked());
            callback.actionPerformed(checked);
        }

    }
}
