/*
 * Handles dragging cards between the front, middle and back groups of the screen. While dragging,
 * the card moves and the first card it overlaps is highlighted as a swap target. On drop, the card
 * swaps with that target, moves into another group with room, or falls back to tap handling. All
 * three groups are then laid out again and the card info is refreshed.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import vn.quaratra.effects.Card;

// xu ly su kien khi tuong tac voi quan bai
final class CardGestureListener implements Card.CardListener {
    final MauBinhScreen screen;
    Card targetSlot;
    Vector2 dragOffset;
    
    CardGestureListener(MauBinhScreen screen) {
        this.screen = screen;
        targetSlot = null;
        dragOffset = new Vector2(0, 0);
    }
    
	@Override
	public void onMoved(Card card) {
		Gdx.app.log("BinhScreen", "cardGestureListener - onTouchDownAction");
	}

	@Override
	public void onDragged(Card card, float deltaX, float deltaY) {
	    // While dragLocked is set, drag events are ignored.
	    if (screen.dragLocked)
	        return;
	    dragOffset.set(dragOffset.x + deltaX, dragOffset.y + deltaY);
	    card.moveBy(dragOffset.x, dragOffset.y);
	    if (targetSlot != null)
	        targetSlot.setGlow(false);
		// Groups are checked front, then middle, then back. The first overlap found wins and
		// becomes the target.
		targetSlot = screen.frontGroup.findOverlapping(card);
		if (targetSlot == null) {
		    targetSlot = screen.middleGroup.findOverlapping(card);
		}
		if (targetSlot == null) {
		    targetSlot = screen.backGroup.findOverlapping(card);
		}
	    if (targetSlot != null) {
	        // Adding the card's group to rootGroup again puts it last among the children, so it
	        // draws above the other groups.
	        screen.rootGroup.addActor(card.getParent());
	        targetSlot.setGlow(true);
        }
        card.toFront();
        screen.dragLocked = false;
	}

	@Override
	public void onDropped(Card card, Card otherCard) {
        Gdx.app.log("BinhScreen", "cardGestureListener - onTouchupAction");
        // The offset is cleared so the next drag starts from zero.
        dragOffset.set(0, 0);
        if (targetSlot != null)
            targetSlot.setGlow(false);
		// The card's parent is assumed to be a CardGroup. Otherwise the cast throws.
		MauBinhScreen.CardGroup initialPile = (MauBinhScreen.CardGroup)card.getParent();
        MauBinhScreen.CardGroup pileUnderCursor = screen.findSlotFor(card);
        if (targetSlot != null) {
            Gdx.app.log("BinhScreen", "Đổi vị trí 2 cards.");
            MauBinhScreen.CardGroup targetPile = (MauBinhScreen.CardGroup) targetSlot.getParent();
            // Both indices are taken before either card is replaced, so each card is set at the
            // other's old position.
            int pointerIndex = initialPile.cards.indexOf(card, true);
            int targetIndex = targetPile.cards.indexOf(targetSlot, true);
            initialPile.cards.set(pointerIndex, targetSlot);
            targetPile.cards.set(targetIndex, card);
            targetSlot = null;
        } else if (pileUnderCursor != null && pileUnderCursor != initialPile
                && pileUnderCursor.capacity-pileUnderCursor.cards.size > 0) {
            // This branch is reached only with no highlighted target, a drop group other than the
            // origin, and spare room. For example, a group with capacity 3 holding 2 cards accepts
            // one more.
            Gdx.app.log("BinhScreen", "Move card vào chi mới");
            initialPile.removeCard(card);
            pileUnderCursor.addCard(card);
        } else {
            Gdx.app.log("BinhScreen", "Tap 2 lá bài để đổi chỗ !");
            // Without a target or a group to move into, the drop is handled as a tap on the card.
            MauBinhScreen.handleCardTap(screen, card);
        }
        // Every group is laid out again, since a swap or move can change two groups at once.
        screen.frontGroup.layoutCards();
        screen.middleGroup.layoutCards();
        screen.backGroup.layoutCards();
        screen.clearCardViews();
        screen.showCardInfo();
	}

	@Override
	public void onTapped(Card card) {
        Gdx.app.log("BinhScreen", "cardGestureListener - onTapAction");
	}
}
