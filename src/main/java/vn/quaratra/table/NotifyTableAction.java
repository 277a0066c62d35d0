/*
 * One-shot action that asks the table to take the selected cards out of the hand when its turn
 * comes in an actor's action sequence, then finishes at once.
 */
package vn.quaratra.table;

import com.badlogic.gdx.scenes.scene2d.Action;

final class NotifyTableAction extends Action {

    final TienLenScreen table;

    NotifyTableAction(TienLenScreen tableArg) {
        table = tableArg;
    }

    @Override
    public final boolean act(float delta) {
        table.removeSelectedFromHand();
        return true;
    }
}
