/*
 * Widget that shows a text label next to an icon, which can rotate, over a background drawable.
 * setSpinning swaps between the active and inactive drawables and turns rotation on or off.
 * setText and setSpinning rerun updateLayout only when something changes. Rotation advances by a
 * fixed step on every draw, so its speed follows the frame rate.
 */
package vn.quaratra.screens.ui.list;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.ui.ClippedGroup;

public final class Spinner extends ClippedGroup
{
	private SpinnerStyle style;
	private Label label;
	private RotatingImage icon;
	private boolean iconLeft = true;
	
	public static final class SpinnerStyle
	{
		public Drawable spinnerDrawable;
		public Drawable activeDrawable, inactiveDrawable;
		/**
		 * Each style object creates its own BitmapFont unless the caller replaces it.
		 */
		public BitmapFont font = new BitmapFont();
		public Color fontColor = Color.GRAY;
		public int spacing;
	}
	
	public Spinner(SpinnerStyle style)
	{
		if(style == null) throw new IllegalArgumentException("style cannot be null.");
		
		this.style = style;
		this.background = style.spinnerDrawable;
		
		this.icon = new RotatingImage(style.inactiveDrawable);
		this.icon.spinning = false;
		
		this.label = new Label("", new LabelStyle(style.font, style.fontColor));
		this.label.setAlignment(Align.center);
		
		this.addActor(this.icon);
		this.addActor(this.label);
	}
	
	public void updateLayout()
	{
		this.label.invalidate();
		this.label.layout();
		this.label.pack();
		// Without icon drawables the icon is twice the label height, for example an 18 pixel label
		// gives 36.
		final int fallbackSize = (int)this.label.getHeight() * 2;
		int iconSize = fallbackSize;
		// With both drawables present the smaller minimum height wins, for example 40 and 32 give
		// 32.
		if(this.style.inactiveDrawable != null) iconSize = (int)this.style.inactiveDrawable.getMinHeight();
		if(this.style.activeDrawable != null) iconSize = (int)Math.min(iconSize, this.style.activeDrawable.getMinHeight());
		this.icon.setSize(iconSize, iconSize);
		// A centered origin makes the icon spin in place instead of around its corner.
		this.icon.setOrigin(iconSize / 2, iconSize / 2);
		this.icon.invalidate();
		this.icon.layout();
		// Icon to the left: the label is centered and the icon sits spacing pixels to its left,
		// both vertically centered. Otherwise the label sits below the center line and the icon
		// above it, with spacing split between them.
		if(this.iconLeft)
		{
			this.label.setPosition((this.getWidth() - this.label.getWidth()) / 2, (this.getHeight() - this.label.getHeight()) / 2);
			this.icon.setPosition(this.label.getX() - this.style.spacing - iconSize, (this.getHeight() - this.icon.getHeight()) / 2);
		}
		else
		{
			this.label.setPosition((this.getWidth() - this.label.getWidth()) / 2, this.getHeight() / 2 - this.style.spacing / 2 - this.label.getHeight());
			this.icon.setPosition(this.label.getX() - this.style.spacing - iconSize, this.getHeight() / 2 + this.style.spacing / 2);
		}
	}
	
	public void setIconRotation(float rotation)
	{
		this.icon.setRotation(rotation);
	}
	
	public void setText(String text)
	{
		if(!this.label.getText().equals(text))
		{
			this.label.setText(text);
			this.updateLayout();
		}
	}
	
	public void setSpinning(boolean spin)
	{
		if(spin)
		{
			// Drawables are compared by reference, so a call that repeats the current state
			// changes nothing.
			if(this.icon.getDrawable() != this.style.activeDrawable)
			{
				this.icon.setDrawable(this.style.activeDrawable);
				this.icon.spinning = true;
				this.updateLayout();
			}
		}
		else
		{
			if(this.icon.getDrawable() != this.style.inactiveDrawable)
			{
				this.icon.setDrawable(this.style.inactiveDrawable);
				this.icon.spinning = false;
				this.updateLayout();
			}
		}
	}
	
	/**
	 * Only the icon is hidden; the label and background still draw.
	 */
	public void hide()
	{
		this.icon.setVisible(false);
	}
	
	private static final class RotatingImage extends Image
	{
		public boolean spinning = true;
		public float rotationSpeed = 5;
		
		public RotatingImage(Drawable drawable)
		{
			super(drawable);
			
			this.setScaling(Scaling.fit);
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			// Subtracting rotationSpeed each frame turns the icon 5 degrees clockwise per draw by
			// default.
			if(this.spinning) this.setRotation(this.getRotation() - this.rotationSpeed);
			super.draw(batch, parentAlpha);
		}
	}
	
}
