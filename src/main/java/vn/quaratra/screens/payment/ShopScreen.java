/*
 * Shop screen built on the framed base. It adds a history button and label to the title bar, and a
 * TopupScreen in contentGroup2 that lists payment options through a PaymentAdapter with cards
 * ITEM_WIDTH wide. show asks the list for payment info under a loading indicator. updateHistory
 * loads the reply, hides the indicator and rounds the root group to whole pixels. Back, resume,
 * language and charge-type events go to the list.
 */
package vn.quaratra.screens.payment;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import iwin.vn.json.message.payment.ChargeType;
import iwin.vn.json.message.payment.Payment;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.me.ui.widget.Language;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.IWinGame;

public final class ShopScreen extends ChargeBaseScreen {
    private TopupScreen historyList;
    private ImageButton historyButton;
    private Label historyLabel;

    public ShopScreen(final IWinGame root) {
        super(root, Strings.getString(330));
        this.background = new TextureRegionDrawable(ScreenAssets.mainBgDrawable);
        this.historyButton = WidgetFactory.createImageButtonFromDrawables(null, new TextureRegionDrawable(ScreenAssets.historyIcon), new HistoryClickListener(this));
        // The button is square, as tall as the back button, right-aligned to the title bar less
        // padding and level with the back button; the label sits just left of it.
        this.historyButton.setSize(this.backButton.getHeight(), this.backButton.getHeight());
        this.historyButton.invalidate();
        this.historyButton.layout();
        this.historyButton.setPosition(this.titleBar.getWidth() - (float) this.padding - this.historyButton.getWidth(), this.backButton.getY());
        this.titleBar.addActor(this.historyButton);
        this.historyLabel = WidgetFactory.createCenteredLabel((Drawable) null,
                ScreenAssets.titleFont, ScreenLayout.colorWhite, "Lịch sử");
        this.historyLabel.setPosition(this.historyButton.getX() - this.historyLabel.getWidth(), this.backButton.getY());
        this.titleBar.addActor(this.historyLabel);
        this.setTitle(Strings.getString(274));
        this.historyList = new TopupScreen(this, this.contentGroup2.getWidth(), this.contentGroup2.getHeight(), new PaymentAdapter(), PaymentItemView.ITEM_WIDTH);
        this.contentGroup2.addActor(this.historyList);
        // The title comes from the list's current payment when that payment has a non-empty title,
        // otherwise from the default string set above.
        if (this.historyList.getPayment() != null && !StringUtils.isEmpty(this.historyList.getPayment().title)) {
            this.setTitle((this.historyList.getPayment()).title);
        } else {
            this.setTitle(Strings.getString(274));
        }

    }

    @Override
    public final void onChargeSelected(ChargeType ct) {
        this.historyList.setChargeType(ct);
    }

    public final void updateHistory(Payment payment) {
        this.historyList.loadPayment(payment);
        this.showLoading(false, this.historyList);
        WidgetFactory.roundGroupToPixels(this.getRoot());
    }

    @Override
    public final void back() {
        // handleBack returning true means the list took the back press, so the panels are reset
        // instead of leaving the screen.
        if (!this.historyList.handleBack()) {
            super.back();
        } else {
            this.resetPanels();
        }

    }

    @Override
    public final String getScreenName() {
        return "ShopScreen";
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.historyList != null) {
            this.historyList.reset();
        }

    }

    @Override
    public final void onLanguageChanged(Language language) {
        super.onLanguageChanged(language);
        this.historyList.onShow();
    }

    @Override
    public final void resume() {
        super.resume();
        if (this.historyList != null) {
            this.historyList.onReturn();
        }

    }

    @Override
    public final void show() {
        super.show();
        if (this.historyList != null) {
            // The loading indicator stays on until updateHistory turns it off when the reply is
            // loaded.
            this.showLoading(true, this.historyList);
            this.historyList.requestPaymentInfo();
        }

    }
}
