/*
 * A scroll pane whose vertical overscroll at either end works as pull to refresh. act sets the
 * overscroll distance and turns the arrow each frame from a few shared flags: armed,
 * touchReleased, refreshing, refreshPending and loaded. The gesture listener and the drag listener
 * also write these flags. drawChildren paints the arrow, spinner, status text and percent in the
 * gap before drawing the content. startRefresh sets the refreshing state from code, and
 * onLoadCompleted clears it and hides the indicators until the next start.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.TimeUtils;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

public class PullRefreshScrollPane extends ScrollPane
{
	public Batch batch;
	public float deltaTime;

	boolean armed = false;
	boolean touchReleased = false;
	boolean loaded = false;
	/**
	 * Gap size for a 640-high viewport. The constructor scales it, so a 480 viewport gives
	 * 40*480/640 = 30 with integer division.
	 */
	int pullHeight = 40;
	private boolean overscrollBounce = false;
	boolean refreshing = false;
	boolean refreshPending = false;
	boolean dragActive = false;
	/**
	 * A null callback turns off refreshing at that end, and act then limits overscroll there to
	 * 50.
	 */
	public ActionCallback topListener = null;
	public ActionCallback bottomListener = null;
	private String statusText = "";
	private int spinAngle = 0;

	/**
	 * Arrow rotations in degrees. The top arrow rests at 0 and the bottom one at -180. act moves
	 * each by 10 per 1/60 s while armed. The fields are int, so a delta of 0.016 gives 9.6, which
	 * is cut to a 9 degree step.
	 */
	private int topOffset = 0;
	private int bottomOffset = -180;


	private Rectangle textBounds = new Rectangle();
	private BitmapFont font;
	private Color textColor;

	public float lastScrollOffset = 0f;
	
	//Incremental dots
	private boolean showPercent = false;
	/**
	 * Grows by one dot on draw calls made when the millisecond clock is divisible by 20, and goes
	 * back to one dot after passing five.
	 */
	private String dots = ".";
	private int percent = 0;

	public PullRefreshScrollPane(Actor widget)
	{
		super(widget);
		if (AbstractScreen.VIEWPORT_HEIGHT != 640)
		{
			this.pullHeight = AbstractScreen.VIEWPORT_HEIGHT * this.pullHeight / 640;
		}
		this.font = ScreenAssets.defaultFont;
		this.textColor = Color.GRAY;
		setSmoothScrolling(true);
		// Touches inside children keep their focus when the pane starts scrolling.
		setCancelTouchFocus(false);
		addListener(new ScrollFocusListener(this));
		addListener(new PullRefreshGestureListener(this));
		addListener(new ScrollDragListener(this));

		// Forces vertical scrolling even when the content fits, so short lists can still be
		// pulled.
		setForceScroll(false, true);
	}

	public final void drawTopIndicator(Batch batch)
	{
		// The height of the larger of the font's cap height and the arrow image.
		float arrowHeight = Math.max(font.getCapHeight(), ScreenAssets.pullArrow.getMinHeight());
		float arrowWidth = ScreenAssets.pullArrow.getMinWidth();

		// An x position: the centre, minus the arrow width, half the measured width of the given
		// phrase, and two paddings, which puts the arrow to the left of the centred text.
		float width = getWidth() / 2 - arrowWidth - UiUtils.measureWidth(font, "Pull down to update!") / 2
				- ScreenLayout.padding * 2;

		// Drawn while the bottom is overscrolled. y follows the overscroll beyond getMaxY, and it
		// stops at pullHeight once it gets there, or while refreshing without a drag.
		float y = getScrollY() - getMaxY() - pullHeight;
		if (y >= pullHeight || (refreshing) && !dragActive)
		{
			y = pullHeight;
		}

		if (!refreshing && !touchReleased && !loaded)
		{
			batch.draw(ScreenAssets.pullArrow.getRegion(), width, y - arrowHeight / 2, arrowWidth / 2, arrowHeight / 2,
					arrowWidth, arrowHeight, 1, 1, bottomOffset);

		}

		// Turns by -10 per call, the opposite way to the +10 used in drawChildren.
		spinAngle = spinAngle - 10;

		if (refreshing && !loaded)
		{
			
			float spinSize = arrowHeight * 1.5f;
			// Keeps the spinner region's aspect ratio at 1.5 times the arrow height.
			float spinWidth = ScreenAssets.loadingSpinner.getRegionWidth() * spinSize / ScreenAssets.loadingSpinner.getRegionHeight();
			batch.draw(ScreenAssets.loadingSpinner, width, y - spinSize / 2, spinWidth / 2, spinSize / 2, spinWidth, spinSize, 1,
					1, spinAngle);	
		}

		if (!loaded)
		{
			// The font is the shared default, so its color is saved and restored around the text
			// draw.
			Color oldColor = new Color(font.getColor());
			textBounds = UiUtils.measureText(font, statusText);
			// Set to textColor
			font.setColor(textColor);
			font.draw(batch, statusText, getWidth() / 2 - textBounds.width / 2, y
					+ (float) font.getCapHeight() / 2);
			// Set the font to its old color
			font.setColor(oldColor);
		}
	}
	
	public final void setProgress(boolean showPercent, int percent)
	{
		this.showPercent = showPercent;
		this.percent = percent;
	}

	@Override
	public void act(float delta)
	{
		// Skip over empty scroll panes
		if (getPrefHeight() <= 0.0f)
		{
			super.act(delta);
			return;
		}

		float scrollY = getScrollY();
		final float decel = 200f;
		
		if (scrollY < 0)
		{
			if (topListener != null)
			{
			
				if (!refreshPending)
				{
					// Overscroll is limited to 50 during a fling, and to four times pullHeight
					// (160 for 40) during a slow drag, which also turns on the indicator drawing.
					if (isFlinging())
					{
						setupOverscroll(50, 200f, decel);
						overscrollBounce = false;
					}
					else
					{
						setupOverscroll(pullHeight * 4, 200f, decel);
						overscrollBounce = true;
					}
					
	
					if (!refreshing)
					{
						//Opening the door
						if (topOffset < -180)
						{
							topOffset = -180;
						}
						else if (armed && topOffset > -180)
						{
							topOffset -= 10f * delta * 60f;
						}
						else if (topOffset > 0)
						{
							topOffset = 0;
						}
						// Closing the door
						else if (!armed && topOffset < 0)
						{
							topOffset += 10f * delta * 60f;
						}
					}
			
	
					// Arm the trigger to occur in the next cycle
					if (armed && touchReleased)
					{
						overscrollBounce = true;
						setupOverscroll(pullHeight * 2, 200f, decel);
						if (scrollY < -pullHeight * 2)
						{
							scrollY(scrollY - 1);
						}
						else
						{
							return;	
						}
					}
					else
					{
						super.act(delta);
						return;
					}
				}
				else
				{
					setupOverscroll(pullHeight * 2, 200f, decel);
					// A pending refresh holds the pane at twice pullHeight above the top.
					scrollY(-pullHeight * 2);
				}
			}
			else
			{
				setupOverscroll(50, 200f, decel);
			}
		}
		else if (scrollY > 0)
		{
			if (bottomListener != null)
			{
			
				if (!refreshPending)
				{
					if (!refreshing)
					{
						//Opening the door
						if (bottomOffset > 0)
						{
							bottomOffset = 0;
						}
						else if (armed && bottomOffset < 0)
						{
							bottomOffset += 10f * delta * 60f;
						}
						else if (bottomOffset < - (float)180)
						{
							bottomOffset = -180;
						}
						// Closing the door
						else if (!armed && bottomOffset > -180)
						{
							bottomOffset -= 10f * delta * 60f;
						}
					}
			
					if (isFlinging())
					{
						setupOverscroll(50, 200f, decel);
						overscrollBounce = false;
					}
					else
					{
						setupOverscroll(pullHeight * 4, 200f, decel);
						overscrollBounce = true;
					}
					
					// Arm the trigger to occur in the next cycle
					if (armed && touchReleased)
					{
						overscrollBounce = true;
						setupOverscroll(pullHeight * 2, 200f, decel);
						// Bottom positions are measured past getMaxY, so this holds the pane at
						// twice pullHeight beyond the end.
						if (scrollY > pullHeight * 2 + getMaxY())
						{
							scrollY(scrollY + 1);
						}
						else
						{
							return;
						}
					}
					else
					{
						super.act(delta);
						return;
					}
				}
				else
				{
					setupOverscroll(pullHeight * 2, 200f, decel);
					scrollY(pullHeight * 2 + getMaxY());
				}
			}
			else
			{
				setupOverscroll(50, 200f, decel);
			}
		}
		else if (refreshPending)
		{
			// Exactly at the top with a refresh pending, as right after startRefresh, the pane is
			// pulled open to the top gap.
			setupOverscroll(pullHeight * 2, 200f, decel);
			scrollY(-pullHeight * 2);
		}
		
		super.act(delta);
	}

	/**
	 * Called on each drag step; keeps the scroll offset the drag has reached in lastScrollOffset.
	 */
	final void onDrag()
	{
		lastScrollOffset = getScrollY();
	}

	public final void setStatusText(String text)
	{
		this.statusText = text;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha)
	{
		// Stores the batch and parentAlpha in public fields; deltaTime holds parentAlpha.
		this.batch = batch;
		this.deltaTime = parentAlpha;

		if (getScrollY() < 0)
		{
			if (topListener != null)
			{
				if (overscrollBounce && !loaded)
				{
					float arrowHeight = ScreenAssets.pullArrow.getMinHeight();
					float arrowWidth = ScreenAssets.pullArrow.getMinWidth();


					float width =
							getWidth() / 2 - arrowWidth	- UiUtils.measureWidth(font, Strings.get(920)) / 2
									- ScreenLayout.padding * 2;
					// y falls as the pull deepens and is clamped at getHeight() - pullHeight. With
					// a height of 400 and pullHeight 40, scrollY -30 gives 410, while -100 gives
					// 340, which is raised to 360.
					float y = getHeight() + getScrollY() + pullHeight;
					
					if (showPercent)
					{					
						if (TimeUtils.millis() % 20 == 0)
						{
							dots += ".";
						}
						
						if (dots.length() > 5)
						{
							dots = ".";
						}
					}
	
					if (y <= getHeight() - pullHeight || (refreshing) && !dragActive)
					{
						y = getHeight() - pullHeight;
					}
	
					if (!refreshing && !touchReleased && !loaded)
					{
						batch.draw(ScreenAssets.pullArrow.getRegion(), width, y - arrowHeight / 2, arrowWidth / 2,  arrowHeight / 2,
								arrowWidth, arrowHeight, 1, 1, topOffset);	
					}	
					
					spinAngle = spinAngle + 10;
	
					if (refreshing && !loaded)
					{
						float spinSize = arrowHeight * 1.5f;
						float spinWidth = ScreenAssets.loadingSpinner.getRegionWidth() * spinSize / ScreenAssets.loadingSpinner.getRegionHeight();
						batch.draw(ScreenAssets.loadingSpinner,	width, y - spinSize / 2, spinWidth / 2, spinSize / 2, spinWidth, spinSize, 1, 1, spinAngle);	
					}
	
					if (!loaded)
					{
						Color oldColor = new Color(font.getColor());
	
	
						// Set to textColor
						font.setColor(textColor);

						textBounds = UiUtils.measureText(font, statusText);
						float x = getWidth() / 2 - textBounds.width / 2;
						y +=  (float) font.getCapHeight() / 2;
						
						font.draw(batch, statusText, x, y);
						
						if (showPercent)
						{
							// The percent and dots go to the right of the status text, half a
							// padding apart, on the same baseline.
							font.draw(batch, " " + percent + " % " + dots, x + textBounds.width + ScreenLayout.padding / 2, y);
						}
						// Set the font to its old color
						font.setColor(oldColor);
					}
				}
			}
		}
		// Handle regular up pull
		else if (getScrollY() > 0)
		{
			if (bottomListener != null)
			{
				if (overscrollBounce)
				{
					drawTopIndicator(batch);
				}
			}
		}

		// The content is drawn after the indicators, so it covers them where they overlap.
		super.drawChildren(batch, parentAlpha);
	}

	public final void onLoadCompleted()
	{
		// loaded hides every indicator until startRefresh clears it.
		Gdx.app.log("load data completed", "");
		loaded = true;
		refreshing = false;
		refreshPending = false;

		resetPull();
		setProgress(false, 0);
	}

	public final void resetPull()
	{
		touchReleased = false;
		armed = false;
		topOffset = 0;
		bottomOffset = -180;
	}

	public final void startRefresh()
	{
		loaded = false;
		refreshPending = true;
		// Sets the same state as an armed, released pull, and refreshPending makes act pin the
		// pane open at the top gap.
		armed = true;
		refreshing = true;
		overscrollBounce = true;

		touchReleased = true;
		statusText = Strings.get(701);

	}
	
	@Override
	protected void scrollY(float y) 
	{
		super.scrollY(y);
	}

}
