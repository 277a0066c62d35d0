/*
 * Pans the friend list and the search field together, sliding the search field into view from
 * above the clipped area.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class ListPanListener extends ActorGestureListener {
  final InviteFriendDialog owner;
  ListPanListener(InviteFriendDialog o) { owner = o; }

  @Override
  public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
    owner.friendList.moveBy(0.0f, deltaY);
    // The clamps keep both within one search-field height; with content 420, list 370 and search
    // 30, the list y stays between 20 and 50 and the search y between 390 and 420.
    owner.friendList.setY(Math.max(Math.min(owner.friendList.getY(), 
      owner.content.getHeight() - owner.friendList.getHeight()), 
      owner.content.getHeight() - owner.friendList.getHeight() - owner.searchField.getHeight()));
    owner.searchField.moveBy(0.0f, deltaY);
    owner.searchField.setY(Math.max(Math.min(owner.content.getHeight(), owner.searchField.getY()), 
      owner.content.getHeight() - owner.searchField.getHeight()));
  }
}
