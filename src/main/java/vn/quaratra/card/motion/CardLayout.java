/*
 * A horizontal row of overlapping cards, sized from a single card width. Cards arrive through
 * dealCards or playCard. In either case a card joins the cards list and the group only when its
 * DealCardAction or SlotCardAction runs. That action places the card one spacing to the right of
 * the current last card. The cards array and spacing are shared with those actions and with
 * ClearRowAction, which empties the row.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardAnimations;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ui.ClippedGroup;

public final class CardLayout extends ClippedGroup {
	/**
	 * The horizontal step between neighbouring cards. It is package-visible so the deal, slot and
	 * clear actions can read it.
	 */
	float spacing;
	Array<Card> cards = new Array<>(6);
	private float cardHeight;
	private float cardWidth;

	public CardLayout(){
		super();
		setTouchable(Touchable.disabled);
		// Cards fill one row height minus the padding above and below.
		setCardWidth(ScreenLayout.rowHeight - ScreenLayout.padding * 2);
	}

	public final float getCardWidth(){
		return cardWidth;
	}

	public final void setCardWidth(final float width){
		// Example: a width of half Card.cardWidth gives a ratio of 0.5, a height of half
		// Card.cardHeight, and a spacing of half the first card-number region's width.
		final float ratio = width / Card.cardWidth;
		cardWidth = width;
		cardHeight = cardWidth * Card.cardHeight / Card.cardWidth;
		spacing = ratio * ScreenAssets.cardNumberRegions[0].getRegionWidth();
		// The width fits cards at offsets 0, spacing, 2·spacing and 3·spacing.
		setSize(cardWidth + spacing * 3, cardHeight);
	}

	public final void dealCards(final Array<Card> dealt){
		// moves and resizes each dealt card
		for (int i = 0; i < dealt.size; i++)
		{
			final Card card = dealt.get(i);
			card.setTouchable(Touchable.disabled);
			// cards will be added after the animation
			final Action add = new DealCardAction(this, card);
			CardAnimations.flipAction(card);
			// adjust position to last card
			final Vector2 target = new Vector2();
			final SequenceAction seq = Actions.action(SequenceAction.class);
			// Every card in one call aims at the same spot, because cards grows only when each
			// sequence ends; the add action then sets the final offset.
			if (cards.size > 0)
			{
				final Card last = cards.peek();
				target.set(-last.getX(), -last.getY());
				// Converts the last card's origin to stage coordinates, then steps right by one
				// spacing so the new card lands beside it.
				target.set(last.localToStageCoordinates(last.localToParentCoordinates(target)));
				target.add(spacing, 0);
			}
			else
			{
				target.set(getX(), getY());
			}
			seq.addAction(Actions.parallel(Actions.moveTo(target.x, target.y, 0.32f, Interpolation.exp10Out), Actions.sizeTo(cardWidth, cardHeight, 0.32f)));
			seq.addAction(add);
			card.addAction(seq);
		}
	}

	public final void playCard(final boolean resetRotation, final Card card, final boolean active){
		card.setTouchable(Touchable.disabled);
		final Action add = new SlotCardAction(this, card);
		if (active){
			final Action flip = CardAnimations.flipAction(card);
			final Vector2 target = new Vector2();
			// adjust position to last card
			if (cards.size > 0){
				final Card last = cards.peek();
				target.set(-last.getX(), -last.getY());
				target.set(last.localToStageCoordinates(last.localToParentCoordinates(target)));
				target.add(spacing, 0);
			}
			else{
				target.set(getX(), getY());
			}

			final SequenceAction seq = Actions.action(SequenceAction.class);
			// The flip runs only for a value of zero or more.
			if (resetRotation && card.value >= 0){
				seq.addAction(flip);
			}
			seq.addAction(Actions.parallel(Actions.moveTo(target.x, target.y, 0.32f, Interpolation.exp10Out), Actions.sizeTo(cardWidth, cardHeight, 0.32f)));
			seq.addAction(add);
			card.addAction(seq);
		}
		else{
			if (resetRotation && card.value >= 0){
				// On the immediate path no flip runs; the value becomes -1 while the variant is
				// kept.
				card.setCard((byte)- 1, card.variant);
			}
			card.setSize(cardWidth, cardHeight);
			// Runs the slot step synchronously, so the card is in the row before playCard returns.
			add.act(0);
		}
	}

	public final float getCardHeight(){
		return cardHeight;
	}

	public final float getSpacing(){
		return spacing;
	}

	public final void clearCards(){
		// Executed at once rather than queued on an actor.
		new ClearRowAction(this).act(0);
	}
}
