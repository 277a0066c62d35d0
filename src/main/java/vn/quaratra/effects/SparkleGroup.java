/*
 * A group of six sparkle animations that stays hidden until it is shown. SparkleLoopCallback
 * repositions and reschedules the sparkles on each loop, and fadeOutAndHide ends the effect with
 * HideSparklesAction.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ui.AnimationActor;
import vn.me.ui.widget.ActionCallback;

public class SparkleGroup extends Group {

	private final static String LOG_TAG = SparkleGroup.class.getCanonicalName();

	final Array<AnimationActor> items = new Array<AnimationActor>();

	public float minDelay = 0.1f;

	public float maxDelay = 0.5f;

	public int sparkleCount = 30;

	/**
	 * When this is 0 there is no limit; the loop callback checks it only while it is positive.
	 */
	public int repeatLimit = 0;

	/**
	 * Incremented by SparkleLoopCallback each time it schedules a new round.
	 */
	int loopCount = 0;

	final ActionCallback loopCallback;

	public SparkleGroup() {
		loopCallback = new SparkleLoopCallback(this);

		setTouchable(Touchable.disabled);
		// create sparkles
		int count = Math.max(1, 6);

		for (int i = 0; i < count; i++) {
			AnimationActor sparkle = new AnimationActor(
					ScreenAssets.winStarFrames,
					0.04f);

			items.add(sparkle);
			addActor(sparkle);
		}

		setVisible(false);
	}

	public final void fadeOutAndHide() {
		// Clearing the group's actions first keeps an earlier fade from competing with this one,
		// which takes 1 s before the sparkles stop and the group hides.
		super.clearActions();

		// start fade out and hide sparkle effect
		Action disappear = Actions.sequence(
				Actions.fadeOut(1f),
				new HideSparklesAction(this));
		addAction(disappear);
	}
}
