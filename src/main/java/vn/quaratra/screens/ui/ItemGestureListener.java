package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.lanbevan.iwin.GameController;

/**
 * bộ lắng nghe chạm vào mục trên danh sách
 */
final class ItemGestureListener extends ActorGestureListener {
    /**
     * danh sách
     */
    final ListView list;
    /**
     * mục nhấn vào
     */
    final ListItem item;

    /**
     * phương thức khởi tạo bộ lắng nghe
     * @param list
     * @param item
     */
    ItemGestureListener(ListView list, ListItem item) {
        super();
        this.list = list;
        this.item = item;
    }

    @Override
    public final boolean longPress(Actor actor, float x, float y) {
        // longPressListener and tapListener are read at call time, and item.item gives the row's
        // current data, so reused rows report the right entry.
        if (list.longPressListener != null) {
            GameController.sendClick();
            list.longPressListener.actionPerformed(item.item);
        }
        // Returning true even with no listener marks the long press handled, so no tap follows it.
        return true;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int pointer) {
        if (list.tapListener != null) {
            GameController.sendClick();
            list.tapListener.actionPerformed(item.item);
        }
    }
}
