/*
 * Decodes caro table messages from the server and passes them to the current game screen, which it
 * always casts to CaroGameScreen. Every handled message except the resync (2200) starts with a
 * game id and a room id. The event is applied only when both match the screen's, though all fields
 * are read first either way. Any exception, whether from a short message, a screen of another type
 * or an out-of-range cell, is caught by the outer catch: the rest of that message is dropped, and
 * effects already applied stay.
 */
package vn.quaratra.caro.board;

import vn.quaratra.screens.Strings;
import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;

public final class CaroPacketHandler implements PacketListener {
    @Override
    public final void onMessage(Message message) {
        try {
            byte gameId;
            switch (message.messageId) {
                // Bet update: the amount goes to onBet.
                case 19:
                    gameId = message.readByte();
                    byte roomId = message.readByte();
                    int amount = message.readInt();
                    if (((CaroGameScreen) GameController.currentGameScreen).gameId == gameId && ((CaroGameScreen) GameController.currentGameScreen).roomId == roomId) {
                        ((CaroGameScreen) GameController.currentGameScreen).onBet(amount);
                    }
                    break;
                // Game start: the game screen is brought up if another screen is showing, then
                // startGame receives the first player and the turn time.
                case 20:
                    gameId = message.readByte();
                    roomId = message.readByte();
                    int turnTime = message.readInt();
                    int firstPlayerId = message.readInt();
                    if (((CaroGameScreen) GameController.currentGameScreen).roomId == roomId && ((CaroGameScreen) GameController.currentGameScreen).gameId == gameId) {
                        if (GameController.serviceHub.getCurrentScreen() != GameController.currentGameScreen) {
                            GameController.serviceHub.setScreen(GameController.currentGameScreen);
                        }

                        ((CaroGameScreen) GameController.currentGameScreen).startGame(firstPlayerId, turnTime);
                    }
                    break;
                // A normal move: userId placed a mark at (col, row), and nextPlayerId moves next.
                case 21:
                    gameId = message.readByte();
                    roomId = message.readByte();
                    int userId = message.readInt();
                    byte col = message.readByte();
                    byte row = message.readByte();
                    int nextPlayerId = message.readInt();
                    // This vibration comes before the game and room check.
                    if (nextPlayerId == GameController.currentUser.tableId) {
                        GameController.vibrate(400);
                    }

                    if (((CaroGameScreen) GameController.currentGameScreen).roomId == roomId && ((CaroGameScreen) GameController.currentGameScreen).gameId == gameId) {
                        ((CaroGameScreen) GameController.currentGameScreen).applyMove(userId, col, row, nextPlayerId);
                    }
                    break;
                // Winning move: the line's start and direction follow the cell. X goes to the
                // column and Y to the row in applyRemoteMove's argument order, and endGame runs
                // straight after.
                case 22:
                    gameId = message.readByte();
                    roomId = message.readByte();
                    userId = message.readInt();
                    col = message.readByte();
                    row = message.readByte();
                    byte victoryStartX = message.readByte();
                    byte victoryStartY = message.readByte();
                    byte victoryDirX = message.readByte();
                    byte victoryDirY = message.readByte();
                    if (((CaroGameScreen) GameController.currentGameScreen).roomId == roomId && ((CaroGameScreen) GameController.currentGameScreen).gameId == gameId) {
                        GameController.vibrate(400);
                        ((CaroGameScreen) GameController.currentGameScreen).applyRemoteMove(userId, col, row, victoryStartX, victoryStartY, victoryDirX, victoryDirY);
                        ((CaroGameScreen) GameController.currentGameScreen).endGame("");
                    }
                    break;
                // Both ids end the game the same way; the int after the room id is read and
                // ignored.
                case 23:
                case 27:
                    gameId = message.readByte();
                    roomId = message.readByte();
                    message.readInt();
                    if (((CaroGameScreen) GameController.currentGameScreen).roomId == roomId && ((CaroGameScreen) GameController.currentGameScreen).gameId == gameId) {
                        ((CaroGameScreen) GameController.currentGameScreen).endGame("");
                    }
                    break;
                // Ends the game and posts a fixed chat message from Strings.
                case 25:
                    gameId = message.readByte();
                    roomId = message.readByte();
                    if (((CaroGameScreen) GameController.currentGameScreen).roomId == roomId && ((CaroGameScreen) GameController.currentGameScreen).gameId == gameId) {
                        ((CaroGameScreen) GameController.currentGameScreen).endGame(Strings.get(136));
                    }
                    break;
                // Resync of a running game, with no game or room check. It reads the current
                // player, seconds left, turn time, the local player's seat number and one ignored
                // int, then the cells. The local mark is fixed at 0 and the opponent's at 1.
                case 2200:
                    int currentPlayerId = message.readInt();
                    int timeLeft = message.readInt();
                    turnTime = message.readInt();
                    int mySeat = message.readInt();
                    message.readInt();
                    ((CaroGameScreen)GameController.currentGameScreen).myMark = 0;
                    ((CaroGameScreen)GameController.currentGameScreen).oppMark = 1;
                    boolean reading = true;
                    int cellCount = 0;

                    // cells arrive as (owner, column, row) triples until the message runs out
                    while (reading) {
                        try {
                            // Owner 0 means empty. An owner equal to mySeat gets the local mark
                            // and any other the opponent's. Only non-empty cells count toward the
                            // resumed move count.
                            byte owner = message.readByte();
                            col = message.readByte();
                            row = message.readByte();
                            if (owner != 0) {
                                ++cellCount;
                                if (owner == mySeat) {
                                    ((CaroGameScreen)GameController.currentGameScreen).board[row][col] = ((CaroGameScreen)GameController.currentGameScreen).myMark;
                                } else {
                                    ((CaroGameScreen)GameController.currentGameScreen).board[row][col] = ((CaroGameScreen)GameController.currentGameScreen).oppMark;
                                }
                            } else {
                                ((CaroGameScreen)GameController.currentGameScreen).board[row][col] = -1;
                            }
                        } catch (Exception e) {
                            // A failed read marks the end of the data. An out-of-range cell ends
                            // the loop the same way, and resumeGame still runs with what was read.
                            reading = false;
                        }
                    }

                    ((CaroGameScreen)GameController.currentGameScreen).resumeGame(timeLeft, turnTime, cellCount, currentPlayerId);
            }
        } catch (Exception e) {
        }
    }

}
