package vn.quaratra.domino.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Array;

import java.util.List;

import vn.quaratra.effects.CardAnimations;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.AbstractScreen;

/**
 * Horizontal hand rack displaying the player’s domino tiles.
 */
public final class DominoRack extends ClippedGroup {

    /**
     * Static, so these are read once when the class loads; Domino.TILE_HEIGHT must already be set
     * by then.
     */
    static final float stepHeight = Domino.TILE_HEIGHT / 4f;
    /**
     * A viewport 800 or wider gives 1200, 480 to 799 gives 1000, and anything narrower gives 800.
     */
    static final float maxWidth = AbstractScreen.VIEWPORT_WIDTH >= 800 ? 1200f : (AbstractScreen.VIEWPORT_WIDTH >= 480 ? 1000 : 800);
    Array<Domino> dominoes = new Array<>();
    /**
     * Width of each domino sprite in the rack (= TILE_WIDTH scaled to fit height).
     */
    float handWidth;
    float handHeight;
    /**
     * Horizontal spacing between tiles in the rack.
     */
    private float spacing;
    int placedCount;
    Domino selected;
    DominoBoard callback;
    HorizontalGroup row;

    // ---- Geometry & margins ----------------------------------------------------
    /**
     * Move listener set by the table.
     */
    DominoTable.CardMoveListener dropHandler;
    boolean locked;
    int leftLimit;
    int rightLimit;
    /**
     * When true, draws a frame border around the row.
     */
    boolean bordered;
    private float anchorX;
    private final float topMargin = AbstractScreen.VIEWPORT_HEIGHT >= 640 ? 12 : (AbstractScreen.VIEWPORT_HEIGHT >= 480 ? 9 : (AbstractScreen.VIEWPORT_HEIGHT >= 320 ? 6 : 4));
    /**
     * Because this is negative, handHeight equals the rack height: 100 - 12 - (-12) = 100. The row
     * is only shifted up by topMargin.
     */
    private final float bottomMargin = -topMargin;
    final float leftPadding = ScreenLayout.padding / 2;
    final float rightPadding = ScreenLayout.padding / 2;

    // ---- Listener attached to every tile in the rack ---------------------------
    private final Domino.DominoListener dominoListener = new ReorderTouchHandler(this);

    public DominoRack() {
        background = ScreenAssets.panelBackground;
        row = new HorizontalGroup();
        addActor(row);
        setHeight(Domino.TILE_HEIGHT);
        addListener(new PanDragListener(this));
    }

    private static void reset(Domino domino) {
        // Tiles can arrive with actions, scale, tint, outline or highlight left from earlier use;
        // all of these are cleared here. The tile is also re-enabled.
        domino.clearActions();
        domino.setScale(1);
        domino.setColor(Color.WHITE);
        domino.setOrigin(domino.getWidth() / 2f, domino.getHeight() / 2f);
        domino.setEnabled(true);
        domino.setOutlined(false);
        domino.clearHighlight();
    }

    final void layoutRow() {
        // Center the row when it fits, otherwise keep it inside the paddings.
        if (row.getWidth() < getWidth() - leftPadding - rightPadding) {
            row.setX(getWidth() / 2f - row.getWidth() / 2f);
        } else if (row.getWidth() > getWidth() - leftPadding - rightPadding && row.getRight() < getWidth() - rightPadding) {
            row.addAction(Actions.moveTo(getWidth() - rightPadding - row.getWidth(), row.getY(), 0.1f, Interpolation.exp5Out));
        } else if (row.getX() > leftPadding) {
            row.addAction(Actions.moveTo(leftPadding, row.getY(), 0.1f, Interpolation.exp5Out));
        }
    }

    /**
     * Resets the placement counter and selection, then runs the clear action.
     */
    public final void animateClear() {
        // Zeroing placedCount first makes the next fly-in target the first slot with no stagger
        // delay.
        placedCount = 0;
        clearSelected();
        new ClearCardsAction(this).act(0f);
    }

    /**
     * Sets the offset added to the left padding when the row is left-aligned.
     */
    public final void setAnchorX(float x) {
        anchorX = x;
    }

    @Override
    protected final void drawBackground(Batch batch, float parentAlpha) {
        super.drawBackground(batch, parentAlpha);
        if (bordered)
            ScreenAssets.dominoGreenBorderPatch.draw(batch, row.getX() - 2 - handWidth / 2f, row.getY() - 2, handWidth + (row.getWidth() + 4), row.getHeight() + 4);
    }

    /**
     * Adds a batch of tiles to the rack, passing the callback to the last one.
     */
    public final void addDominoes(Array<Domino> array, boolean animated, Action callback) {
        // Only the last tile gets the callback; when animated, it also has the longest stagger
        // delay.
        for (int i = 0; i < array.size; i++)
            addDomino(array.get(i), animated, (i == array.size - 1) ? callback : null);
    }

    /**
     * Highlights (bright) tiles whose index is in {@code matchIndices}; dims all others.
     */
    public final void highlightMatches(List<Integer> matchIndices) {
        boolean hasMatches = !StringUtils.isEmpty(matchIndices);
        for (int i = 0; i < dominoes.size; i++) {
            Domino child = dominoes.get(i);
            // Listed tiles go white and all others gray, so with no matches every tile is dimmed.
            if ((hasMatches) && (matchIndices.contains(child.getIndex())))
                child.setColor(Color.WHITE);
            else
                child.setColor(Color.GRAY);
        }
    }

