/*
 * One-shot action that plays the CHIABAI_CHAM sound, takes the given card values out of a pile
 * through removeCardByValue and detaches the hand card actors from the stage. It then shows the
 * preview cards, lays the hand out again with animation and enables touch on it.
 */
package vn.quaratra.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;
import vn.quaratra.game.table.CardPileState;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class DealCardsAction extends Action {
    final TienLenScreen table;
    final byte[] cards;
    final CardPileState pile;

    DealCardsAction(TienLenScreen tableArg, byte[] cardsArg, CardPileState pileArg) {
        table = tableArg;
        cards = cardsArg;
        pile = pileArg;
    }

    @Override
    public final boolean act(float delta) {
        GameController.playSound(SoundManager.SoundType.CHIABAI_CHAM);

        // Each byte in cards is matched by value against pile.cards, with one call per card.
        for (int i = 0; i < cards.length; i++) {
            TienLenScreen tableVar = table;
            TienLenScreen.removeCardByValue(cards[i], pile.cards);
        }

        // remove() only detaches each actor from its parent; the handCards list itself keeps its
        // entries.
        for (int i = 0; i < table.handCards.size; i++) {
            table.handCards.get(i).remove();
        }

        int cardIndex = 0;
        while (cardIndex < table.previewCards.size) {
            ((Card) table.previewCards.get(cardIndex)).setVisible(true);
            cardIndex++;
        }

        TienLenScreen tableRef = table;
        TienLenScreen.layoutHandAnimated(tableRef);
        // Touch on the hand is enabled only after the animated layout has been started.
        TienLenScreen.enableHandTouch(table);

        return true;
    }
}
