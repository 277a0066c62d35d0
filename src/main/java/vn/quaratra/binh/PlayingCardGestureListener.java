/*
 * Turns touch gestures on the local hand into sweeps that select cards, swaps, and drops into the
 * front, middle and back groups, keeping nearly all drag state in fields of the screen. A gesture
 * runs touch-down, any number of drag events, touch-up and possibly a tap. Touch-down clears
 * skipTap, and touch-up sets it after a horizontal sweep so the tap ending that gesture is
 * ignored. While dragging, selectedCards holds the source cards and draggedCards their stage-level
 * copies, appended in step so both lists share indices. Touch-up commits the swap or group drop,
 * then resets every drag field so the next gesture starts from zero.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardRules;
import vn.quaratra.game.table.CardPileState;

/**
 * Touch gesture listener for the cards in the player's hand.
 * <ul>
 *   <li><b>onTouchDown</b> - records the touched card's index, sets its
 *       origin, highlights it and clears the skip-tap flag.
 *   <li><b>onDrag</b> - with exactly one dragged card, highlights the group
 *       card under it. Sweeps the hand to select cards, or, once the dragged
 *       card rises above the last selected card, drags proxies of all
 *       selected cards.
 *   <li><b>onTouchUp</b> - swaps a single dragged card with the group card
 *       under it, or drops the dragged cards into a group; then resets the
 *       drag state and removes the proxy cards.
 *   <li><b>onTap</b> - unless the skip-tap flag is set, selects the tapped
 *       card and highlights the groups a valid set fits into.
 * </ul>
 */
final class PlayingCardGestureListener implements Card.CardListener {

    final MauBinhScreen s;

    /**
     * White at 70% alpha, used to tint source cards while their copies are dragged; touch-up
     * resets every hand card to plain white.
     */
    Color dimmedColor = new Color(1f, 1f, 1f, 0.7f);
    /** Group card under the dragged card; cleared once swapped on touch-up. */
    Card hoverCard = null;
    /** Set after the single-card swap on touch-up; suppresses the group drop. */
    boolean dragging = false;

    PlayingCardGestureListener(MauBinhScreen s) {
        this.s = s;
    }

    @Override
    public final void onMoved(Card card) {
        Gdx.app.log("BinhScreen", "playingCardGestureListener - onTouchDownAction");
        // indexOf compares by identity, so dragIndex is -1 when the touched card is not in the
        // local hand.
        s.dragIndex = ((CardPileState) s.myPlayer).cards.indexOf(card, true);
        card.setOrigin(card.getWidth() / 2.0F, card.getHeight() / 2.0F);
        card.setGlow(true);
        // Both flags start clear on each gesture; touch-up may set skipTap to swallow the matching
        // tap, and a swap sets dragging.
        s.skipTap = false;
        dragging = false;
    }

