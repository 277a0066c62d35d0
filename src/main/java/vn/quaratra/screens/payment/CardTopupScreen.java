/*
 * Builds a dismissable layer where the player enters a card's serial and PIN. The layer has three
 * parts: a header row with a title, back and close buttons and a divider; a form with two labelled
 * fields and a submit button; and a paged list of amount cards in the space below. showPayment
 * fills labels, hints and cards from a Payment and clears both fields. CardSubmitListener reads
 * payment, serialField and pinField from this object, so nothing is sent before showPayment has
 * run. The constructor also writes PaymentItemView.visibleHeight, a static that all cards share.
 */
package vn.quaratra.screens.payment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import iwin.vn.json.message.payment.Payment;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.PagedScrollPane;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Layer;

public final class CardTopupScreen extends Layer {
    /**
     * Set by showPayment and read by CardSubmitListener; it stays null until then.
     */
    Payment payment;
    TopupScreen chargeHandler;
    private Drawable panelBackground;
    private Group content;
    private Label headerLabel;
    private ImageButton backButton;
    private ImageButton divider;
    private ImageButton closeButton;
    private Label serialLabel;
    InputField serialField;
    private Label pinLabel;
    InputField pinField;
    private TextButton submitButton;
    private Table formTable;
    private PagedScrollPane itemList;
    private final ActionCallback submitListener = new CardSubmitListener(this);
    private int layoutMode = 1;

