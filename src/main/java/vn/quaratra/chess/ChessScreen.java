/*
 * Runs the client side of a two-player chess table on a scene2d screen: it keeps an 8 x 8 board of
 * piece codes seen from the local player's side, marks where a tapped piece may go, sends chosen
 * moves to the server and animates the moves reported back. A tap goes through onBoardTap, which
 * fills moveHints with checkListCanMove (and isSquareAttacked for castling), then sends message 21
 * with both squares in a column * 10 + row form. Reported moves enter through onMove and
 * applyMove, which turn those squares into local coordinates, lift the piece off board and hand it
 * to BoardView.movePiece; startCastling and the promotion methods add the rook move and the new
 * piece type. BoardView draws hints, highlights and a capture burst beneath its PieceActor
 * children, whose slots resetPieces rebuilds from board. initLayout must run before any game
 * method, since it creates boardView, the labels and the buttons they use.
 */
package vn.quaratra.chess;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Timer;

import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.effects.ResultInfo;
import vn.quaratra.board.BoardRequests;
import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.quaratra.screens.ui.FramedTable;
import vn.quaratra.screens.ui.ParticleEffectActor;
import vn.quaratra.services.SoundManager.SoundType;
import vn.me.net.client.Message;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;

/**
 * Chess table. Board cells hold the side in the tens digit (1 = white, 2 = black)
 * and the piece type in the units digit (1 pawn, 2 knight, 3 bishop, 4 rook, 5 queen, 6 king).
 */
public final class ChessScreen extends BoardScreen {
   /**
    * Shared by every ChessScreen, so only one capture effect can run at a time. It is built when
    * the class is first initialized, so ScreenAssets.explosionEffect must already be loaded by then.
    */
   private static ParticleEffectActor eatEffect = new ParticleEffectActor(ScreenAssets.explosionEffect);
   /**
    * java.util.Timer that runs ClockTickTask once a second on its own background thread, not the
    * render thread. startClockTimer replaces it, and every caller cancels the old one first so
    * only one timer ticks at a time.
    */
   Timer clockTimer;
   /**
    * Nine-patch frame drawn around the board, created once in initLayout; it is also the reference
    * for centring the countdown and for moving the leave and draw buttons out of the board's way.
    */
   private Image frameImage;
   /**
    * True when the local player has white. It chooses the square encoding in onBoardTap, the
    * promotion button images and which label shows which clock.
    */
   boolean isWhite;
   /**
    * Square of the selected piece in local coordinates; only meaningful while hasSelection is
    * true, and it is the source square onBoardTap sends.
    */
   int selectedCol;
   int selectedRow;
   /**
    * Clock labels for the local player, beside seat view 0, and the opponent, beside seat view 1;
    * hidden until the first updateWhiteTime or updateBlackTime call.
    */
   Label myTimeLabel;
   Label opponentTimeLabel;
   /**
    * Id of the player whose move was last applied; eatPiece compares it with the local id to pick
    * the king-capture sound.
    */
   private int movedPlayerId;
   /**
    * True while a reported move is being animated; onMove defers any further move until it is
    * cleared, for example through clearMoveInProgress.
    */
   boolean moveInProgress;
   ImageButton drawButton;
   ImageButton resignButton;
   /**
    * Group that draws the board and owns the piece actors; it is created by the first initLayout,
    * so every method that touches it needs that call first.
    */
   ChessScreen.BoardView boardView;
   public boolean gameStarted;
   FramedTable promotionMenu;
   /**
    * Pixel side of one square, used for width and height alike; 0 until computeCellSize runs.
    * PieceActor size and inset and all BoardView drawing derive from it.
    */
   public int cellSize = 0;
   /**
    * Pixel offsets of the board origin, read only in the rook position sums of startCastling; the
    * shown code only ever sets them to 0.
    */
   private int offsetY = 0;
   private int offsetX = 0;
   /**
    * Square the next onBoardTap call acts on; initBoard puts it on row 7, column 0.
    */
   int cursorCol = 0;
   int cursorRow = 0;
   /**
    * Piece codes, 0 for empty, seen from the local player: rows 6 and 7 hold the local pieces and
    * local pawns step toward row 0 whichever colour the player has. Cell (r, c) is drawn at x = c
    * * cellSize, y = (7 - r) * cellSize inside boardView.
    */
   byte[][] board;
   /**
    * 1 marks a square the selected piece may reach, 0 anything else; checkListCanMove fills it,
    * BoardView.draw puts a dot on each 1 and onBoardTap only sends a move onto a 1.
    */
   byte[][] moveHints;
   /**
    * -1 when unset, otherwise the piece type a pawn becomes; applyMove adds 10 or 20 to turn it
    * into a full piece code.
    */
   public int promotionType;
   /**
    * Last move sent by onBoardTap as {from, to}, each encoded as column * 10 + row in the server's
    * orientation.
    */
   byte[] pendingMove;
   /**
    * Remaining clock of each colour in seconds, as last given to updateBlackTime and
    * updateWhiteTime.
    */
   int blackTime;
   int whiteTime;
   /**
    * True once a piece is selected; the next tap then either reselects or tries a move.
    */
   boolean hasSelection;
   /**
    * Blocks onBoardTap. act overwrites it on every frame from currentTurnId, so any other
    * assignment lasts at most until the next frame.
    */
   boolean inputLocked;
   boolean reservedFlag;
   /**
    * Set by requestPromotion once a promotion choice has been sent.
    */
   public boolean promotionSent;
   /**
    * Player whose pawn is promoting, recorded by showPromotionMenu; -1 before any promotion.
    */
   public int promotingPlayerId;
   /**
    * Id of the player to move, -1 when no game runs; act unlocks input only while it equals the
    * local id, and onBoardTap reads it to decide which colour may be picked.
    */
   int currentTurnId;
   /**
    * Table ids of the two colours. blackPlayerId is only assigned when the local player is black,
    * so for a white local player it keeps its earlier value.
    */
   int whitePlayerId;
   private int blackPlayerId;
   public boolean reservedPublicFlag;
   /**
    * Set by showPromotionMenu and cleared by applyMove after it starts the next animation; while
    * set, applyMove and BoardView.movePiece use promotionType in place of the pawn.
    */
   public boolean isPromotion;
   /**
    * Castling rights of the local player: applyMove sets them when the local king or the tracked
    * rook leaves its starting square, initBoard clears them, and checkListCanMove offers castling
    * only while kingMoved is false.
    */
   private boolean queenRookMoved;
   private boolean kingMoved;
   /**
    * A check notice stored by setCheckPending and consumed by showCheck; checkSide is -1 when none
    * is pending.
    */
   public boolean checkPending;
   byte checkSide;
   /**
    * Set by applyMove when an animation starts and reset by initBoard; onBoardTap ignores taps
    * while it is true.
    */
   boolean pieceMoving;
   boolean castling;
   /**
    * Source square of the last animated move, -1 before the first one; BoardView.draw shades it
    * and checkListCanMove reads lastFromRow in its en passant test.
    */
   private byte lastFromRow;
   private byte lastFromCol;
   /**
    * Source and target of the move being animated, in local coordinates. The target stays after
    * the animation and marks the last move for the highlight and the en passant test; -1 means no
    * move yet.
    */
   private byte moveFromRow;
   private byte moveFromCol;
   private byte moveToRow;
   private byte moveToCol;
   /**
    * Piece code taken off the source square by applyMove, or the promoted code; clearMovingPiece
    * sets it back to 0.
    */
   byte movingPiece;
   /**
    * Pixel start and end of the castling rook, worked out in startCastling and written there only
    * to the log.
    */
   private int rookStartX;
   private int rookStartY;
   private int rookEndX;
   /**
    * Squares of the castling rook in local coordinates, set by startCastling and passed to
    * BoardView.movePiece.
    */
   private byte rookFromRow;
   private byte rookFromCol;
   byte rookToRow;
   byte rookToCol;
   /**
    * Piece code of the castling rook, 14 or 24, and 0 when none; clearCastlingRook resets it.
    */
   byte castlingRook;
   /**
    * Source square of the last move sent by onBoardTap; showPromotionMenu places the picker
    * relative to it.
    */
   int promoteCol;
   int promoteRow;
   /**
    * Position of the local player in the list given to onGameStart, -1 until found.
    */
   int myIndex;
   String extraText;
   long firstTimestamp;
   long secondTimestamp;
   boolean enabled;

   /**
    * Starts with no game: ids at -1, promotionType -1 and lastFromRow -1 so nothing is
    * highlighted. boardView, labels and buttons are not built here but in initLayout, which must
    * run before startGame, resumeGame or initBoard reach them.
    */
   public ChessScreen(IWinGame game) {
      super(game);
      this.board = new byte[8][8];
      this.moveHints = new byte[8][8];
      this.promotionType = -1;
      this.pendingMove = null;
      this.blackTime = 0;
      this.whiteTime = 0;
      this.hasSelection = false;
      this.inputLocked = false;
      this.reservedFlag = false;
      this.promotionSent = false;
      this.promotingPlayerId = -1;
      this.currentTurnId = -1;
      this.whitePlayerId = -1;
      this.blackPlayerId = -1;
      this.reservedPublicFlag = false;
      this.isPromotion = false;
      this.queenRookMoved = false;
      this.kingMoved = false;
      this.checkPending = false;
      this.checkSide = -1;
      this.pieceMoving = false;
      this.castling = false;
      this.lastFromRow = -1;
      this.lastFromCol = -1;
      this.moveFromRow = 0;
      this.moveFromCol = 0;
      this.moveToRow = -1;
      this.moveToCol = -1;
      this.movingPiece = 0;
      this.rookStartX = 0;
      this.rookStartY = 0;
      this.rookEndX = 0;
      this.rookFromRow = 0;
      this.rookFromCol = 0;
      this.rookToRow = 0;
      this.rookToCol = 0;
      this.castlingRook = 0;
      this.promoteCol = 0;
      this.promoteRow = 0;
      this.myIndex = -1;
      this.extraText = null;
      this.firstTimestamp = 0L;
      this.secondTimestamp = 0L;
      this.enabled = true;
   }

   /**
    * Hides the draw and resign buttons but leaves them in boardLayer; showActionButtons makes them
    * visible again.
    */
   private void hideActionButtons() {
      this.drawButton.setVisible(false);
      this.resignButton.setVisible(false);
   }

   /**
    * Rebuilds the starting position in local orientation from whitePlayerId, so that id must
    * already be set, and resets castling rights, last-move marks, the pending check and the input
    * lock. startGame and resumeGame both go through here.
    */
   private void initBoard() {
      this.checkPending = false;
      this.promotionType = -1;
      this.board = new byte[8][8];
      this.moveHints = new byte[8][8];
      // Computes the cell size only if initLayout has not done so yet.
      if(this.cellSize == 0) {
         this.cellSize = this.computeCellSize();
         this.cursorCol = 0;
         this.cursorRow = 0;
      }

      for(int r = 0; r < 8; ++r) {
         for(int c = 0; c < 8; ++c) {
            this.board[r][c] = 0;
            this.moveHints[r][c] = 0;
         }
      }

      // Pawns: the local colour's on row 6, the opponent's on row 1. Example: a white local player
      // gets 11 across row 6 and 21 across row 1.
      for(int c = 0; c < 8; ++c) {
         if(this.whitePlayerId == GameController.currentUser.tableId) {
            this.board[1][c] = 21;
            this.board[6][c] = 11;
         } else {
            this.board[6][c] = 21;
            this.board[1][c] = 11;
         }
      }

      // Back rows. A black player's view is the white view turned half around, so columns are
      // mirrored: kings stand on column 4 for a white viewer and on column 3 for a black one, with
      // the queens on the other of the two.
      if(this.whitePlayerId == GameController.currentUser.tableId) {
         this.board[7][0] = 14;
         this.board[7][1] = 12;
         this.board[7][2] = 13;
         this.board[7][3] = 15;
         this.board[7][4] = 16;
         this.board[7][5] = 13;
         this.board[7][6] = 12;
         this.board[7][7] = 14;
         this.board[0][0] = 24;
         this.board[0][1] = 22;
         this.board[0][2] = 23;
         this.board[0][3] = 25;
         this.board[0][4] = 26;
         this.board[0][5] = 23;
         this.board[0][6] = 22;
         this.board[0][7] = 24;
      } else {
         this.board[0][0] = 14;
         this.board[0][1] = 12;
         this.board[0][2] = 13;
         this.board[0][3] = 16;
         this.board[0][4] = 15;
         this.board[0][5] = 13;
         this.board[0][6] = 12;
         this.board[0][7] = 14;
         this.board[7][0] = 24;
         this.board[7][1] = 22;
         this.board[7][2] = 23;
         this.board[7][3] = 26;
         this.board[7][4] = 25;
         this.board[7][5] = 23;
         this.board[7][6] = 22;
         this.board[7][7] = 24;
      }

      // Cursor starts on the local player's left corner square.
      this.cursorCol = 0;
      this.cursorRow = 7;
      this.pieceMoving = false;
      this.lastFromRow = -1;
      this.lastFromCol = -1;
      this.queenRookMoved = false;
      this.kingMoved = false;
      this.movingPiece = 0;
      this.rookStartX = 0;
      this.rookStartY = 0;
      this.rookEndX = 0;
      this.rookFromRow = 0;
      this.rookFromCol = 0;
      this.rookToRow = 0;
      this.rookToCol = 0;
      this.castlingRook = 0;
      this.inputLocked = false;
      // Removes any check glow left from the previous game; needs boardView from initLayout.
      this.boardView.hideCheckGlow();
   }

