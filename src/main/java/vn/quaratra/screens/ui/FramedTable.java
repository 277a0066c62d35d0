/*
 * A table that paints its own framed backdrop before its children: an inset background, a
 * full-size overlay and an optional rotated indicator. The constructor installs a shared
 * nine-patch pair and turns on clipping. setBackground swaps in the caller's background and
 * indicator and removes the overlay. Each setter calls layout afterwards.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import vn.quaratra.screens.ScreenAssets;

public class FramedTable extends Table 
{
	/**
	 * Shared by every instance and built when the class loads, so the ScreenAssets patches must
	 * already be loaded the first time FramedTable is used.
	 */
	private static final NinePatchDrawable defaultBackground  = new NinePatchDrawable(ScreenAssets.framePatch);

	private static final NinePatchDrawable alternateBackground  = new NinePatchDrawable(ScreenAssets.frameOverlayPatch);

	private static final TextureRegion indicatorRegion = new TextureRegion(ScreenAssets.frameIndicator);
	
	
	/**
	 * Starts at 0. The indicator is drawn for every value except -1, and only while an indicator
	 * region is set.
	 */
	public int selectedIndex;
	
	/** Rotation applied to the indicator. */
	public int tint;

	private int displayMode;

	private TextureRegion indicator;

	private Drawable background;
	
	private Drawable secondaryBackground;
		
	/**
	 * The indicator's position from the table's corner, in unscaled units; draw multiplies them by
	 * the table's scale.
	 */
	public int offsetY;
	public int offsetX;
	
	public FramedTable(float w, float h) 
	{
		super();
		this.displayMode = 0;
		setSize(w, h);
		setClip(true);
		background = defaultBackground;
		secondaryBackground = alternateBackground;
		indicator = null;
	}
	
	public final void resetState()
	{
		displayMode = 3;
		layout();
	}
	
	public final void setSelectedIndex(int index)
	{
		selectedIndex = index;
		layout();
	}
	
	public final void setBackground(Drawable background, TextureRegion indicator)
	{
		this.background = background;
		this.secondaryBackground = null;
		this.indicator = indicator;
		layout();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) 
	{
    	// The actor's color, including its alpha, is applied to all three backdrop draws.
    	batch.setColor(getColor());
    	
    	if (background != null)
        {
            // Inset by 2 on each side: a 200 by 100 table at scale 1 gets a 196 by 96 background
            // at (x+2, y+2), leaving a border where the overlay shows.
            background.draw(batch, getX()+2, getY()+2, (getWidth()-4)*getScaleX(), (getHeight()-4)*getScaleY());
        }
    
    	if (secondaryBackground != null)
    	{
    		secondaryBackground.draw(batch, getX(), getY(), getWidth()*getScaleX(), getHeight()*getScaleY());
    	}
    	
    	if(selectedIndex != -1 && indicator != null)
    	{
    		// Width and height are already scaled, so both scale arguments are 1. The rotation
    		// pivot is the table origin shifted by half the scaled region, and tint is the angle.
    		batch.draw(
    	            indicator,
    	            getX() + offsetX * getScaleX(),
    	            getY() + offsetY * getScaleY(),
    	            getOriginX() + indicator.getRegionWidth()*getScaleX()/2,
    	            getOriginY() + indicator.getRegionHeight()*getScaleY()/2,
    	            indicator.getRegionWidth()*getScaleX(),
    	            indicator.getRegionHeight()*getScaleY(),
    	            1f,
    	            1f,
    	            tint
    	        );
    	}
    	
    	// Children are drawn last, so they appear over the frame.
    	super.draw(batch, parentAlpha);
    }
    
	@Override
	public void layout() 
	{
		super.layout();
	}
}
