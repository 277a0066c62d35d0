/*
 * Handles taps on invite rows. It calls GameController.sendClick, refreshes the tapped row's
 * selection and keeps the select-all box in step with the adapter. The event target must be an
 * InviteRow, or the cast throws.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.lanbevan.iwin.GameController;

final class CardTrayTapListener extends ActorGestureListener {
    final InviteLayer owner;

    CardTrayTapListener(InviteLayer layer) {
        super();
        this.owner = layer;
    }

    @Override
    public final void tap(InputEvent event, float prevScaleX, float prevScaleY, int oldState, int newState) {
        GameController.sendClick();
        ((InviteLayer.InviteRow) event.getTarget()).refreshSelection();
        // The box is checked only when the selected count reaches the user count, so 3 selected
        // out of 5 unchecks it.
        if (this.owner.adapter.countSelected() < this.owner.adapter.users.size()) {
            this.owner.selectAllBox.setChecked(false);
        } else {
            this.owner.selectAllBox.setChecked(true);
        }
    }
}
