/*
 * Draws one top-up card. The price and a card-type logo sit in the upper right, a logo image on
 * the left, the win amount along the bottom, and an optional promotion badge near the top-left
 * corner. The constructor builds the children once. setPayment picks the background and logo from
 * the card code, sets the texts and redoes the whole layout. bindPayment decides which Payment
 * feeds setPayment. Width comes only from the static priceWidth and padding, so all cards are
 * equally wide.
 */
package vn.quaratra.screens.payment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import iwin.vn.json.message.payment.CardID;
import iwin.vn.json.message.payment.Payment;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.me.ui.widget.Language;

public final class PaymentItemView extends ClippedGroup {
    /**
     * Width of a long sample price in the title font, used as the card's content width.
     */
    private static final float priceWidth = UiUtils.measureWidth(ScreenAssets.titleFontCopy, "9.999.999.999 win");
    /**
     * Half the layout padding, never under 2: a padding of 10 gives 5, and 3 gives 2.
     */
    private static final int padding = Math.max(2, ScreenLayout.padding / 2);
    /**
     * The width setPayment gives every view, known before any view is built.
     */
    public static final int ITEM_WIDTH = (int) (priceWidth + (float) (2 * padding));
    /**
     * Inner list height written by CardTopupScreen and shared by all cards.
     */
    public static float visibleHeight;
    private Image logoImage = new Image(ScreenAssets.logoCard);
    private Image winBadge = new Image(ScreenAssets.winBadgeVi);
    private Label winLabel = WidgetFactory.createCenteredLabel((Drawable) null,
            ScreenAssets.titleFontCopy, ScreenLayout.colorHighlight, "");
    private ImageTextButton moneyButton;
    /**
     * The option last bound by bindPayment, handed on when the view is tapped.
     */
    Payment payment;

    public PaymentItemView() {
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        // Up and down share one patch, so a press does not change the look. The style is built per
        // view, which lets setPayment swap its imageUp without touching other cards.
        buttonStyle.up = buttonStyle.down = ScreenAssets.moneyButtonBackground;
        buttonStyle.imageUp = ScreenAssets.mobiLogoDrawable;
        buttonStyle.font = ScreenAssets.titleFontCopy2;
        buttonStyle.fontColor = Color.valueOf("00a1e4");
        this.moneyButton = new ImageTextButton("", buttonStyle);
        // 16 is right alignment in libGDX's Align, for both the price text and the logo.
        this.moneyButton.getLabel().setAlignment(16);
        this.moneyButton.getImage().setAlign(16);
        this.moneyButton.setTouchable(Touchable.disabled);
        // The default cells are cleared and rebuilt as two right-aligned rows, logo above price.
        this.moneyButton.clearChildren();
        this.moneyButton.right().padTop(this.moneyButton.getPadBottom()).padRight((float) (padding * 2)).defaults().fill().expandX().pad(0.0F);
        this.moneyButton.add(this.moneyButton.getImage()).expandY();
        this.moneyButton.row();
        this.moneyButton.add(this.moneyButton.getLabel());
        // Children are added in this order, so the badge is drawn last, over the rest.
        this.addActor(this.moneyButton);
        this.addActor(this.logoImage);
        this.addActor(this.winLabel);
        this.addActor(this.winBadge);
    }

    public final void setPayment(Payment payment, String paymentCode) {
        // Amounts are read with intValue and then widened; a missing value shows as 0.
        long amount = payment.money != null ? payment.money.intValue() : 0L;
        this.moneyButton.setText(UiUtils.formatNumber(amount) + "\n vnd");
        CardID pType = CardID.fromValue(paymentCode);
        // Each known card code picks its own background and logo. Any other code falls to the
        // default patch and scratch-card icon.
        switch (pType) {
            case vms:
                this.background = ScreenAssets.cardTypeMobiBgPatch;
                this.moneyButton.getStyle().imageUp = ScreenAssets.mobiLogoDrawable;
                break;
            case vina:
                this.background = ScreenAssets.cardTypeVinaBgPatch;
                this.moneyButton.getStyle().imageUp = ScreenAssets.vinaphoneLogoDrawable;
                break;
            case viettel:
                this.background = ScreenAssets.cardTypeViettelBgPatch;
                this.moneyButton.getStyle().imageUp = ScreenAssets.viettelLogoDrawable;
                break;
            case gate:
                this.background = ScreenAssets.cardTypeGateBgPatch;
                this.moneyButton.getStyle().imageUp = ScreenAssets.gateLogoDrawable;
                break;
            case mega:
                this.background = ScreenAssets.topupMegaCardDrawable;
                this.moneyButton.getStyle().imageUp = ScreenAssets.megaCardLogoDrawable;
                break;
            case bit:
                this.background = ScreenAssets.cardTypeBitcardBgPatch;
                this.moneyButton.getStyle().imageUp = ScreenAssets.bitcardLogoDrawable;
                break;
            default:
                this.background = ScreenAssets.cardTypeBgPatch;
                this.moneyButton.getStyle().imageUp = ScreenAssets.defaultScratchCardIcon;
                break;
        }

        amount = payment.win != null ? payment.win.intValue() : 0L;
        this.winLabel.setText(UiUtils.formatWin(amount));
        this.winLabel.layout();
        this.winLabel.pack();
        amount = payment.win_promotion != null ? payment.win_promotion.intValue() : 0L;
        this.winBadge.setVisible(amount > 0);
        this.winBadge.setDrawable(Strings.getLanguage() == Language.vi ? ScreenAssets.winBadgeVi : ScreenAssets.winBadgeEn);
        // Both language badges are sized at two thirds of the English badge's minimum size.
        this.winBadge.setSize(ScreenAssets.winBadgeEn.getMinWidth() * 2.0F / 3.0F, ScreenAssets.winBadgeEn.getMinHeight() * 2.0F / 3.0F);
        this.winBadge.invalidate();
        this.winBadge.layout();
        // Stacks the parts with paddings. Padding 5, win label 20, logo 40 and badge 30 give 5 +
        // 20 + 5 + 40 + 2 + 30 + 5 = 107, where padding / 2 rounds down.
        this.setSize(priceWidth + (float) (2 * padding), padding + this.winLabel.getHeight() + padding + this.logoImage.getHeight() + padding / 2 + this.winBadge.getHeight() + padding);
        this.winLabel.setPosition(this.getWidth() / 2.0F - this.winLabel.getWidth() / 2.0F, (float) padding);
        // The price button fills the area right of the logo and above the win label. In that
        // example the label's top is at 25, so the button is 82 tall at y 25.
        this.moneyButton.setSize(this.getWidth() - this.logoImage.getWidth(), this.getHeight() - this.winLabel.getTop());
        this.moneyButton.invalidate();
        this.moneyButton.layout();
        this.moneyButton.setPosition(this.getWidth() - this.moneyButton.getWidth(), this.getHeight() - this.moneyButton.getHeight());
        this.logoImage.setPosition((float) padding, this.winLabel.getTop());
        // An x of minus a third of the badge width puts a third of the badge past the card's left
        // edge.
        this.winBadge.setPosition(-this.winBadge.getWidth() / 3.0F, this.getHeight() - this.winBadge.getHeight() - (float) padding);
    }

    /**
     * Shows one option of the top-up list. An option keeps its amounts and charge id in its data;
     * an option without data shows its own.
     */
    public final void bindPayment(Payment payment) {
        this.payment = payment;
        Payment shown = payment.data != null ? payment.data : payment;
        setPayment(shown, shown.charge_id);
    }
}
