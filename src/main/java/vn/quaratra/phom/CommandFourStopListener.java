/*
 * Callback that sends command 4 for its owning screen through PhomScreen.sendCommand, then clears
 * the actions queued on btnConfirm.
 */
package vn.quaratra.phom;

import vn.me.ui.widget.ActionCallback;

final class CommandFourStopListener implements ActionCallback {
  final PhomScreen   owner;

  CommandFourStopListener (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public void actionPerformed(Object data) {
	PhomScreen.sendCommand(this.owner, (byte)4);
    this.owner.btnConfirm.clearActions();
  }
}