    @Override
    public final void onDragged(Card card, float dx, float dy) {
        Gdx.app.log("BinhScreen", "playingCardGestureListener - onDragAction");

        // With one proxy, the hover target is found again on each move. The old target loses its
        // glow first, so at most one group card glows. The front, middle and back groups are tried
        // in that order, and the first hit wins.
        if (s.draggedCards.size == 1) {
            Card proxy = s.draggedCards.get(0);
            if (hoverCard != null) {
                hoverCard.setGlow(false);
            }
            hoverCard = s.frontGroup.findOverlappingCard(proxy);
            if (hoverCard == null) hoverCard = s.middleGroup.findOverlappingCard(proxy);
            if (hoverCard == null) hoverCard = s.backGroup.findOverlappingCard(proxy);
            if (hoverCard != null) {
                hoverCard.setGlow(true);
            }
            card.toFront();
        }

        Array<Card> cards = ((CardPileState) s.myPlayer).cards;

        // Direction change resets dragDelta.
        if ((s.dragStart.x < 0f && dx > 0f) || (s.dragStart.x > 0f && dx < 0f)) {
            // When the new horizontal move opposes the sign of dragStart.x, the accumulated x
            // delta restarts before dx is added; touch-up zeroes dragStart.
            s.dragDelta.x = 0f;
        }
        if ((s.dragStart.y < 0f && dy > 0f) || (s.dragStart.y > dy && dy < 0f)) {
            s.dragDelta.y = 0f;
        }
        s.dragDelta.x += dx;
        s.dragDelta.y += dy;

        // Enter multi-drag: when the dragged card has climbed above the last
        // selected card, clone all selected cards into proxies.
        if (!s.multiDrag) {
            // The entry test compares the touch point in parent coordinates, card y plus local
            // touch y, with the top edge of the last selected card. E.g. a card at y 100 touched
            // 20 up gives 120, which enters multi-drag when that card's y plus height is below
            // 120.
            Card topEdgeCard = null;
            if (s.selectedCards.size > 0) {
                topEdgeCard = s.selectedCards.get(s.selectedCards.size - 1);
            }
            if (topEdgeCard != null) {
                float fingerY = card.lastTouch.y + card.getY();
                float threshold = topEdgeCard.getY() + topEdgeCard.getHeight();
                if (fingerY > threshold) {
                    s.multiDrag = true;
                    for (int i = 0; i < s.selectedCards.size; i++) {
                        s.selectedCards.get(i).setGlow(false);
                        s.selectedCards.get(i).setColor(dimmedColor);
                        // Copies are appended in selectedCards order, so draggedCards[i] is the
                        // copy of selectedCards[i]; get(i) here needs draggedCards to have been
                        // empty on entry, and the move loop below relies on the pairing.
                        s.draggedCards.add(s.selectedCards.get(i).copy());
                        s.rootGroup.addActor(s.draggedCards.get(i));
                    }
                    // Only if originally selected cards were highlighted too.
                    if (s.selectedCards.size > 0 && s.selectedCards.get(0).selected) {
                        // When the first gathered card is already in the selected state, every
                        // other selected hand card not yet gathered is dimmed and pulled in with
                        // its own copy, keeping the pairing, and then all copies are put on the
                        // root group.
                        for (int i = 0; i < cards.size; i++) {
                            if (s.selectedCards.indexOf(cards.get(i), true) >= 0) continue;
                            if (!cards.get(i).selected) continue;
                            cards.get(i).setGlow(false);
                            cards.get(i).setColor(dimmedColor);
                            s.selectedCards.add(cards.get(i));
                            s.draggedCards.add(cards.get(i).copy());
                        }
                        for (int i = 0; i < s.draggedCards.size; i++) {
                            s.rootGroup.addActor(s.draggedCards.get(i));
                        }
                    }
                }
            }
        }

        if (!s.multiDrag) {
            // Single-card drag: rebuild selectedCards from the swept hand.
            s.selectedCards.clear();
            for (int i = 0; i < cards.size; i++) {
                Card hand = cards.get(i);
                float leftX, rightX;
                // Each card's hit strip is only its uncovered part: from the larger of its own
                // left edge and the previous card's right edge, to the smaller of its own right
                // edge and the next card's left edge. E.g. width 60 at x 0, 40, 80 gives the
                // middle card the strip 60 to 80.
                if (i > 0) {
                    // Left edge of the part of this card not covered by the previous one.
                    float prevRight = cards.get(i - 1).getRight();
                    leftX = (prevRight > hand.getX()) ? prevRight : hand.getX();
                } else {
                    leftX = hand.getX();
                }
                if (i < cards.size - 1) {
                    float nextLeft = cards.get(i + 1).getX();
                    rightX = (nextLeft < hand.getRight()) ? nextLeft : hand.getRight();
                } else {
                    rightX = hand.getRight();
                }

                // The swept span runs from the original touch point, card x plus touchStart.x, to
                // that point plus dragDelta.x, and a card joins when its strip overlaps it. With
                // dragDelta.x exactly 0 neither branch runs, so glows stay as they were and the
                // list stays empty.
                if (s.dragDelta.x > 0f) {
                    // sweeping right
                    if (leftX < card.getX() + card.touchStart.x + s.dragDelta.x
                            && rightX > card.getX() + card.touchStart.x) {
                        // If the touched card is already selected, only selected cards are
                        // gathered; otherwise any swept card is. A swept card failing this keeps
                        // its glow and is not added.
                        if (card.selected && hand.selected) {
                            hand.setGlow(true);
                            s.selectedCards.add(hand);
                        } else if (!card.selected) {
                            hand.setGlow(true);
                            s.selectedCards.add(hand);
                        }
                    } else {
                        hand.setGlow(false);
                    }
                } else if (s.dragDelta.x < 0f) {
                    // sweeping left
                    if (leftX < card.getX() + card.touchStart.x
                            && rightX > card.getX() + card.touchStart.x + s.dragDelta.x) {
                        if (card.selected && hand.selected) {
                            hand.setGlow(true);
                            s.selectedCards.add(hand);
                        } else if (!card.selected) {
                            hand.setGlow(true);
                            s.selectedCards.add(hand);
                        }
                    } else {
                        hand.setGlow(false);
                    }
                }
            }
        } else if (s.multiDrag) {
            // Move the proxies; cards dragged above the drop line get selected.
            boolean sweptEnded = false;
            // The first multi-drag event only sets moveStarted, so the copies stay put. The next
            // event lifts them an extra 30 while canSnap is still true and then clears canSnap, so
            // later moves follow dx and dy exactly.
            for (int i = 0; i < s.draggedCards.size; i++) {
                if (s.moveStarted) {
                    if (s.canSnap) {
                        s.draggedCards.get(i).moveBy(dx, dy + 30.0F);
                    } else {
                        s.draggedCards.get(i).moveBy(dx, dy);
                    }
                    float dragY = s.draggedCards.get(i).getY();
                    float dropThreshold = MauBinhScreen.dropBaseY + Card.cardHeight;
                    // A copy raised above dropBaseY plus one card height selects and dims its
                    // paired source card once; sweptEnded then gathers the remaining selected hand
                    // cards below.
                    if (dragY > dropThreshold && !s.selectedCards.get(i).selected) {
                        MauBinhScreen.setCardSelected(s, s.selectedCards.get(i), true);
                        s.selectedCards.get(i).setGlow(false);
                        s.selectedCards.get(i).setColor(dimmedColor);
                        sweptEnded = true;
                    }
                }
            }

            // Re-center and re-lay the proxy row.
            if (s.draggedCards.size > 0) {
                // The copy row is re-laid around the finger on every move. Spread is one card
                // width per copy and the left edge sits half of it left of the finger. E.g. 3
                // copies 60 wide with the finger at x 400 give spread 180 and left edge 310; the
                // int casts drop fractions.
                int spread = (int) (card.getWidth() * s.draggedCards.size);
                int cx = (int) (card.getX() + card.lastTouch.x);
                int cy = (int) (card.getY() + card.lastTouch.y);
                int rowY = (int) (card.getY() + card.lastTouch.y - card.getHeight() / 2.0F);
                CardRules.layoutRow(cx, rowY, spread, s.draggedCards);
                int leftEdge = cx - spread / 2;
                CardRules.spreadCards(s.draggedCards, leftEdge, cy, spread, false, Touchable.enabled);
                CardRules.sortByRank(s.draggedCards);
            }

            if (sweptEnded) {
                for (int i = 0; i < cards.size; i++) {
                    if (s.selectedCards.indexOf(cards.get(i), true) >= 0) continue;
                    if (!cards.get(i).selected) continue;
                    cards.get(i).setGlow(false);
                    cards.get(i).setColor(dimmedColor);
                    s.selectedCards.add(cards.get(i));
                    s.draggedCards.add(cards.get(i).copy());
                }
                if (s.selectedCards.size > 0) {
                    int spread = (int) (card.getWidth() * s.draggedCards.size);
                    int cx = (int) (card.getX() + card.lastTouch.x);
                    int cy = (int) (card.getY() + card.lastTouch.y);
                    int rowY = (int) (card.getY() + card.lastTouch.y - card.getHeight() / 2.0F);
                    CardRules.layoutRow(cx, rowY, spread, s.draggedCards);
                    int leftEdge = cx - spread / 2;
                    CardRules.spreadCards(s.draggedCards, leftEdge, cy, spread, false, Touchable.enabled);
                    CardRules.sortByRank(s.draggedCards);
                }
                for (int j = 0; j < s.draggedCards.size; j++) {
                    s.rootGroup.addActor(s.draggedCards.get(j));
                }
            }

            if (!s.moveStarted) {
                s.moveStarted = true;
            } else {
                s.canSnap = false;
            }
        }
    }

