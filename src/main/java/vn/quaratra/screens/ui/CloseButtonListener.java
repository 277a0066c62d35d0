package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

/**
 * bộ lắng nghe bấm nút đóng 
 */
final class CloseButtonListener extends ActorGestureListener {
    /**
     * cửa sổ
     */
    final CloseableDialog dialog;

    /**
     * phương thức khởi tạo lớp lắng nghe
     * @param result cửa sổ
     */
    CloseButtonListener(CloseableDialog result) {
        super();
        dialog = result;
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener#tap(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
     */
    @Override
    public final void tap(InputEvent event, float x, float y, int n, int i) {
        // The dialog reacts only while it is the top-most child of its parent, so a dialog covered
        // by another one stays open. The tap box is twice the button size and the drawn button
        // fills its lower-left quarter. For example, right 500 and width 40 accept x from 440 to
        // 520, while the button is drawn from 440 to 480.
        if (dialog.closable && dialog.getParent() != null && dialog.getZIndex() == dialog.getParent().getChildren().size - 1 &&
                x > dialog.getRight() - dialog.closeButton.getRegionWidth() - dialog.closeButton.getRegionWidth() / 2 &&
                x < dialog.getRight() + dialog.closeButton.getRegionWidth() - dialog.closeButton.getRegionWidth() / 2 &&
                y > dialog.getTop() - dialog.closeButton.getRegionHeight() - (dialog.getTitleTable().getHeight() - dialog.closeButton.getRegionHeight()) / 2f &&
                y < dialog.getTop() + dialog.closeButton.getRegionHeight() - (dialog.getTitleTable().getHeight() - dialog.closeButton.getRegionHeight()) / 2f) {
            GameController.queryCount(SoundManager.SoundType.CLICK);
            dialog.hide();
        }
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
     */
    @Override
    public final void touchDown(InputEvent event, float x, float y, int n, int i) {
        // The press box is the button-sized area where the button is drawn, the lower-left
        // quarter of the tap box above.
        if (dialog.closable && dialog.getParent() != null && dialog.getZIndex() == dialog.getParent().getChildren().size - 1 && x > dialog.getX() + dialog.getWidth() - dialog.closeButton.getRegionWidth() - dialog.closeButton.getRegionWidth() / 2 && x < dialog.getX() + dialog.getWidth() - dialog.closeButton.getRegionWidth() / 2 && y > dialog.getY() + dialog.getHeight() - dialog.closeButton.getRegionHeight() - (dialog.getTitleTable().getHeight() - dialog.closeButton.getRegionHeight()) / 2f && y < dialog.getY() + dialog.getHeight() - (dialog.getTitleTable().getHeight() - dialog.closeButton.getRegionHeight()) / 2f) {
            dialog.pressed = true;
        }
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener#touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
     */
    @Override
    public final void touchUp(InputEvent event, float x, float y, int n, int i) {
        // pressed is cleared on any release while the dialog is top-most, wherever the finger
        // lifts.
        if (dialog.closable && dialog.getParent() != null && dialog.getZIndex() == dialog.getParent().getChildren().size - 1) {
            dialog.pressed = false;
        }
    }
}
