/*
 * Decodes server packets for the Lieng table and passes each decoded result to the current game
 * screen, cast to LiengScreen. Message 19 carries a bet, 106 carries game events chosen by a
 * subtype byte, 1902 a player moving to viewer and 2200 a full table state. The reader has no
 * field markers, so each field must be read in exactly the order the server writes it. A short or
 * malformed packet, or a current screen of another type, throws; the outer catch swallows the
 * exception, and the screen simply gets no update.
 */
package vn.quaratra.lieng;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.Card;
import vn.quaratra.poker.PlayerInfo;
import vn.quaratra.screens.UiUtils;
import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

public final class LiengPacketHandler implements PacketListener {
    @Override
    public final void onMessage(Message message) {
        try {
            switch (message.messageId) {
                case 19: {
                    // Two leading bytes are skipped; only the bet amount is used.
                    message.readByte();
                    message.readByte();
                    int betMoney = message.readInt();
                    ((LiengScreen) GameController.currentGameScreen).onBet(betMoney);
                    return;
                }
                case 106: {
                    // Four slots for the action types that subtype 10 fills; any slot not sent
                    // stays -1.
                    int[] actionTypes = new int[]{-1, -1, -1, -1};
                    byte subType = message.readByte();

                    switch (subType) {
                        case 1:
                        // Subtypes 1 and 2 carry a bet amount after the player id and name; 3 and
                        // 14 below carry none, so they pass 0.
                        case 2: {
                            int playerId = message.readInt();
                            String playerName = message.readString();
                            int betAmount = message.readInt();
                            ((LiengScreen) GameController.currentGameScreen).onPlayerAction(playerId, playerName, subType, betAmount);
                            break;
                        }
                        case 3:
                        case 14: {
                            int playerId = message.readInt();
                            String playerName = message.readString();
                            ((LiengScreen) GameController.currentGameScreen).onPlayerAction(playerId, playerName, subType, 0);
                            break;
                        }
                        case 4: {
                            String msg = message.readString();
                            ((LiengScreen) GameController.currentGameScreen).showMessage(msg);
                            break;
                        }
                        case 6: {
                            int playerId = message.readInt();
                            long potAmount = 0;
                            // The pot is optional at the end of the packet: if it is missing, the
                            // read throws here and the round starts with a pot of 0.
                            try {
                                potAmount = message.readLong();
                            } catch (Exception e) {
                            }
                            ((LiengScreen) GameController.currentGameScreen).onRoundStart(playerId, potAmount);
                            break;
                        }
                        case 8: {
                            // Each entry holds a seat id, a name and exactly three card bytes,
                            // each built as a Card with type 3.
                            byte playerCount = message.readByte();
                            String localPlayerName = "";
                            int[] tableSlots = new int[playerCount];
                            UiUtils.fillMinusOne(tableSlots);
                            Array<Array<Card>> initialCards = new Array<>();

                            for (int i = 0; i < playerCount; ++i) {
                                tableSlots[i] = message.readInt();
                                // Only the name at the local user's seat is kept. The other names
                                // are still read so that the reader stays aligned, and if no seat
                                // matches, the name stays empty.
                                if (tableSlots[i] == GameController.currentUser.tableId) {
                                    localPlayerName = message.readString();
                                } else {
                                    message.readString();
                                }
                                Array<Card> playerCards = new Array<>();
                                for (int j = 0; j < 3; ++j) {
                                    byte cardId = message.readByte();
                                    playerCards.add(new Card(cardId, 3));
                                }
                                initialCards.add(playerCards);
                            }
                            // The game screen is shown before onGameStart, so the start-of-game
                            // state lands on the visible screen even if another screen was open.
                            if (GameController.serviceHub.getScreen() != GameController.currentGameScreen) {
                                GameController.serviceHub.setScreen(GameController.currentGameScreen);
                            }
                            ((LiengScreen) GameController.currentGameScreen).onGameStart(tableSlots, localPlayerName, initialCards);
                            break;
                        }
                        case 9: {
                            byte playerCount = message.readByte();
                            int[] tableSlots = new int[playerCount];
                            boolean[] cardFlipped = new boolean[playerCount];
                            UiUtils.fillMinusOne(tableSlots);
                            Array<Array<Card>> dealtCards = new Array<>();

                            for (int i = 0; i < playerCount; ++i) {
                                tableSlots[i] = message.readInt();
                                cardFlipped[i] = message.readBoolean();
                                // Unlike subtype 8, the card count comes with each player, so a
                                // hand is not fixed at three cards.
                                byte cardCount = message.readByte();
                                Array<Card> playerCards = new Array<>();
                                for (int j = 0; j < cardCount; ++j) {
                                    byte cardValue = message.readByte();
                                    playerCards.add(new Card(cardValue, GameType.GAMEID_LIENG.getId()));
                                }
                                dealtCards.add(playerCards);
                            }
                            // A trailing boolean ends the packet and is read only to consume it.
                            message.readBoolean();
                            ((LiengScreen) GameController.currentGameScreen).onDealCards(tableSlots, dealtCards);
                            break;
                        }
                        case 10: {
                            int playerId = message.readInt();
                            byte gameState = message.readByte();
                            byte actionCount = message.readByte();

                            // Action types arrive as bytes; a count of 2 fills slots 0 and 1 and
                            // leaves slots 2 and 3 at -1.
                            for (int i = 0; i < actionCount; ++i) {
                                actionTypes[i] = message.readByte();
                            }
                            byte availableActionCount = message.readByte();
                            int[] availableActions = null;
                            // With a count of zero, availableActions stays null rather than
                            // becoming an empty array.
                            if (availableActionCount > 0) {
                                availableActions = new int[availableActionCount];
                                for (int i = 0; i < availableActions.length; ++i) {
                                    availableActions[i] = message.readInt();
                                }
                            }
                            // An action of type 2 carries an extra value
                            int actionValue = 0;
                            // The extra int follows the available-actions list. For types [1, 2],
                            // the list is read first and then one more int. Only the first type-2
                            // action reads a value.
                            for (int i = 0; i < actionCount; ++i) {
                                if (actionTypes[i] == 2) {
                                    actionValue = message.readInt();
                                    break;
                                }
                            }
                            ((LiengScreen) GameController.currentGameScreen).updateBetRound(playerId, actionTypes, availableActions, gameState, actionValue);
                            break;
                        }
                        case 11: {
                            // The pot is an int here, while subtype 6 sends it as a long.
                            int potAmount = message.readInt();
                            byte timer = message.readByte();
                            ((LiengScreen) GameController.currentGameScreen).setPotAndTimer(potAmount, timer);
                            break;
                        }
                        case 12: {
                            Array<Array<Card>> playerCardsArray = new Array<>();
                            // Room for six players; unused seats stay -1 and unused names stay
                            // null.
                            int[] tableSlots = new int[6];
                            String[] playerNames = new String[6];
                            UiUtils.fillMinusOne(tableSlots);
                            int remainingCards = message.readInt();
                            byte i = 0;
                            // Entries are read until the message runs out
                            try {
                                // This loop never ends normally. It stops when a read runs past
                                // the packet, and the catch then hands the collected showdown to
                                // the screen. That is why the break sits in the catch, and control
                                // never falls through into case 13.
                                while (true) {
                                    tableSlots[i] = message.readInt();
                                    playerNames[i] = message.readString();
                                    Array<Card> initialCards = new Array<>();
                                    for (int j = 0; j < 3; ++j) {
                                        byte cardId = message.readByte();
                                        initialCards.add(new Card(cardId, 3));
                                    }
                                    playerCardsArray.add(initialCards);
                                    ++i;
                                }
                            } catch (Exception e) {
                                ((LiengScreen) GameController.currentGameScreen).showShowdown(remainingCards, tableSlots, playerNames, playerCardsArray);
                                break;
                            }
                        }
                        case 13: {
                            byte timeout = message.readByte();
                            ((LiengScreen) GameController.currentGameScreen).onTimeLeft(timeout);
                            break;
                        }
                    }
                    // A subtype not listed above is read no further and ignored.
                    return;
                }
                case 1902: {
                    // The leaving player's id is followed by the id of the new owner, and both go
                    // to onPlayerStatus.
                    int playerId = message.readInt();
                    int newOwnerId = message.readInt();
                    Gdx.app.log("LiengMsgHandler", "IWINProtocol.PLAYER_TO_VIEWER leave: " + playerId + " - newOwnerId: " + newOwnerId);
                    ((LiengScreen) GameController.currentGameScreen).onPlayerStatus(playerId, newOwnerId);
                    break;
                }
                case 2200: {
                    // These defaults stand when no game is in progress: phase, minimum bet and bet
                    // stay -1, gameState stays 0, the result code stays empty and all arrays stay
                    // null.
                    String resultCode = "";
                    int betAmount = -1;
                    byte gameState = 0;
                    Array<Byte> boardCards = null;
                    int[] availableActions = null;
                    byte phase = -1;
                    int[] possibleActions = null;
                    int minBetAmount = -1;
                    boolean isInProgress = message.readBoolean();
                    if (isInProgress) {
                        phase = message.readByte();
                        minBetAmount = message.readInt();
                        betAmount = message.readInt();
                        gameState = message.readByte();
                        boardCards = new Array<>();
                        for (int i = 0; i < 3; i++) {
                            boardCards.add(message.readByte());
                        }
                        // For a finished round, the result code and both action lists are not
                        // sent, so they keep their defaults.
                        boolean isFinished = message.readBoolean();
                        if (!isFinished) {
                            resultCode = message.readString();
                            byte possibleActionCount = message.readByte();
                            // Possible actions are sent as bytes, while availableActions are sent
                            // as ints.
                            possibleActions = new int[possibleActionCount];
                            UiUtils.fillMinusOne(possibleActions);
                            for (int i = 0; i < possibleActionCount; ++i) {
                                possibleActions[i] = message.readByte();
                            }
                            boolean hasAvailableActions = message.readBoolean();
                            if (hasAvailableActions) {
                                byte availableActionCount = message.readByte();
                                if (availableActionCount > 0) {
                                    availableActions = new int[availableActionCount];
                                    for (int i = 0; i < availableActionCount; ++i) {
                                        availableActions[i] = message.readInt();
                                    }
                                }
                            }
                        }
                    } else {
                        // Outside a game, a single byte comes before the player count and is
                        // skipped.
                        message.readByte();
                    }
                    byte playerCount = message.readByte();
                    Array<PlayerInfo> players = new Array<>();
                    for (int i = 0; i < playerCount; i++) {
                        PlayerInfo player = new PlayerInfo();
                        player.tableId = message.readInt();
                        player.setMoney(message.readLong());
                        player.ready = message.readBoolean();
                        player.name = message.readString();

                        // The hand is cleared and refilled only when cards are sent; with a size
                        // of 0 the player's cards are left as PlayerInfo created them.
                        int handSize = message.readByte();
                        if (handSize > 0) {
                            player.cards.clear();
                            for (int j = 0; j < handSize; j++) {
                                player.cards.add(message.readByte());
                            }
                        }
                        players.add(player);
                    }
                    // An action of type 2 carries an extra value
                    int actionValue = 0;
                    // As in subtype 10, one extra int follows the player list when a type-2 action
                    // is possible. possibleActions is null unless a round is in progress and
                    // unfinished, and in that case nothing more is read.
                    if (possibleActions != null) {
                        for (int i = 0; i < possibleActions.length; i++) {
                            if (possibleActions[i] == 2) {
                                actionValue = message.readInt();
                                break;
                            }
                        }
                    }
                    ((LiengScreen) GameController.currentGameScreen).updateRound(phase, minBetAmount, resultCode, possibleActions, boardCards, players, gameState,
                            isInProgress, betAmount, availableActions, actionValue);
                }
            }
        } catch (Exception e) {
        }
    }
}
