package vn.quaratra.phom;

import vn.me.ui.widget.ActionCallback;

/**
 * Drops every selection in this player's box and clears the actions queued on the hint button.
 */
final class DeselectAndClearListener implements ActionCallback {
  final PhomScreen   owner;

  DeselectAndClearListener (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public void actionPerformed(Object data) {
    this.owner.phomBoxes[0].setLocked(false);
    this.owner.btnHint.clearActions();
  }
}
