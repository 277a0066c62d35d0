/*
 * Builds one promo quest row: a thumbnail on the left, a wrapped title and description, an action
 * button on the right, and either a money badge with a sticker or a countdown with a timer label
 * next to the button. bind stores the item and sizes and places everything in one pass. It sets
 * widths and x positions first, then the final height, then y positions measured down from the
 * top. panelWidth and panelMinHeight must be set before bind. The countdown's listener animates it
 * out and then removes the item through the adapter given to setAdapter.
 */
package vn.quaratra.screens.promo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.Callback;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;

public final class PromoItemPanel extends ClippedGroup {

    /**
     * The refresh callback.
     */
    private final Callback refreshCallback;

    /**
     * Row width applied by every bind. It is static, so every panel shares it.
     */
    public static int panelWidth;

    /**
     * Lower bound for the row height. It also sizes the thumbnail as this value minus two
     * paddings.
     */
    public static int panelMinHeight;
    
    /**
     * The thumbnail.
     */
    private Image thumbnail;
    
    /**
     * The title.
     */
    private Label title;
    
    /**
     * The description.
     */
    private Label description;
    
    /**
     * The action button.
     */
    private TextButton actionButton;
    
    /**
     * The badge label.
     */
    private Label badgeLabel;
    
    /**
     * The countdown.
     */
    CountdownPanel countdown;
    
    /**
     * The timer.
     */
    Label timerLabel;

    /**
     * The item.
     */
    QuestItem item;
    
    /**
     * The adapter.
     */
    QuestListAdapter adapter;    

    /**
     * The badge image.
     */
    private Image badgeImage;

    /**
     * Creates a new PromoItemPanel instance.
     */
    public PromoItemPanel() {
        // Created once, so every thumbnail fetch reports back to this same panel.
        refreshCallback = new PromoRefreshCallback(this);

        // Shows the loading region until bind fetches the quest image.
        thumbnail = new Image(ImageService.getLoadingRegion());
        thumbnail.setScaling(Scaling.fit);
        
        title = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorTextDark, "", 8);
        title.setWrap(true);
        
