package vn.quaratra.screens.ui.list;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A vertical scroll panel over one content actor. Pulling past the top (or, in REFRESHABLE_BOTH,
 * past the bottom) by the header height and releasing there starts a refresh: the header stays
 * open with the loading text until stopRefreshing, and the callback's onConfirm (top) or onCancel
 * (bottom) is called.
 */
public abstract class PullRefresh extends WidgetGroup {

    public enum RefreshMode {
        REFRESHABLE_TOP, REFRESHABLE_BOTH, REFRESHABLE_NONE
    }

    /**
     * onConfirm runs when the top is pulled and released, onCancel when the bottom is.
     */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * onRefresh runs when the top is pulled and released, onLoadMore when the bottom is.
     */
    public interface RefreshCallback {
        void onRefresh();

        void onLoadMore();
    }

    /** Looks of the refresh header drawn in the pulled gap. */
    public static class RefreshStyle {
        public Drawable background;
        public Drawable arrow;
        /** Shown instead of the arrow while refreshing; the arrow is used when this is null. */
        public Drawable loadingIcon;
        public BitmapFont font;
        public Color fontColor;
        public float padding;
    }

    public static class ListItemBase {
        /** Height of the refresh header, which is also how far a pull must go to start a refresh. */
        public int itemHeight;
        public final RefreshStyle itemStyle = new RefreshStyle();
        /** The same object as itemStyle. */
        public final RefreshStyle refreshStyle = itemStyle;
        /** The same object as itemStyle. */
        public final RefreshStyle pullStyle = itemStyle;
    }

    private static final float flingTime = 1f;
    private static final float overscrollSpeedMin = 30, overscrollSpeedMax = 200;

    protected String tag;
    protected ListItemBase style;
    private final Actor content;

    /** Gesture listener that also receives every gesture this panel handles. */
    ActorGestureListener gestureListener;
    private final PanelGestureListener panelListener;

    float offsetX, offsetY;
    float velocityX, velocityY;
    /** Fling time left, and the time a fling lasts. */
    float scrollStart, scrollOrigin = flingTime;
    float maxOffset;
    private float maxOffsetX;
    /** How far the content may be pulled past either end: the header height. */
    float edgeThreshold;
    private float shownX, shownY;

    private RefreshMode refreshMode = RefreshMode.REFRESHABLE_NONE;
    private ConfirmCallback confirmCallback;
    private RefreshCallback refreshCallback;
    private boolean refreshing, refreshingTop;
    private String[] texts = {"", "", "", "", "", ""};
    private String emptyText;
    private boolean showEmpty;
    private final GlyphLayout glyphs = new GlyphLayout();

    public PullRefresh(Actor content, ListItemBase style) {
        this.content = content;
        this.style = style;
        addActor(content);
        panelListener = new PanelGestureListener(this);
        addListener(panelListener);
    }

    public Actor getContent() {
        return content;
    }

    public ListItemBase getStyle() {
        return style;
    }

    public void setRefreshMode(RefreshMode mode) {
        refreshMode = mode;
        invalidate();
    }

    private boolean topEnabled() {
        return refreshMode == RefreshMode.REFRESHABLE_TOP || refreshMode == RefreshMode.REFRESHABLE_BOTH;
    }

    /** True when a pull at the bottom loads more (REFRESHABLE_BOTH). */
    public boolean canLoadMore() {
        return refreshMode == RefreshMode.REFRESHABLE_BOTH;
    }

    public void setRefreshCallback(ConfirmCallback callback) {
        confirmCallback = callback;
        refreshCallback = null;
    }

    public void setRefreshCallback(RefreshCallback callback) {
        refreshCallback = callback;
        confirmCallback = null;
    }

    /** Same as setRefreshCallback. */
    public void setRefreshListener(ConfirmCallback callback) {
        setRefreshCallback(callback);
    }

    /** Texts of the top header: while pulling, once pulled far enough, while refreshing. */
    public void setRefreshTexts(String pull, String release, String loading) {
        setRefreshTexts(pull, release, loading, texts[3], texts[4], texts[5]);
    }

    /** Texts of the top header, then of the bottom one. */
    public void setRefreshTexts(String pull, String release, String loading, String pullUp, String releaseUp,
            String loadingUp) {
        texts = new String[] {pull, release, loading, pullUp, releaseUp, loadingUp};
    }

