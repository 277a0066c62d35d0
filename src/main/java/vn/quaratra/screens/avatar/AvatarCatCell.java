/*
 * Shows one avatar category in a fixed-size clipped cell, with a title strip across the top and an
 * image filling the rest. setCat stores the category as the actor's user object and fetches its
 * image from ImageService. The callback it passes calls setCat again with that stored object once
 * loading ends. setCat then lays out the label and image. AvatarCatCellListener handles touches
 * and reads the same user object.
 */
package vn.quaratra.screens.avatar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import iwin.vn.json.message.avatar.AvatarCat;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.Callback;

public final class AvatarCatCell extends ClippedGroup
{
	private final TextureRegionDrawable regionDrawable = new TextureRegionDrawable();
	
	// Re-applies the current category once its image has loaded (or failed to)
	private final Callback callback = new AvatarCatCellCallback(this);
	
	private Label nameLabel;
	private Image imageView;
	
	public AvatarCatCell(final float width, final float height)
	{
		this.setSize(width, height);
		this.background = ScreenAssets.singleBgDrawable;
		
		this.nameLabel = WidgetFactory.createCenteredLabel(ScreenAssets.catLabelBackground, ScreenAssets.defaultFont, Color.WHITE, "Category");
		this.imageView = new Image(ScreenAssets.catImage);
		
		this.addActor(this.nameLabel);
		this.addActor(this.imageView);
		
		this.addListener(new AvatarCatCellListener(this));
	}
	
	public void setCat(final AvatarCat cat)
	{
		if(cat != null)
		{			
			this.setUserObject(cat);
			
			this.nameLabel.setText(cat.name);
			
			// The returned region is shown at once. When the callback fires, setCat runs again
			// with the stored category, fetches again and picks up whatever region ImageService
			// returns then.
			TextureRegion imageRegion = ImageService.fetchImage(cat.img, this.callback);
			this.regionDrawable.setRegion(imageRegion);
			this.imageView.setDrawable(this.regionDrawable);
			
			int padding = ScreenLayout.padding;
			
			this.nameLabel.setWidth(getWidth());
			// Width loses one padding, split as padding/2 on each side by setPosition. Height is
			// whatever the top label leaves. Example: a 100x120 cell with a 20-high label and
			// padding 10 gives a 90x90 image at (5,5), with the label at y 100.
			this.imageView.setSize(getWidth() - padding, getHeight() - this.nameLabel.getHeight() - padding);
			
			this.imageView.setPosition(padding/2, padding/2);
			this.nameLabel.setPosition(0, getHeight() - this.nameLabel.getHeight());

		}
	}
}
