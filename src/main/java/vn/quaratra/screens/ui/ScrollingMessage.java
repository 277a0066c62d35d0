/*
 * A single-line banner that scrolls queued messages from right to left, one at a time. enqueue
 * formats a message, appends it to pending and calls showNext. showNext takes the next message,
 * lays out the label and queues a fade-in if needed, then a SlideOutAction. When the label has
 * left the view, AdvanceAction either starts the next message or calls clearAndHide.
 * TapAdvanceListener does the same on a tap. The animating flag keeps showNext from interrupting a
 * message in progress.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import java.util.LinkedList;
import java.util.Queue;

import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.AbstractScreen;

public final class ScrollingMessage extends ClippedGroup {
	
	/**
	 * Seconds the label takes to cross one banner width, chosen by viewport width.
	 */
	private static final float scrollSpeed = (AbstractScreen.VIEWPORT_WIDTH <= 480)? 4f : (AbstractScreen.VIEWPORT_WIDTH <= 800)? 4.5f : (AbstractScreen.VIEWPORT_WIDTH <= 960)? 5.5f : 5f;
	
	private Image icon;
	Label label;
	private ScrollingMessageStyle style;
	/**
	 * pending holds formatted messages in order. animating is true from the start of showNext
	 * until AdvanceAction, a tap or clearAndHide clears it.
	 */
	Queue<String> pending;
	boolean animating;
	
	public ScrollingMessage(ScrollingMessageStyle style) {
		setTouchable(Touchable.disabled);
		setTransform(true);

		icon = new Image();
		icon.addListener(new TapAdvanceListener(this));
		addActor(icon);
		
		label = new Label("asd", style.labelStyle);
		label.setAlignment(Align.left);
		addActor(label);
		
		this.style = style;
		if (style.backgroundDrawable != null) icon.setDrawable(style.backgroundDrawable);
		if (style.labelStyle != null) {
			background = style.labelStyle.background;
			// The label's background is moved onto the group and removed from the label, so it
			// stays fixed behind the clip instead of scrolling with the text. This changes the
			// passed style object.
			style.labelStyle.background = null;
			label.setStyle(style.labelStyle);
		}
		
		pending = new LinkedList<String>();
		animating = false;

		layoutParts();
		// A new banner is not on a stage, so clearAndHide only sets alpha to 0. The first message
		// then fades in.
		clearAndHide();
	}

	private void layoutParts() {
		WidgetFactory.packLayout(icon);
		WidgetFactory.packLayout(label);
		
		setWidth(AbstractScreen.VIEWPORT_WIDTH - ScreenLayout.rowHeight);
		setHeight(Math.max(icon.getHeight(), label.getHeight()));
		
		// The icon sits at the right edge, inset by padRight. The label starts just past the right
		// edge, fully outside the view.
		icon.setPosition(getWidth() - style.padRight - icon.getWidth(), getHeight()/2f - icon.getHeight()/2f);
		label.setPosition(getWidth(), getHeight()/2f - label.getHeight()/2f);
	}
	
	final void showNext() {
		// While a message is scrolling, new ones stay in pending until the current one is
		// advanced.
		if (animating == true) return;
		
		clearActions(); label.clearActions();
		animating = true;
		
		String message = pending.poll();
		// poll returns null on an empty queue, and that case hides the banner and clears animating
		// again.
		if (StringUtils.isEmpty(message)) clearAndHide();
		else {
			label.setText(message);
			layoutParts();
			
			// The label travels its own width plus the banner width. For example, label 600,
			// banner 400 and speed 5 give (600 + 400) × 5 / 400 = 12.5 s.
			float duration = (label.getWidth() + getWidth()) * scrollSpeed / getWidth();
			SequenceAction all = Actions.sequence();
			// The fade-in is added only when the banner has been faded out, for example after
			// clearAndHide.
			if (getColor().a < 1f) all.addAction(Actions.fadeIn(0.3f));
			all.addAction(new SlideOutAction(this, duration));
			addAction(all);
		}
	}

	final void clearAndHide() {
		animating = false; pending.clear();
		// On a stage, the banner fades out over 0.3 s and is removed. Off the stage, only its
		// alpha is set to 0.
		if (getStage() != null) {
			clearActions(); label.clearActions();
			addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor()));
		} else getColor().a = 0;
	}
	
	public final void enqueue(String message) {
		// Newlines become dots so the text stays on one line. A null or empty message is ignored.
		if (!StringUtils.isEmpty(message)) {
			// A white colour tag is put in front of the text before UiUtils.fixBrackets processes
			// it.
			message = UiUtils.fixBrackets("[#FFFFFFFF]" + message.replace("\n", "."));
			pending.add(message);
			showNext();
		}
	}
	
	public static final class ScrollingMessageStyle {
		/**
		 * The pads apply only when a background is set, and they shrink the clip area inside it.
		 */
		public Drawable backgroundDrawable; public float padLeft, padRight, padTop, padBottom;
		public Label.LabelStyle labelStyle = new Label.LabelStyle();
	}
	
	public final boolean isAnimating() {
		return animating;
	}
	
	//------------------------------------------------------------------------------------------------------------------------------
	// Rendering
	//------------------------------------------------------------------------------------------------------------------------------
	
	
	@Override
	public final void draw(final Batch batch, float parentAlpha) {
		Matrix4 transform = computeTransform();
		applyTransform(batch, transform);

		drawBackground(batch, parentAlpha);
		
		float x = 0;
		float y = 0;
		float width = getWidth();
		float height = getHeight();
		
		if (background != null) {
			x += style.padLeft;
			y += style.padTop;
			// For example, width 400 with padLeft 10 and padRight 20 gives a clip width of 370.
			width -= style.padRight + x;
			height -= style.padBottom + y;
		}
		
		// Flush the background before clipping so the padded clip does not cut it.
		batch.flush();
		if (clipBegin(x, y, width, height)) {
			drawChildren(batch, parentAlpha);
			// The children are flushed while the clip is still active, so the scrolling label is
			// cut at the padded edges.
			batch.flush();
			clipEnd();
		}
		
		resetTransform(batch);
	}

}
