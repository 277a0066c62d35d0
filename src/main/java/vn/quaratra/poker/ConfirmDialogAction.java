/*
 * Action that opens a modal yes/no dialog with the message, appending string 721 only in mode 1.
 * It passes itself to the yes and no listeners so they can read its table and mode.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;

final class ConfirmDialogAction extends Action {
   final PokerTable table;
   final String message;
   final int mode;

   ConfirmDialogAction(PokerTable table, String message, int mode) {
      this.table = table;
      this.message = message;
      this.mode = mode;
   }

   @Override
   public final boolean act(float delta) {
      DialogUtils.showChoice(this.message + " " + (this.mode == 1?Strings.get(721):""), new ConfirmYesListener(this), new ConfirmNoListener(this)).setModal(true);
      return true;
   }
}
