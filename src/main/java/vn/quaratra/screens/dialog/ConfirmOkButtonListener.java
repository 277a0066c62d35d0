/*
 * Handles a click on the OK button of a confirm dialog by passing the button to an optional
 * callback and then hiding the dialog.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.quaratra.services.SoundManager;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ConfirmOkButtonListener extends ClickListener {
  final ActionCallback callback;
  final TextButton button;
  final DraggableDialog dialog;

  ConfirmOkButtonListener(ActionCallback callback, TextButton button, DraggableDialog dialog) {
    this.callback = callback;
    this.button = button;
    this.dialog = dialog;
  }

  /**
   * The callback runs before the dialog hides and receives the button. A null callback only hides
   * the dialog.
   */
  public final void clicked(InputEvent event, float x, float y) {
    // This call runs with the CLICK sound type on every click, even when the callback is null.
    GameController.queryCount(SoundManager.SoundType.CLICK);

    if (callback != null) {
      callback.actionPerformed(this.button);
    }
    // The dialog hides only after the callback returns, so an exception thrown by the callback
    // leaves the dialog open.
    this.dialog.hide();
  }
}
