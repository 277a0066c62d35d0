/*
 * Callback that logs "Register click" under the parent `RegisterDialog`'s `dialogName` tag, then
 * calls that dialog's `submit`.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;

final class RegisterClickListener implements ActionCallback {
  final RegisterDialog parent;

  RegisterClickListener(RegisterDialog parent) {
    this.parent = parent;
  }

  public final void actionPerformed(Object obj) {
    Gdx.app.log(this.parent.dialogName, "Register click");
    this.parent.submit();
  }
}
