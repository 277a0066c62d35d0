/*
 * Builds a purchase dialog where the user picks how many units of an item to buy. configure loads
 * the item name, unit price and icon, sets the slider's range from the current user's money, and
 * resets the quantity to 1. The slider and the numeric field each have a listener that copies the
 * value to the other and recomputes the total label. They use syncState so that one change does
 * not echo back. The confirm button passes the quantity to the callback given to configure, and
 * icons that load late arrive through QuantityRegionListener.
 */
package vn.quaratra.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.SliderEx;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;
import vn.me.ui.widget.InputField;
import vn.lanbevan.iwin.GameController;

/**
 * Dialog for choosing an item quantity with a slider and a numeric field.
 */
public final class QuantityDialog
	extends vn.quaratra.screens.ui.CloseableDialog {
	
	/**
	 * Price of one unit; every total shown is quantity × unitPrice computed in long.
	 */
	long unitPrice;
	int itemId;
	ActionCallback confirmCallback;
	float padding = vn.quaratra.screens.ScreenLayout.padding;
	/**
	 * Equals itemId only while the icon requested by configure is still loading. Otherwise it is
	 * -1, so late image callbacks are ignored.
	 */
	int displayedItemId;
	// Guards against feedback between the slider and the field: 1 while the slider updates, 2 while the field does.
	byte syncState = 0;
	/**
	 * Picks the suffix of the over-limit message in ConfirmListener; configure always sets it to
	 * 1.
	 */
	int mode;
	
	private final Callback regionListener = new QuantityRegionListener(this);
	private Label[] nameLabels;
	private Label hintLabel;
	InputField quantityField;
	private Label[] maxLabels;
	private TextureRegionDrawable iconDrawable;
	private Image iconImage;
	SliderEx slider;
	Label[] totalLabels;
	private TextButton confirmButton;
	private TextButton closeButton4;
	private Label[] balanceLabels;
	/**
	 * Ascending thresholds used by maxAffordable; the last entry, 100000, is also the overall
	 * quantity cap returned by maxQuantity().
	 */
	private static final int[] QUANTITY_STEPS = new int[]{1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000};
	
	public QuantityDialog() {
		super(Strings.get((int) 984), true);
		
		if(this.nameLabels == null) {
			this.nameLabels = new Label[] {WidgetFactory.createCenteredLabel((Drawable)null, vn.quaratra.screens.ScreenAssets.defaultFont, (Color)null, ""), WidgetFactory.createCenteredLabel((Drawable)null, vn.quaratra.screens.ScreenAssets.defaultFont, vn.quaratra.screens.ScreenLayout.colorHighlight, "")};
		}
		
		if(this.hintLabel == null) {
			this.hintLabel = WidgetFactory.createCenteredLabel((Drawable)null, vn.quaratra.screens.ScreenAssets.defaultFont, (Color)null, "");
		}
		
		if(this.quantityField == null) {
			this.quantityField = WidgetFactory.createTextField(Color.BLACK, vn.quaratra.screens.ScreenAssets.defaultFont, InputField.InputType.numeric, "", "1");
			// Nine digits keep any digit-only value at most 999,999,999, below Integer.MAX_VALUE,
			// so Integer.parseInt in the listeners does not overflow.
			this.quantityField.setMaxLength(9);
			// Text edits go through QuantityFieldListener, which drives the slider and the total.
			this.quantityField.changeListener = new QuantityFieldListener(this);
		}
		
		if(this.maxLabels == null) {
			this.maxLabels = new Label[] {WidgetFactory.createCenteredLabel((Drawable)null, vn.quaratra.screens.ScreenAssets.defaultFont, (Color)null, ""), WidgetFactory.createCenteredLabel((Drawable)null, vn.quaratra.screens.ScreenAssets.defaultFont, (Color)null, "")};
		}
		
		if(this.iconDrawable == null) {
			this.iconDrawable = new TextureRegionDrawable(ImageService.getLoadingRegion());
		}
		
		if(this.iconImage == null) {
			this.iconImage = new Image(this.iconDrawable);
			this.iconImage.setScaling(Scaling.fit);
		}
		
		if(this.slider == null) {
			// Starts with the range 1..maxQuantity(); configure narrows it to what the balance
			// affords.
			this.slider = new SliderEx(1.0F, maxQuantity(), 1.0F, false, ScreenAssets.uiSkin.get(SliderEx.SliderStyleEx.class), 2);
			this.slider.addListener(new SliderChangeListener(this));
		}
		
		if(this.totalLabels == null) {
			// Index 0 is the caption and index 1 is the highlighted total that the listeners
			// rewrite; the name and balance label pairs follow the same pattern.
			this.totalLabels = new Label[] {WidgetFactory.createCenteredLabel((Drawable)null, vn.quaratra.screens.ScreenAssets.defaultFont, (Color)null, Strings.get((int) 1130)), WidgetFactory.createCenteredLabel((Drawable)null, vn.quaratra.screens.ScreenAssets.defaultFont, vn.quaratra.screens.ScreenLayout.colorHighlight, "")};
		}
		
		if(this.confirmButton == null) {
			this.confirmButton = WidgetFactory.createYellowTextButton(vn.quaratra.screens.ScreenAssets.uiSkin, "", new ConfirmListener(this));
		}
		
		if(this.closeButton4 == null) {
			this.closeButton4 = WidgetFactory.createDefaultTextButton(vn.quaratra.screens.ScreenAssets.uiSkin, Strings.get((int) 567), new CloseListener(this));
		}
		
		if(this.balanceLabels == null) {
			this.balanceLabels = new Label[] {WidgetFactory.createCenteredLabel((Drawable)null, vn.quaratra.screens.ScreenAssets.defaultFont, (Color)null, ""), WidgetFactory.createCenteredLabel((Drawable)null, vn.quaratra.screens.ScreenAssets.defaultFont, vn.quaratra.screens.ScreenLayout.colorHighlight, "")};
		}
		
		// Holds the formatted unit price followed by its suffix label, both gray, as the footer's
		// left cell.
		Table priceTable = new Table();
		this.maxLabels[0].setColor(Color.GRAY);
		this.maxLabels[1].setColor(Color.GRAY);
		priceTable.add(this.maxLabels[1]).left();
		priceTable.add(this.maxLabels[0]).left();
		Table footerTable;
		(footerTable = new Table()).defaults();
		footerTable.add(priceTable).left();
		// There are three layouts by screen height: up to 240, up to 320, and taller. All place
		// the info table beside the icon, the slider on its own full row, then the footer and the
		// confirm button. Screens of 320 or less get a half-width quantity field, and at 240 or
		// less the icon, slider and footer rows get less padding.
		if(GameController.serviceHub.getCurrentScreen().getHeight() <= 320.0F) {
			Table infoTable;
			(infoTable = new Table()).defaults();
			infoTable.row();
			infoTable.add(this.nameLabels[0]).left().padTop(this.padding).padRight(this.padding);
			infoTable.add(this.nameLabels[1]).left().padTop(this.padding).padRight(this.padding);
			infoTable.row();
			infoTable.add(this.balanceLabels[0]).left().padTop(this.padding).padRight(this.padding);
			infoTable.add(this.balanceLabels[1]).left().padTop(this.padding).padRight(this.padding);
			infoTable.row();
			infoTable.add(this.hintLabel).left().padTop(this.padding).padRight(this.padding);
			infoTable.add(this.quantityField).width(this.getWidth() * 2.0F).left().padTop(this.padding).padRight(this.padding).width(this.getWidth() / 2.0F);
			infoTable.row();
			infoTable.add(this.totalLabels[0]).left().padTop(this.padding).padRight(this.padding);
			infoTable.add(this.totalLabels[1]).left().padTop(this.padding).padRight(this.padding);
			infoTable.row();
			if(GameController.serviceHub.getCurrentScreen().getHeight() <= 240.0F) {
				this.getContentTable().defaults();
				this.getContentTable().padLeft(this.padding * 2.0F);
				this.getContentTable().add(infoTable).colspan(1);
				this.getContentTable().add(this.iconImage).colspan(2).padLeft(this.padding).width(this.iconImage.getWidth());
				this.getContentTable().row();
				this.getContentTable().add(this.slider).colspan(5).fill();
				this.getContentTable().row();
				this.getContentTable().add(footerTable).left();
			} else {
				this.getContentTable().defaults();
				this.getContentTable().padLeft(this.padding * 2.0F);
				this.getContentTable().add(infoTable).colspan(1);
				this.getContentTable().add(this.iconImage).colspan(2).padLeft(this.padding * 2.0F).width(this.iconImage.getWidth());
				this.getContentTable().row();
				this.getContentTable().add(this.slider).colspan(5).fill().padTop(this.padding / 2.0F);
				this.getContentTable().row().padTop(this.padding * 1.5F);
				this.getContentTable().add(footerTable).left();
			}
			
			if(GameController.serviceHub.getCurrentScreen().getHeight() <= 240.0F) {
				this.getContentTable().add(this.confirmButton).right().width(this.confirmButton.getWidth() * 9.0F);
			} else {
				this.getContentTable().add(this.confirmButton).right().width(this.confirmButton.getWidth() * 9.0F);
			}
			
			this.getContentTable().padRight(this.padding * 2.0F);
		} else {
			this.getContentTable().defaults();
			Table infoTable;
			(infoTable = new Table()).defaults();
			infoTable.row();
			infoTable.add(this.nameLabels[0]).left().padTop(this.padding).padRight(this.padding);
			infoTable.add(this.nameLabels[1]).left().padTop(this.padding).padRight(this.padding);
			infoTable.row();
			infoTable.add(this.balanceLabels[0]).left().padTop(this.padding).padRight(this.padding);
			infoTable.add(this.balanceLabels[1]).left().padTop(this.padding).padRight(this.padding);
			infoTable.row();
			infoTable.add(this.hintLabel).left().padTop(this.padding).padRight(this.padding);
			infoTable.add(this.quantityField).width(this.getWidth() * 1.4F).left().padTop(this.padding).padRight(this.padding);
			infoTable.row();
			infoTable.add(this.totalLabels[0]).left().padTop(this.padding).padRight(this.padding);
			infoTable.add(this.totalLabels[1]).left().padTop(this.padding).padRight(this.padding);
			infoTable.row();
			this.getContentTable().padLeft(this.padding * 2.0F);
			this.getContentTable().add(infoTable).colspan(1);
			this.getContentTable().add(this.iconImage).colspan(2).padLeft(this.padding * 2.0F).width(this.iconImage.getWidth());
			this.getContentTable().row();
			this.getContentTable().add(this.slider).colspan(5).fill().padTop(this.padding / 2.0F);
			this.getContentTable().row().padTop(this.padding * 1.5F);
			this.getContentTable().add(footerTable).left();
			
			this.getContentTable().add(this.confirmButton).right().width(this.confirmButton.getWidth() * 9.0F);
			this.getContentTable().padRight(this.padding * 2.0F);
		}
	}
	/**
	 * Returns balance / price, floored at 0 and capped at maxQuantity(); the steps only pick the branch. price must be
	 * non-zero, or the long division throws ArithmeticException. Example: balance 1050, price 100
	 * stops at step 20 (2000 > 1050) and returns 10.
	 */
	private static int maxAffordable(long balance, long price) {
		// Walks the steps only to detect whether the balance covers the largest one at this price;
		// when it does, the loop ends and maxQuantity() is returned. Example: balance 300000 and
		// price 2 give 100000 × 2 = 200000, which is not above the balance, so the result is
		// 100000.
		int i;
		for (i = 0; i < QUANTITY_STEPS.length; i++) {
			if (QUANTITY_STEPS[i] * price > balance) {
				return Math.max(0, (int) (balance / price));
			}
		}
		return i >= QUANTITY_STEPS.length ? maxQuantity() : QUANTITY_STEPS[i];
	}
	/**
	 * A null region is replaced by the empty icon's region before it is set on the shared
	 * drawable.
	 */
	void setIcon(TextureRegion region) {
		if(region == null) {
			region = ScreenAssets.emptyIcon.getRegion();
		}
		
		this.iconDrawable.setRegion(region);
		this.iconImage.setDrawable(this.iconDrawable);
	}
	/**
	 * The cap used by the slider's initial range, by maxAffordable and by ConfirmListener; it
	 * follows the last QUANTITY_STEPS entry.
	 */
	static int maxQuantity() {
		return QUANTITY_STEPS[QUANTITY_STEPS.length - 1];
	}
	/**
	 * Sets all item-specific state, so the dialog can be reused for another item by calling this
	 * again; the callback, price, slider range and icon are overwritten.
	 */
	public final void configure(int itemId, String name, String iconUrl, long basePrice, ActionCallback purchaseAction) {
		this.itemId = itemId;
		this.unitPrice = basePrice;
		this.mode = 1;
		this.nameLabels[0].setText(Strings.get((int) 1006));
		this.hintLabel.setText(Strings.get((int) 990));
		this.maxLabels[0].setText("/" + Strings.get((int) 1007));
		this.quantityField.setMessageText(Strings.get((int) 990));
		this.nameLabels[1].setText(name);
		this.maxLabels[1].setText(UiUtils.formatWin(basePrice));
		this.confirmButton.setText(Strings.get((int) 318));
		long balance = GameController.currentUser.getMoney();
		// A balance below one unit price still allows 1, the slider's minimum. Example: balance 50
		// and price 100 give the range 1..1, while balance 350 and price 100 give 1..3.
		int maxValue = balance < basePrice ? 1 : maxAffordable(balance, basePrice);
		
		this.slider.setRange(1.0F, maxValue);
		this.slider.setValue(1.0F);
		this.closeButton4.setText(Strings.get((int) 567));
		// The field text and the total are set directly to match quantity 1, so they agree with
		// the slider value set just above.
		this.quantityField.setText("1");
		this.totalLabels[1].setText(UiUtils.formatNumber(1L * basePrice));
		this.totalLabels[1].pack();
		this.confirmCallback = purchaseAction;
		TextureRegion region;
		// A pending image returns the loading region. Remembering the item id lets
		// QuantityRegionListener apply the result when it arrives, while -1 makes it skip results
		// for an icon already shown.
		if((region = ImageService.fetchImage(iconUrl, this.regionListener)) == ImageService.getLoadingRegion()) {
			this.displayedItemId = this.itemId;
		} else {
			this.displayedItemId = -1;
		}
		
		this.setIcon(region);
		this.balanceLabels[0].setText(Strings.get((int) 1019));
		// The balance is read again for display, from the same source used to size the slider
		// above.
		this.balanceLabels[1].setText(UiUtils.formatNumber(GameController.currentUser.getMoney()));
		this.totalLabels[0].setText(Strings.get((int) 1130));
		super.setTitleText(Strings.get((int) 984));
	}
	@Override
	public final Dialog show(Stage uiStage) {
		return super.show(uiStage);
	}
}
