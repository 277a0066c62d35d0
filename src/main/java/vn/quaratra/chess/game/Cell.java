package vn.quaratra.chess.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import vn.quaratra.screens.ScreenAssets;

/**
 * One piece on the xiangqi board, a checkable button standing on the square (row, col) of the
 * server's board. piece is the kind (1 general, 2 advisor, 3 elephant, 4 horse, 5 chariot, 6
 * cannon, 7 soldier, 8 a face-down piece of Co up) and owner the side: 0 for the side whose codes
 * are 1 to 8, 1 for the side whose codes are 11 to 18.
 */
public final class Cell extends Button {
	int row;
	int col;
	int piece;
	int owner;
	/** The piece the player has chosen to move. */
	boolean selected;
	/** An enemy piece the chosen piece may take. */
	boolean highlighted;
	private TextureRegion region;

	Cell(int piece, int owner, int row, int col) {
		super(new Button.ButtonStyle());
		this.row = row;
		this.col = col;
		// Only the player's taps check or uncheck a piece, so setChecked from the code does not
		// report back to the board.
		this.setProgrammaticChangeEvents(false);
		this.setPiece(piece, owner);
	}

	/**
	 * Region order of ScreenAssets.cotuongPieceRegions: 0 to 6 the "-den" pieces, 7 to 13 the
	 * same kinds of the other colour, 14 the face-down piece. Side 0 uses the plain regions and
	 * side 1 the "-den" ones.
	 */
	public final void setPiece(int piece, int owner) {
		this.piece = piece;
		this.owner = owner;
		if (piece >= 1 && piece <= 7) {
			this.region = ScreenAssets.cotuongPieceRegions[owner == 0 ? piece + 6 : piece - 1];
		} else {
			this.region = ScreenAssets.cotuongPieceRegions[14];
		}
	}

	final int code() {
		return this.owner == 0 ? this.piece : this.piece + 10;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);
		if (this.region != null) {
			batch.draw(this.region, this.getX(), this.getY(), this.getWidth(), this.getHeight());
		}
		// The chosen piece and the pieces it may take carry the select mark over the piece.
		if ((this.selected || this.highlighted) && ScreenAssets.selectRegion != null) {
			batch.draw(ScreenAssets.selectRegion, this.getX(), this.getY(), this.getWidth(), this.getHeight());
		}
		batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		super.draw(batch, parentAlpha);
	}
}
