/*
 * Draws the caro board for CaroGameScreen on every frame and moves the screen's animation state
 * forward as it draws. It reads cellSize, board, winCells, lastRow and lastCol from the owning
 * screen. It writes back elapsedTime, the wobble and pulse values and the alpha of gridPatch. The
 * screen sets these values and this actor advances them once per draw. Rows run downward from the
 * actor's top edge and columns rightward from its left edge.
 */
package vn.quaratra.caro.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;

import vn.quaratra.screens.ScreenAssets;

final class BoardActor extends Actor {
    /**
     * The screen whose fields this actor reads and changes on every draw; the actor keeps no board
     * state of its own.
     */
    final CaroGameScreen owner;

    BoardActor(CaroGameScreen screen) {
        this.owner = screen;
    }

    /**
     * Drawing order is grid lines, then win cells, then pieces, so the winning-line highlight sits
     * under the marks.
     */
    @Override
    public final void draw(Batch spriteBatch, float parentAlpha) {
        float cellX;
        float cellY;
        super.draw(spriteBatch, parentAlpha);

        for (int line = 1; line < 20; line++) {
            cellY = getY() + ((float) (this.owner.cellSize * line));
            ScreenAssets.caroLinePatch.draw(spriteBatch, getX(), cellY, getWidth(), 2.0f);
        }
        for (int line = 1; line < 20; line++) {
            float lineX = getX() + ((float) (this.owner.cellSize * line));
            ScreenAssets.caroLinePatch.draw(spriteBatch, lineX, getY(), 2.0f, getHeight());
        }
        if (this.owner.winCells.size > 0) {
            for (int idx = 0; idx < this.owner.winCells.size; idx++) {
                // Each entry holds {row, col}, with row 0 at the top. With cellSize 30 and a
                // 600-pixel board at y 0, row 2 lands at 600 - 30 - 60 = 510.
                int[] cell = this.owner.winCells.get(idx);
                float tileX = (((float) (this.owner.cellSize * cell[1])) + getX());
                float tileY = (getY() + getHeight()) - ((float) this.owner.cellSize);
                ScreenAssets.caroWinPatch.draw(spriteBatch, tileX, tileY - ((float) (this.owner.cellSize * cell[0])), (float) this.owner.cellSize, (float) this.owner.cellSize);
            }
        }
        // Refreshed on every draw, so the screen's elapsedTime always runs from lastMoveTime to
        // the latest frame.
        this.owner.elapsedTime = TimeUtils.millis() - this.owner.lastMoveTime;
        for (int row = 0; row < 20; row++) {
            for (int col = 0; col < 20; col++) {
                // Shifting by the line patch's size keeps each piece clear of the grid line on its
                // cell's left and bottom edge.
                cellX = getX() + ((float) (this.owner.cellSize * col)) + ScreenAssets.caroLinePatch.getTotalWidth();
                cellY = ((getY() + getHeight()) - ((float) this.owner.cellSize)) - ((float) (this.owner.cellSize * row)) + ScreenAssets.caroLinePatch.getTotalHeight();
                // Only the cell of the latest move gets special handling; endGame sets lastRow and
                // lastCol to -1, which matches no cell.
                if (this.owner.lastRow == row && this.owner.lastCol == col) {
                    // Once the delay has passed, the move cell gets its highlight patch and an
                    // unscaled, unrotated piece; an empty cell there still gets the patch.
                    if (this.owner.elapsedTime > this.owner.highlightDelay) {
                        ScreenAssets.caroMovePatch.draw(spriteBatch, cellX, cellY, (float) this.owner.cellSize, (float) this.owner.cellSize);
                        if (this.owner.board[row][col] >= 0) {
                            spriteBatch.draw(ScreenAssets.caroPieceRegions[this.owner.board[row][col]], cellX, cellY, this.owner.cellSize / 2, this.owner.cellSize / 2, this.owner.cellSize, this.owner.cellSize, 1.0f, 1.0f, 0.0f);
                        }
                    } else if (this.owner.board[row][col] >= 0) {
                        // the latest mark wobbles and pulses until the highlight delay has passed
                        if (this.owner.wobbleAngle > 35.0f) {
                            // The angle changes by wobbleStep once per draw, so its speed follows
                            // the frame rate. startMoveAnimation begins at step 1; after the angle
                            // first passes 35 it swings by 5 per frame between -39 and 36.
                            this.owner.wobbleStep = -5.0f;
                        } else if (this.owner.wobbleAngle < -35.0f) {
                            this.owner.wobbleStep = 5.0f;
                        }
                        this.owner.wobbleAngle += this.owner.wobbleStep;
                        // The scale likewise changes by 0.02 per draw and reverses at the ends, so
                        // it swings between about 0.78 and 1.02.
                        if (this.owner.pulseScale > 1.0f) {
                            this.owner.pulseStep = -0.02f;
                        } else if (this.owner.pulseScale < 0.8f) {
                            this.owner.pulseStep = 0.02f;
                        }
                        this.owner.pulseScale += this.owner.pulseStep;
                        // Only marks 0 and 1 are drawn while the animation runs.
                        if (this.owner.board[row][col] == 0 || this.owner.board[row][col] == 1) {
                            spriteBatch.draw(ScreenAssets.caroPieceRegions[this.owner.board[row][col]], cellX, cellY, this.owner.cellSize / 2, this.owner.cellSize / 2, this.owner.cellSize, this.owner.cellSize, this.owner.pulseScale, this.owner.pulseScale, this.owner.wobbleAngle);
                        }
                    }
                } else if (this.owner.board[row][col] >= 0) {
                    // Marks 0 and 1 index caroPieceRegions. The origin at half a cell (integer
                    // division) keeps the piece centered for rotation and scaling.
                    if (this.owner.board[row][col] < 2) {
                        spriteBatch.draw(ScreenAssets.caroPieceRegions[this.owner.board[row][col]], cellX, cellY, this.owner.cellSize / 2, this.owner.cellSize / 2, this.owner.cellSize, this.owner.cellSize, 1.0f, 1.0f, 0.0f);
                    } else {
                        // Any larger value is drawn as the shared yellow gridPatch, inset one
                        // pixel on each side.
                        this.owner.gridPatch.draw(spriteBatch, 1.0f + cellX, 1.0f + cellY, this.owner.cellSize - 2, this.owner.cellSize - 2);
                        // reverse the fade once the alpha reaches either end
                        if (this.owner.gridPatch.getColor().a <= 0.0f || this.owner.gridPatch.getColor().a >= 1.0f) {
                            CaroGameScreen caroGameScreen = this.owner;
                            caroGameScreen.fadeDirection = -caroGameScreen.fadeDirection;
                        }
                        // The alpha moves by fadeDirection times the frame time. Because gridPatch
                        // is shared, this step is applied once per such cell per frame, so several
                        // cells make it fade faster. The value can overshoot 0 or 1 by one step
                        // before the check above turns it back.
                        this.owner.gridPatch.getColor().a += this.owner.fadeDirection * Gdx.graphics.getDeltaTime();
                    }
                }
            }
        }
    }
}
