/*
 * Switches the owner screen to the tab index given as callback data, which must be an Integer.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.widget.ActionCallback;

final class SelectionListener implements ActionCallback {
  final FriendScreen owner;

  SelectionListener(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(Object data) {
    owner.selectTab((Integer)data);
  }
}
