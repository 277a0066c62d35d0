/*
 * Static helpers for the card table. They move, lift and sort card actors in a hand, classify a
 * set of card values into a combination type, decide whether one combination beats another, and
 * search a hand for cards that beat the cards last played. Cards appear in two forms: as Card
 * actors in an Array (usually a CardPileState's cards) and as byte values whose quotient and
 * remainder by 4 give rank and suit. toByteArray converts the first form to the second, and the
 * finders return byte arrays of indices into the hand. Most rule branches read the current game
 * type from GameController, so their results depend on that global state at call time. The
 * selection helpers flip cards' selected flags through selectAnimated or setSelected, which lift
 * or lower the actor by raiseOffset. findSuggestion only returns a hint, while suggestCards runs
 * the same search and can also clear the current selection and select the hint.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.Array;
import vn.quaratra.game.table.CardPileState;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ui.AnimationActor;
import vn.quaratra.screens.ui.AnimationActor.AnimationMode;
import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

import java.util.Comparator;

/**
 * Shared card helpers for the Tiến lên and Xâm games: layout and selection of card actors,
 * combination checks and searches for a play that beats the cards on the table.
 *
 * <pre>
 *   rank = card / 4  (0 = three … 12 = two)
 *   suit = card % 4
 * </pre>
 *
 * Combination types: -1 invalid, 0 single, 1 straight, 2 pair, 3 three of a kind,
 * 4 three consecutive pairs, 5 four consecutive pairs, 6 four of a kind, 7 two four of a kinds.
 */
public final class CardRules {

    // ── Selection-lift offset (tablet vs phone) ───────────────────────────
    private static final float raiseOffset = Gdx.graphics.getWidth() > 480 ? 15 : 7;

    /**
     * Single shared comparator instances reused by sortByteList and sortCardsByOrder; each of
     * those sets ascending to true before sorting, so the flag's earlier value never matters.
     */
    private static final ByteComparator byteComparator = new ByteComparator();
    private static final CardComparator cardComparator = new CardComparator();

    // ─────────────────────────────────────────────────────────────────────
    // Actor state helpers
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Resets a card actor's visual state (color, scale, rotation) and stops all running Actions.
     */
    public static Card resetCard(Card c) {
        // A null card is returned as null, so callers can pass the result straight on without
        // their own check.
        if (c != null) {
            // Actions are cleared first so that a running tween cannot overwrite the color, scale
            // or rotation set below on its next act.
            c.clearActions();
            c.setColor(Color.WHITE);
            c.setScale(1f);
            c.setRotation(0f);
        }
        return c;
    }

    /**
     * Lays out a row of {@code Card} actors with an equal gap, keeping the Y of any card that
     * is selected and using {@code y} for the rest.
     *
     * @param centerX    horizontal reference of the row
     * @param y          Y position for non-selected cards
     * @param totalWidth desired total width of the row
     * @param cards      array of card actors to position (order is preserved)
     */
    public static void layoutRow(int centerX, int y, int totalWidth, Array<Card> cards) {
        // The gap is the width left after one card, divided by the card count. For example,
        // totalWidth 300, card width 60 and 4 cards give (300 - 60) / 4 = 60. The cast truncates
        // before the division, and get(0) requires a non-empty array.
        int gap = (int) (totalWidth - cards.get(0).getWidth()) / cards.size;
        // The row starts half of totalWidth to the left of centerX. With the gap above, the last
        // card's right edge ends one gap short of centerX + totalWidth / 2 (in the example, at 240
        // of 300).
        int x = centerX - (totalWidth / 2);
        for (int i = 0; i < cards.size; i++) {
            // A selected card keeps its current Y, so a lifted card stays lifted when the row is
            // laid out again; only the X of every card changes.
            cards.get(i).setPosition(x, cards.get(i).selected ? cards.get(i).getY() : y);
            x += gap;
        }
    }

    /**
     * Bubble-sorts {@code cards} by their card value, swapping the actors' positions as well.
     */
    public static void sortByRank(Array<Card> cards) {
        // Exchange sort: every out-of-order pair (x, y) is swapped at once, and queryCount is
        // called once per swap. A reversed four-card hand therefore causes six swaps and six
        // calls.
        for (int x = 0; x < cards.size - 1; x++) {
            for (int y = x + 1; y < cards.size; y++) {
                if (cards.get(x).value > cards.get(y).value) {
                    GameController.queryCount(SoundType.CHIABAI);
                    // swapCards exchanges both the array slots and the actors' X positions, so the
                    // cards trade places on screen without a separate layout pass.
                    swapCards(cards, x, y);
                }
            }
        }
    }

    /**
     * Spreads cards across {@code totalWidth} pixels starting at {@code startX}, keeping lifted
     * (selected) cards at {@code y + raiseOffset} and non-selected ones at {@code y}.
     */
    public static void spreadCards(Array<Card> list, int startX, int y, int totalWidth, boolean resetSelected,
                                   Touchable touchable) {
        // Null or empty lists are ignored. The guard also keeps list.first() below from failing.
        if (list == null || list.size <= 0)
            return;
        float total = 0;
        for (int i = 0; i < list.size; i++) {
            total += list.get(i).getWidth();
        }
        float step, x;
        // When the cards' combined width exceeds totalWidth they overlap. The step makes the first
        // card's width plus size - 1 steps fill totalWidth exactly: 10 cards of width 80 in 500
        // pixels give a step of (500 - 80) / 9 ≈ 46.7, starting at startX.
        if (total > totalWidth) {
            step = (totalWidth - list.first().getWidth()) / (list.size - 1);
            x = startX;
        }
        else {
            step = list.first().getWidth();
            x = startX + (totalWidth / 2) - (total / 2);
        }
        for (int i = 0; i < list.size; i++) {
            // With resetSelected every card is lowered to y. Otherwise cards still flagged
            // selected are placed raiseOffset above y, the same lift that setSelected and
            // selectAnimated apply.
            if (resetSelected)
                list.get(i).selected = false;
            list.get(i).setPosition(x, list.get(i).selected ? y + raiseOffset : y);
            list.get(i).setTouchable(touchable);
            x += step;
        }
    }

    /**
     * When nothing in the hand is selected yet, replaces {@code selection} with a run of four or
     * three consecutive pairs that shares a card with it; otherwise tries to build a combination
     * from the cards between the first and last card of {@code selection}.
     */
    public static void completeSelection(Array<Card> selection, Array<Card> lastPlayed, CardPileState pile) {
        // result holds the cards that will replace selection when a combination is found.
        Array<Card> result = new Array<>();
        boolean hasSelected = false;
        // hasSelected is true when any card in the hand carries the selected flag; in that case
        // selection is left untouched.
        for (int i = 0; i < pile.cards.size; i++) {
            if (pile.cards.get(i).selected) {
                hasSelected = true;
                break;
            }
        }
        // Only a selection of three or more cards is completed; a null or shorter selection
        // returns unchanged.
        if (!hasSelected && selection != null && selection.size > 2) {
            // First looks for four consecutive pairs anywhere in the hand (a roundID of -1 accepts
            // any start). The returned bytes are indices into pile.cards, not card values.
            byte[] cs = findRun(-1, pile.cards, 4);
            if (cs != null && cs.length > 0) {
                boolean contains = false;
                for (int i = 0; i < cs.length; i++) {
                    // Membership is tested by identity (the true argument), so the run must
                    // contain one of the very actors in selection.
                    if (selection.contains(pile.cards.get(cs[i]), true)) {
                        contains = true;
                        break;
                    }
                }
                // Only a run sharing at least one card with selection replaces it, with the eight
                // run cards in the order findRun filled them.
                if (contains) {
                    for (int i = 0; i < cs.length; i++) {
                        result.add(pile.cards.get(cs[i]));
                    }
                    selection.clear();
                    for (Card c : result) {
                        selection.add(c);
                    }
                }
                // Returns whether or not the run overlapped, so whenever a four-pair run exists
                // the three-pair search and the range fill are skipped.
                return;
            }
            // Reached only when no four-pair run was found; findRun returns either null or an
            // array of the full run length.
            if (cs == null) {
                // Next tries three consecutive pairs, using the same overlap rule as the four-pair
                // case.
                byte[] threePairs = findRun(-1, pile.cards, 3);
                if (threePairs != null && threePairs.length > 0) {
                    boolean contains = false;
                    for (int i = 0; i < threePairs.length; i++) {
                        if (selection.contains(pile.cards.get(threePairs[i]), true)) {
                            contains = true;
                            break;
                        }
                    }
                    if (contains) {
                        for (int i = 0; i < threePairs.length; i++) {
                            result.add(pile.cards.get(threePairs[i]));
                        }
                        selection.clear();
                        for (Card c : result) {
                            selection.add(c);
                        }
                        return;
                    }
                    // A three-pair run exists but does not touch the selection, so the method
                    // falls back to building a straight or a same-rank group from the selected
                    // range.
                    fillSelectionFromRange(selection, lastPlayed, pile);
                    return;
                }
                // With no three-pair run in the hand at all, the same range fallback runs.
                fillSelectionFromRange(selection, lastPlayed, pile);
            }
        }
    }

