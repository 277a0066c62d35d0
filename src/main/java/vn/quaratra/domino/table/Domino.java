/*
 * Scene2d actor for one domino tile, backed by a shared pool that getAll builds once, one tile per
 * pip pair with top ≤ bottom. A tile's deck index selects a two-digit key in keys, and setIndex
 * parses that key into the top and bottom pip values. Drawing face up paints the base, a divider
 * and both pip halves, all rotated about the tile centre, plus an optional outline and a
 * translucent second copy. Face down, only the back texture is drawn. Rotation decides which half
 * the start, end and other value getters report. TILE_WIDTH and TILE_HEIGHT must be set, and
 * getAll called, before setIndex or indexOf, because both read keys.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.UiUtils;

/**
 * A single domino tile actor.
 * Each tile shows two pip halves separated by a divider and can be drawn face up or face down.
 */
public final class Domino extends Actor {

    /**
     * Two-character pip codes, top digit then bottom, indexed by deck index, for example index 0
     * is "00" and index 7 is "11". The array is null until getAll first runs.
     */
    public static String[] keys;
    /**
     * Base width for a domino tile in local coords.
     */
    public static float TILE_WIDTH;
    /**
     * Base height for a domino tile in local coords.
     */
    public static float TILE_HEIGHT;
    /**
     * Filled once by getAll and handed out by getAll and byIndex. Before that, resetAll finds it
     * empty and does nothing.
     */
    private final static Array<Domino> ALL = new Array<>(28);
    /**
     * Per-instance interaction callback.
     */
    DominoListener listener;
    boolean enabled = true;
    /**
     * Spot where draw paints the second copy of a highlighted tile. getPosition returns this same
     * vector, so callers move that copy by changing it in place.
     */
    Vector2 position = new Vector2();
    Vector2 dragStart = new Vector2();
    Vector2 dragOffset = new Vector2();
    /**
     * When set, the tile is drawn translucent and a second copy is drawn at {@code position}.
     */
    boolean highlighted;
    float spacingX;
    float spacingY;

    // ---- Instance state --------------------------------------------------------
    private boolean faceUp = true;
    /**
     * Always within 0 to keys.length - 1 because setIndex clamps it.
     */
    private int index;
    /**
     * Pip counts parsed from single key digits, so each lies in 0 to 6.
     */
    private int topValue;
    private int bottomValue;
    private boolean outlined;

    // ---- Construction ----------------------------------------------------------
    public Domino() {
        // The size is read from the static tile dimensions at construction time, so tiles already
        // built keep their size if those statics change later.
        setSize(TILE_WIDTH, TILE_HEIGHT);
        // A centred origin makes rotation and scale pivot on the middle of the tile. The draw
        // helpers offset this origin for each part so every part turns with the tile.
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        addListener(new CardGestureListener(this));
    }

    /**
     * Used only by getAll, after keys has been filled. setIndex reads keys, so it would fail on a
     * null array if called earlier.
     */
    private Domino(int i) {
        this();
        setIndex(i);
    }

    /**
     * Returns the index for the given top/bottom pip values, or -1 if none matches.
     */
    public static int indexOf(int top, int bottom) {
        // Linear scan over the concatenated digits, so order matters. indexOf(1,3) finds "13" at
        // index 9, but indexOf(3,1) returns -1 because keys only holds pairs with top ≤ bottom.
        for (int i = 0; i < keys.length; i++)
            if (("" + top + bottom).equals(keys[i]))
                return i;
        return -1;
    }

    /**
     * Returns the full deck of 28 dominoes (initialised on first call).
     */
    public static Array<Domino> getAll() {
        // Lazy set-up: only a call that finds the pool empty builds keys and the tiles, and later
        // calls return the same pool.
        if (ALL.size == 0) {
            // The array length comes from UiUtils.sumRange(), while the loop below writes one key
            // per pair, 28 in all.
            keys = new String[UiUtils.sumRange()];
            int d = 0;
            // Pairs run with i ≤ j, giving 00 through 06, then 11 through 16, and so on, so the
            // double six "66" is written last at index 27.
            for (int i = 0; i <= 6; i++)
                for (int j = i; j <= 6; j++)
                    keys[d++] = "" + i + j;
            UiUtils.arrayToString(keys);
            // Tile i is given deck index i, so ALL.get(i).getIndex() equals i.
            for (int i = 0; i < keys.length; i++)
                ALL.add(new Domino(i));
        }
        return ALL;
    }

    // ---- Lookup ----------------------------------------------------------------

