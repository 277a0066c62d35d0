package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.screens.ScreenAssets;

/**
 * định nghĩa lớp cửa sổ hội thoại có thể đóng và kéo thả
 */
public class CloseableDialog extends DraggableDialog {
    /**
     * Tài nguyên hình nút đóng
     */
    protected TextureRegion closeButton;
    /**
     * cờ báo nút đóng đang được bấm
     */
    protected boolean pressed;
    /**
     * bộ lắng nghe bấm của nút đóng
     */
    protected ActorGestureListener gestureListener;
    /**
     * hiển thị nút đóng
     */
    private boolean showCloseButton;
    /**
     * cờ báo có thể đóng hay không
     */
    public boolean closable = true;

    /**
     * phương thức khởi tạo lớp cửa sổ
     * @param title tiêu đề
     * @param closable có thể đóng hay không
     */
    public CloseableDialog(String title, boolean closable) {
        // The dialog is built on the "hight-title" style of the shared skin, and the close button
        // region comes from that same skin.
        super(title, ScreenAssets.uiSkin, "hight-title");
        closeButton = ScreenAssets.uiSkin.getRegion("close_button_white");
        this.closable = closable;
        showCloseButton = true;
        gestureListener = new CloseButtonListener(this);
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.scenes.scene2d.ui.Dialog#draw(com.badlogic.gdx.graphics.g2d.Batch, float)
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (closable) {
            Color color = getColor();
            if (pressed) {
                // While the button is held, alpha drops by 0.2 as press feedback. For example,
                // full opacity 1.0 is drawn at 0.8.
                batch.setColor(color.r, color.g, color.b, color.a * parentAlpha - 0.2f);
            } else {
                batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            }
            if (showCloseButton) {
                // The button's left edge sits one and a half button widths left of the dialog's
                // right edge, and the button is centred vertically in the title table. For
                // example, with right 500 and width 40 it is drawn at x 440. getRegionWidth() / 2
                // is integer division, so a width of 41 gives 20.
                batch.draw(closeButton, getRight() - closeButton.getRegionWidth() - closeButton.getRegionWidth() / 2,
                        getTop() - closeButton.getRegionHeight() - (getTitleTable().getHeight() - closeButton.getRegionHeight()) / 2f);
            }
        }
    }

    /* (non-Javadoc)
     * @see vn.quaratra.screens.ui.DraggableDialog#clampToStage()
     */
    @Override
    protected void clampToStage() {
        if (getStage() != null) {
            // Keeps half a button of room at the right and top edges. Math.max runs last, so a
            // dialog plus margin larger than the stage is pinned at 0.
            setX(Math.max(0, Math.min(getX(), getStage().getWidth() - getWidth() - closeButton.getRegionWidth() / 2)));
            setY(Math.max(0, Math.min(getY(), getStage().getHeight() - getHeight() - closeButton.getRegionHeight() / 2)));
        }
    }

    /* (non-Javadoc)
     * @see vn.quaratra.screens.ui.DraggableDialog#animateShow()
     */
    @Override
    public void animateShow() {
        // Centres the dialog vertically with half a button height kept above it. For example,
        // stage 720, dialog 400 and button 40 give (720 - 400 - 20) / 2 = 150. The dialog must
        // already be on a stage.
        setY(Math.round((getStage().getHeight() - getHeight() - closeButton.getRegionHeight() / 2) / 2));
        super.animateShow();
    }

    @Override
    public boolean remove() {
        if (getStage() != null) {
            // The listener sits on the stage, not on the dialog, so it has to be detached here or
            // it keeps taking stage touches.
            getStage().removeListener(gestureListener);
        }
        return super.remove();
    }
    
    /* (non-Javadoc)
     * @see com.badlogic.gdx.scenes.scene2d.ui.Dialog#show(com.badlogic.gdx.scenes.scene2d.Stage)
     */
    @Override
    public Dialog show(Stage stage) {
        // super.show() puts the dialog on the stage first. The listener then goes on the stage
        // itself, so every touch reaches it and it checks the bounds itself. pressed is cleared so
        // no dimming carries over from an earlier showing.
        super.show(stage);
        if (showCloseButton) {
            stage.addListener(gestureListener);
        }
        pressed = false;
        return this;
    }
}
