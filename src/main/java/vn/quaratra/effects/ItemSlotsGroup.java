/*
 * Shows ranking highlights for up to four players. Each slot 0–3 pairs a PlayerGroup, a badge
 * image, a SlotCallback and one FrameAnimActor. showFirst through showFourth center a frame
 * animation on a player's avatar, fade the player out and record the player in the slot; a
 * finished animation can run its SlotCallback, which spins the badge in. onResult and hideAll fade
 * frames out and stop them through StopFrameAction, freeing slots, while clearAll resets
 * everything immediately. Frames advance inside FrameAnimActor.draw, so the animations progress
 * only while the group is drawn.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

public final class ItemSlotsGroup extends Group {

	/**
	 * The player in each slot, or null when the slot is free. Index i pairs with badges[i],
	 * callbacks[i] and effects A to D in that order.
	 */
	PlayerGroup[] slots = new PlayerGroup[4];

	/**
	 * Badges start invisible. playSpinIn makes them visible, and after that they are hidden only
	 * through alpha.
	 */
	Image[] badges = new Image[4];

	ActionCallback[] callbacks = new ActionCallback[4];

	/**
	 * A flipbook actor that steps through a region array at frameDelay seconds per frame, timing
	 * itself from Gdx delta time inside draw rather than act. It draws only while playing.
	 */
	public static final class FrameAnimActor extends Actor {

		private Array<TextureRegion> frames;

		private int frameCount;

		private int currentFrame = 0;

		private float frameDelay = 0.033f;

		private float elapsed = 0;

		private ActionCallback onEnd;

		private boolean playing = false;

		private boolean loop = false;

		/**
		 * Set by requestFinish and never cleared here; it makes a non-looping run hold its last
		 * frame instead of stopping.
		 */
		private boolean finishRequested = false;

		/**
		 * Armed by start, so onEnd fires at most once per run.
		 */
		private boolean notifyOnEnd = false;

		public final void setSlowFrameDelay() {
			this.frameDelay = 0.04f;
		}

		/**
		 * Requires at least one region, since the size comes from the first one; every frame is
		 * drawn at that size.
		 */
		public final void setFrames(final Array<TextureRegion> reg) {
			frames = reg;
			frameCount = reg.size;
			setSize(reg.get(0).getRegionWidth(),
					reg.get(0).getRegionHeight());
		}

		public final void clearCallback() {
			onEnd = null;
		}

		/**
		 * Restarts from frame 0 with a fresh timer and re-arms the end notification.
		 */
		public final void start() {
			playing = true;
			notifyOnEnd = true;
			this.elapsed = 0;
			this.currentFrame = 0;
		}

		/**
		 * Because draw renders only while playing, stopping also makes the actor invisible.
		 */
		public final void stop() {
			playing = false;
		}

		/*
		 * (non-Javadoc)
		 * @see com.badlogic.gdx.scenes.scene2d.Actor#draw(com.badlogic.gdx
		 * .graphics.g2d.Batch, float)
		 */
		@Override
		public final void draw(final Batch batch, final float parentAlpha) {
			// The batch colour is copied so it can be restored at the end; otherwise the tint
			// would carry over to later draws.
			Color batchColor = batch.getColor().cpy();
			Color color = getColor();
			batch.setColor(color.r,
					color.g,
					color.b,
					color.a * parentAlpha);

			float x = getX();
			float y = getY();
			float finalWidth = getWidth();
			float finalHeight = getHeight();

			float finalScaleX = getScaleX();
			float finalScaleY = getScaleY();

			float originX = getOriginX();
			float originY = getOriginY();

			float rotation = getRotation();

			// calculate next frame
			if (playing) {
				// There is at most one frame step per draw, because elapsed resets to zero instead
				// of subtracting frameDelay. At 60 fps (a delta of about 0.0167 s) with a 0.033 s
				// delay, the frame advances every second draw.
				elapsed = elapsed + Gdx.graphics.getDeltaTime();
				if (elapsed >= frameDelay) {
					elapsed = 0;
					// Trace with 3 frames and finishRequested set: frames run 0, 1, 2, and onEnd
					// fires when 2 is reached. The next step moves to 3, which is clamped back to
					// 2, so the last frame stays on screen.
					if (currentFrame <= frameCount - 1) {
						currentFrame++;
					}

					// if at the end of the array loop again
					if (currentFrame > frameCount - 1 && loop == true) {
						currentFrame = 0;
					}

					if (currentFrame > frameCount - 1 && !loop
							&& !finishRequested) {
						// stop frame anim
						playing = false;
					} else if (currentFrame > frameCount - 1 && !loop) {
						currentFrame = frameCount - 1;
					}

					// call end callback
					if (currentFrame == frameCount - 1 && !loop
							&& notifyOnEnd) {
						// Cleared before the call, so the clamped last frame, seen again on later
						// steps, does not call onEnd a second time.
						notifyOnEnd = false;
						if (onEnd != null) {

							onEnd.actionPerformed(null);
						}
					}
				}

				// draw the current frame of the animation
				batch.draw(
						frames.get(currentFrame),
						x, y,
						originX,
						originY,
						finalWidth,
						finalHeight, finalScaleX,
						finalScaleY,
						rotation);
			}

			// Restores the saved colour for whatever draws next.
			batch.setColor(batchColor);
		}

		/**
		 * placeFrame calls this right after start, so rank frames hold their last image.
		 */
		public final void requestFinish() {
			this.finishRequested = true;
		}
	}

	private FrameAnimActor effectA;
	private FrameAnimActor effectB;
	private FrameAnimActor effectC;
	private FrameAnimActor effectD;

	/**
	 * Instantiates a new item slots group.
	 */
	public ItemSlotsGroup() {
		effectA = new FrameAnimActor();
		effectB = new FrameAnimActor();
		effectC = new FrameAnimActor();
		effectD = new FrameAnimActor();

		// Sizes come from the first frame of each array, so this must come before centerOrigin
		// below.
		effectA.setFrames(ScreenAssets.rankFirstFrames);
		effectB.setFrames(ScreenAssets.rankSecondFrames);
		effectC.setFrames(ScreenAssets.rankThirdFrames);
		effectD.setFrames(ScreenAssets.rankFourthFrames);

		// adjust frame speed
		String screenType = GameController.serviceHub.loadingScreen.resolutionFolder;
		// Only the folder values 480800 and 960640 slow the frames to 0.04 s; every other value
		// keeps 0.033 s.
		if (screenType.equals("240320")
				|| screenType.equals("320480")) {
			// small screens keep the default frame delay
		} else if (screenType.equals("480800")
				|| screenType.equals("960640")) {
			effectA.setSlowFrameDelay();
			effectB.setSlowFrameDelay();
			effectC.setSlowFrameDelay();
			effectD.setSlowFrameDelay();
		}

		for (int index = 0; index < callbacks.length; index++) {
			// callbacks[i] spins in badges[i] when the matching frame animation reaches its end.
			callbacks[index] = new SlotCallback(this, index);
		}

		centerOrigin(effectA);
		centerOrigin(effectB);
		centerOrigin(effectC);
		centerOrigin(effectD);

		// initialize slot backgrounds
		for (int index = 0; index < 4; index++) {
			// Badges are added before the frame actors, so scene2d draws the frames on top of
			// them.
			badges[index] = new Image(ScreenAssets.slotBadge);
			badges[index].setVisible(false);
			addActor(badges[index]);
		}

		addActor(effectA);
		addActor(effectB);
		addActor(effectC);
		addActor(effectD);
		setTouchable(Touchable.disabled);
	}

	/**
	 * Center origin.
	 */
	private static void centerOrigin(final Actor target) {
		target.setOrigin(
				target.getWidth() / 2,
				target.getHeight() / 2);
	}

	/**
	 * Play spin in.
	 */
	public static void playSpinIn(final Image target) {
		// Clearing first drops any running fade or endless rotation, so a repeat call restarts
		// from alpha 0.
		target.clearActions();
		target.setVisible(true);

		target.setOrigin(
				target.getWidth() / 2,
				target.getHeight() / 2);

		target.getColor().a = 0;

		// Fades in over 0.1 s, then turns 360 degrees every 5 s with no end; only clearActions
		// stops it.
		Action fadeinAndRotate = Actions.sequence(
				Actions.fadeIn(0.1f),
				Actions.forever(Actions.rotateBy(
						360, 5)));
		target.addAction(fadeinAndRotate);
	}

	/**
	 * Fade out and stop.
	 *
	 * @param target
	 *            the target
	 */
	private void fadeOutAndStop(final FrameAnimActor target) {
		// The fade runs first, so the frame reaches alpha 0 before StopFrameAction stops it.
		target.addAction(Actions.sequence(
			Actions.fadeOut(0.2f),
			new StopFrameAction(this, target)));
	}

	/**
	 * Place frame.
	 *
	 * @param target
	 *            the target
	 * @param player
	 *            the player
	 */
	private static void placeFrame(
			final FrameAnimActor target,
			final PlayerGroup player) {
		// Centers the frame on the player's avatar. Calling start and then requestFinish makes it
		// play once and hold its last frame.
		target.setPosition(
			player.getAvatarCenterX() - target.getWidth() / 2,
			player.getAvatarCenterY() - target.getHeight() / 2);

		target.start();
		target.requestFinish();

		// Alpha is set back to 1 because resetFrame or an earlier fade-out may have left it at 0.
		target.getColor().a = 1;
	}

	/**
	 * Reset frame.
	 *
	 * @param target
	 *            the target
	 */
	private static void resetFrame(final FrameAnimActor target) {
		// Immediate reset with no fade: the frame becomes transparent and stopped, and its
		// callback is removed so a later run spins no badge unless one is assigned again.
		target.getColor().a = 0;
		// do not show initally
		target.stop();
		target.clearCallback();
	}

	/**
	 * Clear all.
	 */
	public final void clearAll() {
		// Frees every slot without animation, then sets badge alpha to 0. Clearing their actions
		// also ends the endless spin.
		int index = 0;
		for (index = 0; index < 4; index++) {
			if (slots[index] != null) {
				// show avatar and fade out effect
				slots[index].resetAlpha();
				slots[index] = null;
			}
		}

		resetFrame(effectA);
		resetFrame(effectB);
		resetFrame(effectC);
		resetFrame(effectD);

		for (index = 0; index < 4; index++) {
			badges[index].getColor().a = 0;
			badges[index].clearActions();
		}

	}

	/**
	 * On result.
	 *
	 * @param winner
	 *            the winner
	 */
	public final void onResult(final int winner) {
		int i = 0;
		for (i = 0; i < 4; i++) {
			// Handles only slots whose player's seat equals winner; other slots keep their frame
			// and player. The callback is cleared first so a still-playing animation cannot spin
			// the badge in after the fade begins, and clearActions drops earlier actions on the
			// frame.
			if (slots[i] != null && slots[i].getPlayer() != null
					&& slots[i].getPlayer().seat == winner) {
				switch (i) {
				case 0:
					effectA.clearCallback();
					effectA.clearActions();
					fadeOutAndStop(effectA);

					break;
				case 1:
					effectB.clearCallback();
					effectB.clearActions();
					fadeOutAndStop(effectB);

					break;
				case 2:
					effectC.clearCallback();
					effectC.clearActions();
					fadeOutAndStop(effectC);

					break;
				case 3:
					effectD.clearCallback();
					effectD.clearActions();
					fadeOutAndStop(effectD);

					break;
				default:
					break;
				}

				// fade out it with effect
				badges[i].addAction(Actions.fadeOut(0.2f));
				slots[i].fadeIn(0.2f);
				slots[i] = null;
			}
		}
	}

	/**
	 * Show first.
	 *
	 * @param player
	 *            the player
	 * @param animate
	 *            the animate
	 */
	public final void showFirst(
			final PlayerGroup player, final boolean animate) {
		// Animated runs play at full size and spin the badge again when they end. Otherwise the
		// frame plays at 0.9 scale with no end callback.
		if (animate) {
			effectA.setScale(1);
			effectA.onEnd = callbacks[0];
		} else {
			effectA.setScale(0.9f);
			effectA.clearCallback();
		}

		placeFrame(effectA, player);

		// place the slot background
		playSpinIn(badges[0]);
		// Centers the badge on the avatar in stage space: the avatar's local (0,0) is converted to
		// stage coordinates, then half the avatar size is added and half the badge size
		// subtracted.
		badges[0].setPosition(player.getAvatar().localToStageCoordinates(
				new Vector2(0, 0)).x
				+ player.getAvatar().getWidth() / 2 - badges[0].getWidth() / 2,
				player.getAvatar().localToStageCoordinates(
						new Vector2(0, 0)).y
						+ player.getAvatar().getHeight() / 2
						- badges[0].getHeight() / 2
				);

		player.fadeOut();

		// Recording the player lets onResult, hideAll and clearAll restore it later.
		slots[0] = player;
	}

	/**
	 * Does what onResult does, but for every occupied slot: each player gets showAll and each
	 * frame fades and stops. All four badges fade out, whether their slot was used or not.
	 */
	public final void hideAll() {
		int index = 0;
		for (index = 0; index < 4; index++) {
			if (slots[index] != null) {
				// show avatar and fade out effect
				slots[index].showAll();
				slots[index] = null;
				switch (index) {
				case 0:
					effectA.clearCallback();
					effectA.clearActions();
					fadeOutAndStop(effectA);

					break;
				case 1:
					effectB.clearCallback();
					effectB.clearActions();
					fadeOutAndStop(effectB);

					break;
				case 2:
					effectC.clearCallback();
					effectC.clearActions();
					fadeOutAndStop(effectC);

					break;
				case 3:
					effectD.clearCallback();
					effectD.clearActions();
					fadeOutAndStop(effectD);

					break;
				default:
					break;
				}

			}
		}

		for (index = 0; index < 4; index++) {
			badges[index].addAction(Actions.fadeOut(0.2f));
		}
	}

	/**
	 * Show second.
	 *
	 * @param player
	 *            the player
	 * @param animate
	 *            the animate
	 */
	public final void showSecond(
			final PlayerGroup player, final boolean animate) {
		// Same as showFirst, except the badge is positioned but not spun here. With animate it
		// spins in only when the frame reaches its end; without animate it stays as it was.
		if (animate) {
			effectB.setScale(1);
			effectB.onEnd = callbacks[1];
		} else {
			effectB.setScale(0.9f);
			effectB.clearCallback();
		}

		placeFrame(effectB, player);

		badges[1].setPosition(
				player.getAvatarCenterX() - badges[1].getWidth() / 2,
				player.getAvatarCenterY() - badges[1].getHeight() / 2
				);

		player.fadeOut();

		slots[1] = player;
	}

	/**
	 * Show third.
	 *
	 * @param player
	 *            the player
	 * @param animate
	 *            the animate
	 */
	public final void showThird(
			final PlayerGroup player, final boolean animate) {
		// The end callback is set whatever animate is, so the badge spins in when the animation
		// finishes in both cases; animate only chooses scale 1 or 0.9.
		effectC.onEnd = callbacks[2];
		if (animate) {
			effectC.setScale(1);
		} else {
			effectC.setScale(0.9f);
		}

		placeFrame(effectC, player);

		// Centers the badge's origin before playSpinIn rotates it.
		badges[2].setOrigin(
				badges[2].getWidth() / 2,
				badges[2].getHeight() / 2);

		// show third effect
		effectC.getColor().a = 1;

		badges[2].setPosition(
				player.getAvatarCenterX() - badges[2].getWidth() / 2,
				player.getAvatarCenterY() - badges[2].getHeight() / 2
				);

		player.fadeOut();

		slots[2] = player;

	}

	/**
	 * Show fourth.
	 *
	 * @param player
	 *            the player
	 * @param animate
	 *            the animate
	 */
	public final void showFourth(
			final PlayerGroup player, final boolean animate) {
		// Like showThird: the end callback spins the badge in for both values of animate.
		effectD.onEnd = callbacks[3];
		if (animate) {
			effectD.setScale(1);
		} else {
			effectD.setScale(0.9f);
		}

		placeFrame(effectD, player);

		badges[3].setPosition(
				player.getAvatarCenterX() - badges[3].getWidth() / 2,
				player.getAvatarCenterY() - badges[3].getHeight() / 2
				);

		player.fadeOut();

		slots[3] = player;

	}

}
