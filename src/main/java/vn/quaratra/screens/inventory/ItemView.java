/*
 * Draws one list row for a Player over a nine-patch button background: avatar, name and money on
 * the left, and a status icon with a game name on the right. The constructor builds and adds the
 * children once. setItem rebinds them and redoes the whole layout, which lets ItemAdapter reuse
 * rows. PressStateListener updates pressState, and drawBackground reads it on every draw to pick
 * the up or down patch.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.models.Player;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.AvatarImage;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.ToggleButton;
import vn.lanbevan.iwin.GameController;

public final class ItemView extends ClippedGroup {
    /**
     * Shared by every row. Only up and down are read here; the checked patch is the same as down.
     */
    static final Button.ButtonStyle buttonStyle = new Button.ButtonStyle(new NinePatchDrawable(ScreenAssets.buttonUp), new NinePatchDrawable(ScreenAssets.buttonDown), new NinePatchDrawable(ScreenAssets.buttonDown));
    /**
     * Layout sizes shared by all rows and read only in setItem.
     */
    private static int gap;
    private static int itemWidth;
    private static int itemHeight;
    private static int iconSize;
    private static final TextureRegionDrawable positiveDrawable = new TextureRegionDrawable(ScreenAssets.iconPositive);
    private static final TextureRegionDrawable negativeDrawable = new TextureRegionDrawable(ScreenAssets.iconNegative);

    private Player item;
    private AvatarImage avatar;
    private Label nameLabel;
    private Label infoLabel;
    private Image statusImage;
    private Label valueLabel;
    /**
     * Set by PressStateListener while the row is touched; down draws the pressed background.
     */
    ToggleButton.ButtonState pressState = ToggleButton.ButtonState.up;

    public ItemView() {
        this.background = buttonStyle.up;
        addListener(new PressStateListener(this));

        avatar = new AvatarImage();
        nameLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.WHITE, Strings.getString(210), 8);
        infoLabel = WidgetFactory.createLabel(ScreenAssets.mediumFont, ScreenLayout.colorHighlight, "0", 8);
        statusImage = new Image();
        statusImage.setScaling(Scaling.none);
        valueLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.mediumFont, Color.WHITE, "");

        addActor(avatar);
        addActor(nameLabel);
        addActor(infoLabel);
        addActor(statusImage);
        addActor(valueLabel);
        UiUtils.enableGroupTouch(this);
    }

    public final void setItem(Player item) {
        this.item = item;
        // The Player becomes the user object, which ItemGestureListener hands to the screen's
        // callbacks. A null item clears it but leaves the old texts in place.
        setUserObject(this.item);

        if (item != null) {
            avatar.setAvatar(item.name, item.tier);
            nameLabel.setText(item.name);
            infoLabel.setText(UiUtils.formatWin(item.getMoney()));
            // A rankIndex of 0 or more shows the positive icon and the game name for that index. A
            // negative rankIndex shows the negative icon and an empty value label.
            statusImage.setDrawable(item.rankIndex >= 0 ? positiveDrawable : negativeDrawable);

            if (item.rankIndex >= 0) {
                valueLabel.setText(GameController.getGameName((int) item.rankIndex));
            } else {
                valueLabel.setText("");
            }
        }

        int padding = gap;

        avatar.setSize((float) iconSize, (float) iconSize);
        // Each child is laid out and packed after its content changes, so the widths and heights
        // used for positioning below match the new text.
        nameLabel.invalidate();
        nameLabel.layout();
        nameLabel.pack();
        infoLabel.invalidate();
        infoLabel.layout();
        infoLabel.pack();
        statusImage.invalidate();
        statusImage.layout();
        statusImage.pack();
        valueLabel.invalidate();
        valueLabel.layout();
        valueLabel.pack();
        this.setSize((float) itemWidth, (float) itemHeight);
        int halfPadding = padding / 2;
        // The avatar sits one gap from the left, centred vertically. The name label hangs half a
        // gap below the avatar's top.
        avatar.setPosition((float) padding, (this.getHeight() - this.avatar.getHeight()) * 0.5F);
        nameLabel.setPosition(avatar.getRight() + (float) halfPadding, avatar.getTop() - (float) halfPadding - nameLabel.getHeight());
        // Centres the info label between the avatar's bottom and the name label's bottom: its
        // centre lands at (nameY + avatarY) / 2.
        infoLabel.setPosition(nameLabel.getX(), (nameLabel.getY() + avatar.getY() - infoLabel.getHeight()) * 0.5F);
        // The right side is laid out from the edge inward. With width 300, gap 10, a 20-wide icon
        // and a 50-wide value label, the icon lands at x 270 and the label at 210.
        statusImage.setPosition(this.getWidth() - statusImage.getWidth() - (float) padding, (this.getHeight() - this.statusImage.getHeight()) * 0.5F);
        valueLabel.setPosition(statusImage.getX() - (float) padding - this.valueLabel.getWidth(), (this.getHeight() - this.valueLabel.getHeight()) * 0.5F);
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha) {
        // Chosen on every draw, so a press shows at once without a relayout.
        background = pressState == ToggleButton.ButtonState.down ? buttonStyle.down : buttonStyle.up;
        super.drawBackground(batch, parentAlpha);
    }
}
