/*
 * Submits a nickname from the InputField passed as the action argument. If the text equals the
 * current user's title text, a confirm notice is shown. Otherwise non-empty text is stored in
 * selectedName and sent while loading shows, and empty text does nothing.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.lanbevan.iwin.GameController;

final class NickNameListener implements ActionCallback {
  @Override
  public final void actionPerformed(Object obj) {
    InputField field = (InputField)obj;
    if (GameController.currentUser.getTitleText().equals(field.getText()))
      DialogUtils.showConfirm(Strings.get(0x31b), null);
    else if(field.getText().length() > 0) {
      GameController.selectedName = field.getText();
      DialogUtils.showLoading();
      GlobalService.sendStringCommand(GameController.selectedName);
    }
  }    
}