    /**
     * Returns the Domino for the given index, or null if the index is negative.
     */
    public static Domino byIndex(int index) {
        // A negative index yields null. This call also triggers getAll, so lookups work before any
        // explicit initialisation.
        return index >= 0 ? getAll().get(index) : null;
    }

    /**
     * Clears visual state of every Domino instance.
     */
    public static void resetAll() {
        // Reads ALL directly instead of calling getAll, so it never triggers initialisation.
        for (int i = 0; i < ALL.size; i++) {
            Domino d = ALL.get(i);
            // Pending actions are cleared before the tile is detached, so no running tween keeps
            // moving it. Face, colour, highlight and outline are left unchanged.
            d.clearActions();
            d.remove();
            d.setScale(1f);
            d.setRotation(0f);
        }
    }

    // ---- Setup -----------------------------------------------------------------

    /**
     * Sets the per-instance interaction listener.
     */
    public final void setListener(DominoListener l) {
        listener = l;
    }

    /**
     * When false, hides pips and shows the back graphic.
     */
    public final void setFaceUp(boolean v) {
        faceUp = v;
    }

    /**
     * Sets the pip values from the given deck index (clamped to the deck).
     */
    public final void setIndex(int i) {
        // Out-of-range input is clamped rather than rejected: with 28 keys, -5 becomes 0 ("00")
        // and 40 becomes 27 ("66").
        index = Math.max(0, Math.min(i, keys.length - 1));
        String key = keys[index];
        // The first character is the top value and the second the bottom, so key "25" gives top 2
        // and bottom 5.
        topValue = Integer.parseInt(key.substring(0, 1));
        bottomValue = Integer.parseInt(key.substring(1, 2));
    }

    /**
     * Sets the enabled flag of this tile.
     */
    public final void setEnabled(boolean v) {
        enabled = v;
    }

    // ---- State queries ---------------------------------------------------------

    /**
     * Returns the deck index.
     */
    public final int getIndex() {
        return index;
    }

    /**
     * When set, draws an outline frame around the tile.
     */
    public final void setOutlined(boolean b) {
        outlined = b;
    }

    public final int getValue() {
        // Doubles report their one value. Otherwise a rotation of exactly 90 gives top and any
        // other angle gives bottom, so tile 2|5 returns 2 at 90 and 5 at 0 or 270.
        return isDouble() ? topValue : (getRotation() == 90 ? topValue : bottomValue);
    }

    // ---- Drawing ---------------------------------------------------------------

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // The batch tint is copied so it can be restored at the end, which keeps this tile's alpha
        // from carrying over to later actors.
        final Color batchOriginalColor = batch.getColor().cpy();
        float r = getColor().r;
        float g = getColor().g;
        float b = getColor().b;
        float a = getColor().a;

        // Highlighted tiles draw at 70% of their own alpha times parentAlpha, so alpha 1 with
        // parentAlpha 0.5 gives 0.35.
        batch.setColor(r, g, b, (highlighted ? 0.7f : 1f) * a * parentAlpha);

