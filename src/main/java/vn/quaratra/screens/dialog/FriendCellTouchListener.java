/*
 * Tracks the pressed look of one friend cell in the invite list: touch down marks the cell down,
 * and touch up or any pan returns it to up.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.screens.ui.ToggleButton;

final class FriendCellTouchListener extends ActorGestureListener {
  final InviteFriendDialog.FriendCell owner;
  FriendCellTouchListener(InviteFriendDialog.FriendCell f) { owner = f; }

  /**
   * Resetting on pan keeps a cell from staying pressed when the touch turns into scrolling the
   * list.
   */
  @Override
  public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
    owner.state = ToggleButton.ButtonState.up;
  }

  @Override
  public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
    owner.state = ToggleButton.ButtonState.down;
  }

  @Override
  public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    owner.state = ToggleButton.ButtonState.up;
  }
}
