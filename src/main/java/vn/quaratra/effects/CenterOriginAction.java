/*
 * One-shot action that moves the given domino's rotation and scale origin to its center, using the
 * size it has when the action runs.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.domino.table.Domino;

final class CenterOriginAction extends Action {
    final Domino card;

    CenterOriginAction(Domino card) {
        this.card = card;
    }

    @Override
    public final boolean act(float delta) {
        card.setOrigin(card.getWidth() / 2, card.getHeight() / 2);
        return true;
    }
}
