/*
 * Gesture listener on the table that acts only while isDealing is set. A tap then resets the
 * layout, clears the preview cards and every child of the overlay layer, clears the dealing state,
 * hides waiting, clears the dealer and empties the bonus seat list.
 */
package vn.quaratra.table;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class TableTapListener extends ActorGestureListener {

    final TienLenScreen table;

    TableTapListener(TienLenScreen tableArg) {
        table = tableArg;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        // The base tap handling runs first, whether or not a deal is in progress.
        super.tap(event, x, y, count, button);

        if (table.isDealing) {
            TienLenScreen tableRef = table;
            table.placeholderLayout();
            tableRef.clearPreviewCards();

            table.overlayLayer.getChildren().clear();

            TienLenScreen tableVar = table;
            TienLenScreen.clearDealing(tableVar);
            table.hideWaiting();
            TienLenScreen.clearDealer(table);

            table.bonusSeats.clear();
        }
    }
}
