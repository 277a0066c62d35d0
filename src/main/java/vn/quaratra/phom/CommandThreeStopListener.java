/*
 * Callback that sends command 3 for its owning screen through PhomScreen.sendCommand, then clears
 * the actions queued on btnDownPhom.
 */
package vn.quaratra.phom;

import vn.me.ui.widget.ActionCallback;

final class CommandThreeStopListener implements ActionCallback {
  final PhomScreen   owner;

  CommandThreeStopListener (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public void actionPerformed(Object data) {
	  PhomScreen.sendCommand(this.owner, (byte)3);
    this.owner.btnDownPhom.clearActions();
  }
}
