/*
 * Final step of a SelectBoxEx collapse: removes the overlay from the stage and returns true, so
 * the action finishes on its first act.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

final class RemoveActorAction extends Action {
    final SelectBoxEx owner;

    RemoveActorAction(SelectBoxEx sbeSelectBoxEx) {
        owner = sbeSelectBoxEx;
    }

    @Override
    public final boolean act(float delta) {
        owner.overlay.remove();
        return true;
    }
}
