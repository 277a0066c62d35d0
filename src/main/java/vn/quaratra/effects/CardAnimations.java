/*
 * Static builders of scene2d action sequences for cards and dominoes: dealing, blinking, flipping,
 * shaking, spreading a row and moving a highlighted piece to a target. Some builders return the
 * composed Action for the caller to attach. dealCard, spreadCards, highlightCard and
 * highlightAndMove attach it to the actor themselves. An optional end callback is appended as the
 * last step, so it runs only after every tween before it. Custom actions are placed between
 * tweens, often at the point where the x scale has reached zero.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.domino.table.Domino;
import vn.me.ui.widget.AbstractScreen;

public final class CardAnimations {
	/**
	 * Squeezes x to 0, runs ShowTargetAction while the card is edge-on, then overshoots to 1.07
	 * and settles. The return value is the total run time so callers can stagger cards: a delay of
	 * 0.5 gives 0.5 + 0.1 + 0.05 + 0.1 + 0.05 = 0.8 s. The instant scaleTo at the start adds
	 * nothing.
	 */
	public static float dealCard(Card card, Vector2 targetPos, float delay, Action endCallback) {
		final ShowTargetAction showBacksideAction = new ShowTargetAction(card);
		// A centered origin makes the x squeeze collapse toward the card's middle instead of its
		// left edge.
		card.setOrigin(card.getWidth() / 2, card.getHeight() / 2);
		SequenceAction sequenceAction = Actions.sequence(
				Actions.scaleTo(1f, 1f),
				Actions.delay(delay),
				Actions.moveTo(targetPos.x, targetPos.y, 0.1f),
				Actions.scaleTo(0f, 1f, 0.05f),
				showBacksideAction,
				Actions.scaleTo(1.07f, 1f, 0.1f),
				Actions.scaleTo(1f, 1f, 0.05f));
		if (endCallback != null) {
			sequenceAction.addAction(endCallback);
		}
		card.addAction(sequenceAction);
		return delay + 0.1f + 0.05f + 0.1f + 0.05f;
	}

	/**
	 * Cycle: visible for 1.2 s, fade out over 0.1 s, hidden for 0.3 s, fade in over 0.1 s, so 1.7
	 * s per loop. It never finishes by itself.
	 */
	public static Action blinkForever() {
		return Actions.forever(Actions.sequence(
				Actions.delay(1.2f),
				Actions.alpha(0f, 0.1f),
				Actions.delay(0.3f),
				Actions.alpha(1f, 0.1f)));
	}

	/**
	 * The ShakeAction constructor receives duration first, then x and y, which differs from this
	 * method's parameter order.
	 */
	public static Action popAction(float x, float y, float duration) {
		return new ShakeAction(duration, x, y);
	}

	/**
	 * Runs PopAction first. Then, over 0.3 s, it moves the actor so its center lands on (x, y)
	 * while rotating to -20 and scaling to 1, and finally swings to 20 and back to 0 in 0.1 s
	 * each. For example, an 80x120 actor aimed at (400, 300) moves to (360, 240). Size is read
	 * once, before the sequence starts.
	 */
	public static Action flyInAction(Actor actor, float x, float y, Action endAction) {
		final float width = actor.getWidth();
		final float height = actor.getHeight();
		SequenceAction action = Actions.sequence(
				new PopAction(width, height, x, y),
				Actions.parallel(
						Actions.moveTo(x - width / 2, y - height / 2, 0.3f, Interpolation.exp5In),
						Actions.rotateTo(-20f, 0.3f),
						Actions.scaleTo(1f, 1f, 0.3f, Interpolation.exp5In)),
				Actions.rotateTo(20f, 0.1f),
				Actions.rotateTo(0f, 0.1f));
		if (endAction != null) {
			action.addAction(endAction);
		}
		return action;
	}

	/**
	 * Runs ResetOriginAction, collapses x scale over 0.256 s, runs ResetTargetAction at zero
	 * width, then reopens over 0.256 s, for 0.512 s of tweening.
	 */
	public static Action flipAction(Card card) {
		return Actions.sequence(
				new ResetOriginAction(card),
				Actions.sequence(
						Actions.scaleTo(0f, 1f, 0.256f, Interpolation.exp5In),
						new ResetTargetAction(card),
						Actions.scaleTo(1f, 1f, 0.256f, Interpolation.exp5Out))
				);
	}

	public static Action shakeCardAction(final Card card, final byte showType) {
		ResetRotationAction resetAction = new ResetRotationAction(card);
		// Offsets scale with viewport height relative to 640. For example, a 960-high viewport
		// gives a ratio of 1.5, a 12 degree rotation and a 22.5 unit hop.
		float ratio = AbstractScreen.VIEWPORT_HEIGHT / 640f;
		float rotation = 8f * ratio;
		float movement = 15f * ratio;
		// The hop up is undone by the equal moveBy down, and the 0.135 y shrink is undone by the
		// next scaleTo(1, 1). So the card ends at its start position, scale 1 and rotation 0.
		return Actions.sequence(
				resetAction,
				Actions.parallel(
						Actions.rotateBy(rotation, 0.12f),
						Actions.scaleTo(0.0f, 0.85f, 0.12f, Interpolation.exp5In)),
				new LatBaiAction(card, showType, rotation),
				Actions.parallel(
						Actions.scaleTo(1f, 1f, 0.12f)
						),
				Actions.sequence(
						// lay khong
						Actions.parallel(
								Actions.rotateTo(0, 0.08f),
								Actions.moveBy(0, movement, 0.08f)
								),
						Actions.parallel(
								// lat mat bung lon
								Actions.rotateBy(rotation, 0.08f),
								Actions.moveBy(0, -movement, 0.08f),
								Actions.scaleBy(0f, -0.135f, 0.08f * 1.01f)),
						Actions.parallel(
								// lay khong
								Actions.rotateTo(0, 0.08f),
								Actions.scaleTo(1f, 1f, 0.08f)
								),
								// animation 2: lung lac
								Actions.parallel(
										Actions.rotateBy(-rotation, 0.08f * 1.2f)
										),
										Actions.parallel(
												Actions.rotateTo(0, 0.08f * 1.2f)))
				);
	}

	/**
	 * Same steps as shakeCardAction, but with a fixed 8 degree rotation and a 15 unit hop whatever
	 * the viewport. The sequence is bracketed by ResetTransformAction and CenterOriginAction, with
	 * TiltAction at the zero-width point.
	 */
	public static Action flipCardAction(final Domino card) {
		return Actions.sequence(
				new ResetTransformAction(card),
				Actions.parallel(
						Actions.rotateBy(8f, 0.12f),
						Actions.scaleTo(0.0f, 0.85f, 0.12f, Interpolation.exp5In)),
						new TiltAction(card),
						Actions.parallel(
								Actions.scaleTo(1f, 1f, 0.12f)
								),
								Actions.sequence(
										// lay khong
										Actions.parallel(
												Actions.rotateTo(0, 0.08f),
												Actions.moveBy(0, 15f, 0.08f)
												),
												Actions.parallel(
														// lat mat bung lon
														Actions.rotateBy(8f, 0.08f),
														Actions.moveBy(0, -15f, 0.08f),
														Actions.scaleBy(0f, -0.135f, 0.08f * 1.01f)),
														Actions.parallel(
																// lay khong
																Actions.rotateTo(0, 0.08f),
																Actions.scaleTo(1f, 1f, 0.08f)
																),
																// animation 2: lung lac
																Actions.parallel(
																		Actions.rotateBy(-8.0f, 0.08f * 1.2f)
																		),
																		Actions.parallel(
																				Actions.rotateTo(0, 0.08f * 1.2f)))
										,
										new CenterOriginAction(card));
	}

	/**
	 * Runs ElasticSoundAction, then over 0.6 s either springs to full size with elasticOut or
	 * shrinks to zero with elasticIn.
	 */
	public static Action scaleElastic(final boolean scaleup) {
		return Actions.sequence(
				new ElasticSoundAction(scaleup),
				Actions.scaleTo(scaleup ? 1f : 0f, scaleup ? 1f : 0f, 0.6f, scaleup ? Interpolation.elasticOut : Interpolation.elasticIn));
	}

	/**
	 * Moves cards into a row centered within startX to startX + maxWidth. Null or empty input does
	 * nothing. The first card's width is the step unless the summed width exceeds maxWidth.
	 */
	public static void spreadCards(Array<Card> cards, float startX, float cardY, float maxWidth, Action endCallback) {
		if (cards == null || cards.size == 0) {
			return;
		}
		final int actualCount = cards.size;
		float spreadWidth = 0;
		for (int i = 0; i < actualCount; ++i) {
			spreadWidth += cards.get(i).getWidth();
		}
		float spreadStep = cards.first().getWidth();
		if (spreadWidth > maxWidth) {
			// Squeezed step: the first card's left edge and the last card's right edge then span
			// exactly maxWidth. For example, 5 cards 100 wide in 300 give a step of (300 - 100) /
			// 4 = 50, with x positions startX + 0, 50, ... 200.
			spreadStep = (maxWidth - spreadStep) / (actualCount - 1);
		}
		// When the row fits, it is centered in the span: 2 cards 100 wide in 300 land at startX +
		// 50 and startX + 150.
		float centerX = startX + (maxWidth) / 2;
		for (int i = 0; i < actualCount; ++i) {
			Card card = cards.get(i);
			SequenceAction a;
			card.setOrigin(card.getWidth() / 2, 0);

			a = Actions.sequence(
					Actions.moveTo(
							centerX - (spreadWidth < maxWidth ? spreadWidth : maxWidth) / 2 + i * spreadStep, cardY,
							0.16f, Interpolation.exp5Out));
			// All moves last 0.16 s and only the last card carries endCallback, so it fires when
			// the row has settled.
			if (i == cards.size - 1 && endCallback != null) {
				a.addAction(endCallback);
			}
			card.addAction(a);
		}
	}

	/**
	 * Clears running actions and resets scale, rotation and origin so the tween starts from a
	 * known state. In parallel, the piece moves to targetPos over 0.3 s while scaling to 2 with
	 * the given rotation and back to 1 and 0 degrees. That tween branch takes 0.4 s and is
	 * followed by a 0.21 s squash-bounce.
	 */
	public static void highlightCard(final Card domino, final Vector2 targetPos, final int rotation, final Action endCallback, boolean isLocalTurn, boolean moveAll) {
		domino.clearActions();
		domino.setScale(1);
		domino.setRotation(0);
		domino.setOrigin(domino.getWidth() / 2, domino.getHeight() / 2);
		SequenceAction animMove = Actions.sequence(
				Actions.parallel(
						Actions.sequence(
								new DealSoundRepeatAction(),
								Actions.parallel(
										Actions.scaleTo(2f, 2f, 0.2f),
										Actions.rotateTo(rotation, 0.2f)
										),
										Actions.parallel(
												Actions.scaleTo(1f, 1f, 0.1f),
												Actions.rotateTo(0, 0.2f)),
												new AttackSoundAction(isLocalTurn, moveAll)
												),
												Actions.moveTo(targetPos.x, targetPos.y, 0.3f)),
												Actions.scaleTo(0.9f, 0.9f, 0.07f),
												Actions.scaleTo(1.1f, 1.1f, 0.07f),
												Actions.scaleTo(1f, 1f, 0.07f)
				);
		if (endCallback != null) {
			animMove.addAction(endCallback);
		}
		domino.addAction(animMove);
	}

	/**
	 * Same shape as highlightCard, but rotation goes through 20 degrees and ends at the given
	 * rotation, and nothing is reset first. Actions.after holds the sequence until the actions
	 * already on the domino have finished.
	 */
	public static void highlightAndMove(final Domino domino, final Vector2 targetPos, final float rotation, final Action endCallback) {
		// move
		SequenceAction animMove = Actions.sequence(
				new DealSoundAction(),
				Actions.parallel(
						Actions.sequence(
								new MoveSoundAction(),
								Actions.parallel(
										Actions.scaleTo(2f, 2f, 0.2f),
										Actions.rotateTo(20f, 0.2f)
										),
										Actions.parallel(
												Actions.scaleTo(1f, 1f, 0.1f),
												Actions.rotateTo(rotation, 0.2f)),
												new ResetCardAction()
												),
												Actions.moveTo(targetPos.x, targetPos.y, 0.3f)),
												Actions.scaleTo(0.9f, 0.9f, 0.07f),
												Actions.scaleTo(1.1f, 1.1f, 0.07f),
												Actions.scaleTo(1f, 1f, 0.07f)
				);
		if (endCallback != null) {
			animMove.addAction(endCallback);
		}
		domino.addAction(Actions.after(animMove));
	}
}