   // Marks in moveHints every square the piece at (row, col) may move to.
   private void checkListCanMove(int row, int col, int playerId) {
      // side is 0 for white and 1 for black. Below, the rule board[x] / 10 - 1 != side lets an
      // empty square (giving -1) or an opposing piece count as reachable. Example: side 0 and a
      // target of 24 give 2 - 1 = 1, so the piece may take it.
      int side;
      if(playerId == this.whitePlayerId) {
         side = 0;
      } else {
         side = 1;
      }

      // Starts from an empty map so hints from an earlier selection never linger.
      this.clearMoveHints();
      // Dispatches on the units digit. Hints follow movement and blocking only; apart from the
      // castling squares, whether a move leaves the mover's own king attacked is not tested here.
      switch(this.board[row][col] % 10) {
      case 1:
         Gdx.app.log("checkListCanMove", "Chot");
         // Pawn captures: the local pawn always advances toward row 0, so its capture squares are
         // (row - 1, col ± 1), and they need a piece of the other colour, 10 to 19 when black
         // moves and 20 and up when white moves.
         if(isOnBoard(row - 1, col - 1)) {
            if(side == 1) {
               if(this.board[row - 1][col - 1] >= 10 && this.board[row - 1][col - 1] < 20) {
                  this.moveHints[row - 1][col - 1] = 1;
               }
            } else if(this.board[row - 1][col - 1] >= 20) {
               this.moveHints[row - 1][col - 1] = 1;
            }
         }

         if(isOnBoard(row - 1, col + 1)) {
            if(side == 1) {
               if(this.board[row - 1][col + 1] >= 10 && this.board[row - 1][col + 1] < 20) {
                  this.moveHints[row - 1][col + 1] = 1;
               }
            } else if(this.board[row - 1][col + 1] >= 20) {
               this.moveHints[row - 1][col + 1] = 1;
            }
         }

         // en passant
         if(isOnBoard(row - 1, col + 1)) {
            // Taking en passant needs the pawn on row 3, an enemy pawn beside it that was the
            // target of the last move (moveToRow, moveToCol), that move starting on row 1 (row - 2
            // == lastFromRow), and an empty diagonal square. Example: own pawn on (3, 4), enemy
            // pawn moved (1, 5) to (3, 5), so (2, 5) is marked.
            if(side == 1) {
               if(row == 3 && this.board[row - 1][col + 1] == 0 && this.board[row][col + 1] == 11 && row == this.moveToRow && col + 1 == this.moveToCol
                     && row - 2 == this.lastFromRow) {
                  this.moveHints[row - 1][col + 1] = 1;
               }
            } else if(row == 3 && this.board[row - 1][col + 1] == 0 && this.board[row][col + 1] == 21 && row == this.moveToRow && col + 1 == this.moveToCol
                  && row - 2 == this.lastFromRow) {
               this.moveHints[row - 1][col + 1] = 1;
            }
         }

         if(isOnBoard(row - 1, col - 1)) {
            if(side == 1) {
               if(row == 3 && this.board[row - 1][col - 1] == 0 && this.board[row][col - 1] == 11 && row == this.moveToRow && col - 1 == this.moveToCol
                     && row - 2 == this.lastFromRow) {
                  this.moveHints[row - 1][col - 1] = 1;
               }
            } else if(row == 3 && this.board[row - 1][col - 1] == 0 && this.board[row][col - 1] == 21 && row == this.moveToRow && col - 1 == this.moveToCol
                  && row - 2 == this.lastFromRow) {
               this.moveHints[row - 1][col - 1] = 1;
            }
         }

         // The double step is only offered from row 6 with both squares ahead empty; the single
         // step below needs only the next square empty.
         if(row == 6 && this.board[5][col] == 0 && this.board[4][col] == 0) {
            this.moveHints[row - 2][col] = 1;
         }

         if(isOnBoard(row - 1, col) && this.board[row - 1][col] == 0) {
            this.moveHints[row - 1][col] = 1;
         }
         break;
      case 2:
         Gdx.app.log("checkListCanMove", "Ma");
         // Knight: each of the eight L-shaped jumps is kept if it lands on the board and not on a
         // piece of the mover's own colour; no path is checked, since knights jump.
         if(isOnBoard(row + 1, col + 2) && this.board[row + 1][col + 2] / 10 - 1 != side) {
            this.moveHints[row + 1][col + 2] = 1;
         }

         if(isOnBoard(row + 2, col + 1) && this.board[row + 2][col + 1] / 10 - 1 != side) {
            this.moveHints[row + 2][col + 1] = 1;
         }

         if(isOnBoard(row + 1, col - 2) && this.board[row + 1][col - 2] / 10 - 1 != side) {
            this.moveHints[row + 1][col - 2] = 1;
         }

         if(isOnBoard(row + 2, col - 1) && this.board[row + 2][col - 1] / 10 - 1 != side) {
            this.moveHints[row + 2][col - 1] = 1;
         }

         if(isOnBoard(row - 1, col + 2) && this.board[row - 1][col + 2] / 10 - 1 != side) {
            this.moveHints[row - 1][col + 2] = 1;
         }

         if(isOnBoard(row - 2, col + 1) && this.board[row - 2][col + 1] / 10 - 1 != side) {
            this.moveHints[row - 2][col + 1] = 1;
         }

         if(isOnBoard(row - 1, col - 2) && this.board[row - 1][col - 2] / 10 - 1 != side) {
            this.moveHints[row - 1][col - 2] = 1;
         }

         if(isOnBoard(row - 2, col - 1) && this.board[row - 2][col - 1] / 10 - 1 != side) {
            this.moveHints[row - 2][col - 1] = 1;
         }
         break;
      case 3: {
         Gdx.app.log("checkListCanMove", "Tuong");
         // Bishop: each diagonal is walked outward, marking empty squares; the first occupied
         // square is marked only if it holds an opposing piece, and the walk stops there. Example
         // for white from (7, 2), with (6, 3) empty and a black pawn on (5, 4): (6, 3) and (5, 4)
         // are marked, nothing beyond.
         int r1 = row + 1;
         int c1 = col + 1;
         while(isOnBoard(r1, c1)) {
            if(this.board[r1][c1] == 0) {
               this.moveHints[r1][c1] = 1;
               r1++;
               c1++;
               continue;
            }
            if(this.board[r1][c1] / 10 - 1 != side) {
               this.moveHints[r1][c1] = 1;
            }
            break;
         }

         int r2 = row - 1;
         int c2 = col + 1;
         while(isOnBoard(r2, c2)) {
            if(this.board[r2][c2] == 0) {
               this.moveHints[r2][c2] = 1;
               r2--;
               c2++;
               continue;
            }
            if(this.board[r2][c2] / 10 - 1 != side) {
               this.moveHints[r2][c2] = 1;
            }
            break;
         }

         int r3 = row + 1;
         int c3 = col - 1;
         while(isOnBoard(r3, c3)) {
            if(this.board[r3][c3] == 0) {
               this.moveHints[r3][c3] = 1;
               r3++;
               c3--;
               continue;
            }
            if(this.board[r3][c3] / 10 - 1 != side) {
               this.moveHints[r3][c3] = 1;
            }
            break;
         }

         int c4 = col - 1;
         // The fourth diagonal uses the same walk written as a for loop.
         for(int r4 = row - 1; isOnBoard(r4, c4); r4--, c4--) {
            if(this.board[r4][c4] != 0) {
               if(this.board[r4][c4] / 10 - 1 != side) {
                  this.moveHints[r4][c4] = 1;
               }
               break;
            }
            this.moveHints[r4][c4] = 1;
         }
         break;
      }
      case 4: {
         Gdx.app.log("checkListCanMove", "Xe");
         // Rook: the same walk up and down the column, then left and right along the row; plain
         // loop bounds replace isOnBoard because only one index changes.
         int r1 = row + 1;
         while(r1 < 8) {
            if(this.board[r1][col] == 0) {
               this.moveHints[r1][col] = 1;
               r1++;
               continue;
            }
            if(this.board[r1][col] / 10 - 1 != side) {
               this.moveHints[r1][col] = 1;
            }
            break;
         }

         int r2 = row - 1;
         while(r2 >= 0) {
            if(this.board[r2][col] == 0) {
               this.moveHints[r2][col] = 1;
               r2--;
               continue;
            }
            if(this.board[r2][col] / 10 - 1 != side) {
               this.moveHints[r2][col] = 1;
            }
            break;
         }

         int c3 = col - 1;
         while(c3 >= 0) {
            if(this.board[row][c3] == 0) {
               this.moveHints[row][c3] = 1;
               c3--;
               continue;
            }
            if(this.board[row][c3] / 10 - 1 != side) {
               this.moveHints[row][c3] = 1;
            }
            break;
         }

         for(int c4 = col + 1; c4 < 8; c4++) {
            if(this.board[row][c4] != 0) {
               if(this.board[row][c4] / 10 - 1 != side) {
                  this.moveHints[row][c4] = 1;
               }
               break;
            }
            this.moveHints[row][c4] = 1;
         }
         break;
      }
      case 5: {
         Gdx.app.log("checkListCanMove", "Hau");
         // Queen: the bishop's four diagonal walks followed by the rook's four straight walks, all
         // stopping at the first piece met.
         int r1 = row + 1;
         int c1 = col + 1;
         while(isOnBoard(r1, c1)) {
            if(this.board[r1][c1] == 0) {
               this.moveHints[r1][c1] = 1;
               r1++;
               c1++;
               continue;
            }
            if(this.board[r1][c1] / 10 - 1 != side) {
               this.moveHints[r1][c1] = 1;
            }
            break;
         }

         int r2 = row - 1;
         int c2 = col + 1;
         while(isOnBoard(r2, c2)) {
            if(this.board[r2][c2] == 0) {
               this.moveHints[r2][c2] = 1;
               r2--;
               c2++;
               continue;
            }
            if(this.board[r2][c2] / 10 - 1 != side) {
               this.moveHints[r2][c2] = 1;
            }
            break;
         }

         int r3 = row + 1;
         int c3 = col - 1;
         while(isOnBoard(r3, c3)) {
            if(this.board[r3][c3] == 0) {
               this.moveHints[r3][c3] = 1;
               r3++;
               c3--;
               continue;
            }
            if(this.board[r3][c3] / 10 - 1 != side) {
               this.moveHints[r3][c3] = 1;
            }
            break;
         }

         int r4 = row - 1;
         int c4 = col - 1;
         while(isOnBoard(r4, c4)) {
            if(this.board[r4][c4] == 0) {
               this.moveHints[r4][c4] = 1;
               r4--;
               c4--;
               continue;
            }
            if(this.board[r4][c4] / 10 - 1 != side) {
               this.moveHints[r4][c4] = 1;
            }
            break;
         }

         int r5 = row + 1;
         while(r5 < 8) {
            if(this.board[r5][col] == 0) {
               this.moveHints[r5][col] = 1;
               r5++;
               continue;
            }
            if(this.board[r5][col] / 10 - 1 != side) {
               this.moveHints[r5][col] = 1;
            }
            break;
         }

         int r6 = row - 1;
         while(r6 >= 0) {
            if(this.board[r6][col] == 0) {
               this.moveHints[r6][col] = 1;
               r6--;
               continue;
            }
            if(this.board[r6][col] / 10 - 1 != side) {
               this.moveHints[r6][col] = 1;
            }
            break;
         }

         int c7 = col - 1;
         while(c7 >= 0) {
            if(this.board[row][c7] == 0) {
               this.moveHints[row][c7] = 1;
               c7--;
               continue;
            }
            if(this.board[row][c7] / 10 - 1 != side) {
               this.moveHints[row][c7] = 1;
            }
            break;
         }

         for(int c8 = col + 1; c8 < 8; c8++) {
            if(this.board[row][c8] != 0) {
               if(this.board[row][c8] / 10 - 1 != side) {
                  this.moveHints[row][c8] = 1;
               }
               break;
            }
            this.moveHints[row][c8] = 1;
         }
         break;
      }
      case 6: {
         Gdx.app.log("checkListCanMove", "Vua");
         // King: the eight neighbouring squares, each kept when on the board and not holding an
         // own piece. The byte casts keep values between -1 and 8, which isOnBoard rejects outside
         // 0 to 7.
         byte below = (byte)(row + 1);
         byte right = (byte)(col + 1);
         if(isOnBoard(below, right) && this.board[below][right] / 10 - 1 != side) {
            this.moveHints[below][right] = 1;
         }

         byte left = (byte)(col - 1);
         if(isOnBoard(below, left) && this.board[below][left] / 10 - 1 != side) {
            this.moveHints[below][left] = 1;
         }

         byte above = (byte)(row - 1);
         if(isOnBoard(above, left) && this.board[above][left] / 10 - 1 != side) {
            this.moveHints[above][left] = 1;
         }

         byte right2 = (byte)(col + 1);
         if(isOnBoard(above, right2) && this.board[above][right2] / 10 - 1 != side) {
            this.moveHints[above][right2] = 1;
         }

         byte below2 = (byte)(row + 1);
         if(isOnBoard(below2, col) && this.board[below2][col] / 10 - 1 != side) {
            this.moveHints[below2][col] = 1;
         }

         byte above2 = (byte)(row - 1);
         if(isOnBoard(above2, col) && this.board[above2][col] / 10 - 1 != side) {
            this.moveHints[above2][col] = 1;
         }

         if(isOnBoard(row, right2) && this.board[row][right2] / 10 - 1 != side) {
            this.moveHints[row][right2] = 1;
         }

         byte left2 = (byte)(col - 1);
         if(isOnBoard(row, left2) && this.board[row][left2] / 10 - 1 != side) {
            this.moveHints[row][left2] = 1;
         }

         // castling
         if(!this.kingMoved) {
            // Both colours' layouts are tested, since a white viewer's king starts on column 4 and
            // a black viewer's on column 3. An opposing pawn one row up on a listed column cancels
            // the short-side offer, and break shortCastle then leaves the whole labelled block, so
            // the black short-side test that follows is skipped as well.
            shortCastle: {
               // White viewer, short side: king 16 on (7, 4), rook 14 on (7, 7), (7, 5) and (7, 6)
               // empty; if columns 4, 5 and 6 are not attacked the king may land on (7, 6).
               if(this.board[7][4] == 16 && this.board[7][7] == 14 && this.board[7][5] == 0 && this.board[7][6] == 0) {
                  if(this.board[6][7] >= 20 && this.board[6][7] % 10 == 1 || this.board[6][5] >= 20 && this.board[6][5] % 10 == 1) {
                     break shortCastle;
                  }
                  // Columns 4, 5 and 6 are tested for attacks, the king's start, passing and
                  // landing squares.
                  if(!this.isSquareAttacked(4, this.whitePlayerId) && !this.isSquareAttacked(5, this.whitePlayerId) && !this.isSquareAttacked(6, this.whitePlayerId)) {
                     this.moveHints[7][6] = 1;
                  }
               }

               // Black viewer, short side: king 26 on (7, 3), rook 24 on (7, 0), (7, 1) and (7, 2)
               // empty, no white pawn on (6, 0) or (6, 2), columns 3, 2 and 1 not attacked; the
               // king may land on (7, 1).
               if(this.board[7][3] == 26 && this.board[7][0] == 24 && this.board[7][1] == 0 && this.board[7][2] == 0
                     && (this.board[6][0] >= 20 || this.board[6][0] % 10 != 1) && (this.board[6][2] >= 20 || this.board[6][2] % 10 != 1)
                     && !this.isSquareAttacked(3, this.blackPlayerId) && !this.isSquareAttacked(2, this.blackPlayerId) && !this.isSquareAttacked(1, this.blackPlayerId)) {
                  this.moveHints[7][1] = 1;
               }
            }

            // The long side also needs queenRookMoved false. A blocking pawn here uses a plain
            // break, which leaves the whole switch and so skips the black long-side test too.
            if(!this.queenRookMoved) {
               // White viewer, long side: king on (7, 4), rook 14 on (7, 0), (7, 1) to (7, 3)
               // empty, no black pawn on (6, 1) or (6, 3), columns 4, 3 and 2 not attacked; the
               // king may land on (7, 2).
               if(this.board[7][4] == 16 && this.board[7][0] == 14 && this.board[7][1] == 0 && this.board[7][2] == 0 && this.board[7][3] == 0) {
                  if(this.board[6][1] >= 20 && this.board[6][1] % 10 == 1 || this.board[6][3] >= 20 && this.board[6][3] % 10 == 1) {
                     break;
                  }
                  if(!this.isSquareAttacked(4, this.whitePlayerId) && !this.isSquareAttacked(3, this.whitePlayerId) && !this.isSquareAttacked(2, this.whitePlayerId)) {
                     this.moveHints[7][2] = 1;
                  }
               }

               // Black viewer, long side: king on (7, 3), rook 24 on (7, 7), (7, 4) to (7, 6)
               // empty, no white pawn on (6, 4) or (6, 6), columns 3, 4 and 5 not attacked; the
               // king may land on (7, 5).
               if(this.board[7][3] == 26 && this.board[7][7] == 24 && this.board[7][4] == 0 && this.board[7][5] == 0 && this.board[7][6] == 0
                     && (this.board[6][6] >= 20 || this.board[6][6] % 10 != 1) && (this.board[6][4] >= 20 || this.board[6][4] % 10 != 1)
                     && !this.isSquareAttacked(3, this.blackPlayerId) && !this.isSquareAttacked(4, this.blackPlayerId) && !this.isSquareAttacked(5, this.blackPlayerId)) {
                  this.moveHints[7][5] = 1;
               }
            }
         }
         break;
      }
      default:
         break;
      }
   }

