/*
 * Receives the text typed into the system prompt opened by Platform.onShow and writes it into the
 * field. Cancelling leaves the field unchanged.
 */
package vn.me.ui.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import vn.me.ui.widget.InputField;

final class TextInputHandler implements Input.TextInputListener {

  final Platform platform;

  private final InputField field;

  TextInputHandler(Platform platform, final InputField field) {
    this.platform = platform;
    this.field = field;
  }

  @Override
  public final void input(String text) {
    Gdx.app.log("Platform", "Input text " + text);
    this.field.setText(text);
  }

  @Override
  public final void canceled() {}
}
