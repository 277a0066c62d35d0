/*
 * One-shot scene2d action that runs the screen's contactsRefresh callback with null data and
 * finishes after a single act call.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.scenes.scene2d.Action;

final class TickCallbackAction extends Action {
  final FriendScreen owner;

  TickCallbackAction(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public final boolean act(float delta) {
    owner.contactsRefresh.actionPerformed(null);
    return true;
  }
}