    /**
     * Extends a selection of two unselected cards into a straight or a set of equal ranks,
     * scanning the hand forwards ({@code direction == 2} scans backwards).
     */
    public static void extendSelection(Array<Card> selection, CardPileState pile, int direction) {
        Array<Card> result = new Array<>();
        // Acts only when exactly two cards are given and neither is flagged selected. Their hand
        // positions are found by identity.
        if (selection != null && selection.size == 2 && !selection.get(1).selected && !selection.get(0).selected) {
            int firstIndex = pile.cards.indexOf(selection.get(0), true);
            int firstRank = selection.get(0).rank;
            int secondIndex = pile.cards.indexOf(selection.get(1), true);
            int secondRank = selection.get(1).rank;
            // direction 2 means the pair of ranks descends; any other value behaves like 1.
            int step;
            if (direction == 1) {
                step = 1;
            } else if (direction == 2) {
                step = -1;
            } else {
                step = 1;
            }
            // Two ranks that differ by exactly one, in either order, start a straight (the else
            // branch). Otherwise only equal ranks are handled, so any other gap leaves result
            // empty and nothing changes.
            if (selection.get(1).rank - selection.get(0).rank != step
                    && selection.get(0).rank - selection.get(1).rank != step) {
                if (selection.get(1).rank - selection.get(0).rank == 0) {
                    switch (direction) {
                        case 1:
                            // Forward scan from the first card collects every later card of the
                            // same rank. result is seeded with the first card, and the contains
                            // check keeps that card from being added twice when i equals
                            // firstIndex.
                            for (int i = firstIndex; i < pile.cards.size; i++) {
                                Card c = pile.cards.get(i);
                                int rank = c.rank;
                                if (result.size == 0) {
                                    result.add(pile.cards.get(firstIndex));
                                }
                                if (rank - firstRank == 0 && !result.contains(c, true)) {
                                    result.add(pile.cards.get(i));
                                }
                            }
                            break;
                        case 2:
                            // Backward scan from the second card's index down to 0, still seeded
                            // with the first card, gathering every card of the same rank.
                            for (int i = secondIndex; i >= 0; i--) {
                                Card c = pile.cards.get(i);
                                int rank = c.rank;
                                if (result.size == 0) {
                                    result.add(pile.cards.get(firstIndex));
                                }
                                if (rank - firstRank == 0 && !result.contains(c, true)) {
                                    result.add(pile.cards.get(i));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                switch (direction) {
                    case 1: {
                        // round is the next rank offset wanted. Starting at rank r, cards of rank
                        // r+1, r+2, … are taken in hand order, one per rank, and twos are never
                        // taken. Hand ranks 2,3,3,4,6 starting at the 2 yield 2,3,4; in a
                        // rank-sorted hand a missing rank ends the run because round can no longer
                        // match.
                        int round = 1;
                        for (int i = firstIndex; i < pile.cards.size; i++) {
                            Card c = pile.cards.get(i);
                            int rank = c.rank;
                            if (result.size == 0) {
                                result.add(pile.cards.get(firstIndex));
                            }
                            if (rank - firstRank == round && rank != 12 && !result.contains(c, true)) {
                                result.add(pile.cards.get(i));
                                round++;
                            }
                        }
                        break;
                    }
                    case 2: {
                        // Mirror of the forward case for direction 2: it starts at the second card
                        // and walks down, taking ranks one, two, … below that card's rank.
                        int round = 1;
                        for (int i = secondIndex; i >= 0; i--) {
                            Card c = pile.cards.get(i);
                            int rank = c.rank;
                            if (result.size == 0) {
                                result.add(pile.cards.get(secondIndex));
                            }
                            if (rank - secondRank == -round && rank != 12 && !result.contains(c, true)) {
                                result.add(pile.cards.get(i));
                                round++;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // Only a result of three or more cards replaces the selection, so a lone seed (no
            // match) leaves selection as it was.
            if (result.size > 2) {
                selection.clear();
                for (Card c : result) {
                    if (result.size > 2) {
                        selection.add(c);
                    }
                }
            }
        }
    }

    /**
     * Empties nothing: returns {@code true} when the cards of {@code hand} that are not in
     * {@code chosen} exist and are all twos (rank 12).
     */
    private static boolean remainingAllTwos(Array<Card> hand, Array<Card> chosen) {
        // Works on a copy of hand with chosen removed by identity. An empty remainder yields
        // false, so playing out the whole hand does not count as leaving only twos. For example,
        // hand 5,9,2,2 with 5 and 9 chosen leaves two twos, which gives true.
        boolean allTwo = false;
        Array<Card> remainingAllTwos = new Array<>();
        remainingAllTwos.addAll(hand);
        remainingAllTwos.removeAll(chosen, true);
        if (remainingAllTwos.size > 0) {
            allTwo = true;
            for (int i = 0; i < remainingAllTwos.size; i++) {
                if (remainingAllTwos.get(i).value / 4 != 12) {
                    allTwo = false;
                    break;
                }
            }
        }
        return allTwo;
    }

    // ─────────────────────────────────────────────────────────────────────
    // Selection behaviours
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Called when no card is selected yet and the player presses {@code card}.
     * Auto-selects the cards that form, together with {@code card}, a combination
     * able to beat {@code selectedCards} (the cards last played).
     */
    public static void selectRelatedCards(Card card, Array<Card> selectedCards, CardPileState imList,
                                          float selectingY) {
        // cards holds the pressed card plus the partners gathered for it. Its size is compared
        // with selectedCards.size to tell when the combination is complete.
        Array<Card> cards = new Array<>();
        int index = imList.cards.indexOf(card, true);
        int rank = card.rank;
        int suit = card.suit;

        // True if any card in the hand is already flagged. Auto-selection happens only when no
        // card is flagged and the pressed card itself is not selected.
        boolean hasSelected = false;
        for (Card c : imList.cards) {
            hasSelected = hasSelected || c.selected;
        }
        cards.add(card);
        if (!hasSelected && !card.selected) {
            int minSelect = 0;
            int maxSelect = 0;
            // minSelect and maxSelect are the ranks of the first and last cards on the table.
            // Equal values mean the table holds a set of one rank rather than a straight.
            if (selectedCards != null && selectedCards.size > 0) {
                minSelect = selectedCards.get(0).rank;
                maxSelect = selectedCards.get(selectedCards.size - 1).rank;
            }

            // selectedCards must be non-empty: get(0) is read here regardless of the check above.
            // A table led by a two (rank 12) answered with a non-two card looks for the
            // combinations that can cut twos.
            if (selectedCards.get(0).rank == 12) {
                if (card.rank != 12) {
                    // Four consecutive pairs first
                    boolean isSelected = false;
                    // Four consecutive pairs are tried first. If the hand holds such a run, the
                    // method returns after this block whether or not the pressed card is part of
                    // it.
                    byte[] cs = findRun(-1, imList.cards, 4);
                    if (cs != null && cs.length > 0) {
                        for (int i = 0; i < cs.length; i++) {
                            if (cards.contains(imList.cards.get(cs[i]), true)) {
                                isSelected = true;
                                break;
                            }
                        }
                        // The pressed card is skipped; each other run card is toggled with
                        // selectAnimated.
                        if (isSelected) {
                            for (int i = 0; i < cs.length; i++) {
                                if (!cards.contains(imList.cards.get(cs[i]), true)) {
                                    selectAnimated(imList.cards.get(cs[i]), !imList.cards.get(cs[i]).selected, selectingY);
                                }
                            }
                        }
                        return;
                    }

                    // Four of a kind
                    byte[] bombs = findBomb(-1, imList.cards);
                    if (bombs != null && bombs.length > 0) {
                        for (int i = 0; i < bombs.length; i++) {
                            if (cards.contains(imList.cards.get(bombs[i]), true)) {
                                isSelected = true;
                                break;
                            }
                        }
                        if (isSelected) {
                            for (int i = 0; i < bombs.length; i++) {
                                if (!cards.contains(imList.cards.get(bombs[i]), true)) {
                                    selectAnimated(imList.cards.get(bombs[i]), !imList.cards.get(bombs[i]).selected, selectingY);
                                }
                            }
                        }
                    }

                    // Three consecutive pairs, unless they share a card with the four of a kind
                    cs = findRun(-1, imList.cards, 3);
                    if (cs != null && cs.length > 0) {
                        if (bombs != null && bombs.length > 0) {
                            for (int i = 0; i < cs.length; i++) {
                                for (int k = 0; k < bombs.length; k++) {
                                    if (cs[i] == bombs[k]) {
                                        return;
                                    }
                                }
                            }
                        }
                        for (int i = 0; i < cs.length; i++) {
                            if (cards.contains(imList.cards.get(cs[i]), true)) {
                                isSelected = true;
                                break;
                            }
                        }
                        if (isSelected) {
                            for (int i = 0; i < cs.length; i++) {
                                if (!cards.contains(imList.cards.get(cs[i]), true)) {
                                    selectAnimated(imList.cards.get(cs[i]), !imList.cards.get(cs[i]).selected, selectingY);
                                }
                            }
                        }
                        return;
                    }
                }
            }
            else if (selectedCards.size == 2) { // pair
                // pairMax and qMax are the rank and suit of the second card of the pair on the
                // table, which is treated as its higher card.
                int pairMax = selectedCards.get(1).rank;
                int qMax = selectedCards.get(1).suit;
                // Only a pressed card of equal or higher rank can form a beating pair.
                if (rank >= pairMax) {
                    // Check left neighbour
                    if (cards.size != selectedCards.size && index != 0) {
                        Card card1 = imList.cards.get(index - 1);
                        int leftRank = card1.rank;
                        // In Xâm the neighbour is taken only when it shares the pressed rank and
                        // that rank differs from the table pair's rank. canBeat for Xâm needs a
                        // strictly higher rank, so an equal-rank pair could not win.
                        if (GameController.getCurrentGameType() == GameType.GAMEID_XAM) {
                            if (leftRank == rank && rank != pairMax) {
                                selectAnimated(card1, !card1.selected, selectingY);
                                cards.add(card1);
                            }
                        }
                        else {
                            // In other game types an equal-rank pair also qualifies when the
                            // pressed card's suit is higher than the table pair's top suit. For
                            // example, on a table pair topped by suit 1, a pressed card of suit 2
                            // of the same rank takes its left neighbour.
                            if (leftRank == rank) {
                                if (rank == pairMax) {
                                    if (suit > qMax) {
                                        selectAnimated(card1, !card1.selected, selectingY);
                                        cards.add(card1);
                                    }
                                }
                                else {
                                    selectAnimated(card1, !card1.selected, selectingY);
                                    cards.add(card1);
                                }
                            }
                        }
                    }
                    // Check right neighbour
                    if (cards.size != selectedCards.size && index != imList.cards.size - 1) {
                        Card card2 = imList.cards.get(index + 1);
                        int _b = card2.rank;
                        int _q = card2.suit;
                        if (GameController.getCurrentGameType() == GameType.GAMEID_XAM) {
                            if (_b == rank && _b != pairMax) {
                                selectAnimated(card2, !card2.selected, selectingY);
                                cards.add(card2);
                            }
                        }
                        else {
                            if (_b == rank) {
                                if (_b == pairMax) {
                                    if (_q > qMax) {
                                        selectAnimated(card2, !card2.selected, selectingY);
                                        cards.add(card2);
                                    }
                                }
                                else {
                                    selectAnimated(card2, !card2.selected, selectingY);
                                    cards.add(card2);
                                }
                            }
                        }
                    }
                    // cards is cleared after the toggles; the selection state now lives on the
                    // actors' flags.
                    cards.clear();
                }
            }
            else if (selectedCards.size >= 3) {
                if (selectedCards.size == 3 && minSelect == maxSelect) { // three of a kind
                    // Scan right for same-rank cards
                    if (index != selectedCards.size - 1) {
                        for (int i = index + 1; i < imList.cards.size; i++) {
                            Card card3 = imList.cards.get(i);
                            int _b = card3.rank;
                            if (GameController.getCurrentGameType() == GameType.GAMEID_XAM) {
                                // In Xâm nothing is added while the pressed rank equals the table
                                // set's rank.
                                if (_b - rank == 0 && rank != maxSelect) {
                                    cards.add(card3);
                                }
                                if (cards.size == selectedCards.size) {
                                    break;
                                }
                            }
                            else {
                                if (_b - rank == 0) {
                                    cards.add(card3);
                                }
                                if (cards.size == selectedCards.size) {
                                    break;
                                }
                            }
                        }
                    }
                    // Scan left for same-rank cards if not yet complete
                    if (cards.size != selectedCards.size) {
                        // The leftward scan stops before index 0 (i > 0), so the first card of the
                        // hand is not gathered by it.
                        for (int i = index - 1; i > 0; i--) {
                            Card card3 = imList.cards.get(i);
                            int _b = card3.rank;
                            if (GameController.getCurrentGameType() == GameType.GAMEID_XAM) {
                                if (_b - rank == 0 && rank != maxSelect) {
                                    cards.add(card3);
                                }
                                if (cards.size == selectedCards.size) {
                                    break;
                                }
                            }
                            else {
                                if (_b - rank == 0) {
                                    cards.add(card3);
                                }
                                if (cards.size == selectedCards.size) {
                                    break;
                                }
                            }
                        }
                    }
                    // Partners are toggled only when exactly three cards were gathered; this block
                    // makes no rank comparison with the table beyond the Xâm rule.
                    if (cards.size == 3) {
                        for (int i = 0; i < cards.size; i++) {
                            if (cards.get(i) != card) {
                                selectAnimated(cards.get(i), !cards.get(i).selected, selectingY);
                            }
                        }
                    }
                    cards.clear();
                }
                else if (selectedCards.size == 4 && minSelect == maxSelect) { // four of a kind
                    if (index != selectedCards.size - 1) {
                        for (int i = index + 1; i < imList.cards.size; i++) {
                            Card card3 = imList.cards.get(i);
                            int _b = card3.rank;
                            if (GameController.getCurrentGameType() == GameType.GAMEID_XAM) {
                                if (_b - rank == 0 && rank != maxSelect) {
                                    cards.add(card3);
                                }
                                if (cards.size == selectedCards.size) {
                                    break;
                                }
                            }
                            else {
                                if (_b - rank == 0) {
                                    cards.add(card3);
                                }
                                if (cards.size == selectedCards.size) {
                                    break;
                                }
                            }
                        }
                    }
                    if (cards.size != selectedCards.size) {
                        for (int i = index - 1; i > 0; i--) {
                            Card card3 = imList.cards.get(i);
                            int _b = card3.rank;
                            if (GameController.getCurrentGameType() == GameType.GAMEID_XAM) {
                                if (_b - rank == 0 && rank != maxSelect) {
                                    cards.add(card3);
                                }
                                if (cards.size == selectedCards.size) {
                                    break;
                                }
                            }
                            else {
                                if (_b - rank == 0) {
                                    cards.add(card3);
                                }
                                if (cards.size == selectedCards.size) {
                                    break;
                                }
                            }
                        }
                    }
                    // Toggles the three partners only when the full set of four was gathered.
                    if (cards.size == 4) {
                        for (int i = 0; i < cards.size; i++) {
                            if (cards.get(i) != card) {
                                selectAnimated(cards.get(i), !cards.get(i).selected, selectingY);
                            }
                        }
                    }
                }
                else if (selectedCards.size == 6) { // three consecutive pairs
                    if (maxSelect == selectedCards.get(selectedCards.size - 2).rank) {
                        byte[] cs = findRun(maxSelect, imList.cards, 3);
                        if ((cs == null ? findBomb(-1, imList.cards) : cs) == null) {
                            findRun(-1, imList.cards, 4);
                        }
                    }
                }
                else if (selectedCards.size == 8) { // four consecutive pairs
                    if (maxSelect == selectedCards.get(selectedCards.size - 2).rank) {
                        findRun(maxSelect, imList.cards, 4);
                    }
                }
                else { // straight
                    // i and v are the pressed card's hand index and rank; the straight is built
                    // around them.
                    int i = imList.cards.indexOf(card, true);
                    int v = card.rank;
                    if (selectedCards.size != 0 && selectedCards.size >= 3) {
                        int max = selectedCards.get(selectedCards.size - 1).rank;

                        // Scan right for consecutive run
                        int round = 1;
                        int beat_round = 1;
                        for (int j = i + 1; j < imList.cards.size; j++) {
                            int _v = imList.cards.get(j).rank;
                            if (_v - v == round && _v != 12 && cards.size != selectedCards.size) {
                                if (cards.size == selectedCards.size) {
                                    break;
                                }
                                // In Xâm a card of the table's top rank is skipped, because a
                                // straight ending on that rank cannot win there; round advances
                                // only when a card is taken.
                                if (GameController.getCurrentGameType() != GameType.GAMEID_XAM
                                        || imList.cards.get(j).rank != max) {
                                    cards.add(imList.cards.get(j));
                                    round++;
                                }

                                // Once the rightward run reaches the table's top rank, cards below
                                // the pressed card are pulled in to fill the length. On an equal
                                // top rank this happens only when the suit is higher (and never in
                                // Xâm); on a higher rank it always happens.
                                if (imList.cards.get(j).rank >= selectedCards.get(selectedCards.size - 1).rank) {
                                    if (imList.cards.get(j).rank == selectedCards.get(selectedCards.size - 1).rank
                                            && GameController.getCurrentGameType() != GameType.GAMEID_XAM) {
                                        if (imList.cards.get(j).suit > selectedCards.get(selectedCards.size - 1).suit) {
                                            for (int k = i - 1; k > 0; k--) {
                                                if (v - imList.cards.get(k).rank == beat_round && cards.size != selectedCards.size) {
                                                    if (cards.size == selectedCards.size) {
                                                        break;
                                                    }
                                                    cards.add(imList.cards.get(k));
                                                    beat_round++;
                                                }
                                            }
                                        }
                                    }
                                    else if (imList.cards.get(j).rank > selectedCards.get(selectedCards.size - 1).rank) {
                                        for (int k = i - 1; k > 0; k--) {
                                            if (v - imList.cards.get(k).rank == beat_round && cards.size != selectedCards.size) {
                                                if (cards.size == selectedCards.size) {
                                                    break;
                                                }
                                                cards.add(imList.cards.get(k));
                                                beat_round++;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Scan left for consecutive run if not yet complete
                        if (cards.size != selectedCards.size) {
                            for (int j = i - 1; j > 0; j--) {
                                if (v - imList.cards.get(j).rank == beat_round && cards.size != selectedCards.size) {
                                    if (cards.size == selectedCards.size) {
                                        break;
                                    }
                                    cards.add(imList.cards.get(j));
                                    beat_round++;
                                }
                            }
                        }
                    }
                    // The run is toggled only if it matches the table's length. When its
                    // last-added card has the table's top rank, that card's suit must also be
                    // higher. cards is in gathering order (pressed card, rightward cards, then
                    // leftward cards), so its last entry is not necessarily its highest card.
                    if (cards.size == selectedCards.size) {
                        if (cards.get(cards.size - 1).rank == selectedCards.get(selectedCards.size - 1).rank) {
                            if (cards.get(cards.size - 1).suit > selectedCards.get(selectedCards.size - 1).suit) {
                                for (int j = 0; j < cards.size; j++) {
                                    if (cards.get(j) != card) {
                                        selectAnimated(cards.get(j), !cards.get(j).selected, selectingY);
                                    }
                                }
                            }
                        }
                        else {
                            for (int j = 0; j < cards.size; j++) {
                                if (cards.get(j) != card) {
                                    selectAnimated(cards.get(j), !cards.get(j).selected, selectingY);
                                }
                            }
                        }
                    }
                    cards.clear();
                }
            }
        }
    }

    /**
     * Called when exactly one card is already selected and the player presses another.
     * Continues a straight from the two cards, or selects the remaining cards of the same rank.
     */
    public static void selectSameRank(Card card, CardPileState imList, float selectingY) {
        // Collects the cards currently flagged selected; the method acts only when exactly one is.
        Array<Card> cards = new Array<>();
        for (Card c : imList.cards) {
            if (c.selected) {
                cards.add(c);
            }
        }
        if (cards.size == 1) {
            int selCardIndex = (imList.cards).indexOf(cards.get(0), true);
            int cardIndex = imList.cards.indexOf(card, true);
            int selB = imList.cards.get(selCardIndex).rank;
            int updatedB = card.rank;
            // Pressed card one rank above the selected one: walks right from the pressed card and
            // toggles each card whose rank is round steps above it, skipping twos. With the
            // selected card at rank 4, the pressed card at rank 5 and ranks 6,6,7 to the right,
            // the first 6 and the 7 are toggled.
            if (updatedB - selB == 1) { // scan right for ascending consecutive run
                int round = 1;
                for (int j = cardIndex + 1; j < imList.cards.size; j++) {
                    Card _imIm = imList.cards.get(j);
                    int _b = imList.cards.get(j).rank;
                    if (_b == 12) {
                        continue;
                    }
                    if (_b - updatedB == round) {
                        selectAnimated(_imIm, !_imIm.selected, selectingY);
                        round++;
                    }
                }
            }
            else if (updatedB - selB == -1) { // scan left for descending consecutive run
                // Pressed card one rank below: walks left from the selected card's index (not the
                // pressed card's) and toggles ranks one, two, … below the pressed rank, skipping
                // twos. The pressed card itself is passed over because its rank difference is 0.
                int round = 1;
                for (int j = selCardIndex - 1; j >= 0; j--) {
                    Card _imIm = imList.cards.get(j);
                    int _b = imList.cards.get(j).rank;
                    if (_b == 12) {
                        continue;
                    }
                    if (_b - updatedB == -round) {
                        selectAnimated(_imIm, !_imIm.selected, selectingY);
                        round++;
                    }
                }
            }
            else if (updatedB - selB == 0) { // select the other cards of the same rank
                if (cardIndex > selCardIndex) {
                    for (int j = cardIndex + 1; j < imList.cards.size; j++) {
                        Card _imIm = imList.cards.get(j);
                        int _b = imList.cards.get(j).rank - updatedB;
                        if (_b != 0) {
                            continue;
                        }
                        selectAnimated(_imIm, !_imIm.selected, selectingY);
                    }
                }
                else if (cardIndex < selCardIndex) {
                    for (int j = cardIndex - 1; j >= 0; j--) {
                        Card _imIm = imList.cards.get(j);
                        int _b = imList.cards.get(j).rank - updatedB;
                        if (_b != 0) {
                            continue;
                        }
                        selectAnimated(_imIm, !_imIm.selected, selectingY);
                    }
                }
            }
        }
    }

    /**
     * Sets the selected flag on a card, plays a sound and lifts or lowers the card.
     */
    public static void setSelected(Card card, boolean selected) {
        // No change and no queryCount call happen when the flag already matches or the card does
        // not accept touches.
        if (card.selected != selected && card.getTouchable() == Touchable.enabled) {
            GameController.queryCount(SoundType.CHIABAI);
            if (card.selected != selected) {
                card.selected = selected;
                // Sync Y to any currently-running move-to action
                for (Action action : card.getActions()) {
                    if (action instanceof MoveToAction) {
                        card.setY(((MoveToAction) action).getY());
                    }
                }
                card.clearActions();
                // The move is relative to the current Y: up by raiseOffset when selecting and down
                // by raiseOffset when deselecting, over 0.15 seconds. The flag and the position
                // stay consistent only because the guard above allows a move only on a real change
                // of state.
                card.addAction(Actions.moveTo(card.getX(), (card.selected ? card.getY() + raiseOffset : card.getY() - raiseOffset),
                        0.15f));
            }
        }
    }

    /**
     * Selects or deselects a card with a rotate/scale bounce, lifting it when selected and
     * showing a selection effect above it.
     */
    public static void selectAnimated(Card child, boolean selected, float selectingY) {
        // A null card is ignored.
        if (child == null) {
            return;
        }
        // Same guard as setSelected: a card whose flag already matches, or which ignores touches,
        // is neither animated nor counted.
        if (child.selected != selected && child.getTouchable() == Touchable.enabled) {
            GameController.queryCount(SoundType.CHON_BAI);
            if (child.selected != selected) {
                child.selected = selected;
                if (child.selected) {
                    // Selecting spawns an effect actor 1.2 card widths wide and 1.3 card widths
                    // high, centred horizontally on the card and vertically on the card's lifted
                    // top edge. It is added only when the card has a parent; otherwise it is built
                    // and dropped.
                    AnimationActor effect = new AnimationActor(ScreenAssets.cardSelectEffect,
                            0.025f, new RemoveActorListener());
                    effect.play();
                    effect.setMode(AnimationMode.STRETCH);
                    effect.setSize(child.getWidth() * 1.2f,
                            child.getWidth() * 1.3f);
                    effect.setPosition(child.getX()
                                    + (child.getWidth() - effect.getWidth()) / 2,
                            child.getY() + child.getHeight()
                                    - effect.getHeight() / 2 + raiseOffset);
                    if (child.getParent() != null) {
                        child.getParent().addActor(effect);
                    }
                }
                float RAISING = raiseOffset;
                // Y is reset to selectingY and the raise is applied with moveBy. The final Y is
                // therefore selectingY + raiseOffset when selecting and selectingY when
                // deselecting, whatever Y the card had before.
                child.setY(selectingY);
                // The origin is centred so the tilt and stretch below pivot around the middle of
                // the card.
                child.setOrigin(child.getWidth() / 2, child.getHeight() / 2);
                // Sequence: tilt to -10 degrees while stretching Y to 1.1 over 0.07 s, then
                // straighten while moving over 0.1 s, then restore scale over 0.07 s.
                child.addAction(Actions.sequence(Actions.parallel(Actions.rotateTo(-10, 0.07f), Actions.scaleTo(1, 1.1f, 0.07f)), Actions.parallel(Actions.rotateTo(0, 0.1f), Actions.moveBy(0, (!child.selected ? 0 : RAISING), 0.1f)), Actions.scaleTo(1,
                        1, 0.07f)));
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // Byte arithmetic utilities
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Bubble-sorts a byte array in ascending order.
     */
    public static void sortBytes(byte[] cs) {
        // In-place ascending exchange sort on signed bytes; card values fit in 0 to 51, so the
        // signed comparison orders them correctly.
        for (int p = 0; p < cs.length - 1; p++) {
            for (int q = p + 1; q < cs.length; q++) {
                if (cs[p] > cs[q]) {
                    byte temp = cs[p];
                    cs[p] = cs[q];
                    cs[q] = temp;
                }
            }
        }
    }

    /**
     * Swaps two card actors between indices {@code x} and {@code y} in {@code imList}
     * (wrapping {@code y} to the array bounds) and exchanges their {@code getX()} values.
     */
    private static boolean swapCards(Array<Card> imList, int x, int y) {
        boolean result = false;
        if (x >= 0 || x < imList.size) {
            // A y outside the array wraps: past the end becomes 0, and a negative y becomes the
            // last index.
            if (y >= imList.size) {
                y = 0;
            }
            else if (y < 0) {
                y = imList.size - 1;
            }
            Card temp = imList.get(y);
            Card card = imList.get(x);
            imList.set(y, card);
            imList.set(x, temp);

            // Only X positions are exchanged, so a lifted card keeps its height in its new slot.
            float x1 = temp.getX();
            temp.setX(card.getX());
            card.setX(x1);
            result = true;
        }
        return result;
    }

    /**
     * Returns true if the player's {@code fight} cards of type {@code fType} can beat the
     * current {@code cItms} of type {@code cType}, following the rules of the current game.
     */
    public static boolean canBeat(byte[] fight, byte fType,
                                  byte[] cItms, byte cType) {
        // The checks treat the last entry, or a fixed index, of each array as its highest card, so
        // both arrays are expected in ascending order with the length that their type implies.
        boolean findIt = true;
        GameType type = GameType.fromId(GameController.currentGameId);
        // Against an invalid table (-1), any valid fight returns true. An invalid fight falls
        // through to the single-card checks after the switch, which reject it except under
        // GAMEID_CATTE, whose rule does not look at fType.
        switch (cType) {
            case -1:
                if (fType == -1) {
                    break;
                }
                return findIt;
            case 0:
                // A single card on the table is handled after the switch.
                break;
            case 1: // straight
                // Xâm straight: same length, a higher top value and a strictly higher top rank, so
                // an equal top rank never wins on suit.
                if (type == GameType.GAMEID_XAM) {
                    return fType == 1 && fight.length == cItms.length
                            && fight[fight.length - 1] > cItms[cItms.length - 1]
                            && fight[fight.length - 1] / 4 > cItms[cItms.length - 1] / 4;
                }
                // Game types other than the Tiến lên ones reach the TIENLEN_MB rule. There the top
                // card must not be a two, each fight card from the first to the second-last must
                // have the suit of the next cItms card, and all fight cards must share one suit.
                // Every other game type cannot answer a straight.
                if (type != GameType.GAMEID_TIENLEN && type != GameType.GAMEID_TIENLEN_SOLO) {
                    if (type == GameType.GAMEID_TIENLEN_MB && fType == 1 && fight.length == cItms.length
                            && fight[fight.length - 1] > cItms[cItms.length - 1]) {
                        if (fight[fight.length - 1] / 4 == 12) {
                            return false;
                        }
                        for (int i = 1; i < cItms.length; i++) {
                            if (fight[i - 1] % 4 != cItms[i] % 4) {
                                return false;
                            }
                        }
                        for (int i = 1; i < fight.length; i++) {
                            if (fight[i - 1] % 4 != fight[i] % 4) {
                                return false;
                            }
                        }
                        return findIt;
                    }
                    return false;
                }
                // Tiến lên: any straight of the same length with a higher top value, so an equal
                // top rank can win on suit.
                return fType == 1 && fight.length == cItms.length
                        && fight[fight.length - 1] > cItms[cItms.length - 1];
            case 2: // pair
                // Xâm needs a strictly higher pair rank; Tiến lên needs only a higher top value.
                if (type == GameType.GAMEID_TIENLEN || type == GameType.GAMEID_TIENLEN_SOLO
                        || type == GameType.GAMEID_XAM) {
                    boolean higherPair;
                    if (type == GameType.GAMEID_XAM) {
                        higherPair = fType == 2 && fight[1] > cItms[1] && fight[1] / 4 > cItms[1] / 4;
                    } else {
                        higherPair = fType == 2 && fight[1] > cItms[1];
                    }
                    // a pair of twos is also beaten by four of a kind or four consecutive pairs
                    return higherPair || cItms[0] / 4 == 12 && (fType == 6 || fType == 5);
                }
                // TIENLEN_MB: a higher pair wins if it is two twos or if its two suits equal the
                // table pair's suits in order. A pair of twos also falls to four of a kind or four
                // consecutive pairs.
                return type == GameType.GAMEID_TIENLEN_MB
                        && (fType == 2 && fight[1] > cItms[1]
                        && (fight[0] / 4 == 12 && fight[1] / 4 == 12
                        || fight[0] % 4 == cItms[0] % 4 && fight[1] % 4 == cItms[1] % 4)
                        || cItms[0] / 4 == 12 && (fType == 6 || fType == 5));
            case 3: // three of a kind
                // Three of a kind: Xâm needs a higher rank, Tiến lên a higher top value, and
                // TIENLEN_MB also needs three twos or the same three suits as the table.
                if (type == GameType.GAMEID_XAM) {
                    return fType == 3 && fight[2] > cItms[2] && fight[2] / 4 > cItms[2] / 4;
                }
                if (type == GameType.GAMEID_TIENLEN || type == GameType.GAMEID_TIENLEN_SOLO) {
                    return fType == 3 && fight[2] > cItms[2];
                }
                return type == GameType.GAMEID_TIENLEN_MB && fType == 3 && fight[2] > cItms[2]
                        && (fight[0] / 4 == 12 && fight[1] / 4 == 12 && fight[2] / 4 == 12
                        || fight[0] % 4 == cItms[0] % 4 && fight[1] % 4 == cItms[1] % 4
                        && fight[2] % 4 == cItms[2] % 4);
            case 4: // three consecutive pairs
                // Three consecutive pairs fall to a higher three-pair run (top cards compared), to
                // any four of a kind, and to any four consecutive pairs, in every game type.
                return fType == 4 && fight[5] > cItms[5] || fType == 6 || fType == 5;
            case 5: // four consecutive pairs
                // Only a higher run of four pairs beats four consecutive pairs.
                return fType == 5 && fight[7] > cItms[7];
            case 6: // four of a kind
                // A four of a kind falls to a higher four of a kind or to any four-pair run.
                return fType == 6 && fight[3] > cItms[3] || fType == 5;
            default:
                // Any other table type, including two four of a kinds, cannot be beaten here.
                return false;
        }
        // single card
        if (type == GameType.GAMEID_TIENLEN || type == GameType.GAMEID_TIENLEN_SOLO
                || type == GameType.GAMEID_XAM) {
            // Single card: Xâm needs a strictly higher rank and Tiến lên a higher value. A single
            // two also falls to three pairs, four pairs or four of a kind.
            boolean higherCard;
            if (type == GameType.GAMEID_XAM) {
                higherCard = fType == 0 && fight[0] > cItms[0] && fight[0] / 4 > cItms[0] / 4;
            } else {
                higherCard = fType == 0 && fight[0] > cItms[0];
            }
            return higherCard || cItms[0] / 4 == 12 && (fType == 4 || fType == 5 || fType == 6);
        }
        if (type == GameType.GAMEID_TIENLEN_MB) {
            // TIENLEN_MB: a higher card of the same suit, or any higher two; a single two also
            // falls to the same three cutting combinations.
            return fType == 0 && fight[0] > cItms[0] && (fight[0] / 4 == 12 || fight[0] % 4 == cItms[0] % 4)
                    || cItms[0] / 4 == 12 && (fType == 4 || fType == 5 || fType == 6);
        }
        // For GAMEID_CATTE, (rank + 1) % 13 turns rank 12 into 0, so a two ranks lowest, and the
        // fight card must share the table card's suit. A two (value 48) gives 0, below a three's
        // 1.
        return type == GameType.GAMEID_CATTE && (fight[0] / 4 + 1) % 13 > (cItms[0] / 4 + 1) % 13
                && fight[0] % 4 == cItms[0] % 4;
    }

    /**
     * Xâm variant of {@link #canBeat}.
     */
    public static boolean canBeatXam(byte[] fight, byte fType, byte[] cItms, byte cType) {
        boolean findIt = true;
        GameType type = GameType.fromId(GameController.currentGameId);
        // Same handling of -1 and of a single card as canBeat, but with the Xâm rules only.
        switch (cType) {
            case -1:
                if (fType == -1) {
                    break;
                }
                return findIt;
            case 0:
                break;
            case 1: // straight; one ending in A-2 is compared by the card below them
                // For example, the table 3-4-2 sorts as ranks 0,1,12. Its second-last card is not
                // an ace, so a fight wins when its top rank exceeds 1, as ranks 2,3,4 do. Against
                // A-2-3 (ranks 0,11,12), the fight is compared with the 3, and a fight that itself
                // ends in A-2 cannot win.
                return type == GameType.GAMEID_XAM && fType == 1 && fight.length == cItms.length
                        && (cItms[cItms.length - 1] / 4 == 12
                        ? cItms[cItms.length - 2] / 4 == 11
                        ? fight[fight.length - 1] / 4 == 12
                        ? fight[fight.length - 2] / 4 != 11 && fight[fight.length - 2] / 4 > cItms[cItms.length - 3] / 4
                        : fight[fight.length - 1] / 4 > cItms[cItms.length - 3] / 4
                        : fight[fight.length - 1] / 4 > cItms[cItms.length - 2] / 4
                        : fight[fight.length - 1] > cItms[cItms.length - 1]
                        && fight[fight.length - 1] / 4 > cItms[cItms.length - 1] / 4);
            case 2: // pair
                // A higher pair by rank, or, against a pair of twos, two four of a kinds (type 7).
                return type == GameType.GAMEID_XAM
                        && (fType == 2 && fight[1] > cItms[1] && fight[1] / 4 > cItms[1] / 4
                        || cItms[0] / 4 == 12 && fType == 7);
            case 3: // three of a kind
                return type == GameType.GAMEID_XAM && fType == 3 && fight[2] > cItms[2]
                        && fight[2] / 4 > cItms[2] / 4;
            case 6: // four of a kind
                // No game-type check: a higher four of a kind wins in every game type.
                return fType == 6 && fight[3] > cItms[3];
            case 7: // two four of a kinds
                // Two four of a kinds are compared by their eighth, highest card.
                return fType == 7 && fight[7] > cItms[7];
            default:
                return false;
        }
        // single card
        return type == GameType.GAMEID_XAM && fType == 0 && fight[0] > cItms[0] && fight[0] / 4 > cItms[0] / 4
                || cItms[0] / 4 == 12 && fType == 6;
    }

    // ─────────────────────────────────────────────────────────────────────
    // Type-conversion / sort helpers
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Copies the card values from {@code list} into a new byte array, preserving list order.
     */
    public static byte[] toByteArray(Array<Card> list) {
        // Index i of the result is the value of list entry i, so a byte array built here lines up
        // with the hand's positions.
        byte[] allBytes = new byte[list.size];
        for (int i = 0; i < allBytes.length; i++) {
            allBytes[i] = list.get(i).value;
        }
        return allBytes;
    }

    /**
     * Returns {@code true} when exactly 3 cards share the same rank (byte/4).
     */
    private static boolean isThreeOfKind(byte[] cs) {
        return cs.length == 3 && cs[0] / 4 == cs[1] / 4 && cs[1] / 4 == cs[2] / 4;
    }

    /**
     * Returns {@code true} when exactly 4 cards share the same rank.
     */
    private static boolean isFourOfKind(byte[] cs) {
        return cs.length == 4 && cs[0] / 4 == cs[1] / 4 && cs[1] / 4 == cs[2] / 4 && cs[2] / 4 == cs[3] / 4;
    }

    /**
     * Finds the indices of four cards of one rank, starting from a two (value 48 or more).
     */
    public static byte[] findFourOfKind(Array<Card> imListIm) {
        // byte counters limit the hand to 127 cards. A hand of fewer than four cards gives null at
        // once.
        byte cardsCount = (byte) imListIm.size;
        if (cardsCount >= 4) {
            // Scans from the end of the hand. Only a card of value 48 or more (rank 12 by the
            // class encoding) can anchor, so the only set this finds is four twos.
            for (byte i = (byte) (cardsCount - 1); i >= 0; i--) {
                if (imListIm.get(i).value >= 48) {
                    byte[] array = new byte[4];
                    array[0] = i;
                    byte found = 1;
                    // Partners are collected from the end as well; the first anchor with three
                    // partners is returned, with the anchor's index first.
                    for (byte j = (byte) (cardsCount - 1); j >= 0; j--) {
                        if (i != j && imListIm.get(i).rank == imListIm.get(j).rank) {
                            array[found++] = j;
                            if (found == 4) {
                                return array;
                            }
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the combination type of {@code cs} (see the class description).
     */
    public static byte getComboType(byte[] cs) {
        // A single card is type 0; every other length goes through the checks below and ends at -1
        // if none matches.
        int type = 0;
        if (cs.length != 1) {
            boolean isPair;
            if (cs.length == 2) {
                // Tiến lên and Xâm accept any two cards of one rank as a pair. TIENLEN_MB accepts
                // two twos or suits 0 and 1, or 2 and 3, in either order, and other game types
                // have no pairs.
                GameType gameType = GameType.fromId(GameController.currentGameId);
                if (gameType != GameType.GAMEID_TIENLEN && gameType != GameType.GAMEID_TIENLEN_SOLO
                        && gameType != GameType.GAMEID_XAM) {
                    if (gameType == GameType.GAMEID_TIENLEN_MB) {
                        if (cs[0] / 4 == 12 && cs[1] / 4 == 12) {
                            isPair = true;
                        } else {
                            // a pair must be of the same colour
                            isPair = (cs[0] % 4 == 0 && cs[1] % 4 == 1 || cs[0] % 4 == 2 && cs[1] % 4 == 3
                                    || cs[0] % 4 == 1 && cs[1] % 4 == 0 || cs[0] % 4 == 3 && cs[1] % 4 == 2)
                                    && cs[0] / 4 == cs[1] / 4;
                        }
                    } else {
                        isPair = false;
                    }
                } else {
                    isPair = cs[0] / 4 == cs[1] / 4;
                }
            } else {
                isPair = false;
            }
            // The checks run in a fixed order and the first match wins: pair, three of a kind,
            // three-pair run, four-pair run, four of a kind, straight, two four of a kinds.
            if (isPair) {
                type = 2;
            } else if (isThreeOfKind(cs)) {
                type = 3;
            } else if (isPairRunOfThree(cs)) {
                type = 4;
            } else if (isPairRunOfFour(cs)) {
                type = 5;
            } else if (isFourOfKind(cs)) {
                type = 6;
            } else {
                boolean isStraight;
                check:
                {
                    // Fewer than three cards cannot be a straight.
                    if (cs.length < 3) {
                        isStraight = false;
                        break check;
                    }
                    if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN
                            || GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) {
                        // Ranks must climb by exactly one from entry to entry, so cs must be
                        // sorted ascending; a repeated rank breaks it.
                        for (int i = 1; i < cs.length; i++) {
                            if (cs[i - 1] / 4 != cs[i] / 4 - 1) {
                                isStraight = false;
                                break check;
                            }
                        }
                    } else if (GameController.getCurrentGameType() == GameType.GAMEID_XAM) {
                        boolean hasTwo = false;
                        for (int i = 0; i < cs.length; i++) {
                            if (cs[i] / 4 == 12) {
                                hasTwo = true;
                                break;
                            }
                        }
                        if (hasTwo) {
                            // shift the ranks so that A, 2 and 3 follow one another
                            Array<Integer> ranks = new Array<>();
                            for (int i = 0; i < cs.length; i++) {
                                // (rank + 2) % 13 maps an ace (11) to 0, a two (12) to 1 and a
                                // three (0) to 2, so A-2-3 becomes 0,1,2 and 2-3-4 becomes 1,2,3.
                                // Q-K-A-2 becomes 0,1,11,12 after sorting and fails.
                                ranks.add((cs[i] / 4 + 2) % 13);
                            }
                            ranks.sort();
                            for (int i = 1; i < ranks.size; i++) {
                                if (ranks.get(i - 1).intValue() != ranks.get(i).intValue() - 1) {
                                    isStraight = false;
                                    break check;
                                }
                            }
                        } else {
                            // Without a two, Xâm uses the plain consecutive-rank rule on cs's own
                            // order.
                            for (int i = 1; i < cs.length; i++) {
                                if (cs[i - 1] / 4 != cs[i] / 4 - 1) {
                                    isStraight = false;
                                    break check;
                                }
                            }
                        }
                    } else if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_MB) {
                        // TIENLEN_MB straights must also keep one suit throughout.
                        for (int i = 1; i < cs.length; i++) {
                            if (cs[i - 1] % 4 != cs[i] % 4 || cs[i - 1] / 4 != cs[i] / 4 - 1) {
                                isStraight = false;
                                break check;
                            }
                        }
                    }
                    // After the loops pass, a straight topped by a two is rejected except in Xâm.
                    // A game type matched by none of the branches reaches this line with no loop,
                    // so any three or more cards not topped by a two count as a straight there.
                    isStraight = !(GameController.getCurrentGameType() != GameType.GAMEID_XAM
                            && cs[cs.length - 1] / 4 == 12);
                }
                if (isStraight) {
                    type = 1;
                } else if (cs.length == 8 && cs[0] / 4 == cs[1] / 4 && cs[1] / 4 == cs[2] / 4 && cs[2] / 4 == cs[3] / 4
                        && cs[4] / 4 == cs[5] / 4 && cs[5] / 4 == cs[6] / 4 && cs[6] / 4 == cs[7] / 4) {
                    type = 7;
                } else {
                    type = -1;
                }
            }
        }
        return (byte) type;
    }

    /**
     * Returns {@code true} when the 6-card {@code cs} array is a run of three pairs
     * (e.g. 3,3,4,4,5,5). Twos cannot be part of it.
     */
    private static boolean isPairRunOfThree(byte[] cs) {
        boolean pairRun = true;
        if (cs.length != 6) {
            pairRun = false;
        }
        else {
            GameType type = GameType.fromId(GameController.currentGameId);
            if (type == GameType.GAMEID_TIENLEN
                    || type == GameType.GAMEID_TIENLEN_SOLO) {
                // Odd i checks that cs[i] shares cs[i - 1]'s rank, and even i checks that the next
                // pair is one rank higher; a two anywhere after index 0 ends it. Ranks 0,0,1,1,2,2
                // pass, while 0,0,1,1,3,3 fail at i = 4.
                for (int i = 1; i < cs.length; i++) {
                    if (i % 2 == 1) {
                        if (cs[i - 1] / 4 != cs[i] / 4) {
                            pairRun = false;
                            break;
                        }
                    }
                    else if (i % 2 == 0) {
                        if (cs[i - 1] / 4 != cs[i] / 4 - 1) {
                            pairRun = false;
                            break;
                        }
                    }
                    if (cs[i] / 4 == 12) { // khong tinh heo
                        pairRun = false;
                        break;
                    }
                }
            } else if (type == GameType.GAMEID_XAM) {
                // Xâm has no pair runs.
                pairRun = false;
            } else if (type == GameType.GAMEID_TIENLEN_MB){
                // TIENLEN_MB adds suit rules: within each pair the suits must be s and s + 1 in
                // order, and every neighbouring pair of values must differ in parity. Because
                // value = rank × 4 + suit, that is a difference in suit parity. At even i, cs[i +
                // 1] always exists because i stops at length - 1.
                for (int i = 1; i < cs.length; i++) {
                    if (i % 2 == 1) {
                        if (cs[i - 1] / 4 != cs[i] / 4) {
                            pairRun = false;
                            break;
                        }
                    }
                    else if (i % 2 == 0) {
                        if (cs[i - 1] / 4 != cs[i] / 4 - 1) {
                            pairRun = false;
                            break;
                        }
                    }

                    if (i % 2 == 1) {
                        if (cs[i - 1] % 4 != cs[i] % 4 - 1) {
                            pairRun = false;
                            break;
                        }
                    }
                    else if (i % 2 == 0) {
                        if (cs[i] % 4 != cs[i + 1] % 4 - 1) {
                            pairRun = false;
                            break;
                        }
                    }
                    if (cs[i - 1] % 2 == cs[i] % 2) {
                        pairRun = false;
                        break;
                    }
                    if (cs[i] / 4 == 12) { // khong tinh heo
                        pairRun = false;
                        break;
                    }
                }
            }
        }
        return pairRun;
    }

    /**
     * Returns {@code true} when the 8-card {@code cs} array is a run of four pairs.
     * Twos cannot be part of it.
     */
    private static boolean isPairRunOfFour(byte[] cs) {
        boolean pairRun = true;
        if (cs.length != 8) {
            pairRun = false;
        }
        else {
            GameType type = GameType.fromId(GameController.currentGameId);
            if (type == GameType.GAMEID_TIENLEN
                    || type == GameType.GAMEID_TIENLEN_SOLO) {
                // Same pair-by-pair rank walk as the three-pair check, over eight cards.
                for (int i = 1; i < cs.length; i++) {
                    if (i % 2 == 1) {
                        if (cs[i - 1] / 4 != cs[i] / 4) {
                            pairRun = false;
                            break;
                        }
                    }
                    else if (i % 2 == 0) {
                        if (cs[i - 1] / 4 != cs[i] / 4 - 1) {
                            pairRun = false;
                            break;
                        }
                    }
                    if (cs[i] / 4 == 12) { // khong tinh heo
                        pairRun = false;
                        break;
                    }
                }
            }
            else if (type == GameType.GAMEID_XAM) {
                pairRun = false;
            }  else if (type == GameType.GAMEID_TIENLEN_MB){
                // Same TIENLEN_MB suit rules as in isPairRunOfThree, over eight cards.
                for (int i = 1; i < cs.length; i++) {
                    if (i % 2 == 1) {
                        if (cs[i - 1] / 4 != cs[i] / 4) {
                            pairRun = false;
                            break;
                        }
                    }
                    else if (i % 2 == 0) {
                        if (cs[i - 1] / 4 != cs[i] / 4 - 1) {
                            pairRun = false;
                            break;
                        }
                    }

                    if (i % 2 == 1) {
                        if (cs[i - 1] % 4 != cs[i] % 4 - 1) {
                            pairRun = false;
                            break;
                        }
                    }
                    else if (i % 2 == 0) {
                        if (cs[i] % 4 != cs[i + 1] % 4 - 1) {
                            pairRun = false;
                            break;
                        }
                    }
                    if (cs[i - 1] % 2 == cs[i] % 2) {
                        pairRun = false;
                        break;
                    }
                    if (cs[i] / 4 == 12) { // khong tinh heo
                        pairRun = false;
                        break;
                    }
                }
            }
        }
        return pairRun;
    }

    // ─────────────────────────────────────────────────────────────────────
    // Combination finders
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Finds the indices of a pair that beats the card value {@code minValue}, or null.
     */
    private static byte[] findPair(byte minValue, Array<Card> imList) {
        // minValue is the table pair's top card; the returned pair is {top candidate, partner} as
        // indices into imList.
        byte limit = (byte) imList.size;
        GameType type = GameType.fromId(GameController.currentGameId);
        if (type == GameType.GAMEID_XAM) {
            for (byte i = 0; i < limit; i++) {
                // In Xâm a starting card must beat minValue on both value and rank. best then
                // becomes the last later card, in hand order, whose value lies between minValue
                // and card i's.
                if (imList.get(i).value > minValue && imList.get(i).value / 4 > minValue / 4) {
                    byte best = i;
                    for (int k = i + 1; k < limit; k++) {
                        best = imList.get(k).value < imList.get(i).value && imList.get(k).value > minValue
                                && imList.get(i).value / 4 > minValue / 4 ? (byte) k : best;
                    }
                    // A partner of best's rank is accepted only when playing the pair would not
                    // leave the hand holding nothing but twos.
                    Array<Card> chosen = new Array<>();
                    for (byte j = 0; j < limit; j++) {
                        if (best != j && imList.get(best).rank == imList.get(j).rank) {
                            chosen.add(imList.get(best));
                            chosen.add(imList.get(j));
                            if (!remainingAllTwos(imList, chosen)) {
                                return new byte[]{best, j};
                            }
                        }
                    }
                }
            }
        } else if (type != GameType.GAMEID_TIENLEN && type != GameType.GAMEID_TIENLEN_SOLO) {
            if (type == GameType.GAMEID_TIENLEN_MB) {
                for (byte i = 0; i < limit; i++) {
                    // With exactly four cards of which two are twos, the pair of twos is offered
                    // first if one of them exceeds minValue, whatever i is.
                    if (limit == 4) {
                        byte twos = 0;
                        for (int k = 0; k < imList.size; k++) {
                            if (imList.get(k).value / 4 == 12) {
                                twos++;
                            }
                        }
                        if (twos == 2) {
                            for (byte j = 0; j < limit; j++) {
                                byte twoIndex;
                                if (imList.get(j).value > minValue && imList.get(j).value / 4 == 12) {
                                    twoIndex = j;
                                } else {
                                    twoIndex = -1;
                                }
                                if (twoIndex != -1) {
                                    for (byte k = 0; k < limit; k++) {
                                        if (twoIndex != k && imList.get(twoIndex).value / 4 == imList.get(k).value / 4) {
                                            return new byte[]{twoIndex, k};
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Otherwise, a card above minValue in minValue's suit starts the search, and
                    // best is narrowed to the last later lower card above minValue in that suit.
                    // Its partner must have the same rank and a suit exactly one lower.
                    if (imList.get(i).value > minValue && imList.get(i).value % 4 == minValue % 4) {
                        byte best = i;
                        for (int k = i + 1; k < limit; k++) {
                            best = imList.get(k).value < imList.get(i).value && imList.get(k).value > minValue
                                    && imList.get(k).value % 4 == minValue % 4
                                    && imList.get(k).value % 4 == imList.get(i).value % 4 ? (byte) k : best;
                        }
                        for (byte j = 0; j < limit; j++) {
                            if (best != j && imList.get(best).value % 4 == imList.get(j).value % 4 + 1
                                    && imList.get(best).rank == imList.get(j).rank) {
                                return new byte[]{best, j};
                            }
                        }
                    }
                    // A two above minValue pairs with any other two.
                    if (imList.get(i).value > minValue && imList.get(i).value / 4 == 12) {
                        for (byte j = 0; j < limit; j++) {
                            if (i != j && imList.get(i).value / 4 == imList.get(j).value / 4) {
                                return new byte[]{i, j};
                            }
                        }
                    }
                }
            }
        } else {
            // Tiến lên: any card above minValue, narrowed to the last later lower card above
            // minValue, paired with the first other card of its rank in hand order.
            for (byte i = 0; i < limit; i++) {
                if (imList.get(i).value > minValue) {
                    byte best = i;
                    for (int k = i + 1; k < limit; k++) {
                        best = imList.get(k).value < imList.get(i).value && imList.get(k).value > minValue
                                ? (byte) k : best;
                    }
                    for (byte j = 0; j < limit; j++) {
                        if (best != j && imList.get(best).rank == imList.get(j).rank) {
                            return new byte[]{best, j};
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the indices of a four of a kind whose first card is above {@code minValue} and not a
     * two, or null. In Xâm the four may not leave only twos in the hand.
     */
    public static byte[] findBomb(int minValue, Array<Card> cards) {
        // Against a table four of a kind, minValue is its top value, so the anchor must exceed it.
        // For a set topped by value 19, that means value 20 or more, that is rank 5 or higher.
        // With -1, any four of a kind without twos qualifies.
        GameType type = GameType.fromId(GameController.currentGameId);
        byte limit = (byte) cards.size;
        if (limit >= 4) {
            Array<Card> chosen = new Array<>();
            // Anchors are tried from the end of the hand; a card of value 48 or more (a two)
            // cannot anchor.
            for (byte i = (byte) (limit - 1); i >= 0; i--) {
                if (cards.get(i).value > minValue && cards.get(i).value < 48) {
                    byte[] result = new byte[4];
                    result[0] = i;
                    byte found = 1;
                    chosen.clear();
                    chosen.add(cards.get(i));
                    for (byte j = (byte) (limit - 1); j >= 0; j--) {
                        if (i != j && cards.get(i).rank == cards.get(j).rank) {
                            result[found++] = j;
                            chosen.add(cards.get(j));
                            if (found == 4) {
                                // Outside Xâm the first full set is returned. In Xâm a set that
                                // would leave only twos is passed over and the scan goes on with
                                // the next anchor.
                                if (type != GameType.GAMEID_XAM) {
                                    return result;
                                }
                                if (!remainingAllTwos(cards, chosen)) {
                                    return result;
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Finds a run of {@code straightLength} consecutive pairs whose top card is above
     * {@code roundID} and not a two, returning the indices of its cards, or null.
     */
    public static byte[] findRun(int roundID, Array<Card> imList, int straightLength) {
        // result holds 2 × straightLength indices, filled pair by pair from the top rank
        // downwards.
        byte[] result = new byte[straightLength << 1];
        byte limit = (byte) imList.size;
        GameType type = GameType.fromId(GameController.currentGameId);

        if (type == GameType.GAMEID_TIENLEN
                || type == GameType.GAMEID_TIENLEN_SOLO) {
            // Each non-two card above roundID, taken from the end of the hand, is tried as the
            // top. For s = 0 … straightLength - 1 the hand is scanned from the end for two cards
            // of rank top - s. With straightLength 3 and a top of rank 5, two cards each of ranks
            // 5, 4 and 3 are needed, and a rank with fewer than two ends that attempt.
            for (byte a = (byte) (limit - 1); a >= 0; a--) {
                if (imList.get(a).value > roundID && imList.get(a).value < 48) {
                    int found = 0;
                    out:
                    for (int s = 0; s < straightLength; s++) {
                        int pairs = 0;
                        for (byte b = (byte) (limit - 1); b >= 0; b--) {
                            if (imList.get(b).rank == (imList.get(a).rank - s)) {
                                pairs++;
                                result[found++] = b;
                                if (pairs == 2) {
                                    break;
                                }
                            }
                        }

                        if (pairs == 2) {
                            continue out;
                        } else {
                            break out;
                        }
                    }
                    // Only a complete run is returned; otherwise the next anchor is tried. Stale
                    // entries in result are overwritten because found restarts at 0.
                    if (found == straightLength << 1) {
                        return result;
                    }
                }
            }
        } else if (type == GameType.GAMEID_TIENLEN_MB) {
            // TIENLEN_MB scans forwards. For each rank it takes an odd-valued card whose suit is
            // one above its hand predecessor's and equal to the anchor's, or an even-valued card
            // whose suit is one below the anchor's. Only an anchor of odd suit s can complete a
            // run, and its pairs are suits s - 1 and s.
            for (int a = 0; a < limit; a++) {
                if ((imList.get(a).value > roundID)
                        && (imList.get(a).value < 48)) {
                    int found = 0;
                    s:
                    for (int s = 0; s < straightLength; s++) {
                        int pairs = 0;
                        for (int b = 0; b < limit; b++) {
                            if (imList.get(b).rank == (imList.get(a).rank - s)) {
                                if (b - 1 >= 0) {
                                    if ((imList.get(b).value % 2 == 1)
                                            && (imList.get(b).value % 4 - 1 == imList.get(b - 1).value % 4)
                                            && (imList.get(b).value % 4 == imList.get(a).value % 4)
                                    ) {
                                        pairs++;
                                        result[found++] = (byte) b;
                                        if (pairs == 2) {
                                            continue s;
                                        }
                                    }
                                }
                                if ((imList.get(b).value % 2 == 0)
                                        && (imList.get(b).value % 4 == imList.get(a).value % 4 - 1)) {
                                    pairs++;
                                    result[found++] = (byte) b;
                                    if (pairs == 2) {
                                        continue s;
                                    }
                                }
                            }
                        }
                        if (pairs != 2) {
                            break;
                        }
                    }
                    if (found == straightLength << 1) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds a straight of {@code length} cards that beats the straight {@code cs}
     * (whose highest card is {@code lastValue}) and returns the indices of its cards, or null.
     */
    private static byte[] findBeatingCombo(byte[] cs, byte lastValue, Array<Card> imList, byte length) {
        // Returns null when the hand is shorter than the straight. The result lists the anchor
        // first and then one card for each rank below it.
        byte[] array;
        byte limit = (byte) imList.size;
        if (limit < length) {
            array = null;
        }
        else {
            GameType type = GameType.fromId(GameController.currentGameId);
            if (type == GameType.GAMEID_XAM) {

                // Xâm copies cs into a sorted list, so the A-2 handling below can read the table
                // straight's top cards in value order.
                Array<Byte> bs = new Array<>();
                for (int i = 0; i < cs.length; i++) {
                    bs.add(cs[i]);
                }
                bs.sort();

                byte lastByte = bs.get(bs.size - 1);
                // The table straight has no two on top: the anchor must beat its top card on value
                // and rank and must not be a two.
                if (lastByte / 4 != 12) {
                    for (byte i = 0; i < limit; i++) {
                        if ((imList.get(i).value > lastByte) && (imList.get(i).rank != 12)
                                && (imList.get(i).value / 4 > lastByte / 4)) {
                            array = new byte[length];
                            array[0] = i;
                            Array<Card> selectCardsList = new Array<>();
                            selectCardsList.add(imList.get(array[0]));

                            // For each x, the first card in hand order of rank anchor - x fills
                            // slot x. A missing rank abandons that anchor, and the completed
                            // straight is returned only if it would not leave only twos.
                            for (int x = 1; x < length; x++) {
                                boolean hasFound = false;
                                for (byte y = 0; y < limit; y++) {
                                    if (imList.get(y).rank + x != imList.get(i).rank) {
                                        continue;
                                    }
                                    hasFound = true;
                                    array[x] = y;
                                    selectCardsList.add(imList.get(array[x]));
                                    if (x == length - 1 && !remainingAllTwos(imList, selectCardsList)) {
                                        return array;
                                    }
                                    break;
                                }
                                if (!hasFound) {
                                    break;
                                }
                            }
                        }
                    }
                }
                else if (bs.get(bs.size - 2) / 4 == 11) {
                    // the straight ends with an ace and a two: beat the card below them
                    for (byte x = 0; x < limit; x++) {
                        if ((imList.get(x).value > bs.get(bs.size - 3))
                                && (imList.get(x).value / 4 > bs.get(bs.size - 3) / 4)) {
                            array = new byte[length];
                            array[0] = x;
                            Array<Card> selectCardsList2 = new Array<>();
                            selectCardsList2.add(imList.get(array[0]));
                            for (int u = 1; u < length; u++) {
                                boolean hasFound = false;
                                for (byte o = 0; o < limit; o++) {
                                    if (imList.get(o).rank + u != imList.get(x).rank) {
                                        continue;
                                    }
                                    hasFound = true;
                                    array[u] = o;
                                    selectCardsList2.add(imList.get(array[u]));
                                    // When the walk reaches a three (rank 0) one step before the
                                    // end, the last slot is filled with a two instead. With length
                                    // 4, an anchor of rank 2 walks to ranks 1 and 0 and then takes
                                    // a two, giving ranks 2,1,0,12. Each two in the hand is tried
                                    // until one leaves more than twos.
                                    if (u == length - 2 && imList.get(array[u]).value / 4 == 0) {
                                        for (byte hi = 0; hi < limit; hi++) {
                                            if (imList.get(hi).rank == 12) {
                                                array[u + 1] = hi;
                                                selectCardsList2.add(imList.get(array[u + 1]));
                                                if (!remainingAllTwos(imList, selectCardsList2)) {
                                                    return array;
                                                }
                                            }
                                        }
                                    }
                                    if (u == length - 1 && !remainingAllTwos(imList, selectCardsList2)) {
                                        return array;
                                    }
                                    break;
                                }
                                if (!hasFound) {
                                    break;
                                }
                            }
                        }
                    }
                }
                else {
                    // The table straight ends in a two but its second-highest card is not an ace:
                    // the anchor must beat that second-highest card and must not be a two.
                    for (byte x = 0; x < limit; x++) {
                        if ((imList.get(x).value > bs.get(bs.size - 2))
                                && (imList.get(x).value / 4 > bs.get(bs.size - 2) / 4)
                                && imList.get(x).value / 4 != 12) {
                            array = new byte[length];
                            array[0] = x;
                            Array<Card> selectCardsList3 = new Array<>();
                            selectCardsList3.add(imList.get(array[0]));

                            for (int p = 1; p < length; p++) {
                                boolean hasFound = false;
                                for (byte y = 0; y < limit; y++) {
                                    if (imList.get(y).rank + p != imList.get(x).rank) {
                                        continue;
                                    }
                                    hasFound = true;
                                    array[p] = y;
                                    selectCardsList3.add(imList.get(array[p]));
                                    if (p == length - 1 && !remainingAllTwos(imList, selectCardsList3)) {
                                        return array;
                                    }
                                    break;
                                }
                                if (!hasFound) {
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (type == GameType.GAMEID_TIENLEN
                    || type == GameType.GAMEID_TIENLEN_SOLO) {
                // Tiến lên: any non-two above lastValue anchors, and the rest are the first cards
                // found of ranks one, two, … below it, with no remaining-twos test.
                for (byte b = 0; b < limit; b++) {
                    if (imList.get(b).value > lastValue && imList.get(b).rank != 12) {
                        array = new byte[length];
                        array[0] = b;
                        for (int c2 = 1; c2 < length; c2++) {
                            boolean hasFound = false;
                            for (byte d1 = 0; d1 < limit; d1++) {
                                if (imList.get(d1).rank + c2 != imList.get(b).rank) {
                                    continue;
                                }
                                hasFound = true;
                                array[c2] = d1;
                                if (c2 == length - 1) {
                                    return array;
                                }
                                break;
                            }
                            if (!hasFound) {
                                break;
                            }
                        }
                    }
                }
            } else if (type == GameType.GAMEID_TIENLEN_MB) {
                // TIENLEN_MB: the same walk, but the anchor must share lastValue's suit and every
                // other card the anchor's suit.
                for (byte b = 0; b < limit; b++) {
                    if (imList.get(b).value > lastValue && imList.get(b).value % 4 == lastValue % 4
                            && imList.get(b).rank != 12) {
                        array = new byte[length];
                        array[0] = b;
                        for (int c2 = 1; c2 < length; c2++) {
                            boolean hasFound = false;
                            for (byte d1 = 0; d1 < limit; d1++) {
                                if (imList.get(d1).rank + c2 != imList.get(b).rank
                                        || imList.get(d1).value % 4 != imList.get(b).value % 4) {
                                    continue;
                                }
                                hasFound = true;
                                array[c2] = d1;
                                if (c2 == length - 1) {
                                    return array;
                                }
                                break;
                            }
                            if (!hasFound) {
                                break;
                            }
                        }
                    }
                }
            }
            // Reached when no branch returned, so a partly filled array is not handed back.
            array = null;
        }
        return array;
    }

    /**
     * Finds three cards of one rank: a card above the top card of {@code cs} in the same suit
     * and two more matching the suits of the other cards of {@code cs}. Returns their indices
     * or null.
     */
    private static byte[] findSuitedTriple(byte[] cs, Array<Card> imList) {
        byte limit = (byte) imList.size;
        for (byte i = 0; i < limit; i++) {
            // The anchor must beat the table set's top card and share its suit. Two more cards of
            // the anchor's rank must carry the suits of the table's other two cards, and the
            // result lists the anchor last.
            if (imList.get(i).value > cs[cs.length - 1] && imList.get(i).value % 4 == cs[cs.length - 1] % 4) {
                byte[] others = new byte[2];
                byte found = 0;
                for (byte j = 0; j < limit; j++) {
                    if (j != i && imList.get(i).rank == imList.get(j).rank
                            && (imList.get(j).value % 4 == cs[cs.length - 2] % 4
                            || imList.get(j).value % 4 == cs[cs.length - 3] % 4)) {
                        others[found++] = j;
                        if (found == 2) {
                            return new byte[]{others[0], others[1], i};
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds three cards of one rank, one of them above {@code minValue}; in Xâm they may not
     * leave only twos in the hand. Returns their indices or null.
     */
    private static byte[] findBeatingPairs(byte minValue, Array<Card> imList) {
        byte limit = (byte) imList.size;
        for (byte i = 0; i < limit; i++) {
            // Any card above minValue anchors, and the first two other cards of its rank complete
            // the set, with the anchor last. In Xâm a set that would leave only twos is not
            // returned.
            if (imList.get(i).value > minValue) {
                byte[] array = new byte[2];
                Array<Card> selectCardsList = new Array<>();
                byte pairs = 0;
                for (byte j = 0; j < limit; j++) {
                    if ((j != i) && (imList.get(i).rank == imList.get(j).rank)) {
                        array[pairs++] = j;
                        if (pairs == 2) {
                            selectCardsList.add(imList.get(array[0]));
                            selectCardsList.add(imList.get(array[1]));
                            selectCardsList.add(imList.get(i));
                            if (GameController.getCurrentGameType() != GameType.GAMEID_XAM) {
                                return new byte[] {array[0], array[1], i};
                            }
                            if (!remainingAllTwos(imList, selectCardsList)) {
                                return new byte[] {array[0], array[1], i};
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the indices of the cards in {@code pile} suggested to beat {@code cs}
     * (or to lead with when {@code cs} is empty), or null.
     */
    public static byte[] findSuggestion(byte[] cs, CardPileState pile) {
        // last is the table's top card, or -1 when the table is empty.
        int size = pile.cards.size;
        byte last;
        if (cs != null && cs.length > 0) {
            last = cs[cs.length - 1];
        } else {
            last = -1;
        }
        GameType type = GameType.fromId(GameController.currentGameId);
        // Leading with an empty table. With exactly two cards in TIENLEN_MB a two is suggested;
        // otherwise every card exceeds -1, so outside Xâm the first card is returned.
        if (cs == null || cs.length == 0) {
            if (pile.cards.size == 0) {
                return null;
            }
            Array<Card> chosen = new Array<>();
            for (int i = 0; i < size; i++) {
                if (size == 2 && type == GameType.GAMEID_TIENLEN_MB) {
                    for (int j = 0; j < size; j++) {
                        if (pile.cards.get(j).value / 4 == 12) {
                            return new byte[]{(byte) j};
                        }
                    }
                }
                if (pile.cards.get(i).value > last) {
                    if (type != GameType.GAMEID_XAM) {
                        return new byte[]{(byte) i};
                    }
                    // In Xâm chosen keeps every card tried so far, so card i is suggested only
                    // when the hand minus cards 0 … i is not all twos.
                    chosen.add(pile.cards.get(i));
                    if (!remainingAllTwos(pile.cards, chosen)) {
                        return new byte[]{(byte) i};
                    }
                }
            }
            if (type != GameType.GAMEID_XAM) {
                // Outside Xâm the lead falls back to index 0.
                return new byte[]{0};
            }
        }
        byte[] result = null;
        // The table's length selects the search; lengths shared by several combination types are
        // told apart with the is* checks.
        if (cs.length != 1) {
            if (cs.length == 2) {
                result = findPair(last, pile.cards);
                // A pair of twos (cs[0] ≥ 48) may also be cut by four of a kind or four
                // consecutive pairs, but not in Xâm.
                if (result == null && cs[0] >= 48 && type != GameType.GAMEID_XAM) {
                    result = findBomb(-1, pile.cards);
                    if (result == null) {
                        result = findRun(-1, pile.cards, 4);
                    }
                }
            } else if (cs.length == 3) {
                if (isThreeOfKind(cs)) {
                    if (type != GameType.GAMEID_TIENLEN && type != GameType.GAMEID_TIENLEN_SOLO
                            && type != GameType.GAMEID_XAM) {
                        if (type == GameType.GAMEID_TIENLEN_MB) {
                            // For a three of a kind on the table, TIENLEN_MB looks for a
                            // suit-matched triple, while Tiến lên and Xâm look for any higher
                            // triple.
                            result = findSuitedTriple(cs, pile.cards);
                        } else {
                            result = null;
                        }
                    } else {
                        result = findBeatingPairs(last, pile.cards);
                    }
                    if (result == null && last > cs[cs.length - 1]) {
                        byte top = cs[cs.length - 1];
                        if (type != GameType.GAMEID_TIENLEN && type != GameType.GAMEID_TIENLEN_SOLO
                                && type != GameType.GAMEID_XAM) {
                            if (type == GameType.GAMEID_TIENLEN_MB) {
                                result = findSuitedTriple(cs, pile.cards);
                            }
                        } else {
                            result = findBeatingPairs(top, pile.cards);
                        }
                    }
                } else {
                    // Three cards that are not one rank are answered as a straight.
                    result = findBeatingCombo(cs, last, pile.cards, (byte) cs.length);
                }
            } else if (cs.length == 4) {
                if (!isFourOfKind(cs)) {
                    result = findBeatingCombo(cs, last, pile.cards, (byte) cs.length);
                } else {
                    // A four of a kind is answered by a higher four of a kind, and outside Xâm by
                    // a four-pair run.
                    result = findBomb((int) last, pile.cards);
                    if (result == null && type != GameType.GAMEID_XAM) {
                        result = findRun(-1, pile.cards, 4);
                        if (last > cs[cs.length - 1]) {
                            result = findBomb((int) cs[cs.length - 1], pile.cards);
                        }
                    }
                }
            } else if (cs.length == 5 || cs.length == 7 || cs.length == 9 || cs.length == 11) {
                // Lengths 5, 7, 9 and 11 can only be straights.
                result = findBeatingCombo(cs, last, pile.cards, (byte) cs.length);
            } else if (cs.length != 6) {
                // Lengths 8 and 10 outside Xâm: a four-pair run is answered with a higher
                // four-pair run and anything else as a straight. Any other length, and 8 or 10 in
                // Xâm, gets no suggestion.
                if (cs.length == 8 && type != GameType.GAMEID_XAM) {
                    if (isPairRunOfFour(cs)) {
                        result = findRun(cs[cs.length - 1], pile.cards, 4);
                    } else {
                        result = findBeatingCombo(cs, last, pile.cards, (byte) cs.length);
                    }
                } else if (cs.length == 10 && type != GameType.GAMEID_XAM) {
                    result = findBeatingCombo(cs, last, pile.cards, (byte) cs.length);
                } else {
                    result = null;
                }
            } else if (!isPairRunOfThree(cs) || type == GameType.GAMEID_XAM) {
                result = findBeatingCombo(cs, last, pile.cards, (byte) cs.length);
            } else {
                // Three consecutive pairs are answered with a higher three-pair run, then any four
                // of a kind, then any four-pair run.
                result = findRun(last, pile.cards, 3);
                if (result == null) {
                    result = findBomb(-1, pile.cards);
                }
                if (result == null) {
                    result = findRun(-1, pile.cards, 4);
                }
            }
        } else if (type == GameType.GAMEID_TIENLEN || type == GameType.GAMEID_TIENLEN_SOLO
                || type == GameType.GAMEID_XAM) {
            // A single two (values 48 to 51) is first answered with cutting combinations; Xâm
            // skips the pair runs and tries only four of a kind.
            if (cs[0] != 48 && cs[0] != 49 && cs[0] != 50 && cs[0] != 51) {
                result = null;
            } else {
                // a single two
                if (type != GameType.GAMEID_XAM) {
                    result = findRun(-1, pile.cards, 3);
                }
                if (result == null) {
                    result = findBomb(-1, pile.cards);
                    if (result == null && type != GameType.GAMEID_XAM) {
                        result = findRun(-1, pile.cards, 4);
                    }
                }
            }
            if (result == null) {
                if (type == GameType.GAMEID_XAM) {
                    // Xâm: the first card beating last on value and rank is narrowed to the first
                    // later card with a value between last and that card. Neither card may leave
                    // only twos.
                    for (int i = 0; i < size; i++) {
                        Array<Card> chosen = new Array<>();
                        chosen.add(pile.cards.get(i));
                        if (pile.cards.get(i).value > last && pile.cards.get(i).value / 4 > last / 4
                                && !remainingAllTwos(pile.cards, chosen)) {
                            for (int j = i + 1; j < size; j++) {
                                chosen.clear();
                                chosen.add(pile.cards.get(j));
                                if (pile.cards.get(j).value < pile.cards.get(i).value && pile.cards.get(j).value > last
                                        && pile.cards.get(i).value / 4 > last / 4
                                        && !remainingAllTwos(pile.cards, chosen)) {
                                    return new byte[]{(byte) j};
                                }
                            }
                            return new byte[]{(byte) i};
                        }
                    }
                } else {
                    // Tiến lên: the first card above last, narrowed to the first later card with a
                    // value between last and it.
                    for (int i = 0; i < size; i++) {
                        if (pile.cards.get(i).value > last) {
                            for (int j = i + 1; j < size; j++) {
                                if (pile.cards.get(j).value < pile.cards.get(i).value && pile.cards.get(j).value > last) {
                                    return new byte[]{(byte) j};
                                }
                            }
                            return new byte[]{(byte) i};
                        }
                    }
                }
                if (last > cs[cs.length - 1]) {
                    byte top = cs[cs.length - 1];
                    for (int i = 0; i < size; i++) {
                        Array<Card> chosen = new Array<>();
                        chosen.add(pile.cards.get(i));
                        if (pile.cards.get(i).value > top && pile.cards.get(i).value / 4 > top / 4
                                && !remainingAllTwos(pile.cards, chosen)) {
                            return new byte[]{(byte) i};
                        }
                    }
                }
            }
        } else if (type == GameType.GAMEID_TIENLEN_MB) {
            // A two on the table first tries three pairs, four of a kind and four pairs.
            if (cs[0] / 4 == 12) {
                result = findRun(-1, pile.cards, 3);
                if (result == null) {
                    result = findBomb(-1, pile.cards);
                    if (result == null) {
                        result = findRun(-1, pile.cards, 4);
                    }
                }
            } else {
                result = null;
            }
            if (result == null) {
                // Per card in hand order: with two cards in hand, any two above last is offered. A
                // card above last in last's suit is narrowed to the first later lower card of that
                // suit above last, and a two above last is narrowed the same way when such a card
                // follows it.
                for (int i = 0; i < size; i++) {
                    if (size == 2) {
                        for (int j = 0; j < size; j++) {
                            if (pile.cards.get(j).value > last && pile.cards.get(j).value / 4 == 12) {
                                return new byte[]{(byte) j};
                            }
                        }
                    }
                    if (pile.cards.get(i).value > last && pile.cards.get(i).value % 4 == last % 4) {
                        for (int j = i + 1; j < size; j++) {
                            if (pile.cards.get(j).value < pile.cards.get(i).value && pile.cards.get(j).value > last
                                    && pile.cards.get(j).value % 4 == last % 4) {
                                return new byte[]{(byte) j};
                            }
                        }
                        return new byte[]{(byte) i};
                    }
                    if (pile.cards.get(i).value > last && pile.cards.get(i).value / 4 == 12) {
                        for (int j = i + 1; j < size; j++) {
                            if (pile.cards.get(j).value < pile.cards.get(i).value && pile.cards.get(j).value > last
                                    && pile.cards.get(j).value % 4 == last % 4) {
                                return new byte[]{(byte) j};
                            }
                        }
                        return new byte[]{(byte) i};
                    }
                }
                if (last > cs[cs.length - 1]) {
                    byte top = cs[cs.length - 1];
                    for (int i = 0; i < size; i++) {
                        if (pile.cards.get(i).value > top && pile.cards.get(i).value % 4 == top % 4) {
                            for (int j = i + 1; j < size; j++) {
                                if (pile.cards.get(j).value < pile.cards.get(i).value && pile.cards.get(j).value > top
                                        && pile.cards.get(j).value % 4 == top % 4) {
                                    return new byte[]{(byte) j};
                                }
                            }
                            return new byte[]{(byte) i};
                        }
                        if (pile.cards.get(i).value > top && pile.cards.get(i).value / 4 == 12) {
                            for (int j = i + 1; j < size; j++) {
                                if (pile.cards.get(j).value < pile.cards.get(i).value && pile.cards.get(j).value > top
                                        && pile.cards.get(j).value % 4 == top % 4) {
                                    return new byte[]{(byte) j};
                                }
                            }
                            return new byte[]{(byte) i};
                        }
                    }
                }
            }
        } else {
            result = null;
        }
        if (result != null) {
            for (int i = 0; i < pile.cards.size && !pile.cards.get(i).selected; i++) {}
        }
        return result;
    }

    /**
     * Like {@link #findSuggestion}, but searches above the highest card already selected and,
     * when {@code select} is set, deselects the hand and selects the suggested cards.
     */
    public static byte[] suggestCards(byte[] cs, CardPileState pile, float selectingY, boolean select) {
        int size = pile.cards.size;
        Array<Card> selectedCards = new Array<>();
        for (int i = 0; i < pile.cards.size; i++) {
            Card c = pile.cards.get(i);
            if (c.selected) {
                selectedCards.add(c);
            }
        }
        // The selected values, sorted, give the highest selected card.
        byte[] selectedValues = new byte[selectedCards.size];
        for (int i = 0; i < selectedCards.size; i++) {
            selectedValues[i] = selectedCards.get(i).value;
        }
        sortBytes(selectedValues);
        byte last;
        if (cs != null && cs.length > 0) {
            last = cs[cs.length - 1];
        } else {
            last = -1;
        }
        // If the highest selected card beats the table's top, the search starts above it instead.
        // A repeated call after the previous hint was selected therefore looks past that hint.
        if (selectedValues.length > 0 && selectedValues[selectedValues.length - 1] > last) {
            last = selectedValues[selectedValues.length - 1];
        }
        GameType type = GameType.fromId(GameController.currentGameId);
        if (select) {
            // With select, every selected card is lowered first: setSelected for game types
            // outside the four listed, and selectAnimated (to selectingY) for them. last was
            // computed before this, so the old selection still raises the search floor.
            for (int i = pile.cards.size - 1; i >= 0; i--) {
                if (pile.cards.get(i).selected) {
                    if (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_MB
                            && GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN
                            && GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO
                            && GameController.getCurrentGameType() != GameType.GAMEID_XAM) {
                        setSelected(pile.cards.get(i), false);
                        continue;
                    }
                    selectAnimated(pile.cards.get(i), false, selectingY);
                }
            }
        }
        // Leading works as in findSuggestion, except that last may have been raised by the
        // selection. Each returned index is also toggled when select is set.
        if (cs == null || cs.length == 0) {
            if (pile.cards.size == 0) {
                return null;
            }
            Array<Card> chosen = new Array<>();
            for (int i = 0; i < size; i++) {
                if (size == 2 && type == GameType.GAMEID_TIENLEN_MB) {
                    for (int j = 0; j < size; j++) {
                        if (pile.cards.get(j).value / 4 == 12) {
                            if (select) {
                                selectAnimated(pile.cards.get(j), !pile.cards.get(j).selected, selectingY);
                            }
                            return new byte[]{(byte) j};
                        }
                    }
                }
                if (pile.cards.get(i).value > last) {
                    if (type != GameType.GAMEID_XAM) {
                        if (select) {
                            selectAnimated(pile.cards.get(i), !pile.cards.get(i).selected, selectingY);
                        }
                        return new byte[]{(byte) i};
                    }
                    chosen.add(pile.cards.get(i));
                    if (!remainingAllTwos(pile.cards, chosen)) {
                        if (select) {
                            selectAnimated(pile.cards.get(i), !pile.cards.get(i).selected, selectingY);
                        }
                        return new byte[]{(byte) i};
                    }
                }
            }
            if (type != GameType.GAMEID_XAM) {
                if (select) {
                    selectAnimated(pile.cards.get(0), !pile.cards.get(0).selected, selectingY);
                }
                return new byte[]{0};
            }
        }
        byte[] result = null;
        if (cs.length == 1) {
            if (type != GameType.GAMEID_TIENLEN && type != GameType.GAMEID_TIENLEN_SOLO
                    && type != GameType.GAMEID_XAM) {
                if (type == GameType.GAMEID_TIENLEN_MB) {
                    // TIENLEN_MB single: cutting combinations against a two, then the suit rules
                    // of findSuggestion, now measured from the possibly raised last.
                    if (cs[0] / 4 == 12) {
                        result = findRun(-1, pile.cards, 3);
                        if (result == null) {
                            result = findBomb(-1, pile.cards);
                            if (result == null) {
                                result = findRun(-1, pile.cards, 4);
                            }
                        }
                    }
                    if (result == null) {
                        for (int i = 0; i < size; i++) {
                            if (size == 2) {
                                for (int j = 0; j < size; j++) {
                                    if (pile.cards.get(j).value > last && pile.cards.get(j).value / 4 == 12) {
                                        if (select) {
                                            selectAnimated(pile.cards.get(j), !pile.cards.get(j).selected, selectingY);
                                        }
                                        return new byte[]{(byte) j};
                                    }
                                }
                            }
                            if (pile.cards.get(i).value > last && pile.cards.get(i).value % 4 == last % 4) {
                                for (int j = i + 1; j < size; j++) {
                                    if (pile.cards.get(j).value < pile.cards.get(i).value && pile.cards.get(j).value > last
                                            && pile.cards.get(j).value % 4 == last % 4) {
                                        if (select) {
                                            selectAnimated(pile.cards.get(j), !pile.cards.get(j).selected, selectingY);
                                        }
                                        return new byte[]{(byte) j};
                                    }
                                }
                                if (select) {
                                    selectAnimated(pile.cards.get(i), !pile.cards.get(i).selected, selectingY);
                                }
                                return new byte[]{(byte) i};
                            }
                            if (pile.cards.get(i).value > last && pile.cards.get(i).value / 4 == 12) {
                                for (int j = i + 1; j < size; j++) {
                                    if (pile.cards.get(j).value < pile.cards.get(i).value && pile.cards.get(j).value > last
                                            && pile.cards.get(j).value % 4 == last % 4) {
                                        if (select) {
                                            selectAnimated(pile.cards.get(j), !pile.cards.get(j).selected, selectingY);
                                        }
                                        return new byte[]{(byte) j};
                                    }
                                }
                                if (select) {
                                    selectAnimated(pile.cards.get(i), !pile.cards.get(i).selected, selectingY);
                                }
                                return new byte[]{(byte) i};
                            }
                        }
                        // When the selection raised last above the table card and nothing beat it,
                        // a second pass searches above the table card itself, so the hint cycles
                        // back to a card just above the table.
                        if (last > cs[cs.length - 1]) {
                            byte top = cs[cs.length - 1];
                            for (int i = 0; i < size; i++) {
                                if (pile.cards.get(i).value > top && pile.cards.get(i).value % 4 == top % 4) {
                                    for (int j = i + 1; j < size; j++) {
                                        if (pile.cards.get(j).value < pile.cards.get(i).value && pile.cards.get(j).value > top
                                                && pile.cards.get(j).value % 4 == top % 4) {
                                            if (select) {
                                                selectAnimated(pile.cards.get(j), !pile.cards.get(j).selected, selectingY);
                                            }
                                            return new byte[]{(byte) j};
                                        }
                                    }
                                    if (select) {
                                        selectAnimated(pile.cards.get(i), !pile.cards.get(i).selected, selectingY);
                                    }
                                    return new byte[]{(byte) i};
                                }
                                if (pile.cards.get(i).value > top && pile.cards.get(i).value / 4 == 12) {
                                    for (int j = i + 1; j < size; j++) {
                                        if (pile.cards.get(j).value < pile.cards.get(i).value && pile.cards.get(j).value > top
                                                && pile.cards.get(j).value % 4 == top % 4) {
                                            if (select) {
                                                selectAnimated(pile.cards.get(j), !pile.cards.get(j).selected, selectingY);
                                            }
                                            return new byte[]{(byte) j};
                                        }
                                    }
                                    if (select) {
                                        selectAnimated(pile.cards.get(i), !pile.cards.get(i).selected, selectingY);
                                    }
                                    return new byte[]{(byte) i};
                                }
                            }
                        }
                    }
                }
            } else {
                // Tiến lên and Xâm single two: the same cutting sequence as in findSuggestion.
                if (cs[0] == 48 || cs[0] == 49 || cs[0] == 50 || cs[0] == 51) {
                    if (type != GameType.GAMEID_XAM) {
                        result = findRun(-1, pile.cards, 3);
                    }
                    if (result == null) {
                        result = findBomb(-1, pile.cards);
                        if (result == null && type != GameType.GAMEID_XAM) {
                            result = findRun(-1, pile.cards, 4);
                        }
                    }
                }
                if (result == null) {
                    if (type == GameType.GAMEID_XAM) {
                        for (int i = 0; i < size; i++) {
                            Array<Card> chosen = new Array<>();
                            chosen.add(pile.cards.get(i));
                            if (pile.cards.get(i).value > last && pile.cards.get(i).value / 4 > last / 4
                                    && !remainingAllTwos(pile.cards, chosen)) {
                                for (int j = i + 1; j < size; j++) {
                                    chosen.clear();
                                    chosen.add(pile.cards.get(j));
                                    if (pile.cards.get(j).value < pile.cards.get(i).value && pile.cards.get(j).value > last
                                            && pile.cards.get(i).value / 4 > last / 4
                                            && !remainingAllTwos(pile.cards, chosen)) {
                                        if (select) {
                                            selectAnimated(pile.cards.get(j), !pile.cards.get(j).selected, selectingY);
                                        }
                                        return new byte[]{(byte) j};
                                    }
                                }
                                if (select) {
                                    selectAnimated(pile.cards.get(i), !pile.cards.get(i).selected, selectingY);
                                }
                                return new byte[]{(byte) i};
                            }
                        }
                    } else {
                        for (int i = 0; i < size; i++) {
                            if (pile.cards.get(i).value > last) {
                                for (int j = i + 1; j < size; j++) {
                                    if (pile.cards.get(j).value < pile.cards.get(i).value && pile.cards.get(j).value > last) {
                                        if (select) {
                                            selectAnimated(pile.cards.get(j), !pile.cards.get(j).selected, selectingY);
                                        }
                                        return new byte[]{(byte) j};
                                    }
                                }
                                if (select) {
                                    selectAnimated(pile.cards.get(i), !pile.cards.get(i).selected, selectingY);
                                }
                                return new byte[]{(byte) i};
                            }
                        }
                    }
                    // Same second pass for Tiến lên and Xâm: any card beating the table card on
                    // value and rank that does not leave only twos.
                    if (last > cs[cs.length - 1]) {
                        byte top = cs[cs.length - 1];
                        for (int i = 0; i < size; i++) {
                            Array<Card> chosen = new Array<>();
                            chosen.add(pile.cards.get(i));
                            if (pile.cards.get(i).value > top && pile.cards.get(i).value / 4 > top / 4
                                    && !remainingAllTwos(pile.cards, chosen)) {
                                if (select) {
                                    selectAnimated(pile.cards.get(i), !pile.cards.get(i).selected, selectingY);
                                }
                                return new byte[]{(byte) i};
                            }
                        }
                    }
                }
            }
        } else if (cs.length == 2) {
            // Pairs go through findPair with the possibly raised last, so a repeated call moves to
            // a higher pair.
            result = findPair(last, pile.cards);
            if (result == null && cs[0] >= 48 && type != GameType.GAMEID_XAM) {
                result = findBomb(-1, pile.cards);
                if (result == null) {
                    result = findRun(-1, pile.cards, 4);
                }
            }
        } else if (cs.length == 3) {
            if (isThreeOfKind(cs)) {
                if (type != GameType.GAMEID_TIENLEN && type != GameType.GAMEID_TIENLEN_SOLO
                        && type != GameType.GAMEID_XAM) {
                    if (type == GameType.GAMEID_TIENLEN_MB) {
                        result = findSuitedTriple(cs, pile.cards);
                    }
                } else {
                    result = findBeatingPairs(last, pile.cards);
                }
                // If no triple beats the raised last, one is sought above the table's own top
                // card.
                if (result == null && last > cs[cs.length - 1]) {
                    byte top = cs[cs.length - 1];
                    if (type != GameType.GAMEID_TIENLEN && type != GameType.GAMEID_TIENLEN_SOLO
                            && type != GameType.GAMEID_XAM) {
                        if (type == GameType.GAMEID_TIENLEN_MB) {
                            result = findSuitedTriple(cs, pile.cards);
                        }
                    } else {
                        result = findBeatingPairs(top, pile.cards);
                    }
                }
            } else {
                result = findBeatingCombo(cs, last, pile.cards, (byte) cs.length);
            }
        } else if (cs.length == 4) {
            if (isFourOfKind(cs)) {
                result = findBomb((int) last, pile.cards);
                if (result == null && type != GameType.GAMEID_XAM) {
                    result = findRun(-1, pile.cards, 4);
                    // If last was raised by the selection and a four of a kind above the table's
                    // set exists, it replaces the four-pair run found above.
                    if (last > cs[cs.length - 1] && findBomb((int) cs[cs.length - 1], pile.cards) != null) {
                        result = findBomb((int) cs[cs.length - 1], pile.cards);
                    }
                }
            } else {
                result = findBeatingCombo(cs, last, pile.cards, (byte) cs.length);
            }
        } else if (cs.length != 5 && cs.length != 7 && cs.length != 9 && cs.length != 11) {
            if (cs.length == 6) {
                // Three consecutive pairs outside Xâm: a higher run of three, then any four of a
                // kind, then any run of four.
                if (isPairRunOfThree(cs) && type != GameType.GAMEID_XAM) {
                    result = findRun(last, pile.cards, 3);
                    if (result == null) {
                        result = findBomb(-1, pile.cards);
                    }
                    if (result == null) {
                        result = findRun(-1, pile.cards, 4);
                    }
                } else {
                    result = findBeatingCombo(cs, last, pile.cards, (byte) cs.length);
                }
            } else if (cs.length == 8 && type != GameType.GAMEID_XAM) {
                if (isPairRunOfFour(cs)) {
                    result = findRun(cs[cs.length - 1], pile.cards, 4);
                } else {
                    result = findBeatingCombo(cs, last, pile.cards, (byte) cs.length);
                }
            } else if (cs.length == 10 && type != GameType.GAMEID_XAM) {
                result = findBeatingCombo(cs, last, pile.cards, (byte) cs.length);
            }
        } else {
            result = findBeatingCombo(cs, last, pile.cards, (byte) cs.length);
        }
        // The final toggle runs only when no card is still selected. After the clearing step above
        // that is normally the case, so every suggested card is toggled on; the indices refer to
        // pile.cards.
        if (result != null) {
            boolean hasSelected = false;
            for (int i = 0; i < pile.cards.size; i++) {
                if (pile.cards.get(i).selected) {
                    hasSelected = true;
                    break;
                }
            }
            for (int i = 0; i < result.length; i++) {
                if (select && !hasSelected) {
                    selectAnimated(pile.cards.get(result[i]), !pile.cards.get(result[i]).selected, selectingY);
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Replaces {@code selection} with a straight or a set of equal ranks taken from the cards
     * between its first and last card, matching the shape of {@code lastPlayed} when it is not empty.
     */
    private static void fillSelectionFromRange(Array<Card> selection, Array<Card> lastPlayed, CardPileState pile) {
        Array<Card> result = new Array<>();
        if (selection != null && selection.size > 2) {
            // firstIndex and lastIndex are the hand positions of the selection's first and last
            // cards; only cards between them are considered.
            int firstIndex = pile.cards.indexOf(selection.get(0), true);
            int lastIndex = pile.cards.indexOf(selection.get(selection.size - 1), true);
            int round = 1;
            // With nothing on the table, a straight is tried first. For each start i the range is
            // scanned for ranks one, two, … above it, excluding twos, and a start yielding fewer
            // than three cards is discarded.
            if (lastPlayed.size == 0) {
                for (int i = firstIndex; i < lastIndex; i++) {
                    for (int j = firstIndex + 1; j <= lastIndex; j++) {
                        int rank = pile.cards.get(i).rank;
                        int nextRank = pile.cards.get(j).rank;
                        if (nextRank - rank == round && nextRank != 12) {
                            if (result.size == 0) {
                                result.add(pile.cards.get(i));
                            }
                            result.add(pile.cards.get(j));
                            round++;
                        }
                    }
                    if (result.size < 3) {
                        result.clear();
                        round = 1;
                    } else if (result.size >= 3) {
                        break;
                    }
                }
                if (result.size < 3) {
                    // Without a three-card straight, the first card in the range that has a
                    // same-rank partner seeds result. Later cards are added only if they match
                    // result's last rank, so the outcome is all cards of one rank.
                    for (int i = firstIndex; i < lastIndex; i++) {
                        for (int j = firstIndex + 1; j <= lastIndex; j++) {
                            int rank = pile.cards.get(i).rank;
                            if (pile.cards.get(j).rank == rank && i != j) {
                                if (result.size == 0) {
                                    result.add(pile.cards.get(i));
                                }
                                if (!result.contains(pile.cards.get(j), true)
                                        && pile.cards.get(j).rank == result.get(result.size - 1).rank) {
                                    result.add(pile.cards.get(j));
                                }
                            }
                        }
                    }
                }
                // selection is replaced only by a straight of three or more, or by a same-rank
                // group of two or more; otherwise it stays as it was.
                if (result.size >= 2 && (result.size != 2 || result.get(0).rank == result.get(1).rank)) {
                    selection.clear();
                    for (Card c : result) {
                        if (result.size >= 2) {
                            selection.add(c);
                        }
                    }
                    result.clear();
                }
                return;
            }
            if (lastPlayed.size != 0) {
                // lastRank is the table's top rank. lastPlayed needs at least two cards in this
                // branch because get(1) is read.
                int lastRank = lastPlayed.get(lastPlayed.size - 1).rank;
                // A table whose first two ranks differ by one is treated as a straight. result
                // must reach the table's length with a top rank above lastRank in Xâm, or at least
                // lastRank elsewhere, before the outer loop stops.
                if (lastPlayed.get(1).rank - lastPlayed.get(0).rank == 1) {
                    for (int i = firstIndex; i < lastIndex; i++) {
                        for (int j = firstIndex + 1; j <= lastIndex; j++) {
                            int rank = pile.cards.get(i).rank;
                            int nextRank = pile.cards.get(j).rank;
                            if (GameController.getCurrentGameType() == GameType.GAMEID_XAM) {
                                // In Xâm a card of the table's top rank is not taken into the
                                // straight.
                                if (nextRank - rank == round && nextRank != 12 && nextRank != lastRank) {
                                    if (result.size == 0) {
                                        result.add(pile.cards.get(i));
                                    }
                                    result.add(pile.cards.get(j));
                                    round++;
                                    if (result.size == lastPlayed.size && lastPlayed.get(0).rank != lastRank
                                            && result.get(result.size - 1).rank > lastRank) {
                                        break;
                                    }
                                }
                            } else if (nextRank - rank == round && nextRank != 12) {
                                if (result.size == 0) {
                                    result.add(pile.cards.get(i));
                                }
                                result.add(pile.cards.get(j));
                                round++;
                                if (result.size == lastPlayed.size
                                        && lastPlayed.get(0).rank != lastPlayed.get(lastPlayed.size - 1).rank
                                        && result.get(result.size - 1).rank >= lastRank) {
                                    break;
                                }
                            }
                        }
                        if (result.size < 3) {
                            result.clear();
                            round = 1;
                        }
                        if (GameController.getCurrentGameType() == GameType.GAMEID_XAM) {
                            if (result.size == lastPlayed.size && lastPlayed.get(0).rank != lastRank
                                    && result.get(result.size - 1).rank > lastPlayed.get(lastPlayed.size - 1).rank) {
                                break;
                            }
                            result.clear();
                        } else {
                            if (result.size == lastPlayed.size && lastPlayed.get(0).rank != lastRank
                                    && result.get(result.size - 1).rank >= lastPlayed.get(lastPlayed.size - 1).rank) {
                                break;
                            }
                            result.clear();
                        }
                    }
                }
                // A table set whose first and last ranks match is answered with cards of one rank
                // from the range; in Xâm the table's rank itself is skipped.
                if (lastPlayed.get(0).rank == lastPlayed.get(lastPlayed.size - 1).rank) {
                    for (int i = firstIndex; i < lastIndex; i++) {
                        for (int j = firstIndex + 1; j <= lastIndex; j++) {
                            int rank = pile.cards.get(i).rank;
                            int nextRank = pile.cards.get(j).rank;
                            if (GameController.getCurrentGameType() == GameType.GAMEID_XAM) {
                                if (nextRank - rank == 0 && nextRank != lastRank) {
                                    if (result.size == 0) {
                                        result.add(pile.cards.get(i));
                                    }
                                    if (!result.contains(pile.cards.get(j), true)
                                            && pile.cards.get(j).rank == result.get(result.size - 1).rank) {
                                        result.add(pile.cards.get(j));
                                    }
                                    if (result.size == lastPlayed.size
                                            || result.size == lastPlayed.size && result.get(result.size - 1).rank > lastRank) {
                                        break;
                                    }
                                    result.clear();
                                }
                            } else if (nextRank - rank == 0) {
                                if (result.size == 0) {
                                    result.add(pile.cards.get(i));
                                }
                                if (!result.contains(pile.cards.get(j), true)
                                        && pile.cards.get(j).rank == result.get(result.size - 1).rank) {
                                    result.add(pile.cards.get(j));
                                }
                                if (result.size == lastPlayed.size
                                        || result.size == lastPlayed.size && result.get(result.size - 1).rank >= lastRank) {
                                    break;
                                }
                                result.clear();
                            }
                        }
                    }
                }
                // Any gathered group of two or more replaces the selection.
                if (result.size >= 2) {
                    selection.clear();
                    for (Card c : result) {
                        if (result.size >= 2) {
                            selection.add(c);
                        }
                    }
                    result.clear();
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // Card sort methods
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Bubble-sorts {@code cards} by suit, swapping the actors' positions as well.
     */
    public static void sortBySuit(Array<Card> cards) {
        // Same exchange sort as sortByRank, keyed on suit, with a queryCount call per swap.
        for (int x = 0; x < cards.size - 1; x++) {
            for (int y = x + 1; y < cards.size; y++) {
                if (cards.get(x).suit > cards.get(y).suit) {
                    GameController.queryCount(SoundType.CHIABAI);
                    swapCards(cards, x, y);
                }
            }
        }
    }

    /**
     * Sorts {@code imList} into display order: by suit and then value, with twos placed after
     * the other cards unless the first card's sort mode is 1.
     */
    public static void sortForDisplay(Array<Card> imList) {
        for (int i = 0; i < imList.size - 1; i++) {
            for (int j = i + 1; j < imList.size; j++) {
                Card first = imList.get(i);
                Card second = imList.get(j);
                int c;
                // If neither card is a two, or the first card's variant is 1, the pair is ordered
                // by suit and then value. Otherwise twos go after non-twos, and two twos are
                // ordered by suit.
                if (first.rank != 12 && second.rank != 12 || first.variant == 1) {
                    if (first.suit < second.suit) {
                        c = -1;
                    }
                    else if (first.suit <= second.suit && first.value < second.value) {
                        c = -1;
                    }
                    else {
                        c = 1;
                    }
                }
                else if (first.rank == second.rank) {
                    c = (first.suit <= second.suit) ? (-1) : (1);
                }
                else if (first.rank <= second.rank) {
                    c = -1;
                }
                else {
                    c = 1;
                }

                // A positive result swaps the slots and the actors' X positions.
                if (c > 0) {
                    swapCards(imList, i, j);
                }
            }
        }
    }

    /**
     * Sorts a list of card bytes by rank, then suit.
     */
    public static void sortByteList(Array<Byte> list) {
        if (list != null && list.size > 1) {
            // The shared comparator's flag is reset so an earlier setting cannot reverse this
            // sort.
            byteComparator.ascending = true;
            list.sort(byteComparator);
        }
    }

    /**
     * Sorts card actors by rank, then suit; null entries go last.
     */
    public static void sortCardsByOrder(Array<Card> array) {
        if (array != null && array.size > 1) {
            cardComparator.ascending = true;
            array.sort(cardComparator);
        }
    }

    /**
     * Orders card bytes by rank, then suit.
     */
    private static final class ByteComparator implements Comparator {
        public boolean ascending = true;

        @Override
        public final int compare(Object o1, Object o2) {
            int comparison;
            // Unboxes to byte, and equal values compare 0. A higher rank sorts later, and within a
            // rank the lower suit is reported as greater. For example, compare(4, 5) (both rank 1,
            // suits 0 and 1) is 1, so 5 comes before 4.
            byte q1 = (Byte) o1;
            byte q2 = (Byte) o2;
            if (q1 == q2) {
                comparison = 0;
            } else {
                byte rank1 = (byte) (q1 / 4);
                byte rank2 = (byte) (q2 / 4);
                byte suit1 = (byte) (q1 % 4);
                byte suit2 = (byte) (q2 % 4);
                // Descending mode reverses only the rank order; the suit order is the same in both
                // modes.
                if (!this.ascending) {
                    if (rank1 < rank2) {
                        comparison = 1;
                    } else if (rank1 > rank2) {
                        comparison = -1;
                    } else if (suit1 < suit2) {
                        comparison = 1;
                    } else {
                        comparison = -1;
                    }
                } else if (rank1 > rank2) {
                    comparison = 1;
                } else if (rank1 < rank2) {
                    comparison = -1;
                } else if (suit1 < suit2) {
                    comparison = 1;
                } else {
                    comparison = -1;
                }
            }
            return comparison;
        }
    }

    /**
     * Orders card actors by rank, then suit; null entries go last.
     */
    private static final class CardComparator implements Comparator {
        public boolean ascending = true;

        @Override
        public final int compare(Object o1, Object o2) {
            int comparison;
            Card card1 = (Card) o1;
            Card card2 = (Card) o2;
            // Two non-null cards compare by value exactly as ByteComparator does.
            if (card1 != null && card2 != null) {
                byte q1 = card1.value;
                byte q2 = card2.value;
                if (q1 == q2) {
                    comparison = 0;
                } else {
                    byte rank1 = (byte) (q1 / 4);
                    byte rank2 = (byte) (q2 / 4);
                    byte suit1 = (byte) (q1 % 4);
                    byte suit2 = (byte) (q2 % 4);
                    if (!this.ascending) {
                        if (rank1 < rank2) {
                            comparison = 1;
                        } else if (rank1 > rank2) {
                            comparison = -1;
                        } else if (suit1 < suit2) {
                            comparison = 1;
                        } else {
                            comparison = -1;
                        }
                    } else if (rank1 > rank2) {
                        comparison = 1;
                    } else if (rank1 < rank2) {
                        comparison = -1;
                    } else if (suit1 < suit2) {
                        comparison = 1;
                    } else {
                        comparison = -1;
                    }
                }
            } else if ((card1 == null) && (card2 == null)) {
                comparison = 0;
            } else {
                // In descending mode a null card sorts after every card. In ascending mode the
                // returned signs place a null card before every card.
                if (!this.ascending) {
                    comparison = (card1 == null) ? 1 : -1;
                } else {
                    comparison = (card2 == null) ? 1 : -1;
                }
            }
            return comparison;
        }
    }
}
