/*
 * A scene2d action that hands the loader's current friend list to the screen's Facebook handler.
 * It returns true, so it finishes after one act call.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.scenes.scene2d.Action;

final class FacebookLoadedAction extends Action {
  final FriendScreen owner;

  FacebookLoadedAction(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public final boolean act(float delta) {
    owner.facebookFriendsHandler.actionPerformed(FacebookFriendLoader.getFriends());
    return true;
  }
}