        float dx = getX();
        float dy = getY();
        // Face up draws the body at the actor's place, plus a second body at position when
        // highlighted. Face down draws only the back, with no pips, outline or copy.
        if (faceUp) {
            drawBody(batch, dx, dy);
            if (highlighted)
                drawBody(batch, position.x, position.y);
        } else {
            TextureRegion reverse = ScreenAssets.dominoTileBackBg.getRegion();
            float width = getWidth();
            float height = getHeight();
            float scaleX = getScaleX();
            float scaleY = getScaleY();
            // Uses the same origin, scale and rotation as the face, so the back covers exactly the
            // same area.
            batch.draw(reverse, dx, dy, getOriginX(), getOriginY(), width, height,
                    scaleX, scaleY, getRotation());
        }
        // always restore the main batch color
        batch.setColor(batchOriginalColor);
    }

    public final int getStartValue() {
        // The mirror of getValue: only a non-double at exactly 90 returns bottom, so tile 2|5
        // gives 5 at 90 and 2 otherwise. Rotations are compared as exact floats, so 450 or -270 do
        // not count as 90.
        return (isDouble() || getRotation() != 90) ? topValue : bottomValue;
    }

    public final int getEndValue() {
        // For a non-double, only rotation 0 returns top, so tile 2|5 gives 2 at 0 and 5 at 90, 180
        // or 270.
        return isDouble() ? topValue : (getRotation() == 0 ? topValue : bottomValue);
    }

    public final int getOtherValue() {
        // Counterpart of getEndValue: a non-double at rotation 0 returns bottom and any other
        // angle returns top, so tile 2|5 gives 5 at 0 and 2 otherwise.
        return (isDouble() || getRotation() != 0) ? topValue : bottomValue;
    }

    public final int getTopValue() {
        return topValue;
    }

    // ---- Orientation helpers ---------------------------------------------------

    public final int getBottomValue() {
        return bottomValue;
    }

    public final boolean isHorizontal() {
        // True for any multiple of 180, including 0, 180 and -180. drawBody uses the same test to
        // decide whether the outline box needs its sides swapped.
        return getRotation() % 180 == 0;
    }

    public final Vector2 getPosition() {
        return position;
    }

    public final boolean isDouble() {
        return topValue == bottomValue;
    }

    public final void orient0() {
        // Direction codes 0 to 3 become angles through DominoBoard.angleForDir. The value getters
        // above test those angles against 0 and 90.
        setRotation(DominoBoard.angleForDir(0));
    }

    public final void orient90() {
        setRotation(DominoBoard.angleForDir(1));
    }

    public final void orient180() {
        setRotation(DominoBoard.angleForDir(2));
    }

    public final void orient270() {
        setRotation(DominoBoard.angleForDir(3));
    }

    public final int getPipTotal() {
        // Sum of both halves, except that the blank double 0|0 counts as 13, so 2|5 gives 7 and
        // 0|0 gives 13.
        return ((bottomValue == 0) && (topValue == 0)) ? 13 : bottomValue + topValue;
    }

    public final void clearHighlight() {
        highlighted = false;
    }

    @Override
    public final String toString() {
        return "Domino(" + topValue + "," + bottomValue + ")";
    }

    /**
     * No-op base for tile events; subclasses override only the callbacks they need.
     */
    public static class DominoListener {
        public void onSelect(Domino self) {
        }

        public void onDrag(Domino domino, float x, float y) {
        }

        public void onDrop(Domino self) {
        }

        public void onStart() {
        }

        public void onHover(Domino self) {
        }

        public void onLeave(Domino self) {
        }
    }

    // ---- Private draw helpers --------------------------------------------------
    // Draws the tile base, the divider, both pip halves and the optional outline.
    private void drawBody(Batch batch, float dx, float dy) {
        float w = getWidth();
        float h = getHeight();
        float sx = getScaleX();
        float sy = getScaleY();
        float cx = getOriginX();
        float cy = getOriginY();
        float rotation = getRotation();
        Color color = batch.getColor();

        // base tile
        batch.draw(ScreenAssets.dominoTileBg.getRegion(), dx, dy, cx, cy, w, h, sx, sy, rotation);

        // restore the batch color before drawing the divider and pips
        batch.setColor(color);

        // divider between halves
        TextureRegion dividerRegion = ScreenAssets.dominoDivider.getRegion();
        // The divider is inset by a fifth of the red pip's minimum width, scaled by scaleX. A
        // 20-wide pip gives a padding of 4, so a 60-wide tile at scale 1 gets a 56-wide divider
        // starting 2 in from the left.
        float padding = ScreenAssets.dotRedIcon.getMinWidth() / 5f;
        float divW = getWidth() - padding * sx;
        float dx0 = w / 2f - divW / 2f;
        // The strip is 2 units high with its bottom one unit below the middle, so it straddles the
        // centre line.
        float dy0 = h / 2f - 1f;
        // The origin is shifted by the part's own offset (cx - dx0, cy - dy0) so the strip rotates
        // about the tile centre rather than its own; drawPips uses the same shift. The divider
        // width is truncated to an int.
        batch.draw(dividerRegion, dx + dx0, dy + dy0, cx - dx0, cy - dy0, (int) divW, 2f, sx, sy, rotation);

        // Top is drawn first, and drawPips places it in the upper half by adding h/2; bottom fills
        // the lower half.
        drawPips(batch, dx, dy, topValue, true);
        drawPips(batch, dx, dy, bottomValue, false);

        if (outlined) {
            // Swap width and height when the tile is turned sideways.
            float ox = getX();
            float oy = getY();
            float owidth = getWidth();
            float oheight = getHeight();
            // The outline uses getX and getY rather than dx and dy, so the highlighted copy's
            // outline lands at the actor's own position, not at position.
            if (getRotation() % 180 == 0) {
                ScreenAssets.dominoGreenBorderPatch.draw(batch, ox, oy, owidth, oheight);
            } else {
                // The swapped box stays centred on the tile. For a 40×80 tile at 0,0, the frame
                // spans x from -20 to 60 and y from 20 to 60.
                ScreenAssets.dominoGreenBorderPatch.draw(batch, owidth / 2 + ox - oheight / 2, oheight / 2 + oy - owidth / 2,
                        oheight, owidth);
            }
        }
    }

    /**
     * Draws val pips inside one half, the upper half when top is set and the lower otherwise.
     * Every pip is placed in unrotated tile coordinates and then turned with the tile.
     */
    private void drawPips(Batch batch, float dx, float dy, int val, boolean top) {
        float w = getWidth();
        float h = getHeight();
        float sx = getScaleX();
        float sy = getScaleY();
        float cx = getOriginX();
        float cy = getOriginY();

        float rotation = getRotation();
        float midY = top ? h / 2f : 0;
        TextureRegion pipSprite = null;
        // Values 1 and 4, and anything outside 1 to 6, use the black dot. A 0 still picks a
        // sprite, but the layout switch below has no case for it, so a blank half draws nothing.
        switch (val) {
            case 1:
                pipSprite = ScreenAssets.dotBlackIcon.getRegion();
                break;
            case 2:
                pipSprite = ScreenAssets.dotGreenIcon.getRegion();
                break;
            case 3:
                pipSprite = ScreenAssets.dotBlueIcon.getRegion();
                break;
            case 4:
                pipSprite = ScreenAssets.dotBlackIcon.getRegion();
                break;
            case 5:
                pipSprite = ScreenAssets.dotYellowIcon.getRegion();
                break;
            case 6:
                pipSprite = ScreenAssets.dotRedIcon.getRegion();
                break;
            default:
                pipSprite = ScreenAssets.dotBlackIcon.getRegion();
                break;
        }
        int pW = pipSprite.getRegionWidth();
        int pH = pipSprite.getRegionHeight();
        // Pips scale by the smaller of the width and height ratios to the base tile's minimum
        // size, so a 30×60 tile against a 60×120 base gives 0.5.
        float pipScale = Math.min(w / ScreenAssets.dominoTileBg.getMinWidth(),
                h / ScreenAssets.dominoTileBg.getMinHeight());
        pW = MathUtils.roundPositive(pW * pipScale);
        pH = MathUtils.roundPositive(pH * pipScale);
        // Integer arithmetic runs before the float conversion: pW 12 gives 24/5 = 4, so step is 3.
        // Step is the inset of the corner pips from the edges of the half.
        float step = pW * 2 / 5 - 1;

        switch (val) {
            case 1:
                // A single centre pip a quarter of the tile height into the half. Note that pW/2
                // uses integer division.
                float px = w / 2 - pW / 2;
                float py = midY + (h / 4 - pW / 2);
                batch.draw(pipSprite, dx + px, dy + py, cx - px, cy - py, pW, pH, sx, sy, rotation);
                break;
            case 2:
                // A diagonal pair: one pip inset by step at the lower left of the half, the other
                // at the upper right, where adding h/2 - 2*step - pW lifts the row to midY + h/2 -
                // step - pW.
                float mx = step;
                float my = midY + step;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                mx = w - step - pW;
                my += h / 2 - step * 2 - pW;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                break;
            case 3:
                // The same two corners as value 2 with a pip between them. The middle pip sits at
                // midY + h/4 - pW/2, and the last at midY + h/2 - step - pW.
                mx = step;
                my = midY + step;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);

                mx = w / 2 - pW / 2;
                my += -step + h / 4 - pW / 2;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);

                mx = w - step - pW;
                my += pW / 2 + h / 4 - pW - step;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                break;
            case 4:
                // Four corners, drawn bottom left, bottom right, top right, then top left, using
                // the same rows as value 2.
                mx = step;
                my = midY + step;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                mx = w - step - pW;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                my += h / 2 - step * 2 - pW;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                mx = step;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                break;
            case 5:
                // The four corners of value 4 plus a centre pip. The last shift takes my from the
                // top row to midY + h/4 - pW + pW/2, which is midY + h/4 - pW/2 when pW is even.
                mx = step;
                my = midY + step;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                mx = w - step - pW;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                my += h / 2 - step * 2 - pW;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                mx = step;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                mx = w / 2 - pW / 2;
                my += pW / 2 + step - h / 4;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                break;
            case 6:
                // Two columns of three. The rows sit at midY + step, midY + h/4 - pW/2 and, for
                // even pW, midY + h/2 - step - pW. Pips are drawn bottom left, bottom right,
                // middle right, middle left, top left, then top right.
                mx = step;
                my = midY + step;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                mx = w - step - pW;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                my += -step + h / 4 - pW / 2;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                mx = step;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                my += h / 4 - step - pW / 2;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                mx = w - step - pW;
                batch.draw(pipSprite, dx + mx, dy + my, cx - mx, cy - my, pW, pH, sx, sy, rotation);
                break;
        }
    }
}
