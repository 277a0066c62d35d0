/*
 * Callback that sends command 5 for its screen through PhomScreen.sendCommand, then clears the
 * actions queued on btnDraw.
 */
package vn.quaratra.phom;

import vn.me.ui.widget.ActionCallback;

final class CommandStopListener implements ActionCallback {
  final PhomScreen   owner;

  CommandStopListener (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public void actionPerformed(Object data) {
	PhomScreen.sendCommand(this.owner, (byte)5);
    this.owner.btnDraw.clearActions();
  }
}
