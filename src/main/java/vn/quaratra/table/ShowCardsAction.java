/*
 * One-shot action that plays the CHIABAI_CHAM sound, detaches every hand card actor from its
 * parent and makes every preview card visible. These are the same steps DealCardsAction takes,
 * without changing any pile or laying the hand out again.
 */
package vn.quaratra.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class ShowCardsAction extends Action {

    final TienLenScreen table;

    ShowCardsAction(TienLenScreen tableArg) {
        table = tableArg;
    }

    @Override
    public final boolean act(float delta) {
        GameController.playSound(SoundManager.SoundType.CHIABAI_CHAM);

        // handCards keeps its entries; only the actors leave the stage.
        for (int i = 0; i < table.handCards.size; i++) {
            table.handCards.get(i).remove();
        }

        int cardIndex = 0;
        while (cardIndex < table.previewCards.size) {
            ((Card) table.previewCards.get(cardIndex)).setVisible(true);
            cardIndex++;
        }
        return true;
    }

}