    /**
     * Removes a tile from the rack and reflows the remaining row.
     */
    public final void removeDomino(Domino d) {
        if (d != null) {
            // Selection is cleared before the tile leaves. The row is packed before layoutRow so
            // it reads the new, narrower width.
            clearSelected();
            d.setListener(null);
            reset(d);
            d.remove();
            WidgetFactory.packLayout((Layout) row);
            dominoes.removeValue(d, false);
            layoutRow();
            // Clamped so that extra removals never drive the count below zero.
            placedCount = Math.max(0, placedCount - 1);
        }
    }

    // ---- Tile management -------------------------------------------------------

    /**
     * Adds a tile to the rack at the next slot position, optionally animating a fly-in.
     */
    public final void addDomino(Domino domino, boolean withAction, Action callback) {
        reset(domino);
        domino.setListener(dominoListener);
        Action placeCardAction = new PlaceCardAction(this, domino, callback);
        if (withAction) {
            Vector2 point = new Vector2();
            // The target is one spacing right of the last tile, in stage coordinates. The first
            // tile instead sizes the row to one tile and centres it.
            if (dominoes.size > 0) {
                point.set(dominoes.peek().getX(), 0);
                point = row.localToStageCoordinates(point);
                point.add(spacing, 0);
            } else {
                row.setWidth(handWidth);
                row.setX(getWidth() / 2f - row.getWidth() / 2f);
                point = row.localToStageCoordinates(point);
            }
            // Each fly-in started since the last clear pushes the target one more slot right, so a
            // batch lands in consecutive slots.
            point.add(spacing * placedCount, 0f);

            final float flyDur = 0.22f;
            final float delayBetween = 0.07f;

            final SequenceAction seq = new SequenceAction();
            if (placedCount > 0) {
                // Staggered start: the fourth tile of a batch (placedCount 3) waits 3 × 0.07 =
                // 0.21 s.
                seq.addAction(Actions.delay(placedCount * delayBetween));
            }
            seq.addAction(
                    Actions.parallel(
                            Actions.moveTo(point.x, point.y, flyDur, Interpolation.exp10Out),
                            Actions.sizeTo(handWidth, handHeight, flyDur),
                            Actions.rotateTo(0, flyDur)
                    )
            );
            seq.addAction(CardAnimations.flipCardAction(domino));
            seq.addAction(placeCardAction);
            domino.addAction(seq);
            ++placedCount;
        } else {
            // Without animation the tile is placed at once, and placedCount is left unchanged.
            placeCardAction.act(0f);
            domino.setFaceUp(true);
        }
    }

    /**
     * Sets the board this rack works with.
     */
    public final void setCallback(DominoBoard handler) {
        callback = handler;
    }

    /**
     * Sets the move listener.
     */
    public final void setDropHandler(DominoTable.CardMoveListener handler) {
        dropHandler = handler;
    }

    /**
     * Locks or unlocks the rack.
     */
    public final void setLocked(boolean b) {
        locked = b;
    }

    /**
     * Clears the currently selected tile (lowers it back to rack row).
     */
    public final void clearSelected() {
        if (selected != null) {
            selected.setY(0);
            selected = null;
        }
    }

    /**
     * If {@code boardWidth} fits beside the row, centers the row when there is room, else aligns it to the left.
     */
    public final void alignRow(float boardWidth) {
        if (canFit(boardWidth)) {
            // The row is centred only if the gap to the right of the centred row is at least
            // boardWidth. Example: rack 1000, row 400 and padding 10 give a gap of 290, so a board
            // 250 wide keeps the row centred.
            if (((getWidth() / 2f) - (row.getWidth() / 2f) - rightPadding) >= boardWidth)
                row.setX(getWidth() / 2f - row.getWidth() / 2f);
            else
                row.setX(leftPadding + anchorX);
        }
    }

    /**
     * Returns the currently selected tile, or null.
     */
    public final Domino getSelected() {
        return selected;
    }

    /**
     * Returns true if the rack has at least {@code width} pixels of free horizontal space beside the row.
     */
    public final boolean canFit(float width) {
        return (getWidth() - leftPadding - rightPadding - row.getWidth()) >= width;
    }

    /**
     * Clears highlight colour from all tiles.
     */
    public final void resetColors() {
        for (int i = 0; i < dominoes.size; i++)
            dominoes.get(i).setColor(Color.WHITE);
    }

    /**
     * Pixels of right-padding used for the hand layout.
     */
    public final float getRightPadding() {
        return rightPadding;
    }

    public final int getCount() {
        return dominoes.size;
    }

    @Override
    protected final void sizeChanged() {
        super.sizeChanged();
        handHeight = getHeight() - topMargin - bottomMargin;
        // Tile width scaled to the rack height, keeping the tile's aspect ratio: TILE_WIDTH 40,
        // TILE_HEIGHT 80 and handHeight 100 give 50.
        handWidth = spacing = Domino.TILE_WIDTH * handHeight / Domino.TILE_HEIGHT;
        row.setY(topMargin);
    }
}
