/*
 * Callback that sends command 0 for its screen through PhomScreen.sendCommand, then clears the
 * actions queued on btnPass.
 */
package vn.quaratra.phom;

import vn.me.ui.widget.ActionCallback;

final class CommandZeroStopListener implements ActionCallback {
  final PhomScreen   owner;

  CommandZeroStopListener (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public void actionPerformed(Object data) {
	PhomScreen.sendCommand(this.owner, (byte)0);
    this.owner.btnPass.clearActions();
  }
}
