/*
 * Shows a framed avatar picture whose texture comes from one of three sources: an avatar index, an
 * image URL, or a name with an index. Each setter first clears all three source fields and stores
 * only its own. It then asks ImageService for the picture, passing the placeholder and a shared
 * AvatarLoadCallback. When a load succeeds, that callback runs the matching setter again. When a
 * load fails, it puts the placeholder in place. draw paints the frame and then the texture, scaled
 * and centered within the widget bounds.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.services.ImageService;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.quaratra.social.google.GoogleSignIn;
import vn.me.ui.widget.Callback;
import vn.lanbevan.iwin.GameController;

public final class AvatarImage extends WidgetGroup
{
	/**
	 * Reloads or falls back to the placeholder when an image load ends
	 */
	private final Callback loadCallback = new AvatarLoadCallback(this);
	private boolean frameVisible;
	private Drawable frame;
	TextureRegion placeholder;
	int avatarIndex;
	String avatarUrl;
	String name;
	private Scaling scaling;	
	TextureRegion texture;

	public AvatarImage() {
		this.scaling = Scaling.fit;
		placeholder = ImageService.getDefaultRegion();
		reset();
		setScaling(Scaling.fit);
		frameVisible = true;
		frame = ScreenAssets.avatarFrameDrawable;
		// Starts as a square one list-item high, which callers may resize afterwards.
		setSize(ScreenLayout.itemHeight, ScreenLayout.itemHeight);
	}

	/**
	 * Empty strings and -1 mean "unset". AvatarLoadCallback relies on these values to choose which
	 * setter to run again.
	 */
	private void reset() {
		name = "";
		avatarIndex = -1;
		avatarUrl = "";
	}

	public final void hideFrame() {
		frameVisible = false;
	}

	public final void setAvatarIndex(int avatarIndex) {
		reset();
		this.avatarIndex = avatarIndex;
		// The returned region is drawn until the load callback runs this setter again.
		texture = ImageService.getAvatar(placeholder, avatarIndex, loadCallback);
	}

	public final void setTexture(TextureRegion region) {
		texture = region;
	}

	/**
	 * A null scaling becomes Scaling.none, so draw can call scaling.apply without a null check.
	 */
	public final void setScaling(Scaling scaling) {
		this.scaling = scaling;
		if (this.scaling == null) {
			this.scaling = Scaling.none;
		}
	}

	public final void setAvatarUrl(String url) {
		reset();
		this.avatarUrl = url;
		texture = ImageService.fetchImage(placeholder, url, loadCallback);
	}

	public final void setAvatar(String name, int avatarIndex) {
		reset();
		this.avatarIndex = avatarIndex;
		this.name = name;
		// Only the current user's own avatar follows the login type, and the name match ignores
		// case. currentUser must be non-null. While a login is under way the name is set before the
		// login type, so the picture is loaded as anyone's.
		if (GameController.getLoginType() != null && GameController.currentUser.name.equalsIgnoreCase(this.name)) {
			// load the current user's avatar according to the login type
			switch (GameController.getLoginType()) {
				case iwin :
					texture = ImageService.getAvatar(placeholder, name, avatarIndex, loadCallback);
					break;
				case google :
					texture = ImageService.fetchImage(placeholder, GoogleSignIn.getPictureUrl(), loadCallback);
					break;
				case facebook :
					texture = ImageService.fetchImage(placeholder, FacebookHelper.pictureUrl("me"), loadCallback);
					break;
				// Any login type not listed above gets the placeholder and starts no load.
				default :
					texture = placeholder;
					break;
			}
		} else {
			// load avatar theo iwin
			texture = ImageService.getAvatar(placeholder, name, avatarIndex, loadCallback);
		}
	}

	public final TextureRegion getTexture() {
		return texture;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		// Tints the batch with the actor color and multiplies in the parent alpha, so alpha 0.5
		// under a parent at 0.5 draws at 0.25.
		final Color oldColor = getColor();
		batch.setColor(oldColor.r, oldColor.g, oldColor.b, oldColor.a * parentAlpha);
		if (frameVisible && frame != null) {
			frame.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		if (texture != null) {
			// For example, Scaling.fit turns a 100x50 texture in an 80x80 widget into 80x40, drawn
			// (80-40)/2 = 20 units above the bottom.
			final Vector2 size = scaling.apply(texture.getRegionWidth(), texture.getRegionHeight(), getWidth(), getHeight());
			batch.draw(texture, getX() + (getWidth() - size.x) / 2F, getY() + (getHeight() - size.y) / 2F, size.x, size.y);
		}
		// Restores the batch color so that later actors are not tinted.
		batch.setColor(oldColor);
		// Children are drawn last, so they appear over the frame and picture.
		super.draw(batch, parentAlpha);
	}
}
