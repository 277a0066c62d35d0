/*
 * A `CloseableDialog` that holds input fields. After the normal show has put it on a stage, it
 * focuses the first field and opens that field's keyboard, provided the array and its first slot
 * are non-null.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import vn.quaratra.screens.ui.CloseableDialog;
import vn.me.ui.widget.InputField;

final class OptionsDialog extends CloseableDialog {
  final InputField[] options;

  OptionsDialog(String title, InputField[] fields) {
    super(title, true);
    this.options = fields;
  }

  @Override
  public final Dialog show(Stage stage) {
    Dialog dialog = super.show(stage);

    if (this.options != null && this.options[0] != null) {
      this.options[0].focusAndShowKeyboard();
    }
    return dialog;
  }
}
