/*
 * Callback that sends command 2 for its screen through PhomScreen.sendCommand, then clears the
 * actions queued on btnFire.
 */
package vn.quaratra.phom;

import vn.me.ui.widget.ActionCallback;

final class CommandTwoStopListener implements ActionCallback {
  final PhomScreen   owner;

  CommandTwoStopListener (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public void actionPerformed(Object data) {
	  PhomScreen.sendCommand(this.owner, (byte)2);
    this.owner.btnFire.clearActions();
  }
}