    @Override
    public final void onDropped(Card card, Card self) {
        Gdx.app.log("BinhScreen", "playingCardGestureListener - onTouchupAction");

        // The swap path needs exactly one proxy and a hover card. The group card gets the hand's
        // drag listener and the hand card gets the group's touch listener, since the two cards
        // trade places.
        if (s.draggedCards.size == 1) {
            if (hoverCard != null) {
                hoverCard.setListener(s.cardDragListener);
                card.setListener(s.cardTouchListener);
                card.setVisible(true);
                card.getColor().a = 1.0F;
                card.clearActions();
                card.selected = false;
                MauBinhScreen.CardGroup hoverGroup = (MauBinhScreen.CardGroup) hoverCard.getParent();
                // Both indices are taken before either removal, so each card lands at the other's
                // old position; this needs card in the hand list and hoverCard in hoverGroup's
                // list.
                int handIdx = s.initCardGame().cards.indexOf(card, true);
                int groupIdx = hoverGroup.cards.indexOf(hoverCard, true);
                // Remove both from their current lists and re-insert swapped.
                s.initCardGame().cards.removeValue(card, true);
                hoverGroup.cards.removeValue(hoverCard, true);
                s.initCardGame().cards.insert(handIdx, hoverCard);
                hoverGroup.cards.insert(groupIdx, card);
                hoverGroup.layoutCards();
                hoverCard = null;
                // Setting dragging keeps the group drop below from also running in this touch-up.
                dragging = true;
                s.selectedCards.clear();
                s.arrangeHandCards();
            }
        }

        // Saved because multiDrag is cleared below, yet the final selection toggle must know
        // whether this gesture was a multi-drag.
        boolean wasMultiDrag = s.multiDrag;
        if (s.multiDrag) {
            Gdx.app.log("BinhScreen", "onTouchupAction - amountDrag " + s.dragDelta.toString());
            int idx = ((CardPileState) s.myPlayer).cards.indexOf(self, true);
            if (idx >= 0) {
                ((CardPileState) s.myPlayer).cards.set(idx, card);
            }
            // The drop line is 10 higher than the line that selected cards during the drag, and
            // only the first copy's height is tested.
            if (s.draggedCards.size > 0
                    && s.draggedCards.get(0).getY() > MauBinhScreen.dropBaseY + Card.cardHeight + 10.0F) {
                for (int i = 0; i < s.selectedCards.size; i++) {
                    MauBinhScreen.setCardSelected(s, s.selectedCards.get(i), true);
                }
                MauBinhScreen.CardGroup targetGroup = null;
                // The target is the group found for the first copy that has one, in copy order;
                // when none is found, no group changes.
                for (int i = 0; i < s.draggedCards.size; i++) {
                    targetGroup = MauBinhScreen.findGroupOf(s, s.draggedCards.get(i));
                    if (targetGroup != null) break;
                }
                s.frontGroup.restoreBackground();
                s.middleGroup.restoreBackground();
                s.backGroup.restoreBackground();

                if (targetGroup != null && !dragging) {
                    // Copies are added when they fit in the free slots, or replace the whole group
                    // when their count equals its capacity; any other count moves nothing. E.g. a
                    // capacity-5 group holding 3 takes 2 copies, is refilled by 5 and ignores 3.
                    if (targetGroup.capacity - targetGroup.cards.size >= s.draggedCards.size) {
                        for (int i = 0; i < s.initCardGame().cards.size; i++) {
                            // Hand cards are matched to copies by value, so the real cards go into
                            // the group rather than the copies.
                            if (MauBinhScreen.containsSlot(s.draggedCards, s.initCardGame().cards.get(i).value)) {
                                targetGroup.cards.add(s.initCardGame().cards.get(i));
                                s.initCardGame().cards.get(i).setListener(s.cardTouchListener);
                                s.initCardGame().cards.get(i).setVisible(true);
                                s.initCardGame().cards.get(i).getColor().a = 1.0F;
                                s.initCardGame().cards.get(i).clearActions();
                            }
                        }
                    } else if (s.draggedCards.size == targetGroup.capacity) {
                        targetGroup.removeAllCards();
                        for (int i = 0; i < s.initCardGame().cards.size; i++) {
                            if (MauBinhScreen.containsSlot(s.draggedCards, s.initCardGame().cards.get(i).value)) {
                                targetGroup.cards.add(s.initCardGame().cards.get(i));
                                s.initCardGame().cards.get(i).setListener(s.cardTouchListener);
                                s.initCardGame().cards.get(i).setVisible(true);
                                s.initCardGame().cards.get(i).clearActions();
                                s.initCardGame().cards.get(i).getColor().a = 1.0F;
                            }
                        }
                    }
                    targetGroup.layoutCards();
                    for (int i = 0; i < targetGroup.cards.size; i++) {
                        s.initCardGame().cards.removeValue(targetGroup.cards.get(i), true);
                    }
                }

                // With two groups full the screen places the rest itself; otherwise the hand cards
                // are made visible, opaque and unselected, and laid out again.
                if (s.hasTwoGroupsFull()) {
                    s.autoPlaceCards();
                } else {
                    for (int i = 0; i < s.initCardGame().cards.size; i++) {
                        s.initCardGame().cards.get(i).clearActions();
                        s.initCardGame().cards.get(i).getColor().a = 1.0F;
                        s.initCardGame().cards.get(i).selected = false;
                        s.initCardGame().cards.get(i).setVisible(true);
                    }
                    s.arrangeHandCards();
                }
            }
            s.multiDrag = false;
        }

        // Only a horizontal sweep that never became a multi-drag flips the selection of each swept
        // card.
        for (int i = 0; i < s.selectedCards.size; i++) {
            if (s.dragDelta.x != 0.0F && !wasMultiDrag) {
                MauBinhScreen.setCardSelected(s, s.selectedCards.get(i), !s.selectedCards.get(i).selected);
            }
        }
        s.selectedCards.clear();
        // This must be read before dragDelta is zeroed below; a nonzero horizontal sweep swallows
        // the tap that ends this gesture.
        if (s.dragDelta.x != 0.0F) {
            s.skipTap = true;
        }

        for (int i = 0; i < ((CardPileState) s.myPlayer).cards.size; i++) {
            ((CardPileState) s.myPlayer).cards.get(i).setColor(Color.WHITE);
            ((CardPileState) s.myPlayer).cards.get(i).setGlow(false);
            ((CardPileState) s.myPlayer).cards.get(i).setVisible(true);
        }
        // Every drag field returns to its start value, so the next gesture begins with no delta,
        // the lift pending and no move started.
        s.touchActive = false;
        s.touchLocked = false;
        s.dragDelta.set(0f, 0f);
        s.moveStarted = false;
        s.canSnap = true;
        s.dragStart.set(0f, 0f);

        // Remove the proxy cards.
        for (int i = 0; i < s.draggedCards.size; i++) {
            // Copies are taken off the stage before the list is cleared, since clearing the list
            // alone would leave them drawn.
            s.draggedCards.get(i).remove();
        }
        s.draggedCards.clear();
        s.clearCardViews();
    }