    public CardTopupScreen(TopupScreen trc) {
        this.chargeHandler = trc;
        this.enableDismiss();
        this.panelBackground = ScreenAssets.cardTopupBackground;
        this.setBackground(this.panelBackground);
        this.content = new Group();
        this.content.setSize(this.getWidth(), this.getHeight());
        // Height of the header row; each header widget below is centred vertically in it.
        float h = (float) ScreenLayout.rowHeight;
        this.headerLabel = WidgetFactory.createLabel(ScreenAssets.titleFontCopy, Color.WHITE, Strings.getString(976), 1);
        this.headerLabel.setWidth(this.getWidth());
        this.headerLabel.invalidate();
        this.headerLabel.layout();
        // Centres the label in the top row. With a height of 600, a row of 80 and a 30-tall label,
        // y is 600 - 30 - 25 = 545, so the label fills 545 to 575 inside 520 to 600.
        this.headerLabel.setY(this.getHeight() - this.headerLabel.getHeight() - (h - this.headerLabel.getHeight()) / 2.0F);
        this.content.addActor(this.headerLabel);
        this.backButton = WidgetFactory.createStyledImageButton(new BackListener(this), null, null, false);
        this.backButton.setSize(this.getWidth() / 6.0F, (float) ScreenLayout.rowHeight);
        this.backButton.setPosition(0.0F, this.getHeight() - this.backButton.getHeight() - (h - this.backButton.getHeight()) / 2.0F);
        this.backButton.invalidate();
        this.backButton.layout();
        this.content.addActor(this.backButton);
        this.closeButton = WidgetFactory.createRegionImageButton(ScreenAssets.closeButtonRegion, new CloseListener(this));
        this.closeButton.setWidth(this.closeButton.getWidth() * 1.1F);
        this.closeButton.setPosition((float) ScreenLayout.padding, this.getHeight() - this.closeButton.getHeight() - (h - this.closeButton.getHeight()) / 2.0F);
        this.content.addActor(this.closeButton);
        this.divider = WidgetFactory.createStyledImageButton((ActionCallback) null, ScreenAssets.dividerRegion, ScreenAssets.dividerRegion, false);
        this.divider.setWidth(this.getWidth());
        this.divider.setHeight(ScreenAssets.dividerRegion.getMinHeight());
        // Subtracting the close button's spare room once more lands exactly on the row's bottom
        // edge, getHeight() - h, which is 520 for the numbers above.
        this.divider.setY(this.closeButton.getY() - (h - this.closeButton.getHeight()) / 2.0F);
        this.content.addActor(this.divider);
        float padding = (float) ScreenLayout.padding;
        float smallRowHeight = (float) ScreenLayout.smallRowHeight;
        this.serialLabel = WidgetFactory.createLabelWithDefaultColor(ScreenAssets.defaultFont, Strings.getString(634), 8);
        this.serialField = WidgetFactory.createTextField(Color.WHITE, ScreenAssets.defaultFont, InputField.InputType.any, Strings.getString(634), "");
        this.pinLabel = WidgetFactory.createLabelWithDefaultColor(ScreenAssets.defaultFont, Strings.getString(635), 8);
        this.pinField = WidgetFactory.createTextField(Color.WHITE, ScreenAssets.defaultFont, InputField.InputType.any, Strings.getString(635), "");
        this.submitButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.getString(189), this.submitListener);
        this.submitButton.pad(padding / 2.0F, padding, padding / 2.0F, padding);
        Table formLabelsTable = new Table();
        // Both labels get the same left inset and right gap so the two fields line up in one
        // column, and the fields expand to take the remaining width.
        formLabelsTable.add(this.serialLabel).left().padRight(padding * 3.0F).padLeft(smallRowHeight).spaceBottom(padding);
        formLabelsTable.add(this.serialField).expand().fill().minHeight(smallRowHeight / 2.0F).spaceBottom(padding);
        formLabelsTable.row();
        formLabelsTable.add(this.pinLabel).left().padRight(padding * 3.0F).padLeft(smallRowHeight);
        formLabelsTable.add(this.pinField).expand().fill().minHeight(smallRowHeight / 2.0F);
        this.formTable = new Table();
        this.formTable.padTop(padding * 2.0F);
        this.formTable.add(formLabelsTable).expand().fill().padRight(padding * 1.5F).padLeft(padding);
        // Takes the four widgets' current heights less three paddings, so the button spans about
        // both form rows beside them.
        this.formTable.add(this.submitButton)
        		.height(this.pinField.getHeight() + this.pinLabel.getHeight() + this.serialLabel.getHeight() + this.serialField.getHeight() - padding * 3.0F)
                .minWidth((float) ScreenLayout.buttonHeight)
                .padRight(padding * 2.5F);
        this.formTable.padBottom(padding / 1.5F);
        this.formTable.row();
        // Packing gives the table its preferred height. The width is then stretched to the layer
        // and the table laid out again before that height places it right under the divider.
        this.formTable.pack();
        this.formTable.setWidth(this.getWidth());
        this.formTable.invalidate();
        this.formTable.layout();
        this.formTable.setY(this.divider.getY() - this.formTable.getHeight());
        this.content.addActor(this.formTable);
        this.itemList = new PagedScrollPane(new NinePatchDrawable(ScreenAssets.itemListBackground));
        this.itemList.setWidth(this.getWidth() - 5.0F * padding);
        // The list takes the space below the form less three paddings and is centred in it. With
        // the form at y 300 and padding 10, it is 270 tall at y 15.
        this.itemList.setHeight(this.formTable.getY() - padding * 3.0F);
        this.itemList.invalidate();
        this.itemList.layout();
        this.itemList.setPosition(padding / 2.0F, this.formTable.getY() / 2.0F - this.itemList.getHeight() / 2.0F);
        this.content.addActor(this.itemList);
        // Inner height a card can use: the list height less the background's top and bottom insets
        // and the scroll bar height.
        PaymentItemView.visibleHeight = this.itemList.getHeight() - this.itemList.getStyle().background.getBottomHeight() - this.itemList.getStyle().background.getTopHeight() - this.itemList.getScrollBarHeight();
        this.addActor(this.content);
    }

    public final void showPayment(Payment payment) {
        this.payment = payment;
        // payment must not be null, because its desc is read here.
        this.headerLabel.setText(payment.desc);
        if (payment.data != null) {
            this.serialLabel.setText(payment.data.field_1_name);
            this.serialField.setMessageText(payment.data.field_1_desc);
            this.pinLabel.setText(payment.data.field_2_name);
            this.pinField.setMessageText(payment.data.field_2_desc);
        }

        // Both fields are emptied on every call, so input for an earlier card type is not carried
        // over.
        this.pinField.setText("");
        this.serialField.setText("");
        this.itemList.clearItems();
        if (payment.data != null && payment.data.items != null && payment.data.items.size() > 0) {
            final int n = payment.data.items.size();
            // Cards are built only when layoutMode is 1, its starting value; otherwise the list
            // stays empty.
            if (this.layoutMode == 1) {
                PaymentItemView previousView = null;
                for (int i = 0; i < n; ++i) {
                    previousView = new PaymentItemView();
                    // Every card gets the charge_id from the parent payment's data, which decides
                    // its background and logo.
                    previousView.setPayment(payment.data.items.get(i), payment.data.charge_id);
                    this.itemList.addItem(previousView);
                }
                
                if (previousView != null) {
                    // Spacing comes from the last card built, as a negative fifth of its width:
                    // -30 for a 150-wide card.
                    this.itemList.setSpacing(-previousView.getWidth() / 5.0F);
                }
            }
        }

        this.itemList.layout();
        // After relayout the list is centred horizontally in the layer and vertically in the space
        // below the form.
        this.itemList.setPosition((float) this.getWidth() * 0.5F - this.itemList.getWidth() * 0.5F, this.formTable.getY() / 2.0F - this.itemList.getHeight() / 2.0F);
    }
}
