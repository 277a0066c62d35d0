/*
 * Forwards delete-button clicks to the row's deleteListener, when one is set, passing the button
 * as data.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class DeleteButtonListener extends ClickListener {
  final FriendRow2 owner;

  DeleteButtonListener(FriendRow2 friendRow2) {
    owner = friendRow2;
  }

  @Override
  public final void clicked(InputEvent event, float x, float y) {
    if (owner.deleteListener != null) {
      owner.deleteListener.actionPerformed(owner.deleteButton);
    }
  }

  /**
   * Stopping the event on touch down keeps listeners on ancestor actors from also reading the
   * press as a tap, pan or long press, while super still tracks the click.
   */
  @Override
  public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    // Đánh dấu event đã xử lý. Cấm không cho lan truyền đi.
    event.stop();
    return super.touchDown(event, x, y, pointer, button);
  }
}
