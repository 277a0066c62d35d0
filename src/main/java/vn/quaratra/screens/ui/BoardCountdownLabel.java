/*
 * Counts down a millisecond budget against the wall clock and shows the remaining whole seconds in
 * a centered label, next to a TimerSpinner and a bold title. Callers start with start or resume.
 * Each draw call then recomputes the remaining time from the stored start instant. Once it reaches
 * zero, finish clears the running flag, notifies the listener and resets the spinner. Nothing is
 * drawn while the flag is false, so the whole group disappears after finishing until the next
 * start.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;

import vn.quaratra.effects.TimerSpinner;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;

public final class BoardCountdownLabel extends ClippedGroup
{
	public ActionCallback listener;
	
	private LabelStyle labelStyle;
	private Label titleLabel;
	private Label timeLabel;
	private long startMillis;
	private long totalMillis;
	private long remainingMillis;
	private boolean running;
	private TimerSpinner timer;

	public BoardCountdownLabel(LabelStyle labelStyle)
	{
		
		timeLabel = new Label("", labelStyle);
		this.labelStyle = labelStyle;
		this.timer = new TimerSpinner(true);
		this.timer.setSize(ScreenLayout.fontSizeLarge, ScreenLayout.fontSizeLarge);
		// The time label was just created and still sits at the origin, so this centers the
		// spinner on that point.
		this.timer.setPosition(this.timeLabel.getX() - this.timer.getWidth() / 2.0f, this.timeLabel.getY() - this.timer.getHeight() / 2.0f);
		
		titleLabel = new Label(Strings.getString(1187), new LabelStyle(ScreenAssets.defaultBoldFont, Color.WHITE));
		titleLabel.setPosition(timeLabel.getX() - titleLabel.getWidth() / 2.0f, timer.getY() + timer.getHeight() + titleLabel.getHeight() / 2);
		this.addActor(titleLabel);
		
		this.addActor(this.timer);
		this.addActor(this.timeLabel);
	}
	
	public void finish() 
	{
		this.running = false;
		if(this.listener != null)
		{
			this.listener.actionPerformed(this);
		}
		this.timer.reset();
	}
	
	public void start(long millis)
	{
		this.totalMillis = millis;
		this.startMillis = TimeUtils.millis();
		this.remainingMillis = millis;
		// Truncating division: start(9500) first shows 9, while the next draw shows 10 because
		// draw adds one.
		this.timeLabel.setText(remainingMillis/1000 + "");
		
		this.running = true;
		
		this.timer.start(millis);
	}
	
	public void setTextColor(Color color)
	{
		timeLabel.setColor(color);
	}
	
	public void setTitleVisible(boolean visible)
	{
		titleLabel.setVisible(visible);
	}
	
	/**
	 * Shows the same label state as start, but the spinner always runs over a fixed 10000 ms span
	 * and is restored as partly elapsed. For example, resume(4000) restores it with 6000 ms
	 * already gone.
	 */
	public void resume(long millis)
	{
		this.timer.start(10000);
		
		this.totalMillis = millis;
		this.startMillis = TimeUtils.millis();
		this.remainingMillis = millis;
		this.timeLabel.setText(remainingMillis/1000 + "");
		
		this.running = true;

		this.timer.restore(10000, 10000 - millis);
	}

	@Override
	public void clear()
	{
		this.timer.clear();
		super.clear();
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if(this.running)
		{
			// Elapsed time comes from TimeUtils.millis, so it keeps advancing even on frames when
			// the group is not drawn.
			this.remainingMillis = this.totalMillis - (TimeUtils.millis() - this.startMillis);
			// Adding one makes the label round up: 2500 ms shows 3, and any value from 999 down to
			// -999 shows 1.
			this.timeLabel.setText(remainingMillis/1000 + 1 + "");
			this.timeLabel.setAlignment(Align.center);
			
			if(this.remainingMillis <= 0)
			{
				// finish is called from inside draw, so the listener runs during rendering, and
				// the group still draws this final frame.
				this.finish();
			}
			super.draw(batch, parentAlpha);
		}
	}
}
