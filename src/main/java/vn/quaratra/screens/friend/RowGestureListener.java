/*
 * Turns gestures on a friend row into selection changes or notifications. A long press, or a
 * horizontal drag of at least a fifth of the row width, toggles selection, except for entries
 * whose time is -1. A tap on a real entry shows either a notice or a notification.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ChatInfo;
import vn.lanbevan.iwin.GameController;

final class RowGestureListener extends ActorGestureListener {
  final FriendRow2 owner;

  RowGestureListener(FriendRow2 friendRow2) {
    owner = friendRow2;
  }

  float touchStartX = 0;
  float totalPanX = 0;

  @Override
  public final boolean longPress(Actor actor, float x, float y) {
    if (owner.getUserObject() instanceof ChatInfo) {
      if (((ChatInfo) owner.getUserObject()).time != -1) {
        owner.toggleSelected();
        owner.layoutItems();
      }
    }

    return true;
  }

  @Override
  public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
    // Holds the distance from the touch-down point rather than a running sum; touchUp reads it and
    // then resets it.
    totalPanX = Math.abs(x - touchStartX);
  }

  @Override
  public final void tap(InputEvent event, float x, float y, int count, int button) {
    if (event.getTarget() instanceof FriendRow2) {
      ChatInfo info = (ChatInfo) ((FriendRow2) event.getTarget()).getUserObject();
      // Skips entries whose time is -1 and the adapter's placeholder id -1. An avatar of -2 shows
      // the entry's last message as a notice instead.
      if (info.time != -1 && info.dbId != -1) {
        if (info.avatar == -2) {
          DialogUtils.showNotice(info.lastMessage);
        } else {
          GameController.showNotification(info.name, info.dbId, info.avatar);
        }
      }
    }

    super.tap(event, x, y, count, button);
  }

  @Override
  public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
    touchStartX = x;
  }

  @Override
  public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    // With a 500-wide row, a drag of 100 or more toggles selection; data that is not a ChatInfo
    // toggles as well.
    if (totalPanX >= owner.getWidth() / 5) {
      if (event.getTarget() instanceof FriendRow2) {
        Object data = ((FriendRow2) event.getTarget()).getUserObject();
        if (!(data instanceof ChatInfo) || ((ChatInfo) data).time != -1) {
          ((FriendRow2) event.getTarget()).toggleSelected();
        }
      }
    }

    totalPanX = 0;
  }
}
