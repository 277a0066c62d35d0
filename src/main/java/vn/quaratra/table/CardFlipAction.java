/*
 * A one-shot scene2d action that turns its actor, which must be a Card, face up, unlocks the
 * table, advances the table's dealIndex and plays the CHIABAI sound; returning true ends it on its
 * first act call.
 */
package vn.quaratra.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class CardFlipAction extends Action {

    final TienLenScreen table;

    CardFlipAction(TienLenScreen tableArg) {
        table = tableArg;
    }

    @Override
    public final boolean act(float delta) {
        ((Card) getActor()).setFaceUp(true);

        TienLenScreen.unlock(table);
        table.dealIndex++;

        // After the tenth flip the counter wraps back to 0 and finishResults runs, so dealIndex
        // going from 9 to 10 triggers it once for every ten flips.
        if (table.dealIndex >= 10) {
            table.dealIndex = 0;
            TienLenScreen.finishResults(table);
        }

        GameController.playSound(SoundManager.SoundType.CHIABAI);
        return true;
    }
}