    /** Same as setRefreshTexts. */
    public void setRefreshLabels(String pull, String release, String loading) {
        setRefreshTexts(pull, release, loading);
    }

    /** Same as setRefreshTexts. */
    public void setRefreshLabels(String pull, String release, String loading, String pullUp, String releaseUp,
            String loadingUp) {
        setRefreshTexts(pull, release, loading, pullUp, releaseUp, loadingUp);
    }

    /** Same as setRefreshTexts. */
    public void setTexts(String pull, String release, String loading, String pullUp, String releaseUp,
            String loadingUp) {
        setRefreshTexts(pull, release, loading, pullUp, releaseUp, loadingUp);
    }

    /** Sets the listener that receives the gestures made on this panel. */
    public void setPanListener(ActorGestureListener listener) {
        gestureListener = listener;
    }

    /** Same as setPanListener. */
    public void setFlingListener(ActorGestureListener listener) {
        setPanListener(listener);
    }

    /** Opens the top header in its refreshing state without a pull; no callback is called. */
    public void startRefreshing() {
        refreshing = true;
        refreshingTop = true;
        showEmpty = false;
        velocityY = 0;
        offsetY = -edgeThreshold;
        updateView();
    }

    /** Opens the top header and calls the refresh callback, as a pull and release at the top does. */
    public void beginRefresh() {
        startRefreshing();
        if (confirmCallback != null)
            confirmCallback.onConfirm();
        if (refreshCallback != null)
            refreshCallback.onRefresh();
    }

    /** Closes the header; the content springs back into place. */
    public void stopRefreshing() {
        refreshing = false;
    }

    /**
     * Loads the items as a pull at the top does, calling the refresh callback with the header left
     * closed; called while a refresh runs (from its callback, or as its items come), ends it.
     */
    public void reloadItems() {
        if (refreshing) {
            stopRefreshing();
            return;
        }
        refreshTop();
    }

    /** Same as stopRefreshing. */
    public void relayout() {
        stopRefreshing();
    }

    /** Same as stopRefreshing. */
    public void refreshLayout() {
        stopRefreshing();
    }

    /** Stops any refresh and fling and scrolls back to the top. */
    public void resetScroll() {
        refreshing = false;
        scrollStart = 0;
        velocityX = velocityY = 0;
        offsetX = offsetY = 0;
        updateView();
    }

    /** Same as resetScroll. */
    public void resetPosition() {
        resetScroll();
    }

    /** Same as resetScroll. */
    public void reset() {
        resetScroll();
    }

    /** Text drawn in the middle of the panel by showEmptyState while the content has no children. */
    public void setEmptyText(String text) {
        emptyText = text;
    }

    public void showEmptyState() {
        showEmpty = true;
    }

    public float getScrollPosition() {
        return offsetY;
    }

    public void setScrollPosition(float position) {
        offsetY = position;
        clampScroll();
        updateView();
    }

    /** Same as setScrollPosition. */
    public void restoreScroll(float position) {
        setScrollPosition(position);
    }

    /** A pan started: a running fling stops. */
    void beginPan() {
        scrollStart = 0;
    }

    /** Keeps the offsets inside the content, plus the header height at each end that can refresh. */
    void clampScroll() {
        offsetX = MathUtils.clamp(offsetX, 0, maxOffsetX);
        float min = topEnabled() ? -edgeThreshold : 0;
        float max = maxOffset + (canLoadMore() ? edgeThreshold : 0);
        offsetY = MathUtils.clamp(offsetY, min, max);
    }

    /** Places the content at the current offsets; onScrolled runs when they moved. */
    void updateView() {
        content.setPosition(-offsetX, getHeight() - content.getHeight() + offsetY);
        if (shownX != offsetX || shownY != offsetY) {
            shownX = offsetX;
            shownY = offsetY;
            onScrolled(offsetX, offsetY);
        }
    }

    /** The top was pulled open by the full header height and released. */
    void onReachStart() {
        if (!topEnabled() || refreshing || edgeThreshold <= 0)
            return;
        showEmpty = false;
        refreshTop();
    }

