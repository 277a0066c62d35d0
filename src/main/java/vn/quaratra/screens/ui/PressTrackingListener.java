package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Bộ lắng nghe bấm để theo dõi việc bấm vào mục hay không 
 */
final class PressTrackingListener extends ActorGestureListener {
    /**
     * mục sở hữu bộ lắng nghe
     */
    final ListItem owner;

    /**
     * phương thức khởi tạo bộ lắng nghe
     * @param result mục sở hữu
     */
    PressTrackingListener(ListItem result) {
        super();
        // The owner's pressed flag decides which background ListItem.draw paints.
        owner = result;
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
     */
    @Override
    public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // There is no pointer or button filter; any touch on the row marks it pressed.
        owner.pressed = true;
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener#touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
     */
    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Cleared on release wherever the finger lifts.
        owner.pressed = false;
    }
}
