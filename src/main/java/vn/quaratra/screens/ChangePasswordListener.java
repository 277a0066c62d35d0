/*
 * Handles the submit of the three-field password dialog. It closes the top dialog, then checks
 * that the new password matches its confirmation and passes isNotReserved. Only then does it send
 * the old and new passwords to the server behind a wait dialog.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.lanbevan.iwin.GameController;

final class ChangePasswordListener implements ActionCallback {
   final SettingsScreen screen;

   ChangePasswordListener(SettingsScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void actionPerformed(Object source) {
      // A source that is not an InputField array, null included, does nothing and leaves the
      // dialog open.
      if(source instanceof InputField[]) {
         ((Dialog)AbstractScreen.dialogs.peek()).hide();
         InputField[] fields = (InputField[])source;
         if(fields != null) {
            // fields: old password, new password, confirmation
            if(fields[1].getText().equals(fields[2].getText())) {
               // The dialog is already hidden here, so each failed check ends in an info message
               // and the fields are gone.
               if(GameController.isNotReserved(fields[1].getText())) {
                  DialogUtils.showWait(Strings.get(253));
                  GlobalService.sendCommand1003(fields[0].getText(), fields[1].getText());
               } else {
                  DialogUtils.showInfo(Strings.get(1127));
               }
            } else {
               DialogUtils.showInfo(Strings.get(226));
            }
         }
      }

   }
}
