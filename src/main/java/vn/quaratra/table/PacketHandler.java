/*
 * Decodes server packets and routes each one to GameController.currentGameScreen cast to
 * TienLenScreen. It switches on messageId 19, 20, 50, 108 or 2200, and message 108 carries a
 * second operation byte that selects one of ten sub-cases. Most cases read a game id and a room id
 * first and deliver only when both match the screen's, so packets for another table are read and
 * then dropped. Fields must be read in exactly the order they were written, because each read
 * advances the message; any exception thrown while decoding or delivering is caught at the end and
 * the rest of that message is skipped.
 */
package vn.quaratra.table;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.Card;
import vn.quaratra.effects.DealData;
import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;

public final class PacketHandler implements PacketListener {

    /**
     * Shared delivery for message 50: it checks that a screen is current and that its room and
     * game ids match, then passes the three result arrays to onShowResults; the arrays may all be
     * null.
     */
    private static void forwardToTable(byte gameId, byte roomId, int[] seats, int[] bonuses, byte[][] cards) {
        if ((TienLenScreen) GameController.currentGameScreen != null && ((TienLenScreen) GameController.currentGameScreen).roomId == roomId && ((TienLenScreen) GameController.currentGameScreen).gameId == gameId) {
            ((TienLenScreen) GameController.currentGameScreen).onShowResults(seats, bonuses, cards);
        }
    }