    @Override
    public final void onTapped(Card card) {
        Gdx.app.log("BinhScreen", "playingCardGestureListener - onTapAction");
        // The flag set by the last touch-up is consumed here, so only one tap is skipped.
        if (s.skipTap) {
            Gdx.app.log("BinhScreen", "playingCardGestureListener - onTapAction - disableTapAction");
            s.skipTap = false;
            return;
        }
        Gdx.app.log("BinhScreen", "playingCardGestureListener - onTapAction - handle");
        card.setScale(1.0F);
        MauBinhScreen.selectCardForTap(s, card);
        card.setGlow(false);
        Gdx.app.log("BinhScreen", "notifySetHand !");

        // Clear all group backgrounds and then check which group the
        // current hand fits. If the result is a 3-card set, only the front
        // band needs highlight; a 5-card set lights up middle + back.
        s.frontGroup.restoreBackground();
        s.middleGroup.restoreBackground();
        s.backGroup.restoreBackground();

        // Groups are lit from two sources in turn: the automatic pick from the whole hand, then
        // the player's explicit selection. A null result or any size other than 3 or 5 lights
        // nothing, and groups already holding cards are never lit.
        Array<Card> auto = MauBinhScreen.pickValidSet(s.initCardGame().cards);
        if (auto != null) {
            if (auto.size == 3 && s.frontGroup.cards.size == 0) {
                s.frontGroup.highlight();
            } else if (auto.size == 5) {
                if (s.middleGroup.cards.size == 0) s.middleGroup.highlight();
                if (s.backGroup.cards.size == 0) s.backGroup.highlight();
            }
        }

        Array<Card> explicit = s.getSelectedCards();
        if (explicit != null) {
            if (explicit.size == 3 && s.frontGroup.cards.size == 0) {
                s.frontGroup.highlight();
            } else if (explicit.size == 5) {
                if (s.middleGroup.cards.size == 0) s.middleGroup.highlight();
                if (s.backGroup.cards.size == 0) s.backGroup.highlight();
            }
        }
    }
}