   /**
    * Fits eight squares into the width left after the toggle button, two small pads and room for
    * two buttons and three pads, capped by the screen height. Example: width 800, toggle 60,
    * smallPad 5, buttonMinWidth 50 give 800 - 60 - 10 - 115 = 615; height 480 is smaller, so 480 /
    * 8 = 60.
    */
   private int computeCellSize() {
      int reserved = this.buttonMinWidth * 2 + this.smallPad * 3;
      int available = (int)(this.getWidth() - this.bottomBar2.toggleButton.getWidth() - this.smallPad * 2 - reserved);
      return (available > this.getHeight() ? (int)this.getHeight() : available) / 8;
   }

   /**
    * Called whenever a selection ends or changes, so BoardView.draw stops showing old dots.
    */
   final void clearMoveHints() {
      for(int c = 0; c < 8; ++c) {
         for(int r = 0; r < 8; ++r) {
            this.moveHints[r][c] = 0;
         }
      }
   }

   /**
    * Starts a fresh Timer running ClockTickTask at once and then every 1000 ms on the timer's own
    * thread. Exceptions are caught and dropped, so a failure here leaves no clock ticking.
    */
   private void startClockTimer() {
      try {
         this.clockTimer = new Timer();
         this.clockTimer.schedule(new ClockTickTask(this), 0L, 1000L);
      } catch (Exception e) {
      }
   }

   /**
    * Applies a server-reported move: restarts the turn timers, turns the encoded squares into
    * local coordinates, lifts the piece off its source square and starts BoardView.movePiece; the
    * target square is not written here. When movedPlayerId equals nextPlayerId only the two seat
    * views are touched and the board stays as it is.
    */
   final void applyMove(int movedPlayerId, byte from, byte to, int nextPlayerId) {
      this.movedPlayerId = movedPlayerId;
      PlayerGroup nextView = this.getPlayerViewById(nextPlayerId);
      if(nextView != null) {
         // seatCount holds the turn length in seconds and the view takes milliseconds, so 30
         // becomes 30000.
         nextView.pulse(this.seatCount * 1000);
      }

      PlayerGroup movedView = this.getPlayerViewById(movedPlayerId);
      if(movedView != null) {
         movedView.stopTimer();
      }

      if(movedPlayerId != nextPlayerId) {
         // minMoney becomes a deadline in whole seconds since the epoch: now plus the turn length.
         this.minMoney = TimeUtils.millis() / 1000L + this.seatCount;
         this.currentTurnId = nextPlayerId;
         if(this.clockTimer != null) {
            this.clockTimer.cancel();
         }

         this.startClockTimer();
         // Squares arrive as column * 10 + row. Example: 41 gives row 1, column 4.
         int fromRow = from % 10;
         int fromCol = (from - fromRow) / 10;
         int toRow = to % 10;
         int toCol = (to - toRow) / 10;
         // The four branches reduce to two mappings chosen by the local colour: a white viewer
         // takes local row 7 - row with the same column, a black viewer keeps the row and takes
         // column 7 - column. Example for a white viewer: 41 becomes local (6, 4).
         if(movedPlayerId == GameController.currentUser.tableId) {
            if(movedPlayerId == this.whitePlayerId) {
               this.pieceMoving = true;
               this.moveFromRow = (byte)(7 - fromRow);
               this.moveFromCol = (byte)fromCol;
               this.moveToRow = (byte)(7 - toRow);
               this.moveToCol = (byte)toCol;
               this.movingPiece = this.board[7 - fromRow][fromCol];
               this.board[7 - fromRow][fromCol] = 0;
               // A promotion replaces the lifted pawn by the chosen type in the mover's colour:
               // promotionType 5 gives 15 for white and 25 for black.
               if(this.isPromotion) {
                  this.movingPiece = (byte)(this.promotionType + 10);
               }

               // For a white viewer (7, 4) is the king's start and (7, 0) the tracked rook's
               // start.
               if(7 - fromRow == 7 && fromCol == 4) {
                  this.kingMoved = true;
               } else if(7 - fromRow == 7 && fromCol == 0) {
                  this.queenRookMoved = true;
               }
            } else {
               this.pieceMoving = true;
               this.moveFromRow = (byte)fromRow;
               this.moveFromCol = (byte)(7 - fromCol);
               this.moveToRow = (byte)toRow;
               this.moveToCol = (byte)(7 - toCol);
               this.movingPiece = this.board[fromRow][7 - fromCol];
               this.board[fromRow][7 - fromCol] = 0;
               if(this.isPromotion) {
                  this.movingPiece = (byte)(this.promotionType + 20);
               }

               // For a black viewer the king starts on local (7, 3) and the tracked rook on (7,
               // 7).
               if(fromRow == 7 && 7 - fromCol == 3) {
                  this.kingMoved = true;
               } else if((fromRow != 7 || 7 - fromCol != 0) && fromRow == 7 && 7 - fromCol == 7) {
                  this.queenRookMoved = true;
               }
            }
         } else {
            // Only the opponent's moves vibrate the device.
            GameController.vibrateMedium();
            if(movedPlayerId == this.whitePlayerId) {
               this.pieceMoving = true;
               this.moveFromRow = (byte)fromRow;
               this.moveFromCol = (byte)(7 - fromCol);
               this.moveToRow = (byte)toRow;
               this.moveToCol = (byte)(7 - toCol);
               this.movingPiece = this.board[fromRow][7 - fromCol];
               this.board[fromRow][7 - fromCol] = 0;
               if(this.isPromotion) {
                  this.movingPiece = (byte)(this.promotionType + 10);
               }
            } else {
               this.pieceMoving = true;
               this.moveFromRow = (byte)(7 - fromRow);
               this.moveFromCol = (byte)fromCol;
               this.moveToRow = (byte)(7 - toRow);
               this.moveToCol = (byte)toCol;
               this.movingPiece = this.board[7 - fromRow][fromCol];
               this.board[7 - fromRow][fromCol] = 0;
               if(this.isPromotion) {
                  this.movingPiece = (byte)(this.promotionType + 20);
               }
            }
         }

         Gdx.app.log("Move Chess", "From " + (int)this.moveFromRow + ", " + (int)this.moveFromCol + " to " + (int)this.moveToRow + ", " + (int)this.moveToCol);
         this.boardView.movePiece(this.moveFromRow, this.moveFromCol, this.moveToRow, this.moveToCol, false);
         this.lastFromRow = this.moveFromRow;
         this.lastFromCol = this.moveFromCol;
         // Cleared only after movePiece, which reads isPromotion to swap the pawn's image.
         if(this.isPromotion) {
            this.isPromotion = false;
         }
      }
   }

   /**
    * Static, so it plays the buzz sound and shows the notice without needing a screen instance.
    */
   public static void showBuzzNotice(String message) {
      GameController.playSound(SoundType.BUZZ);
      DialogUtils.showNotice(message);
   }

   // Selects a piece at the cursor square, or sends the move to the selected square.
   static void onBoardTap(ChessScreen screen) {
      // Taps are ignored while input is locked or a piece is still moving. The colour allowed
      // comes from currentTurnId, and act keeps input locked unless the local player is to move,
      // so only the local player's own pieces get picked.
      if(!screen.inputLocked && !screen.pieceMoving) {
         if(!screen.hasSelection) {
            if(screen.currentTurnId == screen.whitePlayerId) {
               if(screen.board[screen.cursorRow][screen.cursorCol] / 10 == 1) {
                  screen.selectedCol = screen.cursorCol;
                  screen.selectedRow = screen.cursorRow;
                  screen.hasSelection = true;
                  screen.checkListCanMove(screen.cursorRow, screen.cursorCol, screen.currentTurnId);
               }
            } else if(screen.board[screen.cursorRow][screen.cursorCol] / 10 == 2) {
               screen.selectedCol = screen.cursorCol;
               screen.selectedRow = screen.cursorRow;
               screen.hasSelection = true;
               screen.checkListCanMove(screen.cursorRow, screen.cursorCol, screen.currentTurnId);
            }
         } else {
            if(screen.currentTurnId == screen.whitePlayerId) {
               if(screen.board[screen.cursorRow][screen.cursorCol] / 10 == 1) {
                  screen.selectedCol = screen.cursorCol;
                  screen.selectedRow = screen.cursorRow;
                  screen.checkListCanMove(screen.cursorRow, screen.cursorCol, screen.currentTurnId);
                  return;
               }
            } else if(screen.board[screen.cursorRow][screen.cursorCol] / 10 == 2) {
               screen.selectedCol = screen.cursorCol;
               screen.selectedRow = screen.cursorRow;
               screen.checkListCanMove(screen.cursorRow, screen.cursorCol, screen.currentTurnId);
               return;
            }

            // Any other tap ends the selection; only a tap on a hinted square sends a move.
            screen.hasSelection = false;
            if(screen.moveHints[screen.cursorRow][screen.cursorCol] != 1) {
               screen.clearMoveHints();
            } else {
               screen.clearMoveHints();
               // Remembers the source square so showPromotionMenu can place the picker relative to
               // it.
               screen.promoteCol = screen.selectedCol;
               screen.promoteRow = screen.selectedRow;
               screen.pendingMove = new byte[2];
               // Encodes both squares in the server orientation, the inverse of applyMove's
               // mapping. Example: a white viewer moving from local (6, 4) to (4, 4) sends 41 and
               // 43; a black viewer moving from (6, 3) sends (7 - 3) * 10 + 6 = 46.
               if(screen.isWhite) {
                  screen.pendingMove[0] = (byte)(screen.selectedCol * 10 + (7 - screen.selectedRow));
                  screen.pendingMove[1] = (byte)(screen.cursorCol * 10 + (7 - screen.cursorRow));
               } else {
                  screen.pendingMove[0] = (byte)((7 - screen.selectedCol) * 10 + screen.selectedRow);
                  screen.pendingMove[1] = (byte)((7 - screen.cursorCol) * 10 + screen.cursorRow);
               }

               byte gameId = screen.gameId;
               byte roomId = screen.roomId;
               byte from = screen.pendingMove[0];
               byte to = screen.pendingMove[1];
               // Message 21 carries gameId, roomId, from and to in that order. Nothing on the
               // board changes here; the board is only updated by applyMove.
               Message message = new Message(21);
               message.writeByte2(gameId);
               message.writeByte2(roomId);
               message.writeByte2(from);
               message.writeByte2(to);
               GlobalService.sendMessage(message);
               // Locks further taps; act recomputes the lock on the next frame.
               screen.inputLocked = true;
            }
         }
      }
   }

   /**
    * True for 0 to 7 on both axes; every neighbour test calls it before indexing board, so no
    * index leaves the array.
    */
   private static boolean isOnBoard(int row, int col) {
      return row >= 0 && row <= 7 && col >= 0 && col <= 7;
   }