    @Override
    public final void onMessage(Message msg) {
        try {
            switch (msg.messageId) {
                // Message 19: game id, room id, then an int seat index handed to onBet.
                case 19: {
                    byte gameId = msg.readByte();
                    byte roomId = msg.readByte();
                    int seatIndex = msg.readInt();

                    if ((TienLenScreen) GameController.currentGameScreen != null && ((TienLenScreen) GameController.currentGameScreen).gameId == gameId && ((TienLenScreen) GameController.currentGameScreen).roomId == roomId) {
                        ((TienLenScreen) GameController.currentGameScreen).onBet(seatIndex);
                    }

                    break;
                }
                // The board is reset before the ids are read and compared, so the reset happens
                // for every message 20.
                case 20: {
                    ((TienLenScreen) GameController.currentGameScreen).resetBoard();

                    byte gameId = msg.readByte();
                    byte roomId = msg.readByte();
                    byte firstTurn = msg.readByte();
                    Array<Card> dealtCards = new Array<>();

                    // Exactly ten card bytes follow the first-turn byte, and each is wrapped in a
                    // Card with 0 as its second argument.
                    for (int i = 0; i < 10; ++i) {
                        dealtCards.add(new Card(msg.readByte(), 0));
                    }

                    // The int after the ten cards is the turn seat, passed to onNewRound ahead of
                    // firstTurn.
                    int turnSeat = msg.readInt();

                    // Bring the table screen to the front before dealing
                    if (GameController.serviceHub.getScreen() != GameController.currentGameScreen) {
                        GameController.serviceHub.setScreen(GameController.currentGameScreen);
                    }

                    if (((TienLenScreen) GameController.currentGameScreen).roomId == roomId && ((TienLenScreen) GameController.currentGameScreen).gameId == gameId) {
                        ((TienLenScreen) GameController.currentGameScreen).onNewRound(turnSeat, firstTurn, dealtCards);
                    }

                    break;
                }
                // Message 50: after the ids, one int is read and discarded, then a player count
                // byte and, for each player, a seat int, a money int, a card count byte and that
                // many card bytes.
                case 50: {
                    byte gameId = msg.readByte();
                    byte roomId = msg.readByte();

                    try {
                        msg.readInt();

                        byte playerCount = msg.readByte();
                        int[] seatIndices = new int[playerCount];
                        int[] bankroll = new int[playerCount];
                        byte[][] handCards = new byte[playerCount][];

                        // Example: a count of 2 whose players hold 3 cards and 0 cards gives
                        // handCards rows of length 3 and 0.
                        for (int i = 0; i < playerCount; ++i) {
                            seatIndices[i] = msg.readInt();
                            bankroll[i] = msg.readInt();

                            byte cardCount = msg.readByte();
                            // A count byte above 127 reads as negative, so creating the array
                            // throws and the catch below takes over.
                            handCards[i] = new byte[cardCount];

                            for (int j = 0; j < cardCount; ++j) {
                                handCards[i][j] = msg.readByte();
                            }
                        }

                        forwardToTable(gameId, roomId, seatIndices, bankroll, handCards);
                    } catch (Exception ex) {
                        forwardToTable(gameId, roomId, null, null, null);
                    }

                    break;
                }
                // Message 108 holds one operation byte followed by that operation's fields; an
                // unknown operation reads nothing more.
                case 108: {
                    byte operation = msg.readByte();

                    switch (operation) {
                        // Operation 1 reads no ids: a time byte and an owner flag choose between
                        // showResultDialog, which gets the time as both arguments, and
                        // onGetTimeLeft.
                        case 1: {
                            byte turnTime = msg.readByte();
                            boolean isOwner = msg.readBoolean();

                            if (isOwner) {
                                ((TienLenScreen) GameController.currentGameScreen).showResultDialog(turnTime, turnTime);
                            } else {
                                ((TienLenScreen) GameController.currentGameScreen).onGetTimeLeft(turnTime);
                            }

                            break;
                        }
                        // Operation 2: ids, a source seat int, a list of card bytes prefixed by a
                        // count byte, then a target seat int, passed on as onMoveCards(from,
                        // cards, to).
                        case 2: {
                            byte gameId = msg.readByte();
                            byte roomId = msg.readByte();
                            int fromSeat = msg.readInt();

                            byte cardCount = msg.readByte();
                            byte[] cards = new byte[cardCount];

                            for (int i = 0; i < cards.length; ++i) {
                                cards[i] = msg.readByte();
                            }

                            int toSeat = msg.readInt();

                            if (((TienLenScreen) GameController.currentGameScreen).roomId == roomId && ((TienLenScreen) GameController.currentGameScreen).gameId == gameId) {
                                ((TienLenScreen) GameController.currentGameScreen).onMoveCards(fromSeat, cards, toSeat);
                            }

                            break;
                        }
                        // Operation 3: ids and a seat index for onMyTurn.
                        case 3: {
                            byte gameId = msg.readByte();
                            byte roomId = msg.readByte();
                            int seatIndex = msg.readInt();

                            if (((TienLenScreen) GameController.currentGameScreen).roomId == roomId && ((TienLenScreen) GameController.currentGameScreen).gameId == gameId) {
                                ((TienLenScreen) GameController.currentGameScreen).onMyTurn(seatIndex);
                            }

                            break;
                        }
                        // Operation 4 reads ids and a money int; on a match it calls
                        // syncSliderToMoney, which takes no value from the packet.
                        case 4: {
                            byte gameId = msg.readByte();
                            byte roomId = msg.readByte();

                            int bankroll = msg.readInt();

                            if ((TienLenScreen) GameController.currentGameScreen != null && ((TienLenScreen) GameController.currentGameScreen).roomId == roomId && ((TienLenScreen) GameController.currentGameScreen).gameId == gameId) {
                                ((TienLenScreen) GameController.currentGameScreen).syncSliderToMoney();
                            }

                            break;
                        }
                        // Operation 5: ids, a seat int, a turn duration int and a timer flag,
                        // passed in that order to onPlayerTurn.
                        case 5: {
                            byte gameId = msg.readByte();
                            byte roomId = msg.readByte();
                            int seatIndex = msg.readInt();
                            int turnDuration = msg.readInt();
                            boolean hasTimer = msg.readBoolean();

                            if ((TienLenScreen) GameController.currentGameScreen != null && ((TienLenScreen) GameController.currentGameScreen).roomId == roomId && ((TienLenScreen) GameController.currentGameScreen).gameId == gameId) {
                                ((TienLenScreen) GameController.currentGameScreen).onPlayerTurn(seatIndex, turnDuration, hasTimer);
                            }

                            break;
                        }
                        // Operation 6: ids, an int count, then up to ten data bytes; if the
                        // message ends early, data is set to null and only the count reaches
                        // setListener.
                        case 6: {
                            byte gameId = msg.readByte();
                            byte roomId = msg.readByte();

                            DealData dealInfo = new DealData();
                            dealInfo.count = msg.readInt();
                            dealInfo.data = new byte[10];

                            for (int i = 0; i < 10; ++i) {
                                // Each byte read has its own try, so running out of bytes ends
                                // this loop instead of reaching the outer catch.
                                try {
                                    dealInfo.data[i] = msg.readByte();
                                } catch (Exception e) {
                                    dealInfo.data = null;
                                    break;
                                }
                            }

                            if ((TienLenScreen) GameController.currentGameScreen != null && ((TienLenScreen) GameController.currentGameScreen).roomId == roomId && ((TienLenScreen) GameController.currentGameScreen).gameId == gameId) {
                                ((TienLenScreen) GameController.currentGameScreen).setListener(dealInfo);
                            }

                            break;
                        }
                        // Operation 7: ids and a seat index.
                        case 7: {
                            byte gameId = msg.readByte();
                            byte roomId = msg.readByte();

                            int seatIndex = msg.readInt();

                            if ((TienLenScreen) GameController.currentGameScreen != null && ((TienLenScreen) GameController.currentGameScreen).roomId == roomId && ((TienLenScreen) GameController.currentGameScreen).gameId == gameId) {
                                BoardScreen tableScreen = GameController.currentGameScreen;
                                TienLenScreen.placeholder();
                            }

                            break;
                        }
                        // Operation 8: ids and a string handed to onMoveError.
                        case 8: {
                            byte gameId = msg.readByte();
                            byte roomId = msg.readByte();

                            String errorMsg = msg.readString();

                            if ((TienLenScreen) GameController.currentGameScreen != null && ((TienLenScreen) GameController.currentGameScreen).roomId == roomId && ((TienLenScreen) GameController.currentGameScreen).gameId == gameId) {
                                ((TienLenScreen) GameController.currentGameScreen).onMoveError(errorMsg);
                            }

                            break;
                        }
                        // Operations 9 and 10 carry no ids and go to whichever screen is current,
                        // provided one exists.
                        case 9: {
                            int seatIndex = msg.readInt();

                            if ((TienLenScreen) GameController.currentGameScreen != null) {
                                ((TienLenScreen) GameController.currentGameScreen).addBonusSeat(seatIndex);
                            }

                            break;
                        }
                        case 10: {
                            int seatIndex = msg.readInt();

                            // Operation 10 reads its card count as a four-byte int, unlike the
                            // one-byte counts of operation 2 and message 50.
                            int cardCount = msg.readInt();
                            byte[] cards = new byte[cardCount];

                            for (int i = 0; i < cardCount; ++i) {
                                cards[i] = msg.readByte();
                            }

                            if ((TienLenScreen) GameController.currentGameScreen != null) {
                                ((TienLenScreen) GameController.currentGameScreen).setHintCards(seatIndex, cards);
                            }

                            break;
                        }
                    }

                    break;
                }
                // Message 2200 carries the whole table state and is delivered without any id
                // check.
                case 2200: {
                    byte gameId = GameController.currentGameId;
                    // The per-seat arrays below are sized from GameController.getPlayerCount(),
                    // not from the packet.
                    byte maxPlayers = GameController.getPlayerCount();

                    byte flag = msg.readByte();

                    int dealerSeat = msg.readInt();

                    byte playerCount = msg.readByte();
                    byte[] seatOrder = new byte[playerCount];

                    for (int i = 0; i < seatOrder.length; ++i) {
                        seatOrder[i] = msg.readByte();
                    }

                    int stateFlag = msg.readInt();

                    // The local hand is a count byte followed by that many card bytes, each
                    // wrapped as Card(value, 0).
                    byte myHandCount = msg.readByte();
                    Array<Card> myHand = new Array<>();

                    for (int i = 0; i < myHandCount; ++i) {
                        myHand.add(new Card(msg.readByte(), 0));
                    }

                    int[] seatIds = new int[maxPlayers];
                    boolean[] seatStatuses = new boolean[maxPlayers];

                    // Seats the packet does not fill keep id -1 and status false.
                    for (int i = 0; i < seatIds.length; ++i) {
                        seatIds[i] = -1;
                        seatStatuses[i] = false;
                    }

                    byte bonusCount = msg.readByte();

                    // Entries are filled from index 0 upward, so bonusCount must not exceed
                    // maxPlayers or the index goes out of range and the outer catch drops the
                    // message; for example, maxPlayers 4 and bonusCount 2 leave seatIds as {a, b,
                    // -1, -1}.
                    for (int i = 0; i < bonusCount; ++i) {
                        seatIds[i] = msg.readInt();
                        seatStatuses[i] = msg.readBoolean();
                    }

                    byte roundCount = msg.readByte();
                    int maxScore = msg.readInt();

                    boolean hasTimer = msg.readBoolean();
                    // The time-left byte is present only when hasTimer is true; otherwise -1 is
                    // passed on.
                    byte timeLeft = hasTimer ? msg.readByte() : -1;
                    boolean wasObserving = msg.readBoolean();
                    boolean isRegistered = msg.readBoolean();

                    ((TienLenScreen) GameController.currentGameScreen).onGameState(flag, dealerSeat, seatOrder, stateFlag, myHand, roundCount, seatIds, seatStatuses, maxScore, timeLeft, hasTimer, wasObserving, isRegistered);

                    break;
                }
            }
        } catch (Exception ex) {
        }
    }
}
