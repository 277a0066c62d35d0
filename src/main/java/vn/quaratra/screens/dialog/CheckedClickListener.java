/*
 * Click listener on LoginDialog's remember checkbox. If the box reads as checked when the click is
 * handled, it shows a confirm message with a null callback; otherwise it does nothing.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;

final class CheckedClickListener extends ClickListener {
    final LoginDialog currentObject;

    CheckedClickListener(final LoginDialog loginDialog) {
        currentObject = loginDialog;
    }

    public final void clicked(final InputEvent event, final float x,
            final float y) {
        if (currentObject.rememberBox.isChecked()) {
            DialogUtils.showConfirm(Strings.get(832), (ActionCallback) null);
        }
    }
}
