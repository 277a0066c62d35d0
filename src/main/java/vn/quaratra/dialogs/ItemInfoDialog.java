/*
 * Shows an item's title, icon and description in a closeable dialog laid out as one centered
 * column. configure fills the labels and asks the image service for the icon. If the image is not
 * ready yet, the service returns its loading region, and an ItemRegionListener later swaps in the
 * fetched image or restores the loading region on failure. requestId and displayedId decide
 * whether such a late result still applies.
 */
package vn.quaratra.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.Callback;

public final class ItemInfoDialog extends vn.quaratra.screens.ui.CloseableDialog {
	/**
	 * Id passed to the latest configure call.
	 */
	int requestId;
	/**
	 * Equals requestId only while the latest icon is still loading. It is -1 when the image came
	 * back at once, so late callbacks are ignored.
	 */
	int displayedId;
	
	private final TextureRegionDrawable iconDrawable = new TextureRegionDrawable();
	/**
	 * One listener is reused for every fetch; it reads the id fields when a result arrives, not
	 * when the fetch starts.
	 */
	private final Callback regionListener = new ItemRegionListener(this);
	private Label titleLabel;
	private Label descLabel;
	private Image iconImage;
	
	public ItemInfoDialog() {
		super(Strings.get((int) 984), true);
		
		// Rows get half this padding above the title and icon and a fifth above the description.
		int padding = vn.quaratra.screens.ScreenLayout.padding;
		this.titleLabel = WidgetFactory.createCenteredLabel((Drawable)null, vn.quaratra.screens.ScreenAssets.defaultFont, (Color)null, "");
		this.descLabel = WidgetFactory.createCenteredLabel((Drawable)null, vn.quaratra.screens.ScreenAssets.defaultFont, vn.quaratra.screens.ScreenLayout.colorHighlight, "");
		this.iconImage = new Image(ImageService.getLoadingRegion());
		this.iconImage.setScaling(Scaling.fit);
		this.getContentTable().defaults();
		this.getContentTable().add(this.titleLabel).center().padTop(padding / 2).padLeft(padding).padRight(padding);
		this.getContentTable().row();
		this.getContentTable().add(this.iconImage).center().padTop(padding / 2).padLeft(padding).padRight(padding);
		this.getContentTable().row();
		this.getContentTable().add(this.descLabel).center().padTop(padding / 5).padLeft(padding).padRight(padding);
		this.getContentTable().row();
		this.getContentTable().row();
	}
	
	/**
	 * Updates the shared drawable's region and points the image at it. The image is built with its
	 * own drawable from the loading region, so the first call switches it to iconDrawable.
	 */
	void setIcon(TextureRegion region) {
		this.iconDrawable.setRegion(region);
		this.iconImage.setDrawable(this.iconDrawable);
	}
	public final void configure(int id, String description, String imageUrl, String title) {
		this.requestId = id;
		this.titleLabel.setText(title);
		this.descLabel.setText(description);
		TextureRegion region;
		// fetchImage returning the loading region means the image is pending and the listener will
		// report later; any other region is shown right away.
		if((region = ImageService.fetchImage(imageUrl, this.regionListener)) == ImageService.getLoadingRegion()) {
			this.displayedId = this.requestId;
		} else {
			this.displayedId = -1;
		}
		
		this.setIcon(region);
	}
}
