/*
 * Shows one avatar as a clipped card: the name at the top, a price button at the bottom and a
 * square frame between them. The frame holds the avatar image, a check-mark overlay, a hot badge,
 * and a strip along its bottom with the owned label and expiry text. setAvatar stores the avatar
 * as the user object, updates texts and visibility, and fetches the image through ImageService
 * with a callback that reruns setAvatar. It then calls layoutChildren, which recomputes every size
 * and position from the widget's own size. Taps go to AvatarDetailListener, which passes the
 * stored avatar to the ActionCallback.
 */
package vn.quaratra.screens.avatar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import iwin.vn.json.message.avatar.Avatar;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;

public final class AvatarDetailWidget extends ClippedGroup
{
	private final TextureRegionDrawable regionDrawable = new TextureRegionDrawable();
	
	// Re-applies the current avatar once its image has loaded (or failed to)
	private final Callback callback = new AvatarDetailCallback(this);
	
	private Label nameLabel;
	private Label expireLabel;
	private Label ownedLabel;
	
	private Image backgroundImage;
	private Image ownedImage;
	private ImageTextButton priceButton;
	private Image bestSellerImage;
	
	private Image frameImage;
	private Image avatarImage;
	
	public AvatarDetailWidget(final float width, final float height, final ActionCallback callback)
	{
		this.setSize(width, height);
		this.background = ScreenAssets.infoBgDrawable;
		
		this.nameLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.smallFont, Color.WHITE, "Avatar");
		this.nameLabel.setEllipsis(true);
		
		this.expireLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.smallFont, Color.BLACK, Strings.get(1047));
		this.expireLabel.setEllipsis(true);
		this.expireLabel.setAlignment(Align.center);
		
		this.ownedLabel = WidgetFactory.createCenteredLabel(ScreenAssets.boughtBgPatch, ScreenAssets.smallFont, Color.WHITE, Strings.get(532));
		this.ownedLabel.setVisible(false);
		
		this.backgroundImage = new Image(ScreenAssets.mainBgDrawable);
		this.ownedImage = new Image(ScreenAssets.checkMarkDrawable);
		
		ImageTextButtonStyle priceButtonStyle = new ImageTextButtonStyle();
		priceButtonStyle.font = ScreenAssets.smallFont;
		priceButtonStyle.fontColor = ScreenLayout.colorHighlight;
		priceButtonStyle.imageUp = ScreenAssets.priceButtonUp;
		this.priceButton = new ImageTextButton("2.000.000", priceButtonStyle);
		
		this.bestSellerImage = new Image(ScreenAssets.hotIcon);
		
		this.frameImage = new Image(ScreenAssets.avatarFrameDrawable);
		this.avatarImage = new Image(ImageService.getLoadingRegion());
		
		// Children draw in the order added, so the strip background, expiry text and owned label
		// cover the bottom of the avatar image, check mark and badge.
		this.addActor(this.nameLabel);
		this.addActor(this.priceButton);
		this.addActor(this.frameImage);
		this.addActor(this.avatarImage);
		this.addActor(this.ownedImage);
		this.addActor(this.bestSellerImage);
		this.addActor(this.backgroundImage);
		this.addActor(this.expireLabel);
		this.addActor(this.ownedLabel);
		
		// Laying out once here gives valid positions before any setAvatar call. ownedLabel starts
		// hidden, so expireLabel first spans the full frame width.
		this.layoutChildren();
		
		this.addListener(new AvatarDetailListener(this, callback));
	}
	
	private void layoutChildren()
	{
		this.ownedLabel.pack();
		int padding = ScreenLayout.padding;
		
		this.priceButton.pack();
		this.nameLabel.setWidth(this.getWidth());
		
		// w is the frame's side: the height left after the name label, the price button and two
		// paddings. Example: height 200, name 20, price 30 and padding 10 give w = 130, with the
		// avatar image 120x120 inset by 5 inside the frame.
		float w = this.getHeight() - this.nameLabel.getHeight() - this.priceButton.getHeight() - padding*2;
		this.frameImage.setSize(w, w);
		this.avatarImage.setSize(w - padding, w - padding);
		this.backgroundImage.setSize(w, this.ownedLabel.getHeight());
		this.ownedImage.setSize(w, w);
		// When the owned label is visible, the expiry text shrinks by its width and starts just
		// after it (see the expireLabel position below). Otherwise it covers the whole frame
		// width.
		this.expireLabel.setWidth(w - (this.ownedLabel.isVisible() ? this.ownedLabel.getWidth() : 0));
		
		this.nameLabel.setPosition((this.getWidth() - this.nameLabel.getWidth())/2, this.getHeight() - this.nameLabel.getHeight() - padding/2);
		
		this.priceButton.setPosition((this.getWidth() - this.priceButton.getWidth())/2, padding/2);
		this.frameImage.setPosition((this.getWidth() - w)/2, this.priceButton.getY() + this.priceButton.getHeight() + padding/2);
		
		this.backgroundImage.setPosition(this.frameImage.getX(), this.frameImage.getY());
		this.ownedLabel.setPosition(this.frameImage.getX(), this.frameImage.getY());
		
		// The badge sits one padding in from the frame's left edge, flush with its top.
		this.bestSellerImage.setPosition(this.frameImage.getX() + padding, this.frameImage.getY() + this.frameImage.getHeight() - this.bestSellerImage.getHeight());
		this.expireLabel.setPosition(this.ownedLabel.isVisible() ? this.ownedLabel.getX() + this.ownedLabel.getWidth() : this.frameImage.getX(), this.frameImage.getY());
		
		this.avatarImage.setPosition(this.frameImage.getX() + padding/2, this.frameImage.getY() + padding/2);
		// Same position and size as the frame, so the check mark covers the whole frame.
		this.ownedImage.setPosition((this.getWidth() - w)/2, this.priceButton.getY() + this.priceButton.getHeight() + padding/2);
	}
	
	public final void setAvatar(Avatar avatar)
	{
		this.setUserObject(avatar);
		
		this.nameLabel.setText(avatar.name);
		this.bestSellerImage.setVisible(avatar.bestSeller);
		
		// Any bought value other than 0 counts as owned.
		if(avatar.bought == 0)
		{
			this.ownedLabel.setVisible(false);
			this.ownedImage.setVisible(false);
		}
		else
		{
			this.ownedLabel.setVisible(true);
			this.ownedImage.setVisible(true);
		}
		
		this.priceButton.setText(UiUtils.formatNumber(avatar.money));
		
		// A negative expireDay shows string 1047, the same text the label starts with. Otherwise
		// it shows the day count followed by string 442.
		this.expireLabel.setText(avatar.expireDay < 0 ? Strings.get(1047) : avatar.expireDay + " " + Strings.get(442));
		
		TextureRegion imageRegion = ImageService.fetchImage(avatar.img, this.callback);
		this.regionDrawable.setRegion(imageRegion);
		this.avatarImage.setDrawable(this.regionDrawable);

		// The layout is redone because the owned label's visibility changes the expiry label's
		// width and position.
		this.layoutChildren();
	}
}
