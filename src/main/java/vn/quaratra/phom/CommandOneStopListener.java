/*
 * Callback that sends command 1 for its screen through PhomScreen.sendCommand, then clears the
 * actions queued on btnEat.
 */
package vn.quaratra.phom;

import vn.me.ui.widget.ActionCallback;

final class CommandOneStopListener implements ActionCallback {
  final PhomScreen   owner;

  CommandOneStopListener (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public void actionPerformed(Object data) {
	PhomScreen.sendCommand(this.owner, (byte)1);
    this.owner.btnEat.clearActions();
  }
}
