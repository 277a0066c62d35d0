/*
 * One-shot action that returns its domino to unit scale, white color, no rotation, enabled, face
 * up and not outlined.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.domino.table.Domino;

final class ResetCardAction extends Action {
    @Override
    public final boolean act(float delta) {
        // The actor must be a Domino, or this cast throws ClassCastException.
        Domino c = (Domino) getActor();
        c.setScale(1);
        c.setColor(Color.WHITE);
        c.setRotation(0);
        c.setEnabled(true);
        c.setFaceUp(true);
        c.setOutlined(false);
        return true;
    }
}
