/*
 * Runs the card-deal animation and draws combo highlights on a table. initCards fills a fixed pool
 * of 52 cards, one per id, plus a deck card, and must run before animateDeal. animateDeal resets
 * the pool and gives each player slot either its listed cards or ids popped from the remaining
 * pool. It then queues staggered move, resize and reveal actions while the deck pulses. Highlight
 * banners are added behind or after cards and kept in a shared list so clearHighlights can remove
 * them; all state is static and shared by every caller.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.me.ui.widget.ActionCallback;
import vn.me.util.date.GdxLog;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

public final class CardAnimations2 {

	final static String TAG = CardAnimations2.class.getSimpleName();

	private static Array<EffectBanner> highlights = new Array<EffectBanner>();
	private static final Card[] cards = new Card[52];
	private static final Byte[] cardIds = new Byte[cards.length];
	private static byte cardVariant = 0;
	static Card deckCard;
	/**
	 * Completion delay of the last deal, kept so a new deal can cancel it before its callback
	 * fires.
	 */
	private static Action pendingAction;

	public static void initCards() {
		for (int i = 0; i < cards.length; i++) {
			// Fills cardIds in the same pass, so index i of both arrays holds id i.
			cards[i] = new Card(cardIds[i] =  (byte) i, cardVariant);
		}
		deckCard = new Card((byte) 0, cardVariant);
	}

	public static void animateDeal(
		Group group,
		Vector2 startCenterPos,
		float cardW, float cardH,
		CardDealParams[] playerCardDatas,
		ActionCallback onCompleteCallBack
	) {
		
		// reset cards to default state
		for (int i = 0; i < cards.length; i++) {
			// The reset runs before the argument checks, so even a rejected call detaches every
			// pooled card and clears its actions.
			resetCard(cards[i]);
		}
		resetCard(deckCard);
		
		if (group == null) {
			GdxLog.logError(TAG, "parent=null");
			return;
		}
		
		if (group.getActions().contains(pendingAction, true)) {
			group.removeAction(pendingAction);
		}

		if (startCenterPos == null) {
			GdxLog.logError(TAG, "startCenterPos=null");
			return;
		}
		
		if (playerCardDatas == null || playerCardDatas.length == 0) {
			GdxLog.logError(TAG, "playerCardDatas=null");
			return;
		}

		// Copy of all 52 ids. Ids already held by players are removed, and the rest are popped
		// from the end for slots that still need cards.
		Array<Byte> dealCardIds = new Array<Byte>(cardIds);
		
		// remove cards already held by players from the pool
		for (int p = 0; p < playerCardDatas.length; p++) {
			CardDealParams pDeal = playerCardDatas[p];
			if (pDeal == null) {
				continue;
			}
			
			if (pDeal.cardIds.size > 0 && pDeal.numCards > 0) {
				for (int c = 0; c < pDeal.cardIds.size; ++c) {
					// Identity removal works here because Byte.valueOf caches every byte value, so
					// an autoboxed id is the same object as the one in cardIds.
					dealCardIds.removeValue(pDeal.cardIds.get(c).value, true);
				}
			}
		}

		// compute max cards among all live players
		int maxCards = 0;
		for (int p = 0; p < playerCardDatas.length; p++) {
			CardDealParams pDeal = playerCardDatas[p];
			if (pDeal == null) {
				continue;
			}
			maxCards = Math.max(maxCards, pDeal.numCards);
		}
		
		// The per-card step shrinks as hands grow: with 13 cards, actionSec = 2.35 / 23.5 = 0.1 s
		// and flipTime = 0.35 s.
		float actionSec = 2.35f / (maxCards + 10.5f),
				flipTime = 3.5f * actionSec,
				x, y,
				cardX, cardY,
				cardPad;
		Interpolation interpolation;

		interpolation = Interpolation.exp5Out;
		for (int p = 0; p < playerCardDatas.length; p++) {
			CardDealParams pDeal = playerCardDatas[p];
			if (pDeal == null) {
				continue;
			}
			maxCards = Math.max(maxCards, pDeal.numCards);

			// first card of this player group
			if (pDeal.isLayoutVertical == false) {
				cardX = pDeal.posCenterOfCardTray.x - pDeal.maxLayoutSize / 2f;
				cardY = pDeal.posCenterOfCardTray.y - pDeal.cardH / 2f;
				
				// Spreads the cards so the first and last touch the tray ends; Math.max(1, ...)
				// avoids dividing by zero for a single card. A 300 px tray, 60 px cards and 13
				// cards give a 20 px step.
				cardPad = (pDeal.maxLayoutSize - pDeal.cardW) / Math.max(1, pDeal.numCards - 1);
				
			} else {
				cardX = pDeal.posCenterOfCardTray.x - pDeal.cardW / 2f;
				cardY = pDeal.posCenterOfCardTray.y - pDeal.maxLayoutSize / 2f;
				
				cardPad = (pDeal.maxLayoutSize - pDeal.cardH) / Math.max(1, pDeal.numCards - 1);
			}

			for (int c = 0; c < pDeal.numCards; c++) {
				
				Card card;
				
				// A slot whose list already holds numCards cards is dealt exactly those cards,
				// face down except for the listed game types. Otherwise ids are popped from the
				// pool and appended to the slot's list.
				if (pDeal.cardIds.size == pDeal.numCards) {
					card = pDeal.cardIds.get(c);
					if(GameController.getCurrentGameType()==GameType.GAMEID_BAICAO||GameController.getCurrentGameType()==GameType.GAMEID_BAICAORUA ||GameController.getCurrentGameType()==GameType.GAMEID_BLACKJACK){
					}else{
						card.setFaceUp(false);
					}
					
				} else {
					byte cardId = dealCardIds.pop();
					card = cards[cardId];
					card.setFaceUp(false);
					pDeal.cardIds.add(card);
				}
				
				group.addActor(card);
				// Every card starts at the deck size, centred on startCenterPos, and grows to the
				// slot's card size while it moves.
				card.setSize(cardW, cardH);
				card.setOrigin(Align.center);
				card.setPosition(
						startCenterPos.x - cardW / 2f,
						startCenterPos.y - cardH / 2f
				);

				if (pDeal.isLayoutVertical == false) {
					x = c * cardPad + cardX;
					y = cardY;
				} else {
					// vertical layout stacks downwards from the top
					y = pDeal.maxLayoutSize + cardY - pDeal.cardH - c * cardPad;
					x = cardX;
				}
				
				// When the card is to be shown, its x scale shrinks to 0 during the move;
				// CardRevealAction then queues the reveal and the scale back to 1.
				Action gradAct = (pDeal.showCardAfterDeal == true) ? 
						Actions.scaleTo(0, 1, flipTime) :
						new IdleAction();
									
				// The delay grows with both player index and card index, so player 1's first card
				// leaves together with player 0's second.
				SequenceAction first = Actions.sequence(
					Actions.delay((p + c) * actionSec),
					new DealCardSoundAction(),
					Actions.parallel(
					        gradAct,
            				Actions.moveTo(x, y, flipTime, interpolation),
            				Actions.sizeTo(pDeal.cardW, pDeal.cardH, actionSec),
            				new CenterActorOriginAction()
            		),
					new CardRevealAction(pDeal, flipTime)
				);
				
				// Only the slot's last card carries the completion action.
				if (c == pDeal.numCards - 1 && pDeal.onComplete != null) {
					first.addAction(new DealDoneAction(pDeal, flipTime));
				}

				card.addAction(first);
			} // end of card iteration of this player
		} // end of player loop
		
		// total time until every card is dealt
		float time = flipTime + actionSec + (maxCards * actionSec + flipTime);
		
		// the deck pulses in 0.1-second beats while the cards are dealt
		group.addActor(deckCard);
		deckCard.setSize(cardW, cardH);
		deckCard.setOrigin(Align.center);
		deckCard.setPosition(
				startCenterPos.x - deckCard.getWidth() / 2f,
				startCenterPos.y - deckCard.getHeight() / 2f
		);
		// The repeat count is the dealing time in 0.1 s beats minus one: 13 cards at 0.1 s give 12
		// beats, after which ClearCardsAction runs.
		deckCard.addAction(Actions.sequence(
				Actions.repeat(
						Math.round(Math.max(1, (maxCards * actionSec) / 0.1f) - 1),
						Actions.sequence(
								Actions.scaleTo(1.1f, 1.1f, .05f),
								Actions.scaleTo(.9f, .9f, .05f)
						)
				),
				new ClearCardsAction()
		));

		if (onCompleteCallBack != null) {
			// With 13 cards the callback waits 0.35 + 0.1 + 1.3 + 0.35 = 2.1 s.
			group.addAction(pendingAction = Actions.delay(time, new DealFinishedAction(onCompleteCallBack)));
		}
	}

	/**
	 * CardRules results are used as indices into cards. Each highlight spans from the card at the
	 * last index, passed as leftmost, to the card at the first.
	 */
	public static void highlightCombos(Group group, Array<Card> cards) {
		clearHighlights();

		// Tries 4-card runs first; only when none is found are bombs and then 3-card runs checked.
		byte[] combo = CardRules.findRun(-1, cards, 4);

		if (combo == null || combo.length <= 0) {
			byte[] bomb = CardRules.findBomb(-1, cards);
			
			if (bomb != null && bomb.length > 0) {
				// For these two game types a bomb is highlighted only when its first two indices
				// differ by one, and runs are never highlighted.
				if(GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_MB || GameController.getCurrentGameType() == GameType.GAMEID_XAM){
					if(Math.abs(bomb[0] - bomb[1]) == 1){
						highlightRunBefore(group, cards.get(bomb[bomb.length - 1]), cards.get(bomb[0]));
					}
				}else{
					highlightRunBefore(group, cards.get(bomb[bomb.length - 1]), cards.get(bomb[0]));
				}
			}
			
			combo = CardRules.findRun(-1, cards, 3);
		
			if (combo != null && combo.length > 0) {
				
				// A 3-card run that shares any index with the bomb is not highlighted again.
				boolean run3HandleByHA = false;
				
				if(bomb != null && bomb.length > 0){
					for (int j = 0; j < combo.length; j++) {
						for (int i = 0; i < bomb.length; i++) {
							
							if ( combo[j] == bomb[i]) {
								run3HandleByHA = true;
								break;
							}
						}
					}
				}
				
				if (!run3HandleByHA ) {
					if(GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_MB && GameController.getCurrentGameType() != GameType.GAMEID_XAM)
						highlightRunBefore(group, cards.get(combo[combo.length - 1]), cards.get(combo[0]));
				}
			}
		} else {
			if(GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_MB && GameController.getCurrentGameType() != GameType.GAMEID_XAM)
				highlightRunBefore(group, cards.get(combo[combo.length - 1]), cards.get(combo[0]));
		}
	}
	
	public static void highlightRunBefore(
		Group group,
		Card leftmost, Card rightmost
	) {
		// The banner spans from leftmost's left edge to rightmost's right edge and is as tall as
		// the taller card, padded on every side by 0.8 of the layout padding. Adding it before
		// leftmost draws it beneath the cards.
		float pad = ScreenLayout.padding * .8f;
		EffectBanner effect = new EffectBanner(
			ScreenAssets.highlightCardPatch,
			new Rectangle(
					leftmost.getX() - pad,
					leftmost.getY() - pad,
					rightmost.getRight() - leftmost.getX() + pad * 2,
					Math.max(leftmost.getHeight(), rightmost.getHeight()) + pad * 2
			),
			false,
			0
		);

		group.addActorBefore(leftmost, effect);
		highlights.add(effect);
	}

	public static void highlightRunAfter(
		Group group,
		Card leftCard, Card rightCard
	) {
		// Column form: as wide as leftCard, spanning from rightCard's bottom to leftCard's top,
		// and drawn just above leftCard.
		float pad = ScreenLayout.padding * .8f;
		EffectBanner effect = new EffectBanner(
			ScreenAssets.highlightCardPatch,
			new Rectangle(
					leftCard.getX() - pad,
					rightCard.getY() - pad,
					leftCard.getWidth() + pad * 2,
					leftCard.getTop() - rightCard.getY() + pad * 2
			),
			false,
			0
		);

		group.addActorAfter(leftCard, effect);
		highlights.add(effect);
	}
	
	
	
	/**
	 * Same rectangle as highlightRunBefore, using the green patch and a last banner argument of 2.
	 */
	public static void highlightRunBeforeAlt(
			Group group,
			Card leftmost, Card rightmost
		) {
			float pad = ScreenLayout.padding * .8f;
			EffectBanner effect = new EffectBanner(
					ScreenAssets.highlightCardGreenPatch,
					new Rectangle(
							leftmost.getX() - pad,
							leftmost.getY() - pad,
							rightmost.getRight() - leftmost.getX() + pad * 2,
							Math.max(leftmost.getHeight(), rightmost.getHeight()) + pad * 2
					),
				false,
				2
			);

			group.addActorBefore(leftmost, effect);
			highlights.add(effect);
		}
	
	/**
	 * Same rectangle as highlightRunBefore, using the blue patch and a last banner argument of 3.
	 */
	public static void highlightRunBeforeAlt2(
			Group group,
			Card leftmost, Card rightmost
		) {
			float pad = ScreenLayout.padding * .8f;
			EffectBanner effect = new EffectBanner(
					ScreenAssets.highlightCardBluePatch,
					new Rectangle(
							leftmost.getX() - pad,
							leftmost.getY() - pad,
							rightmost.getRight() - leftmost.getX() + pad * 2,
							Math.max(leftmost.getHeight(), rightmost.getHeight()) + pad * 2
					),
					false,
					3
			);

			group.addActorBefore(leftmost, effect);
			highlights.add(effect);
		}

	/**
	 * Re-applies setCard with the current cardVariant, then returns the card face down, detached,
	 * untinted, unscaled, unrotated and unselected.
	 */
	public static void resetCard(Card card) {
		card.clearActions();
		card.remove();
		card.setCard(card.value, cardVariant);
		card.setColor(Color.WHITE);
		
		card.setScale(1f);
		card.setOrigin(Align.center);
		card.setRotation(0);
		card.setFaceUp(false);
		card.selected = false;
	}

	public static void clearHighlights() {
		for (EffectBanner effect : highlights) {
			effect.remove();
		}
		highlights.clear();
	}

}
