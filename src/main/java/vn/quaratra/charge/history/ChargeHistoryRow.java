/*
 * Lays out one row of the charge-history list: table cells show the date, the card details and the
 * Win amount, and a cancel button and four status labels float over the right side as free actors.
 * A bind method fills the labels from a ChargeHistory and then calls layoutRow. layoutRow sizes
 * the row, sets the column widths for the mode and places the floating widgets. In mode 0 the
 * status widgets follow the record's status; in any other mode layoutRow hides them all.
 */
package vn.quaratra.charge.history;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import iwin.vn.json.message.gbdt.ChargeHistory;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.lanbevan.iwin.GameController;

public final class ChargeHistoryRow extends Table {

    /**
     * All rows share this value, and the screen reads it when it builds its list style.
     * updateRowHeight overwrites it with six fifths of cellSize on every bind, so a read made
     * before the first bind still gets the plain cellSize.
     */
    public static int rowHeight = ScreenLayout.cellSize;

    public int width;
    public int index;
    public int mode = 0;

    private Label dateLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, ScreenLayout.colorWhite, "");
    private Label detailsLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, ScreenLayout.colorWhite, "");
    private Label winLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, ScreenLayout.colorWhite, "");
    private Label priceLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, ScreenLayout.colorWhite, "");
    private Label spareLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, ScreenLayout.colorWhite, "");

    private ImageButton iconButton;
    /**
     * Package-private so that ConfirmCancelListener can read the bound record from this button's
     * user object.
     */
    TextButton cancelButton;
    private Label completedLabel, pendingLabel, cancelledLabel, rejectedLabel;
    private TextButton fakeButton;

    public ChargeHistoryRow() {
        // Date column
        this.add(dateLabel);
        // Card info column
        this.add(detailsLabel);
        // Coin column
        this.add(winLabel);

        this.iconButton = WidgetFactory.createRegionImageButton(ScreenAssets.iconRegion, null);
        float h = this.iconButton.getHeight();
        // Only the width is scaled by screenScale; the height keeps the region's own size.
        this.iconButton.setSize(this.iconButton.getWidth() * GameController.screenScale, h);
        // Added with addActor rather than add, so the icon, the cancel button and the status
        // labels sit outside the table's cell grid and are placed by hand.
        this.addActor(this.iconButton);

        this.cancelButton = WidgetFactory.createBlueTextButton(ScreenAssets.uiSkin, "Hủy", new CancelClickListener(this));
        this.addActor(this.cancelButton);
        this.cancelButton.setSize(ScreenLayout.fifthWidth, ScreenLayout.innerHeight);

        this.completedLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.titleFont, ScreenLayout.colorGreen, "Đã duyệt");
        this.addActor(this.completedLabel);

        this.pendingLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, ScreenLayout.colorWhite, "Đang chờ duyệt");
        this.addActor(this.pendingLabel);

        this.cancelledLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.titleFont, ScreenLayout.colorGold, "Đã hủy");
        this.addActor(this.cancelledLabel);

        this.rejectedLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.titleFont, ScreenLayout.colorRed, "Đã hủy");
        this.addActor(this.rejectedLabel);

        // This cell is invisible. In mode 0 it gets a quarter of the row, so the three text cells
        // fill the left three quarters and the floating status widgets occupy the last quarter.
        this.fakeButton = WidgetFactory.createBlueTextButton(ScreenAssets.uiSkin, "Fake", null);
        this.add(this.fakeButton);
        this.fakeButton.setVisible(false);
    }

    private void updateRowHeight() {
        int mode = this.mode;
        // Integer arithmetic: a cellSize of 50 gives 50 * 6 / 5 = 60, and a cellSize of 52 gives
        // 312 / 5 = 62.
        rowHeight = ScreenLayout.cellSize * 6 / 5;
    }

    private void layoutRow() {
        this.setSize(width, rowHeight);
        if (this.mode == 0) {
            // In mode 0 the row is split into four equal quarters among the date, Win, details and
            // spacer cells.
            this.getCell(this.dateLabel).width(this.getWidth() / 4f);
            this.getCell(this.winLabel).width(this.getWidth() / 4f);
            this.getCell(this.detailsLabel).width(this.getWidth() / 4f);
            this.getCell(this.fakeButton).width(this.getWidth() / 4f);
        } else {
            this.getCell(this.dateLabel).width(this.getWidth() / 4f);
            this.getCell(this.winLabel).width(this.getWidth() / 4f);
            // The details cell gets half the row here because the status widgets are hidden in
            // this mode.
            this.getCell(this.detailsLabel).width(this.getWidth() / 2f);

            // The hiding is repeated on every layout, so a row in this mode never shows status,
            // whatever record it held before.
            this.cancelButton.setVisible(false);
            this.pendingLabel.setVisible(false);
            this.completedLabel.setVisible(false);
            this.cancelledLabel.setVisible(false);
            this.rejectedLabel.setVisible(false);
        }
        // Makes the table apply the new size and cell widths now, instead of at the next draw.
        this.invalidate();
        this.layout();

        // Status widgets are centred at seven eighths of the row width
        float x = this.width * 7 / 8 - this.cancelButton.getWidth() / 2;
        // Worked example with integer maths: an 800-wide row centres at x = 700, so a 100-wide
        // button starts at 650. With rowHeight 60 and a 40-high button, y = 30 - 20 = 10.
        float y = rowHeight / 2 - this.cancelButton.getHeight() / 2;
        this.cancelButton.setPosition(x, y);

        x = this.width * 7 / 8 - this.completedLabel.getWidth() / 2;
        y = rowHeight / 2 - this.completedLabel.getHeight() / 2;

        this.completedLabel.setPosition(x, y);

        x = this.width * 7 / 8 - this.cancelledLabel.getWidth() / 2;
        y = rowHeight / 2 - this.cancelledLabel.getHeight() / 2;
        this.cancelledLabel.setPosition(x, y);

        x = this.width * 7 / 8 - this.rejectedLabel.getWidth() / 2;
        y = rowHeight / 2 - this.rejectedLabel.getHeight() / 2;
        this.rejectedLabel.setPosition(x, y);

        // The pending label sits below the cancel button
        x = this.width * 7 / 8 - this.pendingLabel.getWidth() / 2;
        // With rowHeight 60, a 40-high button and a 20-high label, y = 30 - 20 - 20 = -10. The
        // label's top edge then meets the button's bottom edge at 10, so the label reaches below
        // the row.
        y = rowHeight / 2 - this.pendingLabel.getHeight() - this.cancelButton.getHeight() / 2;
        this.pendingLabel.setPosition(x, y);
    }

    /**
     * Used by the adapter in modes other than 0. It shows the vnd amount and leaves the status
     * widgets for layoutRow to hide.
     */
    public final void bindVnd(final ChargeHistory item) {
        // The button carries the record bound right now, so a confirmed cancel acts on what the
        // row currently shows, even after the row has been recycled.
        cancelButton.setUserObject(item);
        this.updateRowHeight();
        String date = UiUtils.formatDateVn(item.createdDate) + "\n" + UiUtils.formatTime(item.createdDate);
        this.dateLabel.setText(date);

        // Puts the telco and the amount on the first line, and the card code and the serial on the
        // next two.
        String details = String.format("%s %s \n Mã thẻ: %s \n Số serial: %s", item.telco, UiUtils.formatCompact(item.vnd), item.pin, item.serial);
        this.detailsLabel.setText(details);

        this.winLabel.setText(UiUtils.formatCompact(item.win) + " Win");

        this.layoutRow();
    }

    /**
     * Used by the adapter in mode 0. It shows the price amount and sets each status widget from
     * item.status.
     */
    public final void bindPrice(final ChargeHistory item) {
        this.updateRowHeight();

        this.cancelButton.setUserObject(item);

        String date = UiUtils.formatDateVn(item.createdDate) + "\n" + UiUtils.formatTime(item.createdDate);
        this.dateLabel.setText(date);

        String details = String.format("%s %s \n Mã thẻ: %s \n Số serial: %s", item.telco, UiUtils.formatCompact(item.price), item.pin, item.serial);
        this.detailsLabel.setText(details);

        this.winLabel.setText(UiUtils.formatCompact(item.win) + " Win");

        // Status 0 shows the cancel button and the pending label; any positive status shows the
        // completed label; -2 shows the cancelled label and -1 the rejected label. Any other
        // negative status shows none of them.
        this.cancelButton.setVisible(item.status == 0);
        this.pendingLabel.setVisible(item.status == 0);
        this.completedLabel.setVisible(item.status > 0);
        this.cancelledLabel.setVisible(item.status == -2);
        this.rejectedLabel.setVisible(item.status == -1);

        this.layoutRow();
    }
}
