/*
 * Starts loading the next nearby page by asking the platform for the current location.
 * NextPageResultListener receives the reply, stores it in result, and decides whether another page
 * exists.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.platform.Platform.Coordinates;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

final class NextPageListener implements ActionCallback {
  final FriendScreen owner;
  Coordinates result;

  NextPageListener(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(Object data) {
    Platform.instance.requestLocation(
            new NextPageResultListener(this));
  }
}