   // Whether the opponent of playerId can reach square (7, targetCol).
   private boolean isSquareAttacked(int targetCol, int playerId) {
      // found is never changed, so each return found yields true. Only squares on row 7, the local
      // back row, can be asked about, which is what the castling tests in checkListCanMove need.
      boolean found = true;
      for(int c = 0; c < 8; c++) {
         for(int r = 0; r < 8; r++) {
            // Only pieces opposing playerId are tried: 20 and up when playerId is white, below 20
            // when it is black, which also lets empty cells through as units digit 0 into the
            // default case. Kings, units digit 6, also fall to default and are not tried. If
            // playerId matches neither id, false is returned.
            if(playerId == this.whitePlayerId && this.board[r][c] >= 20 || playerId == this.blackPlayerId && this.board[r][c] < 20) {
               switch(this.board[r][c] % 10) {
               // side here is the attacking colour, 1 when playerId is white. The pawn test reuses
               // the steps checkListCanMove gives a local pawn, rows r - 1 and r - 2, and counts a
               // hit only when that step is the square (7, targetCol).
               case 1: {
                  int side;
                  if(playerId == this.whitePlayerId) {
                     side = 1;
                  } else {
                     side = 0;
                  }
                  int hit;
                  pawnCheck: {
                     if(isOnBoard(r - 1, c - 1)) {
                        if(side == 0) {
                           if(this.board[r - 1][c - 1] >= 10 && this.board[r - 1][c - 1] < 20 && r - 1 == 7
                                 && c - 1 == targetCol) {
                              hit = 1;
                              break pawnCheck;
                           }
                        } else if(this.board[r - 1][c - 1] >= 20 && r - 1 == 7 && c - 1 == targetCol) {
                           hit = 1;
                           break pawnCheck;
                        }
                     }
                     if(isOnBoard(r - 1, c + 1)) {
                        if(side == 1) {
                           if(this.board[r - 1][c + 1] >= 10 && this.board[r - 1][c + 1] < 20 && r - 1 == 7
                                 && c + 1 == targetCol) {
                              hit = 1;
                              break pawnCheck;
                           }
                        } else if(this.board[r - 1][c + 1] >= 20 && r - 1 == 7 && c + 1 == targetCol) {
                           hit = 1;
                           break pawnCheck;
                        }
                     }
                     hit = r == 6 && this.board[5][c] == 0 && this.board[4][c] == 0 && r - 2 == 7 && c == targetCol ? 1
                           : isOnBoard(r - 1, c) && this.board[r - 1][c] == 0 && r - 1 == 7 && c == targetCol ? 1 : 0;
                  }
                  if(hit != 0) {
                     return found;
                  }
                  break;
               }
               case 2: {
                  int side;
                  if(playerId == this.whitePlayerId) {
                     side = 1;
                  } else {
                     side = 0;
                  }
                  // Knight: a hit when any of the eight jumps lands on (7, targetCol) and that
                  // square does not hold a piece of the attacker's colour.
                  if((isOnBoard(r + 1, c + 2) && this.board[r + 1][c + 2] / 10 - 1 != side && r + 1 == 7
                        && c + 2 == targetCol ? 1
                        : isOnBoard(r + 2, c + 1) && this.board[r + 2][c + 1] / 10 - 1 != side && r + 2 == 7
                        && c + 1 == targetCol ? 1
                        : isOnBoard(r + 1, c - 2) && this.board[r + 1][c - 2] / 10 - 1 != side && r + 1 == 7
                        && c - 2 == targetCol ? 1
                        : isOnBoard(r + 2, c - 1) && this.board[r + 2][c - 1] / 10 - 1 != side && r + 2 == 7
                        && c - 1 == targetCol ? 1
                        : isOnBoard(r - 1, c + 2) && this.board[r - 1][c + 2] / 10 - 1 != side && r - 1 == 7
                        && c + 2 == targetCol ? 1
                        : isOnBoard(r - 2, c + 1) && this.board[r - 2][c + 1] / 10 - 1 != side && r - 2 == 7
                        && c + 1 == targetCol ? 1
                        : isOnBoard(r - 1, c - 2) && this.board[r - 1][c - 2] / 10 - 1 != side && r - 1 == 7
                        && c - 2 == targetCol ? 1
                        : isOnBoard(r - 2, c - 1) && this.board[r - 2][c - 1] / 10 - 1 != side && r - 2 == 7
                        && c - 1 == targetCol ? 1 : 0) != 0) {
                     return found;
                  }
                  break;
               }
               case 3: {
                  int side;
                  if(playerId == this.whitePlayerId) {
                     side = 1;
                  } else {
                     side = 0;
                  }
                  // Bishop: each diagonal is walked as in checkListCanMove, but a hit is reported
                  // only when the walk reaches (7, targetCol), empty or holding a piece not of the
                  // attacker's colour. The labelled break leaves all four walks at once; getting
                  // through every walk sets hit to 0.
                  int r1 = r + 1;
                  int c1 = c + 1;
                  int hit;
                  while(true) {
                     if(isOnBoard(r1, c1)) {
                        if(this.board[r1][c1] == 0) {
                           if(r1 == 7 && c1 == targetCol) {
                              hit = 1;
                              break;
                           }
                           r1++;
                           c1++;
                           continue;
                        }
                        if(this.board[r1][c1] / 10 - 1 != side && r1 == 7 && c1 == targetCol) {
                           hit = 1;
                           break;
                        }
                     }
                     int r2 = r - 1;
                     int c2 = c + 1;
                     diagonals: while(true) {
                        if(isOnBoard(r2, c2)) {
                           if(this.board[r2][c2] == 0) {
                              if(r2 == 7 && c2 == targetCol) {
                                 hit = 1;
                                 break;
                              }
                              r2--;
                              c2++;
                              continue;
                           }
                           if(this.board[r2][c2] / 10 - 1 != side && r2 == 7 && c2 == targetCol) {
                              hit = 1;
                              break;
                           }
                        }
                        int r3 = r + 1;
                        int c3 = c - 1;
                        while(isOnBoard(r3, c3)) {
                           if(this.board[r3][c3] == 0) {
                              if(r3 == 7 && c3 == targetCol) {
                                 hit = 1;
                                 break diagonals;
                              }
                              r3++;
                              c3--;
                              continue;
                           }
                           if(this.board[r3][c3] / 10 - 1 != side && r3 == 7 && c3 == targetCol) {
                              hit = 1;
                              break diagonals;
                           }
                           break;
                        }
                        int r4 = r - 1;
                        int c4 = c - 1;
                        while(isOnBoard(r4, c4)) {
                           if(this.board[r4][c4] == 0) {
                              if(r4 == 7 && c4 == targetCol) {
                                 hit = 1;
                                 break diagonals;
                              }
                              r4--;
                              c4--;
                              continue;
                           }
                           if(this.board[r4][c4] / 10 - 1 != side && r4 == 7 && c4 == targetCol) {
                              hit = 1;
                              break diagonals;
                           }
                           break;
                        }
                        hit = 0;
                        break;
                     }
                     break;
                  }
                  if(hit != 0) {
                     return found;
                  }
                  break;
               }
               case 4: {
                  int side;
                  if(playerId == this.whitePlayerId) {
                     side = 1;
                  } else {
                     side = 0;
                  }
                  // Rook: the four straight walks with the same hit rule; each walk stops at the
                  // first piece, so a blocked line never reaches the target.
                  int r1 = r + 1;
                  int hit;
                  while(true) {
                     if(r1 < 8) {
                        if(this.board[r1][c] == 0) {
                           if(r1 == 7 && c == targetCol) {
                              hit = 1;
                              break;
                           }
                           r1++;
                           continue;
                        }
                        if(this.board[r1][c] / 10 - 1 != side && r1 == 7 && c == targetCol) {
                           hit = 1;
                           break;
                        }
                     }
                     int r2 = r - 1;
                     lines: while(true) {
                        if(r2 >= 0) {
                           if(this.board[r2][c] == 0) {
                              if(r2 == 7 && c == targetCol) {
                                 hit = 1;
                                 break;
                              }
                              r2--;
                              continue;
                           }
                           if(this.board[r2][c] / 10 - 1 != side && r2 == 7 && c == targetCol) {
                              hit = 1;
                              break;
                           }
                        }
                        int c3 = c - 1;
                        while(c3 >= 0) {
                           if(this.board[r][c3] == 0) {
                              if(r == 7 && c3 == targetCol) {
                                 hit = 1;
                                 break lines;
                              }
                              c3--;
                              continue;
                           }
                           if(this.board[r][c3] / 10 - 1 != side && r == 7 && c3 == targetCol) {
                              hit = 1;
                              break lines;
                           }
                           break;
                        }
                        int c4 = c + 1;
                        while(c4 < 8) {
                           if(this.board[r][c4] == 0) {
                              if(r == 7 && c4 == targetCol) {
                                 hit = 1;
                                 break lines;
                              }
                              c4++;
                              continue;
                           }
                           if(this.board[r][c4] / 10 - 1 != side && r == 7 && c4 == targetCol) {
                              hit = 1;
                              break lines;
                           }
                           break;
                        }
                        hit = 0;
                        break;
                     }
                     break;
                  }
                  if(hit != 0) {
                     return found;
                  }
                  break;
               }
               case 5: {
                  int side;
                  if(playerId == this.whitePlayerId) {
                     side = 1;
                  } else {
                     side = 0;
                  }
                  // Queen: four diagonal and four straight walks with the same hit rule, leaving
                  // through queenLines on the first hit.
                  int r1 = r + 1;
                  int c1 = c + 1;
                  int hit;
                  while(true) {
                     if(isOnBoard(r1, c1)) {
                        if(this.board[r1][c1] == 0) {
                           if(r1 == 7 && c1 == targetCol) {
                              hit = 1;
                              break;
                           }
                           r1++;
                           c1++;
                           continue;
                        }
                        if(this.board[r1][c1] / 10 - 1 != side && r1 == 7 && c1 == targetCol) {
                           hit = 1;
                           break;
                        }
                     }
                     int r2 = r - 1;
                     int c2 = c + 1;
                     queenLines: while(true) {
                        if(isOnBoard(r2, c2)) {
                           if(this.board[r2][c2] == 0) {
                              if(r2 == 7 && c2 == targetCol) {
                                 hit = 1;
                                 break;
                              }
                              r2--;
                              c2++;
                              continue;
                           }
                           if(this.board[r2][c2] / 10 - 1 != side && r2 == 7 && c2 == targetCol) {
                              hit = 1;
                              break;
                           }
                        }
                        int r3 = r + 1;
                        int c3 = c - 1;
                        while(isOnBoard(r3, c3)) {
                           if(this.board[r3][c3] == 0) {
                              if(r3 == 7 && c3 == targetCol) {
                                 hit = 1;
                                 break queenLines;
                              }
                              r3++;
                              c3--;
                              continue;
                           }
                           if(this.board[r3][c3] / 10 - 1 != side && r3 == 7 && c3 == targetCol) {
                              hit = 1;
                              break queenLines;
                           }
                           break;
                        }
                        int r4 = r - 1;
                        int c4 = c - 1;
                        while(isOnBoard(r4, c4)) {
                           if(this.board[r4][c4] == 0) {
                              if(r4 == 7 && c4 == targetCol) {
                                 hit = 1;
                                 break queenLines;
                              }
                              r4--;
                              c4--;
                              continue;
                           }
                           if(this.board[r4][c4] / 10 - 1 != side && r4 == 7 && c4 == targetCol) {
                              hit = 1;
                              break queenLines;
                           }
                           break;
                        }
                        int r5 = r + 1;
                        while(r5 < 8) {
                           if(this.board[r5][c] == 0) {
                              if(r5 == 7 && c == targetCol) {
                                 hit = 1;
                                 break queenLines;
                              }
                              r5++;
                              continue;
                           }
                           if(this.board[r5][c] / 10 - 1 != side && r5 == 7 && c == targetCol) {
                              hit = 1;
                              break queenLines;
                           }
                           break;
                        }
                        int r6 = r - 1;
                        while(r6 >= 0) {
                           if(this.board[r6][c] == 0) {
                              if(r6 == 7 && c == targetCol) {
                                 hit = 1;
                                 break queenLines;
                              }
                              r6--;
                              continue;
                           }
                           if(this.board[r6][c] / 10 - 1 != side && r6 == 7 && c == targetCol) {
                              hit = 1;
                              break queenLines;
                           }
                           break;
                        }
                        int c7 = c - 1;
                        while(c7 >= 0) {
                           if(this.board[r][c7] == 0) {
                              if(r == 7 && c7 == targetCol) {
                                 hit = 1;
                                 break queenLines;
                              }
                              c7--;
                              continue;
                           }
                           if(this.board[r][c7] / 10 - 1 != side && r == 7 && c7 == targetCol) {
                              hit = 1;
                              break queenLines;
                           }
                           break;
                        }
                        int c8 = c + 1;
                        while(c8 < 8) {
                           if(this.board[r][c8] == 0) {
                              if(r == 7 && c8 == targetCol) {
                                 hit = 1;
                                 break queenLines;
                              }
                              c8++;
                              continue;
                           }
                           if(this.board[r][c8] / 10 - 1 != side && r == 7 && c8 == targetCol) {
                              hit = 1;
                              break queenLines;
                           }
                           break;
                        }
                        hit = 0;
                        break;
                     }
                     break;
                  }
                  if(hit != 0) {
                     return found;
                  }
                  break;
               }
               default:
                  break;
               }
            }
         }
      }
      // No tried piece reaches the square.
      return false;
   }

   /**
    * Resets movingPiece and returns the stored value, 0.
    */
   static byte clearMovingPiece(ChessScreen screen) {
      screen.movingPiece = 0;
      return 0;
   }

   static byte clearCastlingRook(ChessScreen screen) {
      screen.castlingRook = 0;
      return 0;
   }

   /**
    * Ends the animation guard that makes onMove delay later moves, and returns the stored value,
    * false.
    */
   static boolean clearMoveInProgress(ChessScreen screen) {
      screen.moveInProgress = false;
      return false;
   }

   /**
    * addActor also moves a button that is already a child to the end of boardLayer's children, so
    * the buttons draw above actors added after initLayout.
    */
   private void showActionButtons() {
      this.boardLayer.addActor(this.drawButton);
      this.boardLayer.addActor(this.resignButton);
      this.drawButton.setVisible(true);
      this.resignButton.setVisible(true);
   }

