/*
 * Callback that sends command 6 for its screen through PhomScreen.sendCommand, then clears the
 * actions queued on btnUndo.
 */
package vn.quaratra.phom;

import vn.me.ui.widget.ActionCallback;

final class CommandSixStopListener implements ActionCallback {
  final PhomScreen   owner;

  CommandSixStopListener (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public void actionPerformed(Object data) {
	PhomScreen.sendCommand(this.owner, (byte)6);
    this.owner.btnUndo.clearActions();
  }
}
