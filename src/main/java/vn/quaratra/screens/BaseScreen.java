/*
 * Abstract base for the game's scene2d screens, supplying shared chrome: a bottom message bar with
 * a check box and close button that slides down from the top edge, a loading spinner centred over
 * a busy actor, a dialog shown by sliding the whole root, coin and floating-text effects, and a
 * particle footer. show() puts these on the stage, plays MUSIC_01 through GameController.playSound
 * and reports the screen to TrackingService, while hide() disposes the screen once it is off
 * GameController's screen stack. sharedDialog is built by the first screen and shared by all, and
 * footerBar is static too. The small Action and ActionCallback classes in this package keep a
 * reference back to the screen to drive the bar, dialog and coin hint. requestGameInfo starts the
 * chain of loader callbacks that passes through GameTypeSwitchCallback.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.event.UserReceiveEventItem;

import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.ItemReceiveEffect;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ui.AnimationActor;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.EmoticonPanel;
import vn.quaratra.screens.ui.FloatingText;
import vn.quaratra.screens.ui.ParticleActor;
import vn.quaratra.screens.ui.ProgressTimer;
import vn.quaratra.screens.ui.SpinningImage;
import vn.quaratra.services.MusicManager;
import vn.quaratra.services.PreferencesManager;
import vn.quaratra.services.SoundManager;
import vn.quaratra.services.TrackingService;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;

public abstract class BaseScreen extends AbstractScreen<IWinGame> {

    // =====================================================================
    // STATIC FIELDS
    // =====================================================================
    public static EmoticonPanel sharedDialog;
    /**
     * Static, so one particle actor serves all screens; each constructor replaces it when
     * ScreenAssets.bongBongEffect is available, and show() moves it onto the screen being shown.
     */
    protected static ParticleActor footerBar;

    // =====================================================================
    // STATIC METHODS
    // =====================================================================

    public static void reset() {}

    /**
     * True while sharedDialog is attached to a parent: showDialog(true, ...) adds it to the root
     * and RemoveDialogAction detaches it after the slide back. sharedDialog has to exist already,
     * so at least one screen must have been constructed.
     */
    public static boolean isPopupShowing() {
        return sharedDialog.hasParent();
    }

    /**
     * Maps GameController.currentGameId to a GameType; GameTypeSwitchCallback switches on the
     * result to choose what the loader prepares.
     */
    public static GameType getGameType() {
        return GameType.fromId(GameController.currentGameId);
    }

    // =====================================================================
    // INSTANCE FIELDS
    // =====================================================================
    private String screenName = "BaseScreen";
    /**
     * Set by the step-one loader callbacks to their matching step-two callback;
     * GameTypeSwitchCallback copies it into GameController.pendingCallback.
     */
    public ActionCallback pendingCallback;
    public Label titleLabel;
    public Label messageLabel;
    public Image separatorTop;
    public CheckBox checkBox;
    public ImageButton closeButton;
    /**
     * Multiplier for the volume that render sets while fadeTimer runs.
     */
    private float speedScale;
    protected Drawable background;
    protected final float animationDuration  = 0.3F;
    protected boolean footerVisible  = false;
    /**
     * While running, render turns its progress into a volume; see render.
     */
    private ProgressTimer fadeTimer;
    /**
     * Added to the root in show(); childrenOnly means the layer itself takes no touches, so only
     * its children receive input.
     */
    protected Layer contentGroup;
    /**
     * Message bar built in the constructor and laid out by setBottomMessage; it enters from above
     * the top edge.
     */
    protected ClippedGroup bottomBar;
    protected SpinningImage loadingCircle;
    /**
     * Coin animation created on the first non-zero showCountdown and reused after that.
     */
    protected AnimationActor hintPopup;
    /**
     * Actor whose input showLoading disabled; it is re-enabled on the next showLoading call.
     */
    protected Actor loadingTarget;
    public Image iconImage;
    /**
     * Receives the check box state as a Boolean through CheckBoxCallback; while null, clicks are
     * ignored.
     */
    protected ActionCallback checkCallback;

    // =====================================================================
    // CONSTRUCTOR
    // =====================================================================
    public BaseScreen(IWinGame iwinGame) {
        super(iwinGame);
        this.fadeTimer = new ProgressTimer();
        this.background = ScreenAssets.mainBgDrawable;
        this.contentGroup = new Layer();
        this.contentGroup.setTouchable(Touchable.childrenOnly);
        this.loadingCircle = new SpinningImage();
        // Only the first screen builds the shared dialog, sized to the full width and half the
        // height of that screen.
        if(sharedDialog == null) {
            sharedDialog = new EmoticonPanel(this.getWidth(), this.getHeight() / 2.0F);

        }

        // Children are added below in a fixed order, which is also their draw order.
        this.bottomBar = new ClippedGroup();
        this.bottomBar.setTouchable(Touchable.enabled);
        this.bottomBar.background = ScreenAssets.clippedBackground;
        this.titleLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorError, "", 8);
        this.titleLabel.setTouchable(Touchable.disabled);
        this.messageLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorTextDark, "", 8);
        this.messageLabel.setWrap(true);
        this.messageLabel.setTouchable(Touchable.disabled);
        // The label uses string 877, which onLanguageChanged refreshes; clicks go to
        // CheckBoxCallback.
        this.checkBox = WidgetFactory.createCheckBoxWithFont(new TextureRegionDrawable(ScreenAssets.checkNormalRegion), new TextureRegionDrawable(
                ScreenAssets.checkActiveRegion), ScreenAssets.defaultFont, ScreenLayout.colorTextGray, Strings.get(877), new CheckBoxCallback(this));
        this.checkBox.getImage().setScaling(Scaling.none);
        this.checkBox.getLabelCell().padLeft(ScreenLayout.padding);
        this.checkBox.invalidate();
        // pack sizes the box to its content, then the height is forced to the row height and
        // layout rerun so the image and label fit that row.
        this.checkBox.pack();
        float rowHeight = ScreenLayout.rowHeight;
        this.checkBox.setHeight(rowHeight);
        this.checkBox.layout();
        this.closeButton = WidgetFactory.createImageButtonFromDrawables(null, ScreenAssets.loginCloseButton, new ClosePanelCallback(this));
        this.closeButton.getImage().setScaling(Scaling.none);
        this.closeButton.getImageCell().fill().expand();
        // Square button one row high on each side; clicking it hides the bar through
        // ClosePanelCallback.
        this.closeButton.setSize(rowHeight, rowHeight);
        this.separatorTop = new Image(ScreenAssets.separatorRegion);
        this.iconImage = new Image(ScreenAssets.iconImage);
        this.bottomBar.addActor(this.iconImage);
        this.bottomBar.addActor(this.titleLabel);
        this.bottomBar.addActor(this.messageLabel);
        this.bottomBar.addActor(this.separatorTop);
        this.bottomBar.addActor(this.checkBox);
        this.bottomBar.addActor(this.closeButton);
        // The footer is rebuilt only when the effect asset exists; otherwise footerBar keeps what
        // an earlier screen left, or null. It covers the whole screen with input disabled so it
        // never catches touches.
        if(ScreenAssets.bongBongEffect != null) {
            footerBar = new ParticleActor(ScreenAssets.bongBongEffect);
            footerBar.setSize(this.getWidth(), this.getHeight());
            footerBar.setPosition(0.0F, 0.0F);
            footerBar.setTouchable(Touchable.disabled);
        }

    }

    public void onPrepare() {
    }

    /**
     * Drops what the screen shows for the signed-in account when another account signs in;
     * screens that hold such data override it.
     */
    public void clearContent() {
    }

    public void playMainMusic() {
        GameController.playSound(MusicManager.MusicTrack.MUSIC_01, -1, null);
    }

    /**
     * Cancels any slide still running, such as a showBottomBar drop, before starting the slide
     * out.
     */
    protected final void hideBottomBar() {
        this.bottomBar.clearActions();
        this.hideBottomBarAnimated();
    }

    /**
     * A detached bar is first parked with its bottom on the screen's top edge so it starts out of
     * view; an attached one is raised above its siblings. It then slides for 0.3 seconds until its
     * top meets the screen top: height 800 and bar 120 end at y 680.
     */
    protected void showBottomBar() {
        if(!this.bottomBar.hasParent()) {
            this.bottomBar.setY(this.getHeight());
            this.addActor(this.bottomBar);
        } else {
            this.bottomBar.toFront();
        }

        this.bottomBar.addAction(Actions.moveTo(this.bottomBar.getX(), this.getHeight() - this.bottomBar.getHeight(), 0.3F));
    }

    /**
     * Slides the bar back above the top edge over 0.3 seconds, then removes it; does nothing when
     * the bar is not attached.
     */
    protected void hideBottomBarAnimated() {
        if(this.bottomBar.hasParent()) {
            this.bottomBar.addAction(Actions.sequence(Actions.moveTo(this.bottomBar.getX(), this.getHeight(), 0.3F), Actions.removeActor()));
        }

    }

    /**
     * Adds the effect to the root centred on the screen and aims it at the horizontal centre, at a
     * height of half the effect; the effect is returned to the caller.
     */
    public ItemReceiveEffect showEventReward(UserReceiveEventItem item) {
        ItemReceiveEffect effect = new ItemReceiveEffect(item);
        effect.show(this.getRoot());
        effect.setPosition(this.getWidth() / 2.0F - effect.getWidth() / 2.0F, this.getHeight() / 2.0F - effect.getHeight() / 2.0F);
        effect.setTargetPosition(this.getWidth() / 2.0F, effect.getHeight() / 2.0F);
        return effect;
    }

    public final void addToContent(Actor actor) {
        this.contentGroup.addActor(actor);
    }

    public final void addToContentBefore(Actor actorBefore, Actor actor) {
        this.contentGroup.addActorBefore(actorBefore, actor);
    }

    public final void setPendingCallback(ActionCallback callback) {
        this.pendingCallback = callback;
    }

    public void showLoading(boolean show, Actor target) {
        String tag = this.getScreenName();
        String message = "showLoadingCircle " + show;
        Gdx.app.log(tag, message);
        // The previous target is re-enabled before anything else, so at most one actor stays
        // blocked.
        if(this.loadingTarget != null) {
            this.loadingTarget.setTouchable(Touchable.enabled);
        }

        Vector2 position;
        if(show) {
            if(target != null) {
                // For an unscaled, unrotated target the inner call yields (0,0), so the outer call
                // gives the stage position of the target's lower-left corner.
                position = target.localToStageCoordinates(target.localToParentCoordinates(new Vector2(-target.getX(), -target.getY())));
                // Centres the spinner on the target: a target at (100,200) sized 200x60 with a
                // 40x40 spinner puts the spinner at (180,210).
                this.loadingCircle.setPosition(position.x + (target.getWidth() - this.loadingCircle.getWidth()) / 2.0F, position.y + (target.getHeight() - this.loadingCircle.getHeight()) / 2.0F);
                this.addActor(this.loadingCircle);
                target.setTouchable(Touchable.disabled);
                this.loadingTarget = target;
            } else {
                // Showing with no target just removes any spinner.
                this.loadingTarget = null;
                this.loadingCircle.remove();
            }
        } else {
            // Hiding removes the spinner and re-enables the given target, if any.
            this.loadingCircle.remove();
            if(target != null) {
                target.setTouchable(Touchable.enabled);
            }

            this.loadingTarget = null;
        }
    }

    /**
     * Both branches clear pending actions on the dialog and the root, so a quick show then hide
     * does not leave an older slide running.
     */
    public final void showDialog(boolean show, InputField field, ActionCallback callback) {
        sharedDialog.setTarget(field);
        if(show) {
            sharedDialog.clearActions();
            this.getRoot().addActor(sharedDialog);
            this.getRoot().clearActions();
            // Moves the root to y = -dialogY so the dialog's bottom lands on the stage's bottom
            // edge; after the 0.2 second slide MoveInCallbackAction runs the callback.
            this.getRoot().addAction(Actions.sequence(Actions.moveTo(0.0F, -sharedDialog.getY(), 0.2F), new MoveInCallbackAction(this, callback)));
        } else {
            sharedDialog.clearActions();
            this.getRoot().clearActions();
            // Returns the root to y 0, then RemoveDialogAction detaches the dialog and runs the
            // callback.
            this.getRoot().addAction(Actions.sequence(Actions.moveTo(0.0F, 0.0F, 0.2F), new RemoveDialogAction(this, callback)));
        }

    }

    public final Layer getContentGroup() {
        return this.contentGroup;
    }

    /**
     * Starts the loader chain: GameInfoRequestCallback, then GameTypeSwitchCallback, then a
     * per-game callback.
     */
    public final void requestGameInfo() {
        ((IWinGame)this.game).loadingScreen.requestOtherScreen(new GameInfoRequestCallback(this));
    }

    /**
     * Returns null and shows nothing for 0. Any other amount floats text obtained for the current
     * user's tableId, moving from the horizontal centre leftwards by its own width; only positive
     * amounts also schedule the coin animation.
     */
    public FloatingText showCountdown(long amount) {
        FloatingText text;
        if(amount == 0L) {
            text = null;
        } else {
            if(this.hintPopup == null) {
                this.hintPopup = new AnimationActor(ScreenAssets.coinAnimation, 0.03F);
                this.hintPopup.setTouchable(Touchable.disabled);
                this.hintPopup.setListener(new HideHintCallback(this));
            }

            if(amount > 0L) {
                // The popup sits at the bottom centre, hidden until CoinHintAction shows and plays
                // it 1.3 seconds later; HideHintCallback removes it when the animation listener
                // fires.
                this.addActor(this.hintPopup);
                this.hintPopup.setPosition(this.getWidth() / 2.0F - this.hintPopup.getWidth() / 2.0F, 0.0F);
                this.hintPopup.setVisible(false);
                this.hintPopup.addAction(Actions.delay(1.3F, new CoinHintAction(this)));
            }

            text = FloatingText.obtain(GameController.currentUser.tableId, amount);
            text.fly(this.getRoot(), this.getWidth() / 2.0F, 0.0F, this.getWidth() / 2.0F - text.getWidth(), 0.0F);
        }

        return text;
    }

    @Override
    public void back() {
    }

    /**
     * Calls GameController.queryCount with BUZZ, resets the check box to unchecked and visible,
     * lays the bar out from the bottom up, then slides it in.
     */
    protected final void setBottomMessage(String title, String message) {
        GameController.queryCount(SoundManager.SoundType.BUZZ);
        this.checkBox.setChecked(false);
        this.checkBox.setVisible(true);
        this.titleLabel.setText(title + " : ");
        this.titleLabel.invalidate();
        this.titleLabel.pack();
        this.messageLabel.setText(message);
        float padding = ScreenLayout.padding;
        this.bottomBar.setWidth(this.getWidth());
        this.separatorTop.setWidth(this.bottomBar.getWidth());
        this.iconImage.setX(padding);
        this.titleLabel.setX(this.iconImage.getRight() + padding);
        this.checkBox.setPosition(padding, padding / 2.0F);
        ImageButton button = this.closeButton;
        float buttonX = this.bottomBar.getWidth() - this.closeButton.getWidth() - padding;
        button.setX(buttonX);
        // Width is set before getPrefHeight is read so the wrapped message is measured at its
        // final width; its height is at least the icon's.
        this.messageLabel.setWidth(this.bottomBar.getWidth() - padding * 2.0F - this.titleLabel.getRight());
        this.messageLabel.setHeight(Math.max(this.iconImage.getHeight(), this.messageLabel.getPrefHeight()));
        this.messageLabel.invalidate();
        this.messageLabel.setX(this.titleLabel.getRight() + padding);
        this.closeButton.setY(padding / 2.0F);
        // Vertical stack: check box at padding/2, separator on its top, message padding/2 above
        // that, bar height equal to message top plus padding. With padding 10, row 40, separator 2
        // and message 60 this gives 5, 45, 52 and a bar of 122.
        this.separatorTop.setY(this.checkBox.getTop());
        this.messageLabel.setY(this.separatorTop.getTop() + padding / 2.0F);
        this.bottomBar.setHeight(this.messageLabel.getTop() + padding);
        Image icon = this.iconImage;
        // Centres the icon in the space above the separator: (122-47-40)/2+47 = 64.5 for a 40-high
        // icon with the figures above.
        float iconY = (this.bottomBar.getHeight() - this.separatorTop.getTop() - this.iconImage.getHeight()) / 2.0F + this.separatorTop.getTop();
        icon.setY(iconY);
        // The title sits padding below the bar top, e.g. 122-20-10 = 92 for a 20-high title.
        this.titleLabel.setY(this.bottomBar.getHeight() - this.titleLabel.getHeight() - padding);
        // Clearing actions stops a pending slide-out from removing the bar after it is shown
        // again.
        this.bottomBar.clearActions();
        this.showBottomBar();
    }

    @Override
    public boolean changeLanguageTo(Language language) {
        String logMessage = "changeLanguageTo: " + language.getCode();
        PreferencesManager services = IWinGame.gameServices;
        // Stores the language code under preference key "8" and flushes it, then reloads Strings
        // before the base class handles the switch.
        services.getPreferences().putString("8", language.getCode());
        services.getPreferences().flush();
        Strings.load(language);
        return super.changeLanguageTo(language);
    }

    public void onResume() {
    }

    @Override
    public void hide() {
        int found = 0;
        // super.hide runs first; the stack is searched by reference identity.
        super.hide();

        // Dispose the screen once it is no longer on the screen stack.
        for(int i = 0; i < GameController.serviceHub.screenStack.size; ++i) {
            if((AbstractScreen)GameController.serviceHub.screenStack.get(i) == this) {
                found = 1;
                break;
            }
        }

        if(found == 0) {
            this.dispose();
        }

    }

    @Override
    protected boolean onKeyBack() {
        // If the base class does not handle back, back() is called and false returned; the default
        // back() does nothing.
        if(!super.onKeyBack()) {
            this.back();
            return false;
        }

        return true;
    }

    @Override
    public void onLanguageChanged(Language language) {
        String logMessage = "On Language Changed: " + language.getCode();
        // Refreshes texts held here and in BoardScreen's static table manager and rank dialog,
        // skipping those not yet created, and sends the language to the server only while
        // GlobalService reports a connection.
        this.checkBox.setText(Strings.get(877));
        if(BoardScreen.tableManager != null) {
            BoardScreen.tableManager.refreshTexts();
        }

        if(BoardScreen.rankDialog != null) {
            BoardScreen.rankDialog.refreshTexts();
        }

        if(GlobalService.isConnected()) {
            GlobalService.sendClientLanguage();
        }

    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // While fadeTimer runs, the volume is progress times speedScale, e.g. 0.5 and 0.8 give
        // 0.4; once finished it is set to speedScale itself.
        if(this.fadeTimer.isRunning()) {
            this.fadeTimer.update(delta);
            if(this.fadeTimer.isFinished()) {
                IWinGame.getPaymentService().setCurrentVolume(this.speedScale);
            } else {
                IWinGame.getPaymentService().setCurrentVolume(this.fadeTimer.getProgress() * this.speedScale);
            }
        }

    }

    @Override
    public void show() {
        super.show();
        this.playMainMusic();
        TrackingService.trackScreen(this.getScreenName());
        this.setBackground(this.background);
        if(footerBar != null) {
            // addActor takes the shared footer off whichever stage held it before; its visibility
            // follows this screen's footerVisible.
            this.addActor(footerBar);
            footerBar.setVisible(this.footerVisible);
        }

        // Content is added after the footer so it draws above it.
        this.getRoot().addActor(this.contentGroup);
        this.game.notifyRoomUpdate();
        // Slides away any bar left from an earlier visit.
        this.hideBottomBar();
        // Keeps a spinner shown before show() above the content just added.
        if(this.loadingCircle.hasParent()) {
            this.loadingCircle.toFront();
        }

    }
}