   /**
    * Lays out the table: widgets are created only while still null and repositioned on every call.
    * Order matters, since cellSize is computed before BoardView is built, and the board view, its
    * check glow and each PieceActor read it when constructed.
    */
   @Override
   public final void initLayout() {
      super.initLayout();
      this.rawData = new byte[2];
      this.rawData[0] = 0;
      this.rawData[1] = 2;
      this.boardPanel.remove();
      this.showLeaveButtonAt(0.0F, 0.0F);
      // On viewports 480 wide or narrower the leave button moves to the right edge, three paddings
      // below the toggle button.
      if(GameController.getCurrentGameType() == GameType.GAMEID_COVUA && VIEWPORT_WIDTH <= 480) {
         this.leaveButton.setPosition(this.getWidth() - this.leaveButton.getWidth() - ScreenLayout.padding,
               this.bottomBar2.toggleButton.getY() - this.bottomBar2.toggleButton.getHeight() - ScreenLayout.padding * 3);
      }

      this.seatIndexes = new int[2];
      this.offsetY = 0;
      this.offsetX = 0;
      // Recomputed on every layout, while the BoardView bounds, piece sizes and glow size keep the
      // value from their first creation.
      this.cellSize = this.computeCellSize();
      int boardSize = this.cellSize * 8;
      int leftWidth = this.buttonMinWidth * 2 + this.smallPad * 3 + ScreenLayout.padding;
      // Seat views are built once: view 0, the local player's seat in onRoundUpdate, aligned with
      // the top of boardPanel, and view 1 at the top of the content area; both at x = 0.
      if(this.seatArea == null) {
         Layer layer = this.boardLayer;
         this.seatArea = new Rectangle();
         this.clearPlayerGroup();
         this.playerViews = new PlayerGroup[2];
         for(int i = 0; i < 2; i++) {
            PlayerGroup view = new PlayerGroup(PlayerGroup.Layout2.vertical);
            this.playerViews[i] = view;
            view.getWidth();
            float height = view.getHeight();
            float top;
            switch(i) {
            case 0:
               top = this.boardPanel.getTop();
               break;
            default:
               top = this.getContentTop() - height;
               break;
            }
            view.setPosition(0.0F, top);
            layer.addActor(view);
         }
         this.bindPlayerListeners();
         Rectangle area = this.seatArea;
      }

      // The board square is centred between leftWidth and the toggle button less two pads, and
      // vertically on the screen. Example: leftWidth 120, toggle x 740, smallPad 5, boardSize 480
      // give x = 120 + (740 - 10 - 120 - 480) / 2 = 185.
      this.seatArea.set(leftWidth + (this.bottomBar2.toggleButton.getX() - this.smallPad * 2 - leftWidth - boardSize) / 2.0F,
            (this.getHeight() - boardSize) / 2.0F, boardSize, boardSize);
      // The frame is the board plus the nine-patch borders, so once centred below the board fills
      // its inner area.
      if(this.frameImage == null) {
         this.frameImage = new Image(ScreenAssets.boardPatch);
         float leftPad = ScreenAssets.boardPatch.getLeftWidth();
         float rightPad = ScreenAssets.boardPatch.getRightWidth();
         float topPad = ScreenAssets.boardPatch.getTopHeight();
         float bottomPad = ScreenAssets.boardPatch.getBottomHeight();
         this.frameImage.setSize(leftPad + this.seatArea.width + rightPad, this.seatArea.height + topPad + bottomPad);
      }

      this.frameImage.setPosition(this.seatArea.x + (this.seatArea.width - this.frameImage.getWidth()) / 2.0F,
            this.seatArea.y + (this.seatArea.height - this.frameImage.getHeight()) / 2.0F);
      this.boardLayer.addActor(this.frameImage);
      if(this.myTimeLabel == null) {
         this.myTimeLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, (Color)null, "");
      }