    /** Starts a refresh from the top: the confirm and refresh callbacks are called. */
    private void refreshTop() {
        refreshing = true;
        refreshingTop = true;
        if (confirmCallback != null)
            confirmCallback.onConfirm();
        if (refreshCallback != null)
            refreshCallback.onRefresh();
    }

    /** The bottom was pulled open by the full header height and released. */
    void onReachEnd() {
        if (!canLoadMore() || refreshing || edgeThreshold <= 0)
            return;
        refreshing = true;
        refreshingTop = false;
        if (confirmCallback != null)
            confirmCallback.onCancel();
        if (refreshCallback != null)
            refreshCallback.onLoadMore();
    }

    /**
     * Called with the new offsets each time the content moves; y is 0 with the top of the content
     * at the top of the panel.
     */
    protected void onScrolled(float x, float y) {
    }

    @Override
    public void layout() {
        edgeThreshold = style == null ? 0 : style.itemHeight;
        maxOffset = Math.max(0, content.getHeight() - getHeight());
        maxOffsetX = Math.max(0, content.getWidth() - getWidth());
        if (!refreshing)
            clampScroll();
        updateView();
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())
            return null;
        return super.hit(x, y, touchable);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (scrollStart > 0) {
            float alpha = scrollStart / scrollOrigin;
            offsetX -= velocityX * alpha * delta;
            offsetY -= velocityY * alpha * delta;
            clampScroll();
            scrollStart -= delta;
            if (scrollStart <= 0)
                velocityX = velocityY = 0;
        } else if (!panelListener.getGestureDetector().isPanning()) {
            // Out of bounds content springs back; an open refresh header is held at its height.
            float top = refreshing && refreshingTop ? -edgeThreshold : 0;
            float bottom = refreshing && !refreshingTop ? maxOffset + edgeThreshold : maxOffset;
            if (offsetY < top) {
                offsetY = Math.min(top, offsetY + speed(top - offsetY) * delta);
            } else if (offsetY > bottom) {
                offsetY = Math.max(bottom, offsetY - speed(offsetY - bottom) * delta);
            }
        }
        updateView();
    }

    private float speed(float distance) {
        float range = edgeThreshold > 0 ? edgeThreshold : 1;
        return overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * Math.min(1, distance / range);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        applyTransform(batch, computeTransform());
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (offsetY < 0) {
            drawHeader(batch, getHeight() + offsetY, -offsetY, 0);
        } else if (offsetY > maxOffset) {
            drawHeader(batch, 0, offsetY - maxOffset, 3);
        }
        if (showEmpty && emptyText != null && style != null && style.itemStyle.font != null
                && !(content instanceof Group && ((Group) content).hasChildren())) {
            drawText(batch, emptyText, getWidth() / 2, getHeight() / 2);
        }
        if (clipBegin(0, 0, getWidth(), getHeight())) {
            drawChildren(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }
        resetTransform(batch);
    }

    /** Draws the header of one end over the gap from y to y + height; first is 0 (top) or 3. */
    private void drawHeader(Batch batch, float y, float height, int first) {
        if (style == null)
            return;
        RefreshStyle header = style.itemStyle;
        if (header.background != null)
            header.background.draw(batch, 0, y, getWidth(), height);
        boolean loading = refreshing && refreshingTop == (first == 0);
        String text = texts[first + (loading ? 2 : height >= edgeThreshold ? 1 : 0)];
        Drawable icon = loading && header.loadingIcon != null ? header.loadingIcon : header.arrow;
        float centerY = y + height / 2;
        if (icon != null) {
            icon.draw(batch, header.padding, centerY - icon.getMinHeight() / 2, icon.getMinWidth(), icon.getMinHeight());
        }
        if (header.font != null && text != null)
            drawText(batch, text, getWidth() / 2, centerY);
    }

    /** Draws the text centred on x, y in the header's font and colour. */
    private void drawText(Batch batch, String text, float x, float y) {
        RefreshStyle header = style.itemStyle;
        Color old = header.font.getColor().cpy();
        if (header.fontColor != null)
            header.font.setColor(header.fontColor);
        glyphs.setText(header.font, text);
        header.font.draw(batch, glyphs, x - glyphs.width / 2, y + glyphs.height / 2);
        header.font.setColor(old);
    }
}
