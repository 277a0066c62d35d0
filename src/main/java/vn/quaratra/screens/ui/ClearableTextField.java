package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.me.ui.widget.InputField;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;

/**
 * nhập văn bản trên màn chơi
 */
public class ClearableTextField extends InputField {
    static final String TAG = ClearableTextField.class.getSimpleName();
    /**
     * vùng để xóa văn bản
     */
    Rectangle eraserBounds;
    /**
     * xóa được hay không
     */
    boolean clearEnabled = true;

    /**
     * phương thức khởi tạo
     * @param text
     * @param style
     * @param onShowListener
     */
    public ClearableTextField(String text, ClearableTextFieldStyle style, OnShowListener onShowListener) {
        // prepareStyle runs before the superclass sees the style, so the right inset is already in
        // place. It changes the passed object, so every field sharing that style gets the default
        // background too.
        super(text, prepareStyle(style), onShowListener);
        updateEraserBounds();
    }

    /**
     * gán nền mặc định chừa chỗ cho nút xóa khi kiểu chưa có nền
     * @param style kiểu trường nhập
     * @return chính kiểu đã truyền vào
     */
    private static ClearableTextFieldStyle prepareStyle(ClearableTextFieldStyle style) {
        // The right inset is the eraser width plus padding, so text stops before the eraser. For
        // example, eraser 24 and padding 8 give 32.
        if (style.background == null && style.eraserDrawable != null) {
            style.background = new TextureRegionDrawable(ScreenAssets.textFieldBackground);
            style.background.setRightWidth(style.eraserDrawable.getMinWidth() + ScreenLayout.padding);
        }
        return style;
    }

    /**
     * bật cờ đang chọn văn bản cho trường
     * @param field trường nhập
     * @return luôn trả về true
     */
    static boolean enableSelection(ClearableTextField field) {
        // hasSelection is protected in TextField, so this package helper lets the touch listener
        // set it.
        field.hasSelection = true;
        return true;
    }

    /**
     * đặt điểm neo vùng chọn tại con trỏ
     * @param field trường nhập
     */
    static void anchorSelectionAtCursor(ClearableTextField field) {
        // selectionStart and cursor are protected in TextField, as hasSelection is above.
        field.selectionStart = field.cursor;
    }

    private void updateEraserBounds() {
        // The superclass constructor calls the overridden setStyle before this class's fields are
        // set up. The rectangle created then survives because the field has no initializer; adding
        // one would reset it.
        if (eraserBounds == null) {
            eraserBounds = new Rectangle();
        }
        if (getStyle() instanceof ClearableTextFieldStyle) {
            Drawable eraserDrawable = ((ClearableTextFieldStyle) getStyle()).eraserDrawable;
            if (eraserDrawable != null) {
                // Each side takes the larger of eraser size and background size. Without an eraser
                // drawable the bounds stay zero-sized.
                eraserBounds.width = Math.max(eraserDrawable.getMinWidth() + ScreenLayout.padding, getStyle().background.getRightWidth());
                eraserBounds.height = Math.max(eraserDrawable.getMinHeight(), getStyle().background.getMinHeight());
            }
        }
    }

    @Override
    protected InputListener createInputListener() {
        return new EraserTouchListener(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The box is recomputed every frame in local coordinates, right-aligned and centred
        // vertically, which is the space the touch listener tests in.
        eraserBounds.x = getWidth() - eraserBounds.width;
        eraserBounds.y = getHeight() / 2 - eraserBounds.height / 2;
        Drawable eraserDrawable = ((ClearableTextFieldStyle) getStyle()).eraserDrawable;
        // The eraser shows only on an enabled, non-empty field that allows clearing and holds
        // keyboard focus on the global stage.
        if (!isDisabled() && eraserDrawable != null && !StringUtils.isEmpty(getText()) && clearEnabled && GameController.serviceHub.getCurrentScreen().getKeyboardFocus() == this) {
            float d1 = eraserDrawable.getMinWidth();
            float d2 = eraserDrawable.getMinHeight();
            // Drawn in parent coordinates, so getX() and getY() are added, and centred inside the
            // eraser box.
            eraserDrawable.draw(batch, getWidth() + getX() - eraserBounds.width / 2 - d1 / 2, getHeight() / 2 + getY() - d2 / 2, d1, d2);
        }
    }

    @Override
    public void setStyle(TextFieldStyle style) {
        super.setStyle(style);
        // The eraser box is recalculated whenever the style changes.
        updateEraserBounds();
    }

    /**
     * A null eraserDrawable turns the eraser off in both drawing and touch handling.
     */
    public static final class ClearableTextFieldStyle extends TextFieldStyle {
        public Drawable eraserDrawable;
    }
}
