/*
 * Replaces GameController.sortedItems with the Array it receives, or empties the current list for
 * any other data. It sorts the list with CardComparator when non-empty, then passes the shared
 * list to the callback. onFail does nothing, so the callback is not called on failure.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.utils.Array;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;

final class SortedListCallback implements Callback {

    final ActionCallback callback;

    SortedListCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public final void onFail(Object data) {
    }

    public final void onSucceed(Object data) {
        if (data instanceof Array) {
            GameController.sortedItems = (Array) data;
        } else {
            GameController.sortedItems.clear();
        }

        if (GameController.sortedItems.size > 0) {
            GameController.sortedItems.sort(new GameController.CardComparator());
        }

        if (this.callback != null) {
            this.callback.actionPerformed(GameController.sortedItems);
        }
    }
}
