/*
 * Lays out a chain of domino tiles inside a clipped, pannable area and shows where the next tile
 * may go. showSuggestions places up to two translucent preview tiles, one per open end, and picks
 * each preview's orientation and the direction the chain bends near a border. placeTile then
 * commits one preview's side by running a PlaceTileAction, which inserts the real tile at that end
 * and recomputes leftNumber and rightNumber. The ordered tiles array, the per-end direction codes
 * in slotDirs and the two end values are shared with PlaceTileAction and SuggestClickListener.
 * fitBoard grows the inner group whenever tiles or previews spill past its edges.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import java.util.List;

import vn.quaratra.effects.CardAnimations;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.me.ui.widget.AbstractScreen;
import vn.me.util.date.GdxLog;
import vn.me.util.date.StringUtils;

public final class DominoBoard extends ClippedGroup {
    /**
     * Rack whose selected tile SuggestClickListener compares with a preview in onLeave.
     */
    DominoRack selector;
    /**
     * Notified by SuggestClickListener when the rack's selected tile matches a preview.
     */
    DominoTable.CardMoveListener placementListener;
    /**
     * Most recently placed tile; drawn outlined and used by fitBoard to scroll it into view.
     */
    private Domino selectedTile;
    /**
     * End (0 left, 1 right) used by the last placeTile call; -1 after reset.
     */
    private int selectedSide;
    /**
     * Spacing between neighbouring tiles; the constructor sets it to 0 on viewports shorter than
     * 480.
     */
    private float gap = 1.0f;
    /**
     * Placed tiles in chain order: index 0 is the left end tile, the last element is the right end
     * tile.
     */
    final Array<Domino> tiles = new Array<Domino>();
    /**
     * Preview tiles: index 0 for the left end (named "left"), index 1 for the right end (named
     * "right"); a preview counts as shown only while it has a parent.
     */
    private final Domino[] suggestions = new Domino[2];
    /**
     * Committed direction code per end (index 0 left, 1 right). Right end: 0 runs right, 1 turns
     * down at the right border, 2 runs left, 3 turns down at the left border. Left end: 0 runs
     * left, 1 turns up at the left border, 2 runs right, 3 turns up at the right border. The code
     * also decides which face of the end tile is open.
     */
    final int[] slotDirs = new int[2];
    /**
     * Direction each shown preview would give its end; copied into slotDirs only when that preview
     * is placed.
     */
    private final int[] currentDirs = new int[2];
    /**
     * Shared scratch vector; toBoardPos returns this same object, so its result must be read
     * before the next call.
     */
    private Vector2 tmpPos = new Vector2();
    /**
     * Open face values at the two ends, or -1 while the board is empty; recomputed by
     * PlaceTileAction after every placement.
     */
    int leftNumber = -1;
    int rightNumber = -1;
    /**
     * Unrotated tile size; fitBoard uses half of tileHeight as a tile's reach along both axes.
     */
    float tileHeight;
    float tileWidth;
    /**
     * A preview must lie within this distance (two tile heights) for findNearestSlot to snap to
     * it.
     */
    private float snapDistance;
    /**
     * Inner group holding tiles and previews; panned by BoardDragListener, grown by fitBoard, and
     * never smaller than the board.
     */
    ClippedGroup boardGroup;

    /**
     * Euclidean distance between two points.
     */
    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Rotation in degrees for a direction code; 0 and any value outside 1..3 give 90.
     */
    public static float angleForDir(int dir) {
        float angle;
        switch (dir) {
            case 1: {
                angle = -90.0f;
                break;
            }
            case 2: {
                angle = 0.0f;
                break;
            }
            case 3: {
                angle = 180.0f;
                break;
            }
            default: {
                angle = 90.0f;
                break;
            }
        }
        return angle;
    }

    public DominoBoard(final float tileWidth, final float tileHeight) {
        // Tiles touch with no gap on small viewports.
        this.gap = (AbstractScreen.VIEWPORT_HEIGHT < 480) ? 0.0f : 1.0f;
        this.tileHeight = tileHeight;
        this.tileWidth = tileWidth;
        // Example: tileHeight 40 gives a snap radius of 80.
        this.snapDistance = tileHeight * 2;
        for (int i = 0; i < this.suggestions.length; ++i) {
            this.suggestions[i] = new Domino();
            this.suggestions[i].getColor().a = 0.8f;
            switch (i) {
                case 1: {
                    // These names are how SuggestClickListener tells which end a preview belongs
                    // to.
                    this.suggestions[i].setName("right");
                    break;
                }
                default: {
                    this.suggestions[i].setName("left");
                    break;
                }
            }
            this.suggestions[i].setSize(tileWidth, tileHeight);
            this.suggestions[i].setOrigin(tileWidth / 2.0f, tileHeight / 2.0f);
            // Previews start disabled and at 0.8 alpha; their listener reports interaction back to
            // this board.
            this.suggestions[i].setEnabled(false);
            this.suggestions[i].setListener(new SuggestClickListener(this));
        }
        this.enableClipping();
        this.boardGroup = new ClippedGroup();
        this.addActor(this.boardGroup);
        this.setTouchable(Touchable.enabled);
        // The board itself takes touches so a drag anywhere on it pans boardGroup.
        this.addListener(new BoardDragListener(this));
    }

    // Center of the tile in board coordinates.
    private Vector2 toBoardPos(final Domino tile) {
        this.tmpPos.set(tile.getPosition());
        // Offsets by the tile's own X and Y, then converts through stage coordinates into
        // boardGroup space, so tiles held in other groups are measured in board space too.
        this.tmpPos.add(-tile.getX(), -tile.getY());
        this.tmpPos = tile.localToStageCoordinates(this.tmpPos);
        this.tmpPos = this.boardGroup.stageToLocalCoordinates(this.tmpPos);
        // Half the unrotated size moves the point from the corner to the center.
        this.tmpPos.add(tile.getWidth() / 2.0f, tile.getHeight() / 2.0f);
        return this.tmpPos;
    }

    /**
     * Grows boardGroup so every child's center plus half a tileHeight each way fits, shifts all
     * children back onto non-negative coordinates, then scrolls the group so selectedTile is
     * visible. Every child of boardGroup must be a Domino because of the cast.
     */
    final void fitBoard() {
        float leftOverflow = 0.0f;
        float topOverflow = 0.0f;
        float rightOverflow = 0.0f;
        float bottomOverflow = 0.0f;
        final Array<Actor> children = this.boardGroup.getChildren();
        float x = 0.0f;
        float y = 0.0f;
        for (int i = 0; i < children.size; ++i) {
            final Domino tile = (Domino) children.get(i);
            x = tile.getX() + tile.getWidth() / 2.0f;
            y = tile.getY() + tile.getHeight() / 2.0f;
            // Despite its name, bottomOverflow holds how far a tile reaches past x = 0, and
            // leftOverflow below tracks reach below y = 0.
            if (x - this.tileHeight / 2.0f < 0.0f) {
                bottomOverflow = Math.max(Math.abs(x - this.tileHeight / 2.0f), bottomOverflow);
            }
            // rightOverflow and topOverflow start at 0, so only real overhangs past the width or
            // height count.
            rightOverflow = Math.max(x + this.tileHeight / 2.0f - this.boardGroup.getWidth(), rightOverflow);
            if (y - this.tileHeight / 2.0f < 0.0f) {
                leftOverflow = Math.max(Math.abs(y - this.tileHeight / 2.0f), leftOverflow);
            }
            topOverflow = Math.max(y + this.tileHeight / 2.0f - this.boardGroup.getHeight(), topOverflow);
        }
        // Example with tileHeight 40: a child centered at x = 10 reaches to -10, so the group
        // widens by 10 and every child moves right by 10.
        this.boardGroup.sizeBy(bottomOverflow + rightOverflow, leftOverflow + topOverflow);
        // Overhang below y = 0 gets an extra tileHeight of margin in both the height and the
        // upward shift; a child centered at y = 5 gives 15 + 40 = 55.
        if (leftOverflow > 0.0f) {
            leftOverflow += this.tileHeight;
            this.boardGroup.sizeBy(0.0f, this.tileHeight);
        }
        // Overhang past the top adds one tileHeight of height but no shift.
        if (topOverflow > 0.0f) {
            this.boardGroup.sizeBy(0.0f, this.tileHeight);
        }
        for (int j = 0; j < children.size; ++j) {
            final Domino tile2 = (Domino) children.get(j);
            if (bottomOverflow > 0.0f) {
                tile2.moveBy(bottomOverflow, 0.0f);
            }
            if (leftOverflow > 0.0f) {
                tile2.moveBy(0.0f, leftOverflow);
            }
        }
        // Only on a stage, and then selectedTile must be non-null: the stage position of its local
        // origin is compared with the board's bounds to snap boardGroup to the matching edge.
        if (this.getStage() != null) {
            this.tmpPos.setZero();
            this.tmpPos = this.selectedTile.localToStageCoordinates(this.tmpPos);
            if (this.tmpPos.x < this.getX()) {
                this.boardGroup.setX(0.0f);
            } else if (this.tmpPos.x + this.tileHeight > this.getRight()) {
                this.boardGroup.setX(this.getWidth() - this.boardGroup.getWidth());
            }
            if (this.tmpPos.y < this.getY()) {
                this.boardGroup.setY(0.0f);
            } else if (this.tmpPos.y + this.tileHeight > this.getTop()) {
                this.boardGroup.setY(this.getHeight() - this.boardGroup.getHeight());
            }
        }
    }

    /**
     * Index of the shown preview whose center is nearest the tile's center in boardGroup space, or
     * -1 if none is shown or all are farther than snapDistance. Example with snapDistance 80:
     * distances 50 and 70 give 0; 90 and 100 give -1.
     */
    public final int findNearestSlot(final Domino tile) {
        int nearestSlot = -1;
        float minDist = Float.MAX_VALUE;
        for (int slotCount = this.suggestions.length, i = 0; i < slotCount; ++i) {
            final Domino slot = this.suggestions[i];
            // Only previews currently attached to a parent are candidates.
            if (slot.hasParent()) {
                this.tmpPos = this.toBoardPos(tile);
                final float tx = this.tmpPos.x;
                final float ty = this.tmpPos.y;
                final float distance = distance(tx, ty, slot.getX() + slot.getWidth() / 2.0f,
                        slot.getY() + slot.getHeight() / 2.0f);
                // Strict less-than keeps the lower index on a tie.
                if (distance < minDist && distance <= this.snapDistance) {
                    minDist = distance;
                    nearestSlot = i;
                }
            }
        }
        return nearestSlot;
    }

    /**
     * Detaches both previews; hasSuggestions and the slot finders then treat them as hidden.
     */
    public final void clearSuggestions() {
        for (int i = 0; i < this.suggestions.length; ++i) {
            this.suggestions[i].remove();
        }
    }

    /**
     * Shows previews for a tile with faces leftNum and rightNum at each end it can join. Old
     * previews are always cleared first, and nothing more happens if either value is negative. On
     * an empty board only the left preview is shown, centered in the group; otherwise each end is
     * tested and positioned on its own, with fitBoard after each shown preview.
     */
    public final void showSuggestions(final int leftNum, final int rightNum) {
        UiUtils.toDebugString("checkShowSuggest","number1","number2",leftNum,rightNum);
        this.clearSuggestions();
        if (leftNum < 0 || rightNum < 0) {
            return;
        }
        // Argument order does not matter; the preview face is looked up with the smaller value
        // first.
        final int a = Math.min(leftNum, rightNum);
        final int b = Math.max(leftNum, rightNum);
        // First tile: doubles use orient180 and others orient0, matching PlaceTileAction's first
        // placement.
        if (this.tiles.size == 0) {
            this.suggestions[0].setIndex(Domino.indexOf(a, b));
            if (this.suggestions[0].isDouble()) {
                this.suggestions[0].orient180();
            } else {
                this.suggestions[0].orient0();
            }
            this.suggestions[0].setPosition(this.boardGroup.getWidth() / 2.0f - this.suggestions[0].getWidth() / 2.0f,
                    this.boardGroup.getHeight() / 2.0f - this.suggestions[0].getHeight() / 2.0f);
            this.boardGroup.addActor(this.suggestions[0]);
        } else {
            final Domino rightTile = this.tiles.peek();
            final int rightDir = this.slotDirs[1];
            boolean suggestRight = false;
            // The right end's open face depends on its direction: getOtherValue for 1 or 3,
            // getValue for 2, getStartValue for 0, the same rule PlaceTileAction uses for
            // rightNumber.
            switch (rightDir) {
                case 1: {
                    suggestRight = (rightTile.getOtherValue() == a || rightTile.getOtherValue() == b);
                    break;
                }
                case 2: {
                    suggestRight = (rightTile.getValue() == a || rightTile.getValue() == b);
                    break;
                }
                case 3: {
                    suggestRight = (rightTile.getOtherValue() == a || rightTile.getOtherValue() == b);
                    break;
                }
                default: {
                    suggestRight = (rightTile.getStartValue() == a || rightTile.getStartValue() == b);
                    break;
                }
            }
            if (suggestRight) {
                final Domino suggestion = this.suggestions[1];
                suggestion.setIndex(Domino.indexOf(a, b));
                // This starting orientation only sets isHorizontal for the border test below; the
                // direction switch reorients the preview.
                if (suggestion.isDouble()) {
                    suggestion.orient180();
                } else {
                    suggestion.orient0();
                }
                // Half extents of the end tile along x and y, swapped when it is not horizontal;
                // rightX and rightY are its center.
                final float rightDX = rightTile.isHorizontal() ? (this.tileWidth / 2.0f) : (this.tileHeight / 2.0f);
                final float rightDY = rightTile.isHorizontal() ? (this.tileHeight / 2.0f) : (this.tileWidth / 2.0f);
                float rightX = rightTile.getX() + rightTile.getWidth() / 2.0f;
                float rightY = rightTile.getY() + rightTile.getHeight() / 2.0f;
                final float suggRightDX = suggestion.isHorizontal() ? (this.tileWidth / 2.0f) : (this.tileHeight / 2.0f);
                final float suggRightDY = suggestion.isHorizontal() ? (this.tileHeight / 2.0f) : (this.tileWidth / 2.0f);
                int newRightDir = rightDir;
                // New direction and orientation: a turn step (1 or 3) always leads into the next
                // run (3 into 0, 1 into 2); a run turns when a full preview width no longer fits
                // before the border; inside a run doubles keep orient180 and the matching face
                // picks between the other two orientations.
                switch (rightDir) {
                    case 1: {
                        newRightDir = 2;
                        if (rightTile.getOtherValue() == a) {
                            suggestion.orient270();
                            break;
                        }
                        suggestion.orient0();
                        break;
                    }
                    case 2: {
                        // Worked case: end center 50, half width 20, preview width 40 gives 50 -
                        // 20 - 40 = -10 < 0, so the chain turns down at the left border (3).
                        if (rightX - rightDX - suggRightDX * 2.0f < 0.0f) {
                            newRightDir = 3;
                            if (rightTile.getValue() == a) {
                                suggestion.orient180();
                                break;
                            }
                            suggestion.orient90();
                            break;
                        } else if (suggestion.isDouble()) {
                            suggestion.orient180();
                            break;
                        } else if (rightTile.getValue() == a) {
                            suggestion.orient270();
                            break;
                        }
                        suggestion.orient0();
                        break;
                    }
                    case 3: {
                        newRightDir = 0;
                        if (rightTile.getOtherValue() == a) {
                            suggestion.orient0();
                            break;
                        }
                        suggestion.orient270();
                        break;
                    }
                    default: {
                        // Worked case: group width 400, end center 350, half width 20, preview
                        // width 40 gives 350 + 20 + 40 = 410 > 400, so the chain turns down at the
                        // right border (1).
                        if (rightX + rightDX + suggRightDX * 2.0f > this.boardGroup.getWidth()) {
                            newRightDir = 1;
                            if (rightTile.getStartValue() == a) {
                                suggestion.orient180();
                                break;
                            }
                            suggestion.orient90();
                            break;
                        } else if (suggestion.isDouble()) {
                            suggestion.orient180();
                            break;
                        } else if (rightTile.getStartValue() == a) {
                            suggestion.orient0();
                            break;
                        }
                        suggestion.orient270();
                        break;
                    }
                }
                UiUtils.toDebugString("ben phai", "currentDir", newRightDir);
                this.currentDirs[1] = newRightDir;
                // Half extents are recomputed because the orientation may have changed above.
                final float suggRightDX2 = suggestion.isHorizontal() ? (this.tileWidth / 2.0f) : (this.tileHeight / 2.0f);
                final float suggRightDY2 = suggestion.isHorizontal() ? (this.tileHeight / 2.0f) : (this.tileWidth / 2.0f);
                float suggRightX = 0.0f;
                float suggRightY = 0.0f;
                // Preview center: direction 1 sits below the end tile aligned to its right side, 3
                // below it aligned to its left side, and runs sit beside it separated by gap.
                switch (newRightDir) {
                    case 1: {
                        suggRightX = rightX + rightDX - suggRightDX2;
                        suggRightY = rightY - rightDY - suggRightDY2 - this.gap;
                        break;
                    }
                    case 2: {
                        // The first tile of a leftward run after a turn still sits below the
                        // turning tile, right-aligned.
                        if (rightDir == 1) {
                            suggRightX = rightX + rightDX - suggRightDX2;
                            suggRightY = rightY - rightDY - suggRightDY2 - this.gap;
                            break;
                        }
                        suggRightX = rightX - rightDX - suggRightDX2 - this.gap;
                        suggRightY = rightY;
                        break;
                    }
                    default: {
                        // With a previous direction of 3, control falls through into case 3, so
                        // the first tile of a rightward run sits below the turning tile,
                        // left-aligned.
                        if (rightDir != 3) {
                            suggRightX = rightX + rightDX + suggRightDX2 + this.gap;
                            suggRightY = rightY;
                            break;
                        }
                    }
                    case 3: {
                        suggRightX = rightX - rightDX + suggRightDX2;
                        suggRightY = rightY - rightDY - suggRightDY2 - this.gap;
                        break;
                    }
                }
                // The preview is tileWidth by tileHeight with a centered origin, so subtracting
                // half of each turns the center into its position whatever its rotation.
                suggestion.setPosition(suggRightX - this.tileWidth / 2.0f, suggRightY - this.tileHeight / 2.0f);
                this.boardGroup.addActor(suggestion);
                this.fitBoard();
            }
            // The left end mirrors the right: its open face is getEndValue for 1 or 3,
            // getStartValue for 2 and getValue for 0, and its turns go upward.
            final Domino leftTile = this.tiles.first();
            final int leftDir = this.slotDirs[0];
            boolean suggestLeft = false;
            switch (leftDir) {
                case 1: {
                    suggestLeft = (leftTile.getEndValue() == a || leftTile.getEndValue() == b);
                    break;
                }
                case 2: {
                    suggestLeft = (leftTile.getStartValue() == a || leftTile.getStartValue() == b);
                    break;
                }
                case 3: {
                    suggestLeft = (leftTile.getEndValue() == a || leftTile.getEndValue() == b);
                    break;
                }
                default: {
                    suggestLeft = (leftTile.getValue() == a || leftTile.getValue() == b);
                    break;
                }
            }
            if (suggestLeft) {
                final Domino suggestion = this.suggestions[0];
                suggestion.setIndex(Domino.indexOf(a, b));
                if (suggestion.isDouble()) {
                    suggestion.orient180();
                } else {
                    suggestion.orient0();
                }
                final float leftDX = leftTile.isHorizontal() ? (this.tileWidth / 2.0f) : (this.tileHeight / 2.0f);
                final float leftDY = leftTile.isHorizontal() ? (this.tileHeight / 2.0f) : (this.tileWidth / 2.0f);
                float leftX = leftTile.getX() + leftTile.getWidth() / 2.0f;
                float leftY = leftTile.getY() + leftTile.getHeight() / 2.0f;
                final float suggLeftDX = suggestion.isHorizontal() ? (this.tileWidth / 2.0f) : (this.tileHeight / 2.0f);
                final float suggLeftDY = suggestion.isHorizontal() ? (this.tileHeight / 2.0f) : (this.tileWidth / 2.0f);
                int newLeftDir = leftDir;
                switch (leftDir) {
                    case 1: {
                        newLeftDir = 2;
                        if (leftTile.getEndValue() == a) {
                            suggestion.orient0();
                            break;
                        }
                        suggestion.orient270();
                        break;
                    }
                    case 2: {
                        // A left end running right (2) turns up at the right border (3) when a
                        // full preview width would pass the group width.
                        if (leftX + leftDX + suggLeftDX * 2.0f > this.boardGroup.getWidth()) {
                            newLeftDir = 3;
                            if (leftTile.getStartValue() == a) {
                                suggestion.orient90();
                                break;
                            }
                            suggestion.orient180();
                            break;
                        } else if (suggestion.isDouble()) {
                            suggestion.orient180();
                            break;
                        } else if (leftTile.getStartValue() == a) {
                            suggestion.orient0();
                            break;
                        }
                        suggestion.orient270();
                        break;
                    }
                    case 3: {
                        newLeftDir = 0;
                        if (leftTile.getEndValue() == a) {
                            suggestion.orient270();
                            break;
                        }
                        suggestion.orient0();
                        break;
                    }
                    default: {
                        // A left end running left (0) turns up at the left border (1) when the
                        // preview would cross x = 0.
                        if (leftX - leftDX - suggLeftDX * 2.0f < 0.0f) {
                            newLeftDir = 1;
                            if (leftTile.getValue() == a) {
                                suggestion.orient90();
                                break;
                            }
                            suggestion.orient180();
                            break;
                        } else if (suggestion.isDouble()) {
                            suggestion.orient180();
                            break;
                        } else if (leftTile.getValue() == a) {
                            suggestion.orient270();
                            break;
                        }
                        suggestion.orient0();
                        break;
                    }
                }
                UiUtils.toDebugString("ben trai", "currentDir", newLeftDir);
                this.currentDirs[0] = newLeftDir;
                final float suggLeftDX2 = suggestion.isHorizontal() ? (this.tileWidth / 2.0f) : (this.tileHeight / 2.0f);
                final float suggLeftDY2 = suggestion.isHorizontal() ? (this.tileHeight / 2.0f) : (this.tileWidth / 2.0f);
                float suggLeftX = 0.0f;
                float suggLeftY = 0.0f;
                // Direction 1 sits above the end tile aligned to its left side, 3 above it aligned
                // to its right side, and runs sit beside it with gap.
                switch (newLeftDir) {
                    case 1: {
                        suggLeftX = leftX - leftDX + suggLeftDX2;
                        suggLeftY = leftY + leftDY + suggLeftDY2 + this.gap;
                        break;
                    }
                    case 2: {
                        if (leftDir == 1) {
                            suggLeftX = leftX - leftDX + suggLeftDX2;
                            suggLeftY = leftY + leftDY + suggLeftDY2 + this.gap;
                            break;
                        }
                        suggLeftX = leftX + leftDX + suggLeftDX2 + this.gap;
                        suggLeftY = leftY;
                        break;
                    }
                    default: {
                        // After direction 3 this falls through into case 3, placing the first
                        // leftward tile above the turning tile.
                        if (leftDir != 3) {
                            suggLeftX = leftX - leftDX - suggLeftDX2 - this.gap;
                            suggLeftY = leftY;
                            break;
                        }
                    }
                    case 3: {
                        suggLeftX = leftX + leftDX - suggLeftDX2;
                        suggLeftY = leftY + leftDY + suggLeftDY2 + this.gap;
                        break;
                    }
                }
                suggestion.setPosition(suggLeftX - this.tileWidth / 2.0f, suggLeftY - this.tileHeight / 2.0f);
                this.boardGroup.addActor(suggestion);
                this.fitBoard();
            }
        }
    }

    /**
     * Commits a tile to the end whose preview is shown; ignored when tile is null, side is not 0
     * or 1, or that preview is hidden. On an empty board only preview 0 is shown, so the first
     * tile must use side 0.
     */
    public final void placeTile(final int side, final Domino tile, final boolean animate, final Action callback) {
        if (tile != null && side >= 0 && side < this.suggestions.length && this.suggestions[side].hasParent()) {
            // Clears rack-side scale, rotation, outline and actions so the preview's pose applies
            // directly to the tile.
            this.resetTile(tile);
            final int tileId = tile.getIndex();
            final Domino suggestion = this.suggestions[side];
            // The target pose is copied from the preview before clearSuggestions detaches it.
            final float endX = this.suggestions[side].getX();
            final float endY = this.suggestions[side].getY();
            final float endRot = this.suggestions[side].getRotation();
            // The preview's direction becomes the end's committed direction here, before
            // PlaceTileAction reads slotDirs.
            this.slotDirs[side] = this.currentDirs[side];
            this.selectedSide = side;
            final Action action = new PlaceTileAction(this, tileId, side, endX, endY, endRot, callback);
            // Animated: the move toward the preview's stage position is handed the action to run
            // afterwards, while the previews disappear at once.
            if (animate) {
                CardAnimations.highlightAndMove(tile, this.boardGroup.localToStageCoordinates(new Vector2(suggestion.getX(), suggestion.getY())),
                        suggestion.getRotation(), action);
                this.clearSuggestions();
            } else {
                this.clearSuggestions();
                // Unanimated: the action runs immediately with delta 0.
                action.act(0.0f);
            }
        }
    }

    /**
     * Rebuilds the layout from a chain given in left-to-right order, replaying placements without
     * animation so the turns come out as in play. The tile with firstTileId goes first, then the
     * tiles before it are added to the left end nearest-first, then the tiles after it to the
     * right end. Example: chain A B C D with first C places C, then B and A on the left, then D on
     * the right.
     */
    public final void rebuildChain(final Array<Domino> chain, final int firstTileId) {
        this.reset();
        int indexOfFirst = 0;
        Domino firstTile = null;
        for (final int count = chain.size; indexOfFirst < count; ++indexOfFirst) {
            firstTile = chain.get(indexOfFirst);
            if (firstTile.getIndex() == firstTileId) {
                break;
            }
        }
        // Each tile needs previews shown for its faces; placeTile skips it when the preview on its
        // side is not shown.
        this.showSuggestions(firstTile.getTopValue(), firstTile.getBottomValue());
        this.placeTile(0, firstTile, false, null);
        for (int i = indexOfFirst - 1; i >= 0; --i) {
            final Domino tile = chain.get(i);
            this.showSuggestions(tile.getTopValue(), tile.getBottomValue());
            this.placeTile(0, tile, false, null);
        }
        for (int j = indexOfFirst + 1; j < chain.size; ++j) {
            final Domino tile = chain.get(j);
            this.showSuggestions(tile.getTopValue(), tile.getBottomValue());
            this.placeTile(1, tile, false, null);
        }
    }

    /**
     * Listed tiles go fully white and all others drop to 0.4 alpha with their color channels kept;
     * an empty list changes nothing.
     */
    public final void highlightTiles(final List<Integer> tileIndexes) {
        if (!StringUtils.isEmpty(tileIndexes)) {
            for (int i = 0; i < this.tiles.size; ++i) {
                final Domino tile = this.tiles.get(i);
                if (tileIndexes.contains(tile.getIndex())) {
                    tile.setColor(Color.WHITE);
                } else {
                    tile.getColor().a = 0.4f;
                }
            }
        }
    }

    public final void setSelector(final DominoRack selector) {
        this.selector = selector;
    }

    public final void setPlacementListener(final DominoTable.CardMoveListener placementListener) {
        this.placementListener = placementListener;
    }

    /**
     * True when six placed tiles already carry the tile's top face, and the chosen side shows the
     * bottom face while the other end shows the top face; the same test runs for the bottom face
     * with the roles swapped. Example: tile 2|5, six board tiles containing a 2, side 0,
     * leftNumber 5, rightNumber 2 gives true.
     */
    public final boolean isCannotMove(final Domino tile, final int side) {
        boolean isChanTroi = false;
        final int topValue = tile.getTopValue();
        final int bottomValue = tile.getBottomValue();
        int leftRightSmall = 0;
        int leftRightLarge = 0;
        for (int i = 0; i < this.tiles.size; ++i) {
            final Domino tempNode = this.tiles.get(i);
            if (tempNode.getTopValue() == topValue || tempNode.getBottomValue() == topValue) {
                ++leftRightSmall;
            }
            // A double is counted only once, through the top-face counter.
            if (topValue != bottomValue && (tempNode.getTopValue() == bottomValue || tempNode.getBottomValue() == bottomValue)) {
                ++leftRightLarge;
            }
        }
        UiUtils.toDebugString("isCannotMove", "countSmall", "countLarge",  leftRightSmall, leftRightLarge);
        if (leftRightSmall == 6 && ((side == 0 && this.leftNumber == bottomValue && this.rightNumber == topValue)
                || (side == 1 && this.rightNumber == bottomValue && this.leftNumber == topValue))) {
            isChanTroi = true;
        }
        if (leftRightLarge == 6 && ((side == 0 && this.leftNumber == topValue && this.rightNumber == bottomValue)
                || (side == 1 && this.rightNumber == topValue && this.leftNumber == bottomValue))) {
            isChanTroi = true;
        }
        if (isChanTroi) {
            GdxLog.logError("DominoBoard", "isCannotMove: triệt cờ rồi!");
            return true;
        }
        return false;
    }

    /**
     * Same search as findNearestSlot without the snapDistance limit, so it returns -1 only when no
     * preview is shown.
     */
    public final int findNearestSlotAny(final Domino tile) {
        int nearestSlot = -1;
        float minDist = Float.MAX_VALUE;
        for (int slotCount = this.suggestions.length, i = 0; i < slotCount; ++i) {
            final Domino slot = this.suggestions[i];
            if (slot.hasParent()) {
                this.tmpPos = this.toBoardPos(tile);
                final float tx = this.tmpPos.x;
                final float ty = this.tmpPos.y;
                final float distance = distance(tx, ty, slot.getX() + slot.getWidth() / 2.0f,
                        slot.getY() + slot.getHeight() / 2.0f);
                if (distance < minDist) {
                    minDist = distance;
                    nearestSlot = i;
                }
            }
        }
        return nearestSlot;
    }

    /**
     * 0 gives the left end tile and 1 the right; any other value or an empty board gives null.
     */
    public final Domino getEndTile(final int end) {
        if (this.tiles.size > 0) {
            if (end == 0) {
                return this.tiles.first();
            }
            if (end == 1) {
                return this.tiles.peek();
            }
        }
        return null;
    }

    /**
     * True as soon as one preview is attached.
     */
    public final boolean hasSuggestions() {
        boolean hasSuggestions = false;
        for (int i = 0; i < this.suggestions.length; ++i) {
            if (this.suggestions[i].hasParent()) {
                hasSuggestions = true;
                break;
            }
        }
        return hasSuggestions;
    }

    /**
     * Removes tiles and previews, returns boardGroup to the board's size at the origin and marks
     * both ends empty. slotDirs and selectedTile are left as they are; PlaceTileAction zeroes
     * slotDirs on the first tile.
     */
    public final void reset() {
        this.boardGroup.clearChildren();
        this.boardGroup.setSize(this.getWidth(), this.getHeight());
        this.boardGroup.setPosition(0.0f, 0.0f);
        this.tiles.clear();
        this.rightNumber = -1;
        this.leftNumber = -1;
        this.selectedSide = -1;
    }

    /**
     * Puts a tile into board form, unscaled, unrotated, white, enabled, face up, at tile size with
     * a centered origin, and cancels its running actions.
     */
    public final void resetTile(final Domino tile) {
        tile.clearActions();
        tile.setScale(1.0f);
        tile.setColor(Color.WHITE);
        tile.setSize(this.tileWidth, this.tileHeight);
        tile.setOrigin(tile.getWidth() / 2.0f, tile.getHeight() / 2.0f);
        tile.setRotation(0.0f);
        tile.setEnabled(true);
        tile.setFaceUp(true);
        tile.setOutlined(false);
        tile.clearHighlight();
    }

    public final float getTileWidth() {
        return this.tileWidth;
    }

    /**
     * Moves the outline from the previous selection to the new one; null just removes it.
     */
    public final void setSelectedTile(final Domino tile) {
        if (this.selectedTile != null) {
            this.selectedTile.setOutlined(false);
        }
        this.selectedTile = tile;
        if (this.selectedTile != null) {
            this.selectedTile.setOutlined(true);
        }
    }

    public final float getTileHeight() {
        return this.tileHeight;
    }

    public final Domino getSelectedTile() {
        return this.selectedTile;
    }

    public final int getSelectedSide() {
        return this.selectedSide;
    }

    /**
     * Requires an earlier placeTile, which sets selectedSide to 0 or 1.
     */
    public final int getSelectedDir() {
        return this.slotDirs[this.selectedSide];
    }

    /**
     * boardGroup grows with the board but never shrinks, and returns to the origin, dropping any
     * pan.
     */
    @Override
    protected final void sizeChanged() {
        super.sizeChanged();
        this.boardGroup.setSize(Math.max(this.boardGroup.getWidth(), this.getWidth()),
                Math.max(this.boardGroup.getHeight(), this.getHeight()));
        this.boardGroup.setPosition(0.0f, 0.0f);
    }
}
