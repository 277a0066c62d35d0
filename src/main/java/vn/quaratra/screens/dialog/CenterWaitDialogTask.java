/*
 * Shows the shared wait dialog on the current screen, then centres it. For example, a screen 800
 * wide and a dialog 300 wide give x = round(500 / 2) = 250.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.AbstractScreen;
import vn.lanbevan.iwin.GameController;

final class CenterWaitDialogTask implements Runnable {
  public final void run() {
    AbstractScreen.waitDialog.show(GameController.serviceHub.getCurrentScreen());
    AbstractScreen.waitDialog.setPosition(Math.round((GameController.serviceHub.getCurrentScreen().getWidth() - AbstractScreen.waitDialog.getWidth()) / 2.0F), Math.round((GameController.serviceHub.getCurrentScreen().getHeight() - AbstractScreen.waitDialog.getHeight()) / 2.0F));
  }
}
