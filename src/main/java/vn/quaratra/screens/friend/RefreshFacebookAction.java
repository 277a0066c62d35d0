/*
 * One-shot scene2d action that triggers the screen's Facebook friends request and returns true, so
 * it completes after one act call.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.scenes.scene2d.Action;

final class RefreshFacebookAction extends Action {
  final FriendScreen owner;

  RefreshFacebookAction(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public final boolean act(float delta) {
    owner.requestFriends.actionPerformed(null);
    return true;
  }
}
