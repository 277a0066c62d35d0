package vn.quaratra.phom;

import vn.me.ui.widget.ActionCallback;

/**
 * Unselects the first filter button and clears the actions queued on the hint button.
 */
final class DeselectAndClearListener implements ActionCallback {
  final PhomScreen   owner;

  DeselectAndClearListener (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public void actionPerformed(Object data) {
    this.owner.filterButtons[0].setSelected(false);
    this.owner.btnHint.clearActions();
  }
}