        description = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorLightGray, "", 8);
        description.setWrap(true);

        actionButton = WidgetFactory.createBlueTextButton(ScreenAssets.uiSkin, "", new PromoActionCallback(this));
        actionButton.getLabel().setEllipsis(true);
        
        badgeLabel = WidgetFactory.createCenteredLabel(ScreenAssets.notificationNumberBg, ScreenAssets.smallFont, ScreenLayout.colorHighlight, "");
        badgeLabel.setTouchable(Touchable.disabled);

        countdown = new CountdownPanel();
        // The countdown's listener runs CountdownFinishedCallback, which later removes this
        // panel's item.
        countdown.setListener(new CountdownFinishedCallback(this));
        countdown.setTouchable(Touchable.disabled);

        timerLabel = WidgetFactory.createStyledLabel(ScreenAssets.timerBackground, ScreenAssets.smallFont, Color.WHITE, Strings.get(917), 8);
        timerLabel.setTouchable(Touchable.disabled);

        badgeImage = new Image(ScreenAssets.badgeSticker);
        
        // Children draw in the order they are added, so the badge sticker lies beneath everything
        // and the action button is on top.
        addActor(badgeImage);
        addActor(timerLabel);
        addActor(thumbnail);
        addActor(title);
        addActor(description);
        addActor(badgeLabel);
        addActor(countdown);
        addActor(actionButton);
    }

    /**
     * Refresh the thumbnail.
     */
    void refreshThumbnail() {
        // Reads item.quest.urlImage, so an item must be bound. PromoRefreshCallback calls back
        // here when the fetch completes.
        thumbnail.setDrawable(new TextureRegionDrawable(ImageService.fetchImage(item.quest.urlImage, refreshCallback)));
    }
    
    /**
     * Bind a quest item.
     *
     * @param newItem The quest item
     */
    public void bind(QuestItem newItem) {
        this.item = newItem;
        refreshThumbnail();

        title.setText(newItem.quest.title);
        description.setText(newItem.quest.description);

        // An empty button title hides the button, which also gives its width back to the text
        // further down.
        if (!StringUtils.isEmpty(newItem.quest.buttonTitle)) {
            actionButton.setText(newItem.quest.buttonTitle);
            actionButton.setVisible(true);
        } else {
            actionButton.setVisible(false);
        }
        
        // Every optional part starts hidden, so a panel bound again keeps nothing from its
        // previous item.
        badgeLabel.setVisible(false);
        countdown.setVisible(false);
        timerLabel.setVisible(false);
        badgeImage.setVisible(false);
        
        // Money takes priority. A positive money value shows the badge and sticker, and the
        // countdown is only considered otherwise, with both times non-null and positive.
        if (newItem.quest.money != null && newItem.quest.money > 0) {
            badgeLabel.setText(UiUtils.formatWin(newItem.quest.money));
            badgeLabel.setVisible(true);
            badgeImage.setVisible(true);
        } else if (newItem.quest.totalTime != null && newItem.quest.totalTime > 0 &&
                   newItem.quest.remainTime != null && newItem.quest.remainTime > 0) {
            //countdown image
            long remaining = newItem.quest.remainTime - (TimeUtils.millis() - GameController.screenManager.rankingScreen.getStartTime());
            // remaining is remainTime minus the milliseconds elapsed since the ranking screen's
            // start time, e.g. remainTime 60000 with 15000 elapsed passes 45000.
            countdown.updateTime(newItem.quest.totalTime, remaining);
            countdown.setVisible(true);
            timerLabel.setVisible(true);
            timerLabel.setText(Strings.get(917).replace(": ", ""));
        }
        
        // The width is set first because every x position and text width below derives from it.
        setWidth(panelWidth);

        int padding = ScreenLayout.padding;
        // The thumbnail is square, e.g. panelMinHeight 100 and padding 5 give max(90, itemHeight).
        float imageSize = Math.max(panelMinHeight - padding * 2, ScreenLayout.itemHeight);
        thumbnail.setSize(imageSize, imageSize);
        thumbnail.invalidate();
        thumbnail.layout();
        thumbnail.setX(padding);

        // The button takes a fifth of the panel width, e.g. 80 for a 400-wide panel. Its label
        // cell is narrowed by the button paddings so the ellipsis can shorten long titles.
        actionButton.setWidth(getWidth()/5);
        actionButton.setHeight(ScreenLayout.rowHeight);
        actionButton.getLabelCell().width(actionButton.getWidth() -actionButton.getPadLeft() -actionButton.getPadRight());
        actionButton.invalidate();
        actionButton.layout();
        // Right-aligns the button inside the padding.
        actionButton.setX(getWidth() - padding - actionButton.getWidth());
        
        if (badgeLabel.isVisible()) {
            WidgetFactory.packLayout(badgeLabel); //pad, text
            // The badge is widened to at least its background's minimum width, given its
            // background's minimum height, and then placed one padding left of the button.
            badgeLabel.setSize(Math.max(badgeLabel.getWidth(), badgeLabel.getStyle().background.getMinWidth()),
                         badgeLabel.getStyle().background.getMinHeight());
            badgeLabel.invalidate();
            badgeLabel.layout();
            badgeLabel.setX(actionButton.getX() - badgeLabel.getWidth() - padding);
        }
        
        // These resets run on every bind, so a countdown left faded or scaled to 1.3 by a previous
        // finish shows again fully opaque at normal size.
        countdown.clearActions();
        countdown.setColor(Color.WHITE);
        countdown.setScale(1f);
        if (countdown.isVisible()) {
            countdown.setX(actionButton.getX() - countdown.getWidth() - padding);

            WidgetFactory.packLayout(timerLabel); //pad, text
            // The timer label is widened by the difference between timerBorder's right width and
            // its own background's right width. Its right edge is then placed at the countdown's
            // right edge minus timerBorder's right width.
            timerLabel.setWidth(timerLabel.getWidth() +
                          ScreenAssets.timerBorder.getRightWidth() -
                          timerLabel.getStyle().background.getRightWidth());
            timerLabel.invalidate();
            timerLabel.layout();
            timerLabel.setX(countdown.getRight() - ScreenAssets.timerBorder.getRightWidth() - timerLabel.getWidth());
        }
        
        // Text width is what remains beside the thumbnail, e.g. width 400, thumbnail right 95 and
        // padding 5 give 295. A visible 80-wide button removes 90 more, leaving 205.
        float textWidth = getWidth() - thumbnail.getRight() - padding * 2;
        if (actionButton.isVisible()) {
            textWidth -= actionButton.getWidth() + padding * 2;
        }
        if (badgeLabel.isVisible()) {
            textWidth -= badgeLabel.getWidth() + padding;
        } else if (countdown.isVisible()) {
            // With a countdown, the span from the timer label's left edge to the countdown's right
            // edge is removed, plus one padding.
            textWidth -= countdown.getRight() - timerLabel.getX() + padding;
        }
        title.setWidth(textWidth);

        // The label must be laid out at its new width before getPrefHeight reports the wrapped
        // height.
        title.invalidate();
        title.layout();
        title.setHeight(title.getPrefHeight());
        title.setX(thumbnail.getRight() + padding);

        description.setWidth(title.getWidth());
        description.invalidate();
        description.layout();
        description.setHeight(description.getPrefHeight());
        description.setX(thumbnail.getRight() + padding);

        // Content height is the tallest of the thumbnail, the title and description stacked, and
        // the button. A badge counts together with its sticker.
        float realHeight = Math.max(Math.max(thumbnail.getHeight(), title.getHeight() + description.getHeight()), actionButton.getHeight());
        if (badgeLabel.isVisible()) {
            realHeight = Math.max(realHeight, badgeLabel.getHeight() + badgeImage.getHeight());
        } else if (countdown.isVisible()) {
            realHeight = Math.max(realHeight, countdown.getHeight());
        }
        // e.g. content of 90 with padding 5 becomes 100, and setHeight then keeps at least
        // panelMinHeight.
        realHeight += padding * 2;
        
        setHeight(Math.max(panelMinHeight, realHeight));

        // y positions come last because they are measured down from the final height. The
        // thumbnail and title are top-aligned, and the description hangs directly under the title.
        thumbnail.setY(getHeight() - padding - thumbnail.getHeight());
        title.setY(getHeight() - padding - title.getHeight());
        description.setY(title.getY() - description.getHeight());

        // The button, the badge group and the countdown are each centred vertically.
        actionButton.setY(getHeight()/2f - actionButton.getHeight()/2f);
        
        if (badgeLabel.isVisible()) {
            badgeLabel.setY(getHeight()/2f - (badgeLabel.getHeight() + badgeImage.getHeight())/2f);
            // The sticker is centred over the badge, with its bottom one pixel below the badge's
            // top edge.
            badgeImage.setPosition(badgeLabel.getX() + badgeLabel.getWidth()/2f - badgeImage.getWidth()/2f, badgeLabel.getTop() - 1f);
        }

        if (countdown.isVisible()) {
            countdown.setY(getHeight()/2f - countdown.getHeight()/2f);

            // The timer label sits 2 above the countdown's bottom and keeps the x formula used
            // earlier.
            timerLabel.setPosition(countdown.getRight() - ScreenAssets.timerBorder.getRightWidth() - timerLabel.getWidth(), countdown.getY() + 2f);
        }
    }

    /**
     * Must be set before the countdown finishes, because DelayedHideAction removes the item
     * through this adapter.
     */
    public void setAdapter(QuestListAdapter newAdapter) {
        this.adapter = newAdapter;
    }

}
