/*
 * Pooled, counting "+N" or "-N" labels that fly across a group and then return to a free list.
 * obtain reuses a pooled text or builds a new one, and setAmount picks the font and sign. fly
 * attaches the text and queues its whole animation: a fade-in and rise, a pause, then either a
 * flight into (endX, endY) for gains or a fall back for losses. Each flight ends with
 * RecycleTextAction moving the text from activeTexts to freeTexts. While flying, the counting
 * label runs from 0 up to the amount and redraws each step through showValue.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;

public class FloatingText extends CountingLabel {
	private static final String LOG_TAG = FloatingText.class.getSimpleName();

	/**
	 * Texts currently in flight. fly counts the ones of its own kind here to stagger start times,
	 * and RecycleTextAction removes them.
	 */
	static Array<FloatingText> activeTexts = new Array<FloatingText>();
	/**
	 * Finished texts waiting for reuse. RecycleTextAction fills it and obtain drains it.
	 */
	static Array<FloatingText> freeTexts = new Array<FloatingText>();

	private long amount;
	private int kind = -1;

	private FloatingText(int kind, long amount) {
		super("", new Label.LabelStyle(ScreenAssets.titleFont, Color.WHITE));
		this.stopBlinking();
		setAmount(amount);
		this.kind = kind;
	}

	public static FloatingText obtain(int kind, long amount) {
		if (freeTexts.size > 0) {
			FloatingText out = freeTexts.pop();
			out.kind = kind;
			out.setAmount(amount);
			// A reused text may still hold actions from its last flight, so they are dropped
			// before it is handed out.
			out.clearActions();
			return out;
		} else {
			FloatingText out = new FloatingText(kind, amount);
			return out;
		}
	}

	private void setAmount(long amount) {
		this.amount = amount;
		// Zero counts as non-positive here, so it gets the same font as a loss and no plus sign.
		getStyle().font = amount <= 0 ? ScreenAssets.camFont : ScreenAssets.xanhlaFont;
		setStyle(getStyle());
		setText((amount > 0 ? "+" : "") + UiUtils.formatNumber(amount));
	}

	public final void fly(Group into, float centerX, float centerY, float endX, float endY) {
		// Packing after layout makes width and height match the new text before the origin is
		// centred on it.
		invalidate(); layout(); pack();
		clearActions();

		into.addActor(this);

		setTouchable(Touchable.disabled);
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		setPosition(centerX - getOriginX(), centerY - getOriginY());
		getColor().a = 0f;
		setScale(1f);

		float spread = ScreenLayout.cellSize;

		AlphaAction fadeIn = Actions.fadeIn(0.1f);
		// The rise target is one cell above the start, clamped so the whole text stays inside the
		// group.
		MoveToAction moveUp = Actions.moveTo(Math.max(0f, Math.min(into.getWidth() - getWidth(), getX())), Math.max(0f, Math.min(into.getHeight() - getHeight(), getY() + spread)), 1.7f, Interpolation.exp5Out);
		AlphaAction fadeOut = Actions.fadeOut(0.5f);
		RecycleTextAction recycle = new RecycleTextAction(this);

		// With two texts of the same kind still flying, c is 2 and the delay is 2/3 × 2 ≈ 1.33 s.
		int c = 0; for (FloatingText text : activeTexts) if (text != null && text.kind == kind) c ++;

		// stagger behind texts of the same kind that are still flying
		float delay = 2f / 3f * c;
		// Gains rise for 1.7 s, wait 0.7 s, then fade and shrink to zero over 0.5 s while moving
		// to (endX, endY). That makes 2.9 s after the delay.
		if (amount > 0) {
			MoveToAction moveIn = Actions.moveTo(endX - getOriginX(), endY - getOriginY(), 0.5f, Interpolation.exp5In);
			ScaleToAction grow = Actions.scaleTo(0f, 0f, 0.5f);

			addAction(Actions.sequence(Actions.delay(delay), Actions.parallel(fadeIn, moveUp), Actions.delay(0.7f),
					Actions.parallel(fadeOut, moveIn, grow),
					recycle, Actions.removeActor()));
		} else {
			// Losses start one cell higher, clamped to the group, and fall back to centerY over
			// 1.7 s before fading.
			setPosition(Math.max(0f, Math.min(into.getWidth() - getWidth(), getX())), Math.max(0f, Math.min(into.getHeight() - getHeight(), getY() + spread)));
			MoveToAction fall = Actions.moveTo(Math.max(0f, Math.min(into.getWidth() - getWidth(), getX())), centerY - getOriginY(), 1.7f, Interpolation.exp5Out);
			addAction(Actions.sequence(
					Actions.delay(delay), Actions.parallel(fadeIn, fall),
					Actions.delay(0.7f), fadeOut,
					recycle, Actions.removeActor()));
		}

		// The counter starts from zero and is driven toward amount by CountingLabel, which
		// repaints the text through showValue.
		setText("0");
		setTargetValue(amount);
		// Removing the text before adding it keeps it listed only once if fly is called again
		// while it is still flying.
		activeTexts.removeValue(this, false); activeTexts.add(this);
	}

	@Override
	protected final void showValue(long value) {
		// The sign comes from the final amount, so every intermediate count of a gain keeps its
		// plus sign.
		setText((amount > 0 ? "+" : "") + UiUtils.formatNumber(value));
	}

}
