/*
 * Handles a tap on a friend row: it plays the click, toggles that friend's selection, then syncs
 * the select-all box and the count in its label.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.lanbevan.iwin.GameController;

final class FriendTapListener extends ActorGestureListener {
  final InviteFriendDialog owner;
  FriendTapListener(InviteFriendDialog o) { owner = o; }

  @Override
  public final void tap(InputEvent event, float x, float y, int count, int button) {
    GameController.sendClick();
    // The event target must be a FriendCell, or this cast throws a ClassCastException.
    InviteFriendDialog.FriendCell cell = (InviteFriendDialog.FriendCell)event.getTarget();
    cell.updateSelection();
    // Counts over every friend, not just the filtered ones: with 10 friends, 9 selected unchecks
    // the box and 10 checks it.
    if (owner.adapter.countSelected() < owner.adapter.friends.size())
      owner.selectAllBox.setChecked(false);
    else
      owner.selectAllBox.setChecked(true);
    owner.refreshTitle();
  }
}