      if(this.opponentTimeLabel == null) {
         this.opponentTimeLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, (Color)null, "");
      }

      // Both labels are as wide as the text 20:00p in the default font, so times up to that length
      // fit.
      int timeWidth = (int)UiUtils.measureWidth(ScreenAssets.defaultFont, "20:00p");
      int viewportHeight = VIEWPORT_HEIGHT;
      this.myTimeLabel.setWidth(timeWidth);
      this.myTimeLabel.setPosition(this.playerViews[0].getX() + this.playerViews[0].getAvatar().getRight(),
            this.playerViews[0].getTop() - this.myTimeLabel.getHeight());
      this.boardLayer.addActor(this.myTimeLabel);
      this.opponentTimeLabel.setWidth(timeWidth);
      this.opponentTimeLabel.setPosition(this.playerViews[1].getX() + this.playerViews[1].getAvatar().getRight(),
            this.playerViews[1].getTop() - this.opponentTimeLabel.getHeight());
      this.boardLayer.addActor(this.opponentTimeLabel);
      this.myTimeLabel.setVisible(false);
      this.opponentTimeLabel.setVisible(false);
      // Created once with the board's bounds; later layouts add it to boardLayer again but neither
      // move nor resize it.
      if(this.boardView == null) {
         this.boardView = new ChessScreen.BoardView();
         this.boardView.setBounds(this.seatArea.x, this.seatArea.y, this.seatArea.width, this.seatArea.height);
      }

      this.boardLayer.addActor(this.boardView);
      this.boardView.setVisible(false);
      this.leftTable.clearChildren();
      if(this.drawButton == null) {
         this.drawButton = WidgetFactory.createSkinImageButton(ScreenAssets.uiSkin, ScreenAssets.offerDrawRegion, this);
         this.drawButton.setSize(this.buttonMinWidth, this.buttonMinWidth);
         this.drawButton.setName("Button Want Draw");
      }

      if(this.resignButton == null) {
         this.resignButton = WidgetFactory.createSkinImageButton(ScreenAssets.uiSkin, ScreenAssets.resignRegion, this);
         this.resignButton.setSize(this.buttonMinWidth, this.buttonMinWidth);
         this.resignButton.setName("Button Want Lose");
      }

      // The draw button sits in the bottom-right corner of boardLayer with resign above it; both
      // stay hidden until a game starts.
      this.drawButton.setPosition(this.boardLayer.getWidth() - this.smallPad - this.buttonMinWidth, this.smallPad);
      UiUtils.placeAbove(this.drawButton, this.resignButton, this.smallPad);
      this.hideActionButtons();
      // The main button spans a third of the layer less 20 px and is centred on the board.
      this.mainButton.setWidth(this.boardLayer.getWidth() / 3.0F - 20.0F);
      this.mainButton.setHeight(ScreenLayout.rowHeight);
      this.mainButton.layout();
      this.mainButton.setPosition(this.seatArea.x + (this.seatArea.width - this.mainButton.getWidth()) / 2.0F,
            this.seatArea.y + (this.seatArea.height - this.mainButton.getHeight()) / 2.0F);
      this.mainButton.setText(Strings.get(1065));
      this.boardLayer.addActor(this.mainButton);
      this.settingsButton.setZIndex(999);
      // If the frame would cover the leave button, the leave button goes under the toggle button
      // instead.
      if(this.frameImage.getX() < this.leaveButton.getX() + this.leaveButton.getWidth()) {
         this.leaveButton.setPosition(this.bottomBar2.toggleButton.getX(), this.bottomBar2.toggleButton.getY() - this.bottomBar2.toggleButton.getHeight() - ScreenLayout.padding * 2);
      }

      // If the draw button overlaps the frame, both buttons move to the frame's right edge,
      // keeping their heights.
      if(this.drawButton.getX() < this.frameImage.getX() + this.frameImage.getWidth()) {
         this.drawButton.setPosition(this.frameImage.getX() + this.frameImage.getWidth(), this.drawButton.getY());
         this.resignButton.setPosition(this.drawButton.getX(), this.resignButton.getY());
      }
   }

   // Moves the rook for a castling move; type 1 and 2 are the two castling sides.
   public final void startCastling(byte type) {
      // Type 1 moves the rook two columns (7 to 5, or 0 to 2), type 2 three columns (0 to 3, or 7
      // to 4). currentTurnId equal to the local id picks the local rook on row 7, otherwise the
      // opponent's on row 0, and the local colour picks the column. Any other type leaves the rook
      // fields as they were but still calls movePiece.
      this.castling = true;
      switch(type) {
      case 1:
         if(this.currentTurnId == GameController.currentUser.tableId) {
            if(GameController.currentUser.tableId == this.whitePlayerId) {
               this.castlingRook = 14;
               this.rookFromRow = 7;
               this.rookFromCol = 7;
               this.rookToRow = 7;
               this.rookToCol = 5;
               // The rook leaves its source cell on board at once; its target cell is not written
               // here.
               this.board[this.rookFromRow][this.rookFromCol] = 0;
               this.rookStartX = this.rookFromCol * this.cellSize + this.offsetX;
               this.rookStartY = this.rookFromRow * this.cellSize + this.offsetY;
               this.rookEndX = this.rookToCol * this.cellSize + this.offsetX;
               break;
            }
            this.castlingRook = 24;
            this.rookFromRow = 7;
            this.rookFromCol = 0;
            this.rookToRow = 7;
            this.rookToCol = 2;
            this.board[this.rookFromRow][this.rookFromCol] = 0;
            this.rookStartX = this.rookFromCol * this.cellSize + this.offsetX;
            this.rookStartY = this.rookFromRow * this.cellSize + this.offsetY;
            this.rookEndX = this.rookToCol * this.cellSize + this.offsetX;
            break;
         }
         if(GameController.currentUser.tableId == this.whitePlayerId) {
            this.castlingRook = 24;
            this.rookFromRow = 0;
            this.rookFromCol = 7;
            this.rookToRow = 0;
            this.rookToCol = 5;
            this.board[this.rookFromRow][this.rookFromCol] = 0;
            this.rookStartX = this.rookFromCol * this.cellSize + this.offsetX;
            this.rookStartY = this.rookFromRow * this.cellSize + this.offsetY;
            this.rookEndX = this.rookToCol * this.cellSize + this.offsetX;
            break;
         }
         this.castlingRook = 14;
         this.rookFromRow = 0;
         this.rookFromCol = 0;
         this.rookToRow = 0;
         this.rookToCol = 2;
         this.board[this.rookFromRow][this.rookFromCol] = 0;
         this.rookStartX = this.rookFromCol * this.cellSize + this.offsetX;
         this.rookStartY = this.rookFromRow * this.cellSize + this.offsetY;
         this.rookEndX = this.rookToCol * this.cellSize + this.offsetX;
         break;
      case 2:
         if(this.currentTurnId == GameController.currentUser.tableId) {
            if(GameController.currentUser.tableId == this.whitePlayerId) {
               this.castlingRook = 14;
               this.rookFromRow = 7;
               this.rookFromCol = 0;
               this.rookToRow = 7;
               this.rookToCol = 3;
               this.board[this.rookFromRow][this.rookFromCol] = 0;
               this.rookStartX = this.rookFromCol * this.cellSize + this.offsetX;
               this.rookStartY = this.rookFromRow * this.cellSize + this.offsetY;
               this.rookEndX = this.rookToCol * this.cellSize + this.offsetX;
               break;
            }
            this.castlingRook = 24;
            this.rookFromRow = 7;
            this.rookFromCol = 7;
            this.rookToRow = 7;
            this.rookToCol = 4;
            this.board[this.rookFromRow][this.rookFromCol] = 0;
            this.rookStartX = this.rookFromCol * this.cellSize + this.offsetX;
            this.rookStartY = this.rookFromRow * this.cellSize + this.offsetY;
            this.rookEndX = this.rookToCol * this.cellSize + this.offsetX;
            break;
         }
         if(GameController.currentUser.tableId == this.whitePlayerId) {
            this.castlingRook = 24;
            this.rookFromRow = 0;
            this.rookFromCol = 0;
            this.rookToRow = 0;
            this.rookToCol = 3;
            this.board[this.rookFromRow][this.rookFromCol] = 0;
            this.rookStartX = this.rookFromCol * this.cellSize + this.offsetX;
            this.rookStartY = this.rookFromRow * this.cellSize + this.offsetY;
            this.rookEndX = this.rookToCol * this.cellSize + this.offsetX;
            break;
         }
         this.castlingRook = 14;
         this.rookFromRow = 0;
         this.rookFromCol = 7;
         this.rookToRow = 0;
         this.rookToCol = 4;
         this.board[this.rookFromRow][this.rookFromCol] = 0;
         this.rookStartX = this.rookFromCol * this.cellSize + this.offsetX;
         this.rookStartY = this.rookFromRow * this.cellSize + this.offsetY;
         this.rookEndX = this.rookToCol * this.cellSize + this.offsetX;
         break;
      default:
         break;
      }

      Gdx.app.log("Nhap thanh", "From " + this.rookStartY + ", " + this.rookStartX + " to " + this.rookStartY + ", " + this.rookEndX);
      // Animates the rook with castlingMove set to true, which is passed on to MoveResultAction.
      this.boardView.movePiece(this.rookFromRow, this.rookFromCol, this.rookToRow, this.rookToCol, true);
   }

   /**
    * After the base class handles the start, the local player's seat is looked up; a player who is
    * not the host then gets a main button that follows their ready flag.
    */
   @Override
   public final void onGameStart(byte roomKey, byte tableKey, int hostId, int bet, Array<Player> playerList) {
      super.onGameStart(roomKey, tableKey, hostId, bet, playerList);
      // Finds the local player's seat. If the player is not in the list, myIndex and myPlayer keep
      // their previous values.
      for(int i = 0; i < playerList.size; i++) {
         if(playerList.get(i).tableId == GameController.currentUser.tableId) {
            this.myIndex = i;
            this.myPlayer = playerList.get(i);
            break;
         }
      }

      if(hostId != this.myPlayer.tableId) {
         this.setMainButtonMode(this.myPlayer.ready);
      }
   }

   /**
    * While an animation runs, the move is wrapped in a TimedMoveAction on this screen, 0.4 s
    * later, rather than applied at once.
    */
   public final void onMove(int movedPlayerId, byte from, byte to, int nextPlayerId) {
      if(!this.moveInProgress) {
         this.moveInProgress = true;
         this.applyMove(movedPlayerId, from, to, nextPlayerId);
      } else {
         this.addAction(Actions.delay(0.4F, new TimedMoveAction(this, movedPlayerId, from, to, nextPlayerId)));
      }
   }

   /**
    * Begins a game in which whiteId moves first with turnTime seconds per turn; a finished table
    * is reset first. whitePlayerId is set before initBoard, and boardView.resetPieces runs after
    * it because it places the actors from board.
    */
   public final void startGame(int whiteId, int turnTime) {
      if(this.isEnded) {
         this.resetBoard();
      }

      DialogUtils.hideWaitDialog();
      GameController.playSound(SoundType.CO_START_GAME);
      GameController.vibrateShort();
      this.showActionButtons();
      Gdx.app.log("Start Game", "bat dau start game");
      // turnPlayerId from the base class decides between hiding the start button and hiding the
      // main button.
      if(this.turnPlayerId == GameController.currentUser.tableId) {
         this.hideStartButton();
      } else {
         this.setMainButtonHidden();
      }

      // buzzMode lets actionPerformed act on the draw and resign buttons.
      this.buzzMode = true;
      if(this.clockTimer != null) {
         this.clockTimer.cancel();
      }

      this.startClockTimer();
      this.gameStarted = true;
      this.currentTurnId = whiteId;
      // whitePlayerId must be set before initBoard, which decides from it which colour goes on
      // the local rows 6 and 7.
      this.whitePlayerId = whiteId;
      this.seatCount = turnTime;
      this.minMoney = TimeUtils.millis() / 1000L + turnTime;
      this.initBoard();
      // A black player starts locked; act unlocks input once currentTurnId equals the local id.
      if(whiteId == GameController.currentUser.tableId) {
         this.isWhite = true;
      } else {
         this.isWhite = false;
         this.blackPlayerId = GameController.currentUser.tableId;
         this.inputLocked = true;
      }

      this.showPlayerChat(whiteId, Strings.get(123));
      this.boardView.setVisible(true);
      this.boardView.resetPieces();
      // Every piece becomes untouchable, so taps reach the board's own listener.
      this.boardView.disableTouch();
      this.boardView.showAllPieces();
      PlayerGroup view = this.getPlayerViewById(whiteId);
      if(view != null) {
         view.pulse(turnTime * 1000);
      }

      this.resetBets();
   }

   /**
    * Restores a game in progress: remaining is the number of seconds left in the current turn and
    * turnId the player to move. Unlike startGame, whitePlayerId is assigned after initBoard here.
    */
   public final void resumeGame(int turnTime, int remaining, int turnId, byte[][] savedBoard, int hostId, int whiteId) {
      GameController.vibrateLong();
      GameController.playSound(SoundType.BUZZ);
      // The layout initBoard places is overwritten by savedBoard below. initBoard also clears
      // the castling flags, so after a resume castling hints depend only on pieces standing on
      // their home squares.
      this.initBoard();
      if(hostId == this.myPlayer.tableId) {
         this.hideStartButton();
      } else {
         this.setMainButtonHidden();
      }

      this.isEnded = false;
      this.buzzMode = true;
      if(this.clockTimer != null) {
         this.clockTimer.cancel();
      }

      this.startClockTimer();
      this.gameStarted = true;
      this.seatCount = turnTime;
      // The deadline uses the seconds left, not the full turn.
      this.minMoney = TimeUtils.millis() / 1000L + remaining;
      this.currentTurnId = turnId;
      this.whitePlayerId = whiteId;
      if(whiteId == GameController.currentUser.tableId) {
         this.isWhite = true;
      } else {
         this.isWhite = false;
         this.blackPlayerId = GameController.currentUser.tableId;
         this.inputLocked = true;
      }

      // The view gets the full turn and the part already used, both in milliseconds. Example:
      // turnTime 30 and remaining 12 give 30000 and 18000.
      this.getPlayerViewById(this.currentTurnId).updateTime(this.seatCount * 1000, (this.seatCount - remaining) * 1000);

      // savedBoard is copied unchanged, so its rows and columns are read in the local orientation;
      // each of its first 8 rows must hold at least 8 cells.
      for(int i = 0; i < 8; ++i) {
         System.arraycopy(savedBoard[i], 0, this.board[i], 0, 8);
      }

      this.boardView.setVisible(true);
      this.boardView.resetPieces();
      this.boardView.showAllPieces();
      this.showActionButtons();
   }

   /**
    * Stops the game: nobody to move, buzzMode off so draw and resign are ignored, and isEnded set
    * so the next startGame resets the table first. A null message shows nothing.
    */
   public final void endGame(String message) {
      GameController.vibrateShort();
      this.gameStarted = false;
      this.currentTurnId = -1;
      this.seatCount = 0;
      this.buzzMode = false;
      this.isEnded = true;
      this.showStartButton();
      if(message != null) {
         this.showMessage("", message);
      }
   }

   /**
    * Hides game controls and clocks and stops both seat timers; when the local player is
    * turnPlayerId it also calls BoardRequests.requestMinMaxBoard, before the base class shows the
    * result dialog.
    */
   @Override
   public final DraggableDialog showMatchResult(Array<ResultInfo> results) {
      this.hideActionButtons();
      this.hideStartButton();
      this.myTimeLabel.setVisible(false);
      this.opponentTimeLabel.setVisible(false);
      PlayerGroup firstView = this.playerViews[0];
      if(firstView != null) {
         firstView.stopTimer();
      }

      PlayerGroup secondView = this.playerViews[1];
      if(secondView != null) {
         secondView.stopTimer();
      }

      if(GameController.currentUser.tableId == this.turnPlayerId) {
         BoardRequests.requestMinMaxBoard();
      }

      return super.showMatchResult(results);
   }

   /**
    * Keeps the base countdown's y but sets its x to the horizontal centre of the board frame, so
    * frameImage from initLayout must exist.
    */
   @Override
   public final void showCountdown(int seconds) {
      super.showCountdown(seconds);
      if(this.countdown != null) {
         this.countdown.setPosition(this.frameImage.getX() + this.frameImage.getWidth() / 2.0F, this.countdown.getY());
      }
   }

   /**
    * Runs before the base class on every frame and recomputes inputLocked from whose turn it is,
    * so after a frame input is unlocked only on the local player's turn.
    */
   @Override
   public final void act(float delta) {
      if(this.currentTurnId == GameController.currentUser.tableId) {
         this.inputLocked = false;
      } else {
         this.inputLocked = true;
      }

      super.act(delta);
   }

   /**
    * Draw and resign act only while buzzMode is on. The draw button sends message 24 with true at
    * once; resign first asks for confirmation through ResignListener.
    */
   @Override
   public final void actionPerformed(Object source) {
      if(source == this.drawButton) {
         if(this.buzzMode) {
            byte gameId = this.gameId;
            byte roomId = this.roomId;
            Message message = new Message(24);
            message.writeByte2(gameId);
            message.writeByte2(roomId);
            message.writeBoolean2(true);
            GlobalService.sendMessage(message);
         }
      } else if(source == this.resignButton) {
         if(this.buzzMode) {
            DialogUtils.showChoice(Strings.get(979), new ResignListener(this), null);
         }
      } else {
         super.actionPerformed(source);
      }
   }

   /**
    * Clears the table for a new game: buzzMode off, a new clock timer, board hidden and result
    * avatars removed. The start button goes to turnPlayerId; any other player's main button
    * follows their ready flag.
    */
   @Override
   public final void resetBoard() {
      super.resetBoard();
      this.buzzMode = false;
      if(this.clockTimer != null) {
         this.clockTimer.cancel();
      }

      this.startClockTimer();
      this.isEnded = false;
      this.boardView.setVisible(false);
      this.clearResultAvatars();
      if(this.turnPlayerId == GameController.currentUser.tableId) {
         this.showStartButton();
      } else {
         this.setMainButtonMode(this.findPlayer(GameController.currentUser.tableId).ready);
      }
   }

   /**
    * Stores a check for showCheck to display later; side uses the values showCheck reads.
    */
   public final void setCheckPending(byte side) {
      this.checkPending = true;
      this.checkSide = side;
   }

   /**
    * Clears the pending check and shows the glow on one king: side 1 black, side 0 white. Any
    * other value only clears the pending state. The glow lands on slot 4 of that colour's actor
    * array.
    */
   final void showCheck(byte side) {
      this.checkPending = false;
      this.checkSide = -1;
      if(side == 1) {
         this.boardView.showBlackCheckGlow();
         for(int c = 0; c < 8; c++) {
            for(int r = 0; r < 8 && this.board[r][c] != 26; r++) {
            }
         }
      }

      if(side == 0) {
         this.boardView.showWhiteCheckGlow();
         for(int c = 0; c < 8; c++) {
            for(int r = 0; r < 8 && this.board[r][c] != 16; r++) {
            }
         }
      }
   }

   /**
    * Maps players to the two seats: the local player always takes seat view 0 and seatIndexes[0],
    * anyone else seat view 1 and seatIndexes[1], so with several other players the last one wins.
    * All seat timers are stopped afterwards.
    */
   @Override
   protected final void onRoundUpdate() {
      int viewIndex = 0;
      for(int i = 0; i < this.players.size; i++) {
         Player player = this.players.get(i);
         this.seatIndexes[player.tableId == GameController.currentUser.tableId ? 0 : 1] = i;
         if(player.tableId != GameController.currentUser.tableId) {
            this.updateSeatPlayer(1, player);
         } else if(player.tableId == GameController.currentUser.tableId) {
            this.updateSeatPlayer(0, player);
         }
      }

      if(this.playerViews != null) {
         for(; viewIndex < this.playerViews.length; viewIndex++) {
            this.playerViews[viewIndex].stopTimer();
         }
      }
   }

   /**
    * Centres the bet button vertically in the gap between the top of seat view 0 and the bottom of
    * seat view 1. Example: top 200, bottom 300 and a 40 px button give (300 - 200 - 40) / 2 + 200
    * = 230.
    */
   @Override
   protected final void updateBetInfo(int value) {
      super.updateBetInfo(value);
      this.betButton.setPosition(ScreenLayout.padding,
            (this.playerViews[1].getY() - this.playerViews[0].getTop() - this.betButton.getHeight()) / 2.0F + this.playerViews[0].getTop());
   }

   /**
    * Adds 2 to the picker index, so 0 to 3 become types 2 to 5 (knight, bishop, rook, queen).
    * Types 1 and 6 are refused and nothing is sent, though promotionType keeps the refused value.
    * Otherwise message 91 goes out with gameId, roomId, 8 and the type, and true is returned.
    */
   public final boolean requestPromotion(byte piece) {
      boolean sent = false;
      this.promotionType = 0;
      this.promotionType = piece + 2;
      if(this.promotionType != 1 && this.promotionType != 6) {
         int type = this.promotionType;
         Message message = new Message(91);
         // gameId and roomId come from GameController.currentGameScreen rather than this, and that
         // screen is cast to ChessScreen to set promotionSent, which throws ClassCastException if
         // another screen is current.
         message.writeByte2(GameController.currentGameScreen.gameId);
         message.writeByte2(GameController.currentGameScreen.roomId);
         message.writeByte2(8);
         message.writeByte2(type);
         ((ChessScreen)GameController.currentGameScreen).promotionSent = true;
         GlobalService.sendMessage(message);
         sent = true;
      }

      return sent;
   }

   @Override
   public final void showMoneyDialog() {
      if(GameController.currentUser.tableId == this.turnPlayerId) {
         super.showMoneyDialog();
      }
   }

   /**
    * Stores the type as given, without the +2 shift that requestPromotion applies.
    */
   public final void setPromotionType(byte type) {
      this.promotionType = 0;
      this.promotionType = type;
   }

   /**
    * time is in seconds and shows as minutes:seconds without zero padding, so 605 reads 10:5. A
    * white viewer sees it on the opponent's label, a black viewer on their own. Both labels become
    * visible.
    */
   public final void updateBlackTime(int time) {
      this.blackTime = time;
      String serverText = "Server BlackTime " + time;
      if(this.isWhite) {
         this.opponentTimeLabel.setText(this.blackTime / 60 + ":" + this.blackTime % 60);
         String text = "time  cua nguoi khac do server set " + this.whiteTime;
      } else {
         this.myTimeLabel.setText(this.blackTime / 60 + ":" + this.blackTime % 60);
         String text = "time  cua minh do server set " + this.blackTime;
      }

      this.myTimeLabel.setVisible(true);
      this.opponentTimeLabel.setVisible(true);
   }

   /**
    * Mirror of updateBlackTime for white's clock: the local label for a white viewer, the
    * opponent's for a black viewer.
    */
   public final void updateWhiteTime(int time) {
      this.whiteTime = time;
      String serverText = "Server WhiteTime " + time;
      if(this.isWhite) {
         this.myTimeLabel.setText(this.whiteTime / 60 + ":" + this.whiteTime % 60);
         String text = "time  cua minh do server set " + this.whiteTime;
      } else {
         this.opponentTimeLabel.setText(this.whiteTime / 60 + ":" + this.whiteTime % 60);
         String text = "time  cua nguoi khac do server set " + this.whiteTime;
      }

      this.myTimeLabel.setVisible(true);
      this.opponentTimeLabel.setVisible(true);
   }

   /**
    * Re-centres whatever button the base class returns on the board square; a null result is
    * passed through.
    */
   @Override
   protected final TextButton setButtonText(int textId) {
      TextButton button = super.setButtonText(textId);
      if(button != null) {
         button.setPosition(this.seatArea.x + (this.seatArea.width - button.getWidth()) / 2.0F,
               this.seatArea.y + (this.seatArea.height - button.getHeight()) / 2.0F);
      }

      return button;
   }

   /**
    * Removes the check glow; nothing happens if it is not shown.
    */
   public final void hideCheck() {
      this.boardView.hideCheckGlow();
   }

   /**
    * Asks before leaving; both listeners receive this screen.
    */
   public final void askLeave() {
      GameController.vibrateShort();
      DialogUtils.showChoice(Strings.get(245), new ConfirmLeaveListener(this), new CancelLeaveListener(this));
   }

   /**
    * The opponent offers a draw (message 24 from the server). The answer goes back as message 24
    * with true or false through AcceptRequestListener and DeclineRequestListener.
    */
   public final void onDecline() {
      GameController.vibrateShort();
      DialogUtils.showChoice(Strings.get(438), new AcceptRequestListener(this), new DeclineRequestListener(this));
   }

   /**
    * Records the promoting player and sets isPromotion for either player, since applyMove reads it
    * for the opponent's promotions as well; only the local player gets the picker.
    */
   public final void showPromotionMenu(int playerId) {
      this.promotingPlayerId = playerId;
      this.isPromotion = true;
      if(playerId == GameController.currentUser.tableId) {
         ImageButton knightButton = WidgetFactory.createRegionImageButton(this.isWhite ? ScreenAssets.whiteKnightRegion : ScreenAssets.knightRegion, new SelectOption0Listener(this));
         knightButton.setName("Button Ngua");
         ImageButton rookButton = WidgetFactory.createRegionImageButton(this.isWhite ? ScreenAssets.whiteRookRegion : ScreenAssets.rookRegion, new SelectOption2Listener(this));
         rookButton.setName("Button Xe");
         ImageButton bishopButton = WidgetFactory.createRegionImageButton(this.isWhite ? ScreenAssets.whiteBishopRegion : ScreenAssets.bishopRegion, new SelectOption1Listener(this));
         bishopButton.setName("Button Tuong");
         ImageButton queenButton = WidgetFactory.createRegionImageButton(this.isWhite ? ScreenAssets.whiteQueenRegion : ScreenAssets.queenRegion, new SelectOption3Listener(this));
         queenButton.setName("Button Hau");
         // Four cell-sized buttons side by side at x = 0, 1, 2 and 3 cells and y = 3, in the order
         // knight, rook, bishop, queen, inside a frame four cells wide and 9 px taller than a
         // cell.
         int width = this.cellSize;
         int height = this.cellSize;
         this.promotionMenu = new FramedTable(width * 4, height + 9);
         this.promotionMenu.setBackground(new NinePatchDrawable(ScreenAssets.pieceMenuPatch), ScreenAssets.pieceMenuIndicator);
         knightButton.setBounds(0.0F, 3.0F, width, height);
         int rookX = this.cellSize + 0;
         rookButton.setBounds(rookX, 3.0F, width, height);
         int bishopX = rookX + this.cellSize;
         bishopButton.setBounds(bishopX, 3.0F, width, height);
         queenButton.setBounds(bishopX + this.cellSize, 3.0F, width, height);
         this.promotionMenu.addActor(knightButton);
         this.promotionMenu.addActor(rookButton);
         this.promotionMenu.addActor(bishopButton);
         this.promotionMenu.addActor(queenButton);
         // Menu x is flush with the board's left or right edge for columns 0 and 7, otherwise
         // centred over the column. Example: cellSize 60, board x 100, column 3 give 100 + 180 +
         // 30 - 120 = 190.
         float menuX = this.promoteCol == 0 ? this.boardView.getX()
               : this.promoteCol == 7 ? this.boardView.getX() + this.boardView.getWidth() - this.promotionMenu.getWidth()
               : this.boardView.getX() + this.promoteCol * this.cellSize + this.cellSize / 2 - this.promotionMenu.getWidth() / 2.0F;
         // (6 - promoteRow) cells up is the bottom edge of the square just below promoteRow; for
         // row 7 the menu sits one cell up from the board's bottom.
         float menuY = this.promoteRow == 7 ? this.boardView.getY() + this.cellSize : this.boardView.getY() + (6 - this.promoteRow) * this.cellSize;
         this.promotionMenu.setPosition(menuX, menuY);
         // Off row 7 the index depends on the column: 8 at column 0, 9 at column 7; everything
         // else gets 1.
         if(this.promoteRow != 7 && this.promoteCol == 0) {
            this.promotionMenu.setSelectedIndex(8);
         } else if(this.promoteRow != 7 && this.promoteCol == 7) {
            this.promotionMenu.setSelectedIndex(9);
         } else {
            this.promotionMenu.setSelectedIndex(1);
         }

         this.addActor(this.promotionMenu);
      }
   }

   /**
    * Draws the board under its piece actors: hint dots, last-move and selection marks and the
    * capture burst come first in draw, then the children. It holds one actor per starting piece of
    * each colour and takes taps through BoardTapListener, since every piece is made untouchable.
    */
   final class BoardView extends Group {
      /**
       * Square of the last captured piece, the centre of the fragment burst.
       */
      int eatenRow;
      int eatenCol;
      /**
       * The captured piece's image cut into quarters by eatPiece.
       */
      private TextureRegion[][] fragments;
      /**
       * Image moved onto the checked king; sized to cellSize once, in the constructor.
       */
      Image checkGlow = new Image(ScreenAssets.captureRegion);
      /**
       * Alpha of the last move's target highlight in draw; starts fully opaque.
       */
      float lastMoveAlpha = 1.0F;
      /**
       * True while the fragment burst is being drawn.
       */
      boolean exploding = false;
      /**
       * Rotation in degrees and distance in pixels of the burst fragments, both advanced once per
       * draw.
       */
      private float fragmentRotation = 0.0F;
      private float explodeRadius = 0.0F;
      /**
       * Sixteen actors per colour: slots 0 to 7 follow the back row order knight, rook, bishop,
       * queen, king, bishop, rook, knight, and 8 to 15 are pawns. resetPieces relies on slot 3 for
       * the first queen and slot 4 for the king.
       */
      public ChessScreen.PieceActor[] whitePieces;
      public ChessScreen.PieceActor[] blackPieces;
      /** The screen this view draws, for the listeners and actions that work on it. */
      final ChessScreen screen = ChessScreen.this;

      /**
       * Every piece is made cell-sized here, so cellSize must be set before construction.
       */
      public BoardView() {
         this.checkGlow.setSize(ChessScreen.this.cellSize, ChessScreen.this.cellSize);
         this.whitePieces = new ChessScreen.PieceActor[16];
         this.whitePieces[0] = new PieceActor(2, ScreenAssets.whiteKnightRegion);
         this.whitePieces[1] = new PieceActor(4, ScreenAssets.whiteRookRegion);
         this.whitePieces[2] = new PieceActor(3, ScreenAssets.whiteBishopRegion);
         this.whitePieces[3] = new PieceActor(5, ScreenAssets.whiteQueenRegion);
         this.whitePieces[4] = new PieceActor(6, ScreenAssets.whiteKingRegion);
         this.whitePieces[5] = new PieceActor(3, ScreenAssets.whiteBishopRegion);
         this.whitePieces[6] = new PieceActor(4, ScreenAssets.whiteRookRegion);
         this.whitePieces[7] = new PieceActor(2, ScreenAssets.whiteKnightRegion);
         this.whitePieces[8] = new PieceActor(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[9] = new PieceActor(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[10] = new PieceActor(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[11] = new PieceActor(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[12] = new PieceActor(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[13] = new PieceActor(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[14] = new PieceActor(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[15] = new PieceActor(1, ScreenAssets.whitePawnRegion);
         this.blackPieces = new ChessScreen.PieceActor[16];
         this.blackPieces[0] = new PieceActor(2, ScreenAssets.knightRegion);
         this.blackPieces[1] = new PieceActor(4, ScreenAssets.rookRegion);
         this.blackPieces[2] = new PieceActor(3, ScreenAssets.bishopRegion);
         this.blackPieces[3] = new PieceActor(5, ScreenAssets.queenRegion);
         this.blackPieces[4] = new PieceActor(6, ScreenAssets.kingRegion);
         this.blackPieces[5] = new PieceActor(3, ScreenAssets.bishopRegion);
         this.blackPieces[6] = new PieceActor(4, ScreenAssets.rookRegion);
         this.blackPieces[7] = new PieceActor(2, ScreenAssets.knightRegion);
         this.blackPieces[8] = new PieceActor(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[9] = new PieceActor(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[10] = new PieceActor(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[11] = new PieceActor(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[12] = new PieceActor(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[13] = new PieceActor(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[14] = new PieceActor(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[15] = new PieceActor(1, ScreenAssets.blackPawnRegion);
         for(ChessScreen.PieceActor piece : this.whitePieces) {
            piece.setSize(ChessScreen.this.cellSize, ChessScreen.this.cellSize);
            this.addActor(piece);
         }

         ChessScreen.PieceActor[] blacks = this.blackPieces;
         for(ChessScreen.PieceActor piece : blacks) {
            piece.setSize(ChessScreen.this.cellSize, ChessScreen.this.cellSize);
            this.addActor(piece);
         }

         // BlinkAction runs after each 0.5 second delay, repeated without end.
         this.addListener(new BoardTapListener(this, ChessScreen.this));
         this.addAction(Actions.forever(Actions.sequence(Actions.delay(0.5F, new BlinkAction(this, ChessScreen.this)))));
      }

      /**
       * Returns the visible, attached actor on (row, col), trying black before white; null when
       * none. Captured pieces are hidden by eatPiece and removed by resetPieces, so they are never
       * returned.
       */
      public final ChessScreen.PieceActor findPiece(int row, int col) {
         int index = 0;
         ChessScreen.PieceActor[] blacks = this.blackPieces;
         int blackCount = blacks.length;
         ChessScreen.PieceActor piece;
         for(int i = 0; i < blackCount; i++) {
            piece = blacks[i];
            if(piece.row == row && piece.col == col && piece.isVisible() && piece.hasParent()) {
               return piece;
            }
         }

         ChessScreen.PieceActor[] whites = this.whitePieces;
         int whiteCount = whites.length;
         for(; index < whiteCount; index++) {
            piece = whites[index];
            if(piece.row == row && piece.col == col && piece.isVisible() && piece.hasParent()) {
               return piece;
            }
         }

         return null;
      }

      /**
       * Both branches do the same: every piece of both colours becomes untouchable, so scene2d hit
       * detection falls through to the BoardView and its tap listener.
       */
      public final void disableTouch() {
         int index = 0;
         if(ChessScreen.this.isWhite) {
            ChessScreen.PieceActor[] blacks = this.blackPieces;
            for(ChessScreen.PieceActor piece : blacks) {
               piece.setTouchable(Touchable.disabled);
            }
            ChessScreen.PieceActor[] whites = this.whitePieces;
            int count = whites.length;
            for(; index < count; index++) {
               whites[index].setTouchable(Touchable.disabled);
            }
         } else {
            ChessScreen.PieceActor[] blacks = this.blackPieces;
            for(ChessScreen.PieceActor piece : blacks) {
               piece.setTouchable(Touchable.disabled);
            }
            ChessScreen.PieceActor[] whites = this.whitePieces;
            int count = whites.length;
            for(; index < count; index++) {
               whites[index].setTouchable(Touchable.disabled);
            }
         }
      }

      /**
       * Animates the actor on the source square to the target in 0.3 s, then runs MoveResultAction
       * with the castling flag and target. Positions are in the view's own coordinates: x = toCol
       * * cellSize, y = (7 - toRow) * cellSize. If no actor stands on the source square nothing
       * animates and moveInProgress is cleared, so onMove stops delaying later moves.
       */
      public final void movePiece(int fromRow, int fromCol, int toRow, int toCol, boolean castlingMove) {
         int white = 1;
         ChessScreen.PieceActor piece = this.findPiece(fromRow, fromCol);
         // During a promotion the actor takes the new type and image first; its colour comes from
         // movingPiece's tens digit, 1 for white and anything else black, and types outside 2 to 5
         // keep the old image.
         if(ChessScreen.this.isPromotion) {
            Gdx.app.log("Phong co", "Co phong nha");
            if(ChessScreen.this.movingPiece / 10 != 1) {
               if(ChessScreen.this.movingPiece / 10 == 2) {
                  white = 0;
               } else {
                  white = 0;
               }
            }

            switch(ChessScreen.this.promotionType) {
            case 2:
               piece.setRegion(2, white != 0 ? ScreenAssets.whiteKnightRegion : ScreenAssets.knightRegion);
               break;
            case 3:
               piece.setRegion(3, white != 0 ? ScreenAssets.whiteBishopRegion : ScreenAssets.bishopRegion);
               break;
            case 4:
               piece.setRegion(4, white != 0 ? ScreenAssets.whiteRookRegion : ScreenAssets.rookRegion);
               break;
            case 5:
               piece.setRegion(5, white != 0 ? ScreenAssets.whiteQueenRegion : ScreenAssets.queenRegion);
               break;
            default:
               break;
            }
         }

         if(piece != null) {
            // Clearing earlier actions stops any unfinished move before the new one starts.
            piece.clearActions();
            piece.addAction(Actions.sequence(Actions.moveTo(ChessScreen.this.cellSize * toCol, (7 - toRow) * ChessScreen.this.cellSize, 0.3F),
                  new MoveResultAction(this, castlingMove, toRow, toCol, piece)));
         } else {
            ChessScreen.clearMoveInProgress(ChessScreen.this);
         }
      }

      /**
       * Plays a capture sound chosen by the mover's type, hides the captured actor and starts both
       * the shared particle effect and the fragment burst drawn in draw. A missing or already
       * hidden target only plays the plain move sound.
       */
      public final void eatPiece(ChessScreen.PieceActor mover, ChessScreen.PieceActor target) {
         if(target != null && target.isVisible()) {
            switch(mover.type) {
            case 1:
               GameController.playSound(SoundType.CO_CHOT);
               break;
            case 2:
               GameController.playSound(SoundType.CO_MA);
               break;
            case 3:
               GameController.playSound(SoundType.CO_TUONG);
               break;
            case 4:
               GameController.playSound(SoundType.CO_XE);
               break;
            case 5:
               GameController.playSound(SoundType.CO_SI);
               break;
            case 6:
               // A king capture sounds different for the local player's move and the opponent's.
               if(ChessScreen.this.movedPlayerId == GameController.currentUser.tableId) {
                  GameController.playSound(SoundType.CO_SIQUAN);
                  break;
               }
               GameController.playSound(SoundType.CO_SIQUANDICH);
               break;
            default:
               break;
            }

            target.setVisible(false);
            this.eatenRow = target.row;
            this.eatenCol = target.col;
            Gdx.app.log("Eat Chess At: ", this.eatenRow + ", " + this.eatenCol);
            this.exploding = true;
            ChessScreen.eatEffect.setDuration(700);
            // For an unrotated, unscaled actor localToParentCoordinates of (-x, -y) gives (0, 0),
            // and localToStageCoordinates then yields the target's lower-left corner on the stage;
            // half the size is added for its centre.
            Vector2 position = target.localToStageCoordinates(target.localToParentCoordinates(new Vector2(-target.getX(), -target.getY())));
            ChessScreen.eatEffect.setPosition(position.x + target.getWidth() / 2.0F, position.y + target.getHeight() / 2.0F);
            // The effect is only added when this view is on a stage, but start runs either way.
            // eatEffect is static, so a second capture restarts the one shared effect.
            if(this.getStage() != null) {
               this.getStage().addActor(ChessScreen.eatEffect);
            }

            ChessScreen.eatEffect.start();
            // split cuts the image into pieces half its width and height, giving 2 x 2 fragments;
            // a 64 x 64 image gives four 32 x 32 pieces.
            this.fragments = target.region.split(target.region.getRegionWidth() / 2, target.region.getRegionHeight() / 2);
            this.fragmentRotation = 1.0F;
            this.explodeRadius = 0.0F;
         } else {
            GameController.playSound(SoundType.CO_MOVE);
         }
      }

      /**
       * Makes every actor visible again, but an actor that resetPieces left unattached stays out
       * of the view and is not drawn.
       */
      public final void showAllPieces() {
         ChessScreen.PieceActor[] blacks = this.blackPieces;
         for(ChessScreen.PieceActor piece : blacks) {
            piece.setVisible(true);
         }

         ChessScreen.PieceActor[] whites = this.whitePieces;
         for(ChessScreen.PieceActor piece : whites) {
            piece.setVisible(true);
         }
      }

      /**
       * Rebuilds the actors from board: every image is reset, every actor removed, then each
       * occupied cell takes the next free slot of its kind and is placed and added again. Actors
       * for pieces no longer on board stay removed.
       */
      public final void resetPieces() {
         this.whitePieces[0].setRegion(2, ScreenAssets.whiteKnightRegion);
         this.whitePieces[1].setRegion(4, ScreenAssets.whiteRookRegion);
         this.whitePieces[2].setRegion(3, ScreenAssets.whiteBishopRegion);
         this.whitePieces[3].setRegion(5, ScreenAssets.whiteQueenRegion);
         this.whitePieces[4].setRegion(6, ScreenAssets.whiteKingRegion);
         this.whitePieces[5].setRegion(3, ScreenAssets.whiteBishopRegion);
         this.whitePieces[6].setRegion(4, ScreenAssets.whiteRookRegion);
         this.whitePieces[7].setRegion(2, ScreenAssets.whiteKnightRegion);
         this.whitePieces[8].setRegion(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[9].setRegion(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[10].setRegion(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[11].setRegion(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[12].setRegion(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[13].setRegion(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[14].setRegion(1, ScreenAssets.whitePawnRegion);
         this.whitePieces[15].setRegion(1, ScreenAssets.whitePawnRegion);
         this.blackPieces[0].setRegion(2, ScreenAssets.knightRegion);
         this.blackPieces[1].setRegion(4, ScreenAssets.rookRegion);
         this.blackPieces[2].setRegion(3, ScreenAssets.bishopRegion);
         this.blackPieces[3].setRegion(5, ScreenAssets.queenRegion);
         this.blackPieces[4].setRegion(6, ScreenAssets.kingRegion);
         this.blackPieces[5].setRegion(3, ScreenAssets.bishopRegion);
         this.blackPieces[6].setRegion(4, ScreenAssets.rookRegion);
         this.blackPieces[7].setRegion(2, ScreenAssets.knightRegion);
         this.blackPieces[8].setRegion(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[9].setRegion(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[10].setRegion(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[11].setRegion(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[12].setRegion(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[13].setRegion(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[14].setRegion(1, ScreenAssets.blackPawnRegion);
         this.blackPieces[15].setRegion(1, ScreenAssets.blackPawnRegion);
         // next free slot per piece kind in each array
         int blackPawn = 8;
         // Knights use slots 0 then 7, rooks 1 then 6 and bishops 2 then 5, which is why their
         // counters below grow by 7, 5 and 3.
         int blackKnight = 0;
         int blackRook = 1;
         int blackBishop = 2;
         int whitePawn = 8;
         int whiteKnight = 0;
         int whiteRook = 1;
         int whiteBishop = 2;
         boolean whiteQueenUsed = false;
         boolean blackQueenUsed = false;
         int white = 1;
         Gdx.app.log("Set Chess Pos", "board w: " + this.getWidth() + ", board h: " + this.getHeight());
         for(int i = 0; i < this.blackPieces.length; i++) {
            this.blackPieces[i].remove();
         }

         for(int i = 0; i < this.whitePieces.length; i++) {
            this.whitePieces[i].remove();
         }

         ChessScreen.PieceActor piece = null;
         for(int row = 0; row < 8; row++) {
            for(int col = 0; col < 8; col++) {
               // type is the units digit minus 1, so 0 to 5 mean pawn to king and an empty cell
               // gives -1, which matches no case.
               int type = ChessScreen.this.board[row][col] % 10 - 1;
               if(ChessScreen.this.board[row][col] / 10 == 1) {
                  white = 1;
               } else if(ChessScreen.this.board[row][col] / 10 == 2) {
                  white = 0;
               }

               switch(type) {
               case 0: {
                  int index = white != 0 ? whitePawn : blackPawn;
                  piece = (white != 0 ? this.whitePieces : this.blackPieces)[index];
                  piece.setSquare(row, col);
                  if(white != 0) {
                     whitePawn++;
                     break;
                  }
                  blackPawn++;
                  break;
               }
               case 1: {
                  int index = white != 0 ? whiteKnight : blackKnight;
                  piece = (white != 0 ? this.whitePieces : this.blackPieces)[index];
                  piece.setSquare(row, col);
                  if(white != 0) {
                     whiteKnight += 7;
                     break;
                  }
                  blackKnight += 7;
                  break;
               }
               case 2: {
                  int index = white != 0 ? whiteBishop : blackBishop;
                  piece = (white != 0 ? this.whitePieces : this.blackPieces)[index];
                  piece.setSquare(row, col);
                  if(white != 0) {
                     whiteBishop += 3;
                     break;
                  }
                  blackBishop += 3;
                  break;
               }
               case 3: {
                  int index = white != 0 ? whiteRook : blackRook;
                  piece = (white != 0 ? this.whitePieces : this.blackPieces)[index];
                  piece.setSquare(row, col);
                  if(white != 0) {
                     whiteRook += 5;
                     break;
                  }
                  blackRook += 5;
                  break;
               }
               case 4: {
                  // The first queen uses slot 3 and the king slot 4. A further queen takes the
                  // next free pawn slot.
                  int index = 3;
                  if(white != 0 ? whiteQueenUsed : blackQueenUsed) {
                     index = white != 0 ? whitePawn++ : blackPawn++;
                  }
                  if(white != 0) {
                     whiteQueenUsed = true;
                  } else {
                     blackQueenUsed = true;
                  }
                  piece = (white != 0 ? this.whitePieces : this.blackPieces)[index];
                  // The queen image is set here because a second queen takes a pawn slot whose
                  // image was reset to a pawn above.
                  piece.setRegion(5, white != 0 ? ScreenAssets.whiteQueenRegion : ScreenAssets.queenRegion);
                  piece.setSquare(row, col);
                  break;
               }
               // Each colour's king always takes slot 4, which the two check-glow methods read.
               case 5:
                  piece = (white != 0 ? this.whitePieces : this.blackPieces)[4];
                  piece.setSquare(row, col);
                  break;
               default:
                  break;
               }

               if(piece != null) {
                  Gdx.app.log("Set Chess Pos: ", "w: " + piece.getWidth() + ", h: " + piece.getHeight());
                  Gdx.app.log("Set Chess Pos: ", "x : " + piece.col * ChessScreen.this.cellSize + ", y: " + (7 - piece.row) * ChessScreen.this.cellSize);
                  // Row 0 is at the top of the view. Example with cellSize 60: row 7, column 2
                  // goes to (120, 0).
                  piece.setPosition(piece.col * ChessScreen.this.cellSize, (7 - piece.row) * ChessScreen.this.cellSize);
                  ChessScreen.this.boardView.addActor(piece);
               }
            }
         }
      }

      /**
       * Adds the glow as the last child, so it draws over the pieces, at the black king's position
       * at the time of the call.
       */
      public final void showBlackCheckGlow() {
         Gdx.app.log("Chieu tuong den", "");
         this.addActor(this.checkGlow);
         this.checkGlow.setPosition(this.blackPieces[4].getX(), this.blackPieces[4].getY());
      }

      /**
       * Custom drawing runs before super.draw applies the group transform, so positions add getX
       * and getY; the pieces drawn by super.draw then lie over the dots and marks.
       */
      @Override
      public final void draw(Batch batch, float parentAlpha) {
         for(int row = 0; row < 8; row++) {
            for(int col = 0; col < 8; col++) {
               if(ChessScreen.this.moveHints[row][col] == 1) {
                  TextureAtlas.AtlasRegion dot = ScreenAssets.moveRegion;
                  float cellX = this.getX() + ChessScreen.this.cellSize * col;
                  // Dots are centred in their cell; a 60 px cell and a 20 px dot give an offset of
                  // 20.
                  float dotX = (ChessScreen.this.cellSize - ScreenAssets.moveRegion.getRegionWidth()) / 2 + cellX;
                  float cellY = this.getY() + (7 - row) * ChessScreen.this.cellSize;
                  batch.draw(dot, dotX, (ChessScreen.this.cellSize - ScreenAssets.moveRegion.getRegionHeight()) / 2 + cellY, ScreenAssets.moveRegion.getRegionWidth(),
                        ScreenAssets.moveRegion.getRegionHeight());
               }
            }
         }

         // After the first move the source square is tinted at 0.6 alpha with a 2 px margin and
         // the target square at lastMoveAlpha; full alpha is restored after each so later draws
         // are not faded.
         if(ChessScreen.this.lastFromRow != -1) {
            batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, 0.6F);
            batch.draw(ScreenAssets.playedRegion, 2.0F + (this.getX() + ChessScreen.this.cellSize * ChessScreen.this.lastFromCol),
                  2.0F + (this.getY() + ChessScreen.this.cellSize * (7 - ChessScreen.this.lastFromRow)), ChessScreen.this.cellSize - 4, ChessScreen.this.cellSize - 4);
            batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, 1.0F);
            batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.lastMoveAlpha);
            TextureAtlas.AtlasRegion target = ScreenAssets.playedRegion;
            float x = this.getX();
            float targetX = ChessScreen.this.cellSize * ChessScreen.this.moveToCol + x;
            float y = this.getY();
            batch.draw(target, targetX, ChessScreen.this.cellSize * (7 - ChessScreen.this.moveToRow) + y, ChessScreen.this.cellSize, ChessScreen.this.cellSize);
            batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, 1.0F);
         }

         // The selected square is covered with selectedRegion while hasSelection holds.
         if(ChessScreen.this.hasSelection) {
            TextureAtlas.AtlasRegion selected = ScreenAssets.selectedRegion;
            float x = this.getX();
            float selectedX = ChessScreen.this.selectedCol * ChessScreen.this.cellSize + x;
            float y = this.getY();
            batch.draw(selected, selectedX, (7 - ChessScreen.this.selectedRow) * ChessScreen.this.cellSize + y, ChessScreen.this.cellSize, ChessScreen.this.cellSize);
         }

         // pieces of an eaten piece flying apart
         if(this.exploding) {
            // The burst advances per frame, not per second: 4 px per draw, so on the 21st frame
            // the radius passes 80, is reset, and that frame still draws at radius 0.
            this.explodeRadius += 4.0F;
            if(this.explodeRadius > 80.0F) {
               this.exploding = false;
               this.explodeRadius = 0.0F;
               this.fragmentRotation = 1.0F;
            }

            float pieceWidth = this.fragments[0][0].getRegionWidth();
            float pieceHeight = this.fragments[0][0].getRegionHeight();
            float halfWidth = pieceWidth / 2.0F;
            float halfHeight = pieceHeight / 2.0F;
            this.fragmentRotation += 5.0F;
            // Centre of the eaten cell, shifted by half a fragment so each fragment is drawn
            // around its middle.
            float centerX = this.getX() + this.eatenCol * ChessScreen.this.cellSize - halfWidth + ChessScreen.this.cellSize / 2;
            float centerY = this.getY() + (7 - this.eatenRow) * ChessScreen.this.cellSize - halfHeight + ChessScreen.this.cellSize / 2;
            // step is in degrees and converted to radians for Math.cos and Math.sin. With a 2 x 2
            // split, step is 360 / 4 = 90, and each fragment gets its own angle.
            float step = 360.0F / (this.fragments.length * this.fragments[0].length);
            for(int i = 0; i < this.fragments.length; i++) {
               for(int j = 0; j < this.fragments[0].length; j++) {
                  // Each fragment moves outward by explodeRadius along its own angle and spins
                  // about its centre by fragmentRotation.
                  float px = (float)(Math.cos(Math.toRadians((i * this.fragments[0].length + j) * step)) * this.explodeRadius + centerX);
                  float py = (float)(Math.sin(Math.toRadians((i * this.fragments[0].length + j) * step)) * this.explodeRadius + centerY);
                  batch.draw(this.fragments[i][j], px, py, halfWidth, halfHeight, pieceWidth, pieceHeight, 1.0F, 1.0F, this.fragmentRotation);
               }
            }
         }

         super.draw(batch, parentAlpha);
      }

      /**
       * Same as showBlackCheckGlow for the white king in slot 4.
       */
      public final void showWhiteCheckGlow() {
         Gdx.app.log("Chieu tuong trang", "");
         this.addActor(this.checkGlow);
         this.checkGlow.setPosition(this.whitePieces[4].getX(), this.whitePieces[4].getY());
      }

      public final void hideCheckGlow() {
         this.checkGlow.remove();
      }
   }

   /**
    * One chess piece drawn inside its square: board position in row and col, piece type 1 to 6 in
    * type and the image in region. Its screen position in BoardView coordinates is set by
    * resetPieces and by movePiece's moveTo actions.
    */
   final class PieceActor extends Actor {
      public int col;
      public int row;
      /**
       * Margin in pixels on each side of the image: 0 on viewports 320 high or less, otherwise 5
       * for each whole 56 px of cellSize at construction. Example: cellSize 60 gives 5, cellSize
       * 50 gives 0.
       */
      int inset = AbstractScreen.VIEWPORT_HEIGHT <= 320 ? 0 : (int)(5.0F * (ChessScreen.this.cellSize / 56));
      int type;
      TextureRegion region;

      public PieceActor(int type, TextureRegion region) {
         this.type = type;
         this.region = region;
      }

      /**
       * Updates only the board square; the screen position is set separately.
       */
      public final void setSquare(int row, int col) {
         this.row = row;
         this.col = col;
      }

      /**
       * Changes type and image together, as promotion and resetPieces need.
       */
      public final void setRegion(int type, TextureRegion region) {
         this.type = type;
         this.region = region;
      }

      @Override
      public final void draw(Batch batch, float parentAlpha) {
         // Draws the image shrunk by inset on every side. Example: a 60 px cell with inset 5 gives
         // a 50 x 50 image at (x + 5, y + 5).
         if(this.hasParent() && this.isVisible()) {
            TextureRegion texture = this.region;
            float x = this.getX();
            float drawX = this.inset + x;
            float y = this.getY();
            batch.draw(texture, drawX, this.inset + y, this.getWidth() - this.inset * 2, this.getHeight() - this.inset * 2);
         }
      }
   }
}
