/*
 * Handles touches on a ClearableTextField. When the field's style has an eraser drawable and
 * clearing is enabled, a touch inside the eraser bounds empties the text and refocuses the field.
 * Any other touch goes to the standard text-field click handling.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import vn.quaratra.screens.UiUtils;

/**
 * bộ lắng nghe chạm vùng xóa văn bản trên màn chơi 
 */
final class EraserTouchListener extends TextField.TextFieldClickListener {
    /**
     * trường mà vùng xóa thuộc về
     */
    final ClearableTextField owner;

    /**
     * phương thức khởi tạo
     * @param result trường nhập
     */
    EraserTouchListener(ClearableTextField result) { 
        // TextFieldClickListener is an inner class, so it needs the owning field as its enclosing
        // instance.
        result.super();
        owner = result;
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldClickListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
     */
    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        Drawable drawable = ((ClearableTextField.ClearableTextFieldStyle) owner.getStyle()).eraserDrawable;
        if (drawable != null && owner.clearEnabled) {
            // On the first pointer, only the primary button is handled.
            if (pointer == 0 && button != 0) {
                return false;
            }
            // A disabled field takes the touch without clearing it and without passing it to
            // super.
            if (owner.isDisabled()) {
                return true;
            }
            // The cursor and selection anchor are set before the eraser test, so a touch outside
            // the eraser reaches super with them already updated.
            setCursorPosition(x, y);
            ClearableTextField.anchorSelectionAtCursor(owner);
            ClearableTextField.enableSelection(owner);
            // The field's draw places eraserBounds at its right edge in local coordinates, which
            // match the event's x and y.
            boolean touchEraser = owner.eraserBounds.contains(x, y);
            if (touchEraser) {
                UiUtils.toDebugString("touchDown", "rectEraser", "x", owner.eraserBounds, x);
                owner.setText("");
                owner.focusAndShowKeyboard();
                return true;
            }
        }
        return super.touchDown(event, x, y, pointer, button);
    }
}
