package vn.quaratra.screens.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.TimeUtils;

import java.text.DecimalFormat;

import vn.quaratra.screens.WidgetFactory;

/**
 * A label that display remaining time in format 'mm : ss', blinking ':' every
 * .5 second.
 * 
 * 
 */
public final class CountdownLabel extends ClippedGroup
{
	/**
	 * Default display format
	 */
	private DecimalFormat format;
	/**
	 * Label showing the remaining time
	 */
	private Label label;

	/**
	 * timer
	 */
	private ProgressTimer timer;

	/**
	 * Create a new count down label with given style
	 * 
	 * @param labelStyle
	 *            style
	 */
	public CountdownLabel(Label.LabelStyle labelStyle) {
		// init ui
		label = new Label("99:99", labelStyle);
		addActor(label);
		timer = new ProgressTimer();
		format = new DecimalFormat("00");
		// The placeholder text sizes the group before any time is shown.
		refreshLayout();
	}

	/**
	 * Update display text
	 * 
	 * @param progress
	 */
	private void updateDisplay(float progress) {
		// get seconds from progress from duration
		long roundedSeconds = Math.round(timer.duration * progress * 1000F) / 1000;
		// progress here is the remaining fraction. The time is rounded to milliseconds, then
		// truncated to whole seconds. With a duration of 90 s and progress 0.5, 45000 ms becomes
		// 45 s and shows "00 : 45".
		long minutes = (long) (roundedSeconds / 60);
		long seconds = roundedSeconds % 60;
		String time = format.format(minutes) + " : " + format.format(seconds);
		label.setText(time);
		refreshLayout();
	}

	/**
	 * Update display layout, should be called after text display is updated
	 * 
	 */
	private void refreshLayout() {
		WidgetFactory.packLayout((Layout) label);
		setSize(label.getWidth(), label.getHeight());
	}

	/**
	 * Start the timer
	 */
	public final void start() {
		timer.start();
	}

	/**
	 * Set the duration of the count down
	 * 
	 * @param duration
	 *            in milliseconds.
	 */
	public final void setDuration(long duration) {
		// The duration is stored in seconds to match the frame delta given to the timer, so 90000
		// ms becomes 90.
		timer.duration = duration / 1000F;
	}

	/**
	 * set the remaining time to count
	 * 
	 * @param remainTime
	 *            in milliseconds
	 */
	public final void setElapsed(long remainTime) {
		// Turns the remaining milliseconds into an elapsed fraction. With a duration of 90 s and
		// remainTime 30000 the fraction is (90 - 30) / 90 = 0.667. The duration must be set first;
		// a zero duration makes the fraction non-finite.
		float elapsedFraction = (timer.duration - remainTime / 1000F) / timer.duration;
		timer.setElapsedFraction(elapsedFraction);
		updateDisplay(1F - timer.getProgress());
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		// progress
		if (timer.isRunning()) {
			// The timer advances only when the label is drawn, so the countdown pauses while the
			// label is not drawn.
			timer.update(Gdx.graphics.getDeltaTime());
			updateDisplay(1F - timer.getProgress());
			if (timer.isFinished()) {
				// finish() pins progress at 1 once update has reported completion.
				timer.finish();
			}
			String text = label.getText().toString();
			// updateDisplay has just rewritten the text with " : ". For the first half of each
			// wall-clock second the colon is swapped for three spaces, which keeps the character
			// count.
			if (TimeUtils.millis() % 1000 < 500) {
				label.setText(text.replace(" : ", "   "));
			} else {
				label.setText(text.replace("   ", " : "));
			}
		}
		super.draw(batch, parentAlpha);
	}

}
