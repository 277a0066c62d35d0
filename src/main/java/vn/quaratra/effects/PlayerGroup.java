/*
 * Scene2d group for one seat at a table: an avatar with gift image, two badges, a glow, a name
 * label, a counting money label and a TimerSpinner, arranged by one of four layouts. The
 * constructor builds the children and calls layoutFor. setPlayer then fills them from a Player, or
 * switches to an add-user look for an empty seat. updateVisibility picks which badge shows from
 * the current game screen's turn player. Avatar clicks and gift taps go through
 * AvatarClickListener and AvatarTapListener to the public avatarListener and tapListener
 * callbacks.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.models.Player;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.AvatarActor;
import vn.quaratra.screens.ui.CountingLabel;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

public class PlayerGroup extends Group {
    private static final String TAG = PlayerGroup.class.getSimpleName();
    /**
     * These sizes are fixed at class initialisation from ScreenLayout and ScreenAssets. Those
     * values must be ready before the class is first used, and later changes to them are not
     * picked up.
     */
    protected static final int smallAvatarSize = (int) ScreenLayout.fontSizeMedium;
    public static final float padding;
    public static final int largeAvatarSize;
    public static final float moneyWidth;

    static {
        padding = ScreenAssets.myBadgeRegion.getMinWidth() / 8;
        largeAvatarSize = (int) ScreenLayout.fontSizeLarge;
        // Small-font width of an eleven-digit dotted amount, reserved so the labels keep one width
        // whatever the balance.
        moneyWidth = UiUtils.measureWidth(ScreenAssets.smallFont, "99.999.999.999");
    }

    public ActionCallback avatarListener;
    public ActionCallback tapListener;
    public Group bubble;
    public int state;
    protected Player player = null;
    private Layout2 layout;
    protected AvatarActor avatar;
    protected int avatarBorder;
    protected Label nameLabel;
    protected CountingLabel moneyLabel;
    protected Image giftImage;
    protected Image myBadge;
    protected Image badgeImage;
    protected TimerSpinner timer;
    private Image glowImage;

    public PlayerGroup(final Layout2 layout2) {
        layout = layout2;

        avatar = new AvatarActor(ScreenAssets.avatarDefaultIcon.getRegion());
        avatar.setScaling(Scaling.fit);
        // The avatar inset is 3 on viewports up to 320 high and 5 otherwise.
        if (AbstractScreen.VIEWPORT_HEIGHT <= 320)
            avatarBorder = 3;
        else
            avatarBorder = 5;
        avatar.setInset((float) avatarBorder);
        avatar.setName("avatar");
        avatar.clickListener = new AvatarClickListener(this);
        nameLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.smallFont, (Color) null, "");
        nameLabel.setEllipsis(true);
        nameLabel.setName("name");
        moneyLabel = new CountingLabel("0", new Label.LabelStyle(ScreenAssets.smallFont, ScreenLayout.colorHighlight));
        moneyLabel.setHighlightColor(ScreenLayout.colorLime);
        moneyLabel.setName("money");
        giftImage = new Image(ScreenAssets.giftDrawable);
        giftImage.setScaling(Scaling.none);
        giftImage.setName("gift");
        // Gift taps are filtered by AvatarTapListener before reaching tapListener.
        giftImage.addListener(new AvatarTapListener(this));
        myBadge = new Image(ScreenAssets.myBadgeRegion);
        myBadge.setVisible(false);
        myBadge.setTouchable(Touchable.disabled);
        badgeImage = new Image(ScreenAssets.badgeRegion);
        badgeImage.setVisible(false);
        badgeImage.setTouchable(Touchable.disabled);
        timer = new TimerSpinner(false);
        glowImage = new Image(ScreenAssets.glowRegion);
        glowImage.setVisible(false);
        // Children are added in draw order: glow behind the avatar, badges and gift over it, timer
        // on top.
        addActor(glowImage);
        addActor(avatar);
        addActor(myBadge);
        addActor(badgeImage);
        addActor(giftImage);
        addActor(nameLabel);
        addActor(moneyLabel);
        addActor(timer);
        // layoutFor reads the sizes of every child, so it runs after all of them exist.
        layoutFor(layout2);
    }

    public final Image getBadgeImage() {
        return badgeImage;
    }

    /**
     * Fades only the avatar, the gift and both badges, so the labels and timer keep their alpha.
     * Also fades the glow out.
     */
    public final void fadeIn(final float duration) {
        avatar.addAction(Actions.fadeIn(duration));
        giftImage.addAction(Actions.fadeIn(duration));
        myBadge.addAction(Actions.fadeIn(duration));
        badgeImage.addAction(Actions.fadeIn(duration));
        hideGlow();
    }

    /**
     * Cancels running avatar actions, fades included. It then scales 1.2, 0.8, 1 and rotates -20,
     * 20, 0 degrees in parallel around the avatar centre, each step 0.2 s, and starts the timer
     * with interval.
     */
    public final void pulse(final long interval) {
        UiUtils.toDebugString("start", "interval", interval);
        GameController.vibrateShort();
        avatar.clearActions();
        avatar.setOrigin(Align.center);
        avatar.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.2F), Actions.scaleTo(0.8F, 0.8F, 0.2F), Actions.scaleTo(1.0F, 1.0F, 0.2F)), Actions.sequence(Actions.rotateTo(-20.0F, 0.2F), Actions.rotateTo(20.0F, 0.2F), Actions.rotateTo(0.0F, 0.2F))));
        timer.start(interval);
    }

    /**
     * restore runs after pulse has already started the timer with the same interval.
     */
    public final void updateTime(final long interval, final long currentTime) {
        pulse(interval);
        UiUtils.toDebugString("start", "currentTime", currentTime);
        timer.restore(interval, currentTime);
    }

    /**
     * Sizes the group and places every child for the given layout. The avatar's final bounds then
     * place the badges, gift and timer.
     */
    public final void layoutFor(final Layout2 layout2) {
        final float leading = ScreenLayout.padding / 2;
        switch (layout2) {
            // This branch covers vertical: money label at the bottom, name above it, and the
            // avatar above that, centred horizontally.
            default:
                nameLabel.setAlignment(Align.center);
                moneyLabel.setAlignment(Align.center);
                avatar.setSize((float) smallAvatarSize, (float) smallAvatarSize);
                float maxWidth;
                // On screens up to 320 high, the group is narrowed by four leadings while the
                // labels keep maxWidth. Example: moneyWidth 90, padding 4 and avatar 48 give
                // maxWidth max(90, 56) = 90.
                if (GameController.serviceHub.getCurrentScreen().getHeight() <= 320.0F) {
                    maxWidth = Math.max(moneyWidth, padding * 2.0F + avatar.getWidth());
                    this.setWidth(maxWidth - leading * 4.0F);
                } else {
                    maxWidth = Math.max(moneyWidth, padding * 2.0F + avatar.getWidth());
                    this.setWidth(maxWidth);
                }

                float topAlign = 0.0f;
                // topAlign lifts the avatar by a share of rowHeight that grows with viewport
                // height. Above 640 it stays 0.
                if (AbstractScreen.VIEWPORT_HEIGHT <= 240)
                    topAlign = ScreenLayout.rowHeight * 0.17f;
                else if (AbstractScreen.VIEWPORT_HEIGHT <= 320)
                    topAlign = ScreenLayout.rowHeight * 0.18f;
                else if (AbstractScreen.VIEWPORT_HEIGHT <= 480)
                    topAlign = ScreenLayout.rowHeight * 0.2f;
                else if (AbstractScreen.VIEWPORT_HEIGHT <= 640)
                    topAlign = ScreenLayout.rowHeight * 0.27f;

                moneyLabel.setWidth(maxWidth);
                moneyLabel.setPosition(0.0F, 0.0F);
                nameLabel.setWidth(maxWidth);
                nameLabel.setPosition(0.0F, moneyLabel.getTop() + (leading));
                // Avatar bottom = name top + padding + leading + topAlign, so each row stacks on
                // the one below.
                avatar.setPosition(maxWidth / 2.0F - avatar.getWidth() / 2.0F, topAlign + (leading + (nameLabel.getTop() + padding)));
                // Gift at the avatar's lower left, badgeImage at its lower right and myBadge at
                // its upper right, each pushed out by padding.
                giftImage.setPosition(avatar.getX() - padding, avatar.getY() - padding);
                badgeImage.setPosition(avatar.getRight() + padding - badgeImage.getWidth(), avatar.getY() - padding);
                myBadge.setPosition(avatar.getRight() + padding - myBadge.getWidth(), avatar.getTop() + padding - myBadge.getHeight());
                // Height ends at myBadge's top, which is padding above the avatar top.
                this.setHeight(myBadge.getTop());
                break;
            case my:
            case horizontal_avatar_left:
                nameLabel.setAlignment(Align.left);
                moneyLabel.setAlignment(Align.left);
                // The my layout uses the large avatar. Otherwise it shares the left-avatar
                // arrangement.
                if (layout2 == Layout2.my)
                    avatar.setSize((float) largeAvatarSize, (float) largeAvatarSize);
                else
                    avatar.setSize((float) smallAvatarSize, (float) smallAvatarSize);
                // Width is avatar + padding + moneyWidth, and height is the avatar plus padding on
                // each side. With padding 4, avatar 48 and moneyWidth 90, that gives 142 by 56.
                final float layoutWidth = avatar.getWidth() + padding + moneyWidth;
                final float layoutHeight = avatar.getHeight() + padding * 2.0F;
                this.setSize(layoutWidth, layoutHeight);
                avatar.setPosition(padding, layoutHeight / 2.0F - avatar.getHeight() / 2.0F);

                float margin = 0;
                if (AbstractScreen.VIEWPORT_HEIGHT <= 240)
                    margin = ScreenLayout.rowHeight * 0.18f;
                else if (AbstractScreen.VIEWPORT_HEIGHT <= 320)
                    margin = ScreenLayout.rowHeight * 0.18f;
                else if (AbstractScreen.VIEWPORT_HEIGHT <= 480)
                    margin = ScreenLayout.rowHeight * 0.22f;
                else if (AbstractScreen.VIEWPORT_HEIGHT <= 640)
                    margin = ScreenLayout.rowHeight * 0.25f;

                moneyLabel.setWidth(moneyWidth);
                // Money sits just below the vertical middle and the name just above it, split by
                // one leading, both offset right of the avatar by margin.
                moneyLabel.setPosition(avatar.getRight() + margin, layoutHeight / 2.0F - moneyLabel.getHeight() - leading / 2.0F);
                nameLabel.setWidth(moneyWidth);
                nameLabel.setPosition(margin + avatar.getRight(), layoutHeight / 2.0F + leading / 2.0F);
                giftImage.setPosition(avatar.getX() - padding, avatar.getY() - padding);
                badgeImage.setPosition(avatar.getRight() + padding - badgeImage.getWidth(), avatar.getY() - padding);
                myBadge.setPosition(avatar.getRight() + padding - myBadge.getWidth(), avatar.getTop() + padding - myBadge.getHeight());
                break;
            // Mirror of the left layout without margin: the labels end at the avatar's left edge.
            case horizontal_avatar_right:
                nameLabel.setAlignment(Align.right);
                moneyLabel.setAlignment(Align.right);
                avatar.setSize((float) smallAvatarSize, (float) smallAvatarSize);
                final float layoutWidth2 = avatar.getWidth() + padding + moneyWidth;
                final float layoutHeight2 = avatar.getHeight() + padding * 2.0F;
                this.setSize(layoutWidth2, layoutHeight2);
                avatar.setPosition(layoutWidth2 - padding - avatar.getWidth(), layoutHeight2 / 2.0F - avatar.getHeight() / 2.0F);
                moneyLabel.setWidth(moneyWidth);
                moneyLabel.setPosition(avatar.getX() - moneyLabel.getWidth(), layoutHeight2 / 2.0F - moneyLabel.getHeight() - leading / 2.0F);
                nameLabel.setWidth(moneyWidth);
                nameLabel.setPosition(avatar.getX() - nameLabel.getWidth(), layoutHeight2 / 2.0F + leading / 2.0F);
                giftImage.setPosition(avatar.getX() - padding, avatar.getY() - padding);
                badgeImage.setPosition(avatar.getRight() + padding - badgeImage.getWidth(), avatar.getY() - padding);
                myBadge.setPosition(avatar.getRight() + padding - myBadge.getWidth(), avatar.getTop() + padding - myBadge.getHeight());
                break;
        }
        // After whichever branch ran, the timer is made 10% larger than the avatar and centred on
        // it.
        timer.setSize(avatar.getWidth() * 1.1F, avatar.getHeight() * 1.1F);
        timer.setPosition(avatar.getX() + avatar.getWidth() / 2.0F - timer.getWidth() / 2.0F, avatar.getY() + avatar.getHeight() / 2.0F - timer.getHeight() / 2.0F);
    }

    /**
     * A null player, tableId -1 or an empty name counts as an empty seat. That seat gets the
     * add-user look, everything else is hidden, and the timer is reset.
     */
    public final void setPlayer(final Player player) {
        this.player = player;
        if (this.player != null && this.player.tableId != -1 && this.player.name.length() != 0) {
            // A real player first gets the default icon region back, replacing any add-user source
            // region, then its name and tier go to setAvatar.
            avatar.setSourceRegion(ScreenAssets.avatarDefaultIcon.getRegion());
            avatar.setAvatar(this.player.name, this.player.tier);
        }
        else {
            avatar.setRegion(ScreenAssets.addUserBgDrawable.getRegion());
            avatar.setSourceRegion(ScreenAssets.addUserIcon.getRegion());
            avatar.setScalingMode(Scaling.none);
        }
        if (player == null || player.tableId == -1 || StringUtils.isEmpty(player.name)) {
            badgeImage.setVisible(false);
            myBadge.setVisible(false);
            giftImage.setVisible(false);
            nameLabel.setVisible(false);
            moneyLabel.setVisible(false);
            timer.reset();
        }
        else {
            // The gift shows for other players and hides for the current user. updateVisibility
            // below can still show it when a game screen exists and seat is not -1, or hide it
            // when no game screen exists.
            if (player.tableId != GameController.currentUser.tableId)
                giftImage.setVisible(true);
            else
                giftImage.setVisible(false);
            // seat -1 puts the default gift drawable back.
            if (player.seat == -1)
                giftImage.setDrawable(ScreenAssets.giftDrawable);
            updateVisibility(player.vip);
            nameLabel.setText(player.name);
            // In the my layout, the labels stay hidden and the money is not updated.
            if (layout != Layout2.my) {
                setMoney(player.getMoney());
                nameLabel.setVisible(true);
                moneyLabel.setVisible(true);
            }
            else {
                nameLabel.setVisible(false);
                moneyLabel.setVisible(false);
            }
        }
        // Any bubble from the previous occupant is removed.
        if (bubble != null) {
            bubble.remove();
            bubble = null;
        }
        // Fades in over 0.1 s, which also fades the glow out.
        this.fadeIn(0.1F);
    }

    /**
     * The turn player, whose tableId equals the game screen's turnPlayerId, shows myBadge. Others
     * show badgeImage only when visible is true; setPlayer passes player.vip. Without a game
     * screen, or with an empty seat, all three are hidden.
     */
    public final void updateVisibility(final boolean visible) {
        if (GameController.currentGameScreen != null && player != null && player.tableId != -1) {
            if (player.tableId != GameController.currentGameScreen.turnPlayerId) {
                myBadge.setVisible(false);
                badgeImage.setVisible(visible);
            }
            else {
                myBadge.setVisible(true);
                badgeImage.setVisible(false);
            }
            // This only ever shows the gift, so when seat is -1 the caller's earlier choice
            // stands.
            if (player.seat != -1)
                giftImage.setVisible(true);
        }
        else {
            badgeImage.setVisible(false);
            myBadge.setVisible(false);
            giftImage.setVisible(false);
        }
    }

    public final void stopTimer() {
        timer.reset();
    }

    public final void setMoney(final long money) {
        moneyLabel.setTargetValue(money);
    }

    public final Player getPlayer() {
        return player;
    }

    /**
     * Clears the avatar and the timer before the group clear removes this group's children,
     * actions and listeners.
     */
    @Override
    public void clear() {
        avatar.clear();
        timer.clear();
        super.clear();
    }

    /**
     * Returns the timer's total time; getTimerEnd below returns its elapsed time.
     */
    public final long getTimerStart() {
        return timer.getTotalTime();
    }

    public final long getTimerEnd() {
        return timer.getElapsedTime();
    }

    public final CountingLabel getMoneyLabel() {
        return moneyLabel;
    }

    public final AvatarActor getAvatar() {
        return avatar;
    }

    public final Image getGiftImage() {
        return giftImage;
    }

    /**
     * Avatar centre in the parent's coordinates: the group position plus the avatar's local
     * centre, with group scale and rotation not applied.
     */
    public final float getAvatarCenterX() {
        return this.getX() + avatar.getX() + avatar.getWidth() / 2.0F;
    }

    public final float getAvatarCenterY() {
        return this.getY() + avatar.getY() + avatar.getHeight() / 2.0F;
    }

    /**
     * Same four children as fadeIn, over 0.2 s. The labels, timer and glow are left as they are.
     */
    public final void fadeOut() {
        avatar.addAction(Actions.fadeOut(0.2F));
        giftImage.addAction(Actions.fadeOut(0.2F));
        myBadge.addAction(Actions.fadeOut(0.2F));
        badgeImage.addAction(Actions.fadeOut(0.2F));
    }

    /**
     * Sets alpha directly. Any fade action still attached keeps changing it on later frames.
     */
    public final void resetAlpha() {
        avatar.getColor().a = 1.0F;
        giftImage.getColor().a = 1.0F;
        myBadge.getColor().a = 1.0F;
        badgeImage.getColor().a = 1.0F;
    }

    /**
     * Like fadeIn(0.2F), but the glow is left alone.
     */
    public final void showAll() {
        avatar.addAction(Actions.fadeIn(0.2F));
        giftImage.addAction(Actions.fadeIn(0.2F));
        myBadge.addAction(Actions.fadeIn(0.2F));
        badgeImage.addAction(Actions.fadeIn(0.2F));
    }

    public final Label getNameLabel() {
        return nameLabel;
    }

    /**
     * Centres the glow on the avatar and cancels earlier glow actions so rotations don't stack. It
     * then fades in from alpha 0 over 0.1 s and spins one turn every 5 s forever.
     */
    public final void startGlow() {
        glowImage.setPosition(avatar.getX() + avatar.getWidth() / 2.0f - glowImage.getWidth() / 2.0f, avatar.getY() + avatar.getHeight() / 2.0F - glowImage.getHeight() / 2.0F);
        glowImage.clearActions();
        glowImage.setVisible(true);
        glowImage.setOrigin(glowImage.getWidth() / 2.0F, glowImage.getHeight() / 2.0F);
        glowImage.getColor().a = 0.0F;
        glowImage.addAction(Actions.sequence(Actions.fadeIn(0.1F), Actions.forever(Actions.rotateBy(360.0F, 5.0F))));
    }

    /**
     * Only fades. The glow stays visible at alpha 0, and its endless rotation keeps running until
     * startGlow clears it.
     */
    public final void hideGlow() {
        glowImage.addAction(Actions.fadeOut(0.2F));
    }

    // Sizes are truncated to whole pixels.
    @Override
    public void setHeight(final float height) {
        super.setHeight((int) height);
    }

    @Override
    public void setSize(final float width, final float height) {
        // Truncates toward zero, so 142.6 becomes 142. layoutFor still places children with the
        // untruncated layout sizes.
        super.setSize((int) width, (int) height);
    }

    @Override
    public void setWidth(final float width) {
        super.setWidth((int) width);
    }

    /**
     * vertical has no case of its own in layoutFor and is handled by its default branch.
     */
    public enum Layout2 {
        vertical,
        horizontal_avatar_left,
        horizontal_avatar_right,
        my
    }
}
