/*
 * A modal dialog with a full-stage background, a title-bar drag area, and slide-and-fade show and
 * hide animations. show() puts it on the stage, restarts its animation through animateShow() and
 * registers it once in AbstractScreen.dialogs. hide() plays the reverse slide, clears active and
 * unregisters it. DialogDragListener reads and writes the package-private dragging, movable and
 * dragOffset fields, and CallbackAction fires closeListener when the show animation ends. Objects
 * given to button() come back through result(), which runs them when they are ActionCallbacks and
 * then hides the dialog.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.AbstractScreen;
import vn.lanbevan.iwin.GameController;

public class DraggableDialog extends Dialog {

    /**
     * Despite its name, this is called when the show animation finishes, or at once when there is
     * no animation.
     */
    public ActionCallback closeListener;
    public Drawable background;
    /**
     * This is negative. animateShow() first lifts the dialog by its magnitude, then slides it back
     * down. hide() slides the dialog further down by the same amount.
     */
    protected float slideDistance;
    protected float animDuration;
    /**
     * A one-shot callback: remove() runs it once and then clears it.
     */
    public ActionCallback removeListener;
    private boolean active = false;
    boolean dragging = false;
    boolean movable = true;
    Vector2 dragOffset = new Vector2();

    public DraggableDialog(String title, Skin skin) {
        super(title, skin, "hight-title");
        initLayout();
    }

    public DraggableDialog(String title, Skin skin, String windowStyleName) {
        super(title, skin, windowStyleName);
        initLayout();
    }

    private void initLayout() {
        getButtonTable().defaults().space(20);
        // Copying the style lets the font and stage background change without touching the style
        // instance held by the skin.
        Window.WindowStyle style = new Window.WindowStyle(getStyle());
        style.titleFont = ScreenAssets.boderFont;
        // The stage-wide backdrop comes from drawBackground() instead of the window style.
        style.stageBackground = null;
        setStyle(style);
        background = new TextureRegionDrawable(
                ScreenAssets.mainBgDrawable);
        // With a viewport height of 800, the dialog slides 20 units in each animation.
        slideDistance = -AbstractScreen.VIEWPORT_HEIGHT * 0.025F;
        animDuration = 0.1F;
        getTitleLabel().setAlignment(Align.center);
        addListener(new DialogDragListener(this));
        getButtonTable().defaults().minWidth(ScreenLayout.fifthWidth);
        getButtonTable().defaults().height(ScreenLayout.rowHeight);
        getButtonTable().pad(ScreenLayout.padding);
        getButtonTable().padTop(0);
        getContentTable().pad(ScreenLayout.padding);
        padBottom(0);
        
        this.invalidate();
    }

    public void onShown() {
    }

    public final void setTitleText(String title) {
        getTitleLabel().setText(title);
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    // Every button uses the "yellow" style, whatever style is passed in.
    @Override
    public Dialog button(String text, Object object, TextButton.TextButtonStyle style) {
        return super.button(text,
                object,
                ScreenAssets.uiSkin.get("yellow", TextButton.TextButtonStyle.class));
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x,
            float y) {
        if (background != null) {
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a
                    * parentAlpha);
            // Drawing at the negated dialog position with the stage's size makes the background
            // cover the whole stage, tinted by the dialog colour and parent alpha.
            background.draw(batch, -getX(), -getY(), getStage().getWidth(),
                    getStage().getHeight());
        }
        super.drawBackground(batch, parentAlpha, x, y);
    }

    @Override
    public void hide() {
        // The stage is read before super.hide() so the dialog can be put back on it to play its
        // own exit animation.
        Stage stage = getStage();
        super.hide();
        // This drops the hide action queued by super.hide() in favour of the slide-down and fade
        // below.
        clearActions();
        if (animDuration > 0f) {
            setTransform(true);
            setOrigin(getPrefWidth() / 2, getPrefHeight() / 2);
            // The dialog moves down over animDuration, fades over twice that long, and is removed
            // only after both finish.
            addAction(Actions.sequence(Actions.alpha(1),
                    Actions.parallel(Actions.moveBy(0f, slideDistance, animDuration),
                            Actions.fadeOut(animDuration * 2)),
                    Actions.removeActor()));
        } else {
            remove();
        }
        if (stage!=null) {
            stage.addActor(this);
        }
        active = false;
        // Removal is by identity, so other dialogs that are equal to this one stay registered.
        AbstractScreen.dialogs.removeValue(this, true);
    }

    protected void clampToStage() {
        if (getStage() != null) {
            // The dialog is kept fully on the stage. With a stage width of 800, a width of 300 and
            // an x of 600, x becomes 500. When the dialog is wider than the stage, x is pinned to
            // 0.
            setX(Math.max(0,
                    Math.min(getX(),
                            getStage().getWidth() - getWidth())));
            setY(Math.max(0,
                    Math.min(getY(),
                            getStage().getHeight() - getHeight())));
        }
    }

    /**
     * This rebuilds the layout from scratch: the content table fills the space above, with the
     * button table in a row beneath it. Existing children of both tables are discarded, so content
     * must be added after this call.
     */
    public void layoutContent() {
        getContentTable().clearChildren();
        getButtonTable().clearChildren();
        clearChildren();
        setModal(true);
        defaults().space(6);
        add(getContentTable()).expand().fill();
        row();
        add(getButtonTable());
        getContentTable().defaults().space(6);
        getButtonTable().defaults().space(6);
    }

    public void animateShow() {
        clearActions();
        if (animDuration > 0f) {
            setTransform(true);
            setOrigin(getPrefWidth() / 2, getPrefHeight() / 2);
            // The dialog starts raised by the slide distance so the sequence can bring it back to
            // its laid-out position while fading in.
            moveBy(0f, -slideDistance);
            addAction(Actions.sequence(Actions.alpha(0),
                    Actions.parallel(Actions.moveBy(0f, slideDistance, animDuration),
                            Actions.fadeIn(animDuration * 2)),
                    new CallbackAction(this)));
        } else if (closeListener != null) {
            closeListener.actionPerformed(this);
        }
    }

    public final boolean isActive() {
        return active;
    }

    @Override
    public boolean remove() {
        // The remove result is kept so the listener runs even when the actor had no parent.
        boolean ok = super.remove();
        if (removeListener != null) {
            removeListener.actionPerformed(this);
            removeListener = null;
        }
        return ok;
    }

    @Override
    protected void result(Object object) {
        if (object instanceof ActionCallback) {
            // Only ActionCallback objects get the click call and are run. The dialog hides for any
            // object, including null.
            GameController.queryCount(SoundManager.SoundType.CLICK);
            ((ActionCallback) object).actionPerformed(this);
        }
        hide();
    }

    @Override
    public void setMovable(boolean movable) {
        // Only the local flag is set, and DialogDragListener checks it before starting a drag.
        this.movable = movable;
    }

    @Override
    public Dialog show(Stage stage) {
        super.show(stage);
        // This cancels the show action that super.show() queued and resets alpha, so only the
        // animation from animateShow() plays.
        clearActions();
        getColor().a = 1f;
        animateShow();
        // Removing before adding keeps a single entry per dialog and moves it to the end of the
        // list.
        AbstractScreen.dialogs.removeValue(this, true);
        AbstractScreen.dialogs.add(this);
        return this;
    }

}
