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

        TienLenScreen.revealNextCard(table);
        table.turnCounter++;

        // After the tenth flip, the counter is reset and the deal round is finished.
        if (table.turnCounter >= 10) {
            table.turnCounter = 0;
            TienLenScreen.finishDealRound(table);
        }

        GameController.playSound(SoundManager.SoundType.CHIABAI);
        return true;
    }
}
