/*
 * A dismissable layer over a dark overlay that centres a window panel holding a title, a
 * description, an AvatarDetailWidget preview and buy and cancel buttons. The preview gets a null
 * action callback, so tapping it only calls sendClick. setAvatar stores the avatar as the user
 * object, which BuyAvatarListener reads, and fills the preview. It then lays the panel out from
 * the layer's current width and height, so the layer must be sized before setAvatar runs. Buy
 * sends the purchase and removes the layer, and cancel only removes it.
 */
package vn.quaratra.screens.avatar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import iwin.vn.json.message.avatar.Avatar;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.me.ui.widget.Layer;

public final class AvatarPopup extends Layer {
   private ClippedGroup panel;
   private Label titleLabel;
   private Label descLabel;
   private Button buyButton;
   private Button cancelButton;
   private AvatarDetailWidget detailWidget;

   public AvatarPopup(float width, float height) {
      this.enableDismiss();
      this.setBackground(ScreenAssets.darkOverlayDrawable);
      this.panel = new ClippedGroup();
      this.panel.background = new NinePatchDrawable(ScreenAssets.defaultWindowPatch);
      this.titleLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, (Color)null, Strings.get(1015));
      this.descLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.boderFont, (Color)null, Strings.get(223));
      this.buyButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(400), new BuyAvatarListener(this));
      this.cancelButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(212), new CancelListener(this));
      this.detailWidget = new AvatarDetailWidget(width, height, null);
      this.panel.addActor(this.descLabel);
      this.panel.addActor(this.titleLabel);
      this.panel.addActor(this.detailWidget);
      this.panel.addActor(this.buyButton);
      this.panel.addActor(this.cancelButton);
      this.addActor(this.panel);
   }

   public final void setAvatar(Avatar avatar) {
      this.setUserObject(avatar);
      this.detailWidget.setAvatar(avatar);
      int padding = ScreenLayout.padding;
      float decorationHeight = ScreenAssets.defaultWindowPatch.getTopHeight();
      this.buyButton.layout();
      this.cancelButton.layout();
      // Both buttons take the largest of their two preferred widths and ScreenLayout.fifthWidth,
      // plus rowHeight as height, so they match. Invalidate followed by layout re-arranges each
      // button's content at the new size.
      this.buyButton.setWidth(Math.max(this.cancelButton.getPrefWidth(), Math.max(this.buyButton.getPrefWidth(), ScreenLayout.fifthWidth)));
      this.buyButton.setHeight(ScreenLayout.rowHeight);
      this.buyButton.invalidate();
      this.buyButton.layout();
      this.cancelButton.setSize(this.buyButton.getWidth(), this.buyButton.getHeight());
      this.cancelButton.invalidate();
      this.cancelButton.layout();
      // The panel is two-thirds of the layer width unless the title plus four paddings is wider.
      this.panel.setWidth(Math.max(this.getWidth() * 2.0F / 3.0F, (float)(padding * 2 * 2) + this.titleLabel.getWidth()));
      // The height is the sum of the stacked parts with no padding terms, so the paddings used
      // below come out of that total.
      this.panel.setHeight(this.descLabel.getHeight() + decorationHeight + this.titleLabel.getHeight() + this.detailWidget.getHeight() + this.buyButton.getHeight());
      this.titleLabel.pack();
      this.panel.setPosition(this.getWidth() / 2.0F - this.panel.getWidth() / 2.0F, this.getHeight() / 2.0F - this.panel.getHeight() / 2.0F);
      this.descLabel.pack();
      // The description is centred vertically inside the window patch's top decoration band, which
      // is decorationHeight tall.
      this.descLabel.setPosition((this.panel.getWidth() - this.descLabel.getWidth()) / 2.0F, this.panel.getHeight() - decorationHeight + (decorationHeight - this.descLabel.getHeight()) / 2.0F);
      this.titleLabel.setPosition(this.panel.getWidth() / 2.0F - this.titleLabel.getWidth() / 2.0F, this.panel.getHeight() - decorationHeight - this.titleLabel.getHeight() - (float)(padding / 2));
      this.detailWidget.setPosition((this.panel.getWidth() - this.detailWidget.getWidth()) / 2.0F, this.titleLabel.getY() - this.detailWidget.getHeight() - (float)padding);
      // The buy button's right edge sits three paddings inside the preview's left edge, and
      // cancel's left edge three paddings inside its right edge. Both sit one padding below the
      // preview. Example: preview x 50, width 200, padding 10, buttons 80 wide gives buy x =
      // 50+30-80 = 0 and cancel x = 50+200-30 = 220.
      this.buyButton.setPosition(this.detailWidget.getX() + (float)(padding * 3) - this.buyButton.getWidth(), this.detailWidget.getY() - (float)padding - this.buyButton.getHeight());
      this.cancelButton.setPosition(this.detailWidget.getX() + this.detailWidget.getWidth() - (float)(padding * 3), this.buyButton.getY());
   }
}
