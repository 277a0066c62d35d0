/*
 * Decodes incoming poker messages and passes the decoded values to the current game screen, which
 * it casts to PokerTable. The outer switch is on the message id. Id 82 carries a sub-type byte,
 * and most branches then skip two header bytes before their fields. Several branches read optional
 * trailing fields or repeat entries until a read throws, and treat that exception as the end of
 * the data. Any other exception, including a screen that is not a PokerTable, is caught at the end
 * and printed, so a bad message loses only that message.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.utils.Array;

import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;

public final class PokerPacketHandler implements PacketListener {
   @Override
   public final void onMessage(Message message) {
      // A single try wraps the dispatch, so a failed read or cast before the screen call abandons
      // the message and the screen is not called.
      try {
         switch(message.messageId) {
         case 20: {
            // Two leading bytes are read and discarded to keep the reader aligned with the deal
            // fields.
            message.readByte();
            message.readByte();
            byte dealType = message.readByte();
            int amount = message.readInt();
            // -1 marks an extra that was not present in the message.
            int extra1 = -1;
            int extra2 = -1;
            int extra3 = -1;

            // trailing values are optional
            try {
               // Extras that were read keep their values and the rest stay -1. For example, one
               // extra int gives (x, -1, -1).
               extra1 = message.readInt();
               extra2 = message.readInt();
               extra3 = message.readInt();
            } catch (Exception ignored) {
            }

            ((PokerTable)GameController.currentGameScreen).startDealAnimation(dealType, amount, extra1, extra2, extra3);
            break;
         }
         // Message 50 carries only two skipped bytes and tells the table to check for other
         // players.
         case 50: {
            message.readByte();
            message.readByte();
            ((PokerTable)GameController.currentGameScreen).hasOtherPlayers();
            break;
         }
         case 82: {
            // Sub-types 1 to 6 share one layout and pass the sub-type on as the action code. Any
            // sub-type not listed is consumed and ignored.
            byte subType = message.readByte();
            switch(subType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
               message.readByte();
               message.readByte();
               int playerId = message.readInt();
               String text = message.readString();
               ((PokerTable)GameController.currentGameScreen).onPlayerAction(subType, playerId, text);
               break;
            }
            case 7: {
               message.readByte();
               message.readByte();
               // The -1 initial values are all overwritten by the three reads that follow.
               byte[] cards = new byte[]{(byte)-1, (byte)-1, (byte)-1};

               for(int i = 0; i < 3; ++i) {
                  cards[i] = message.readByte();
               }

               // Each pot entry is a skipped byte and a long, and the longs are summed into one
               // total. For example, entries 100 and 250 give 350. A count of zero or less leaves
               // the pot at 0.
               byte potCount = message.readByte();
               long pot = 0L;

               for(int i = 0; i < potCount; ++i) {
                  message.readByte();
                  pot += message.readLong();
               }

               ((PokerTable)GameController.currentGameScreen).onCardsAndPot(cards, pot);
               break;
            }
            case 8: {
               message.readByte();
               message.readByte();
               byte seat = message.readByte();
               byte potCount = message.readByte();
               long pot = 0L;

               for(int i = 0; i < potCount; ++i) {
                  message.readByte();
                  pot += message.readLong();
               }

               ((PokerTable)GameController.currentGameScreen).updatePot(seat, pot);
               break;
            }
            // Sub-type 9 is decoded and handled exactly like sub-type 8.
            case 9: {
               message.readByte();
               message.readByte();
               byte seat = message.readByte();
               byte potCount = message.readByte();
               long pot = 0L;

               for(int i = 0; i < potCount; ++i) {
                  message.readByte();
                  pot += message.readLong();
               }

               ((PokerTable)GameController.currentGameScreen).updatePot(seat, pot);
               break;
            }
            case 10: {
               message.readByte();
               message.readByte();
               int playerId = message.readInt();
               String name = message.readString();
               long money = message.readLong();
               // The byte after money is skipped. The call takes chips before seat, which is not
               // the wire order.
               message.readByte();
               byte seat = message.readByte();
               int chips = message.readInt();
               ((PokerTable)GameController.currentGameScreen).onPlayerJoined(playerId, name, money, chips, seat);
               break;
            }
            case 12: {
               message.readByte();
               message.readByte();
               int playerId = message.readInt();
               int value = message.readInt();
               String text = message.readString();
               // Same optional-extras scheme as message 20: a missing extra stays -1.
               int extra1 = -1;
               int extra2 = -1;
               int extra3 = -1;

               // trailing values are optional
               try {
                  extra1 = message.readInt();
                  extra2 = message.readInt();
                  extra3 = message.readInt();
               } catch (Exception ignored) {
               }

               ((PokerTable)GameController.currentGameScreen).showInvite(playerId, value, text, extra1, extra2, extra3);
               break;
            }
            case 28: {
               message.readByte();
               message.readByte();
               boolean flag = message.readBoolean();
               byte state = message.readByte();
               byte cardCount = message.readByte();
               byte[] cards;
               // A zero or negative card count gives null rather than an empty array, so
               // onStateSync receives null cards in that case.
               if (cardCount > 0) {
                  cards = new byte[cardCount];

                  for(int i = 0; i < cardCount; ++i) {
                     cards[i] = message.readByte();
                  }
               } else {
                  cards = null;
               }

               Array<PlayerInfo> players = new Array<>();

               // Six null slots are created first so that set can place each player by seat. Seats
               // with no entry stay null.
               for(int i = 0; i < 6; ++i) {
                  players.add(null);
               }

               // players are read until the message runs out
               boolean reading = true;

               while(reading) {
                  try {
                     // Each entry is id, name, seat, chips and bet. A read failing anywhere inside
                     // an entry ends the loop, and that partial player is dropped.
                     PlayerInfo player = new PlayerInfo();
                     player.tableId = message.readInt();
                     player.setName(message.readString());
                     byte seat = message.readByte();
                     player.chips = message.readInt();
                     player.bet = message.readInt();
                     // A seat outside 0..5 makes set throw. That exception is caught by the same
                     // handler and ends reading, dropping this entry and any entries after it.
                     players.set(seat, player);
                  } catch (Exception e) {
                     reading = false;
                  }
               }

               ((PokerTable)GameController.currentGameScreen).onStateSync(flag, state, cards, players);
               break;
            }
            case 29: {
               // This message has three skipped bytes before its text, not two.
               message.readByte();
               message.readByte();
               message.readByte();
               String text = message.readString();
               // Up to five card bytes fit. A sixth byte makes the store throw, which also ends
               // the loop, and slots that were never filled keep 0.
               byte[] cards = new byte[5];
               int index = 0;

               // cards are read until the message runs out
               for(boolean reading = true; reading; ++index) {
                  try {
                     cards[index] = message.readByte();
                  } catch (Exception e) {
                     reading = false;
                  }
               }

               ((PokerTable)GameController.currentGameScreen).showMessage(text, cards);
               break;
            }
            case 34: {
               message.readByte();
               message.readByte();
               int winnerId = message.readInt();
               // At most six entries fit. Ids left at -1 mark unused slots, and the other arrays
               // keep their defaults of 0 or null.
               int[] ids = new int[]{-1, -1, -1, -1, -1, -1};
               long[] amounts = new long[6];
               byte[][] cards = new byte[6][];
               byte[] types = new byte[6];
               String[] names = new String[6];
               byte[][] extraCards = new byte[6][];
               int index = 0;

               // entries are read until the message runs out
               for(int reading = 1; reading != 0; ++index) {
                  try {
                     ids[index] = message.readInt();
                     byte amountCount = message.readByte();
                     // The amount is the sum of a counted list of (skipped byte, long) pairs, the
                     // same layout as the pot fields.
                     amounts[index] = 0L;

                     for(int i = 0; i < amountCount; ++i) {
                        message.readByte();
                        amounts[index] += message.readLong();
                     }

                     byte cardCount = message.readByte();
                     // A card count of zero gives an empty array and skips the type, name and
                     // extra cards, which keep their defaults. A negative count throws and ends
                     // the loop.
                     cards[index] = new byte[cardCount];
                     if (cardCount > 0) {
                        for(int i = 0; i < cardCount; ++i) {
                           cards[index][i] = message.readByte();
                        }

                        byte type = message.readByte();
                        types[index] = type;
                        names[index] = message.readString();
                        byte extraCount = message.readByte();
                        extraCards[index] = new byte[extraCount];

                        for(int i = 0; i < extraCount; ++i) {
                           extraCards[index][i] = message.readByte();
                        }
                     }
                  } catch (Exception e) {
                     // A failed read ends the loop. If it happens partway through an entry, that
                     // entry keeps the fields already stored. A seventh entry throws on ids[6] and
                     // also stops the loop.
                     reading = 0;
                  }
               }

               ((PokerTable)GameController.currentGameScreen).onShowdown(winnerId, ids, amounts, cards, names, extraCards);
               break;
            }
            case 36: {
               message.readByte();
               message.readByte();
               String text = message.readString();
               int amount = message.readInt();
               byte type = message.readByte();
               // Same optional-extras scheme as message 20. The call passes amount before text,
               // unlike the wire order.
               int extra1 = -1;
               int extra2 = -1;
               int extra3 = -1;

               // trailing values are optional
               try {
                  extra1 = message.readInt();
                  extra2 = message.readInt();
                  extra3 = message.readInt();
               } catch (Exception ignored) {
               }

               ((PokerTable)GameController.currentGameScreen).showBetSlider(amount, text, type, extra1, extra2, extra3);
               break;
            }
            case 37: {
               message.readByte();
               message.readByte();
               int playerId = message.readInt();
               long money = message.readLong();
               byte seat = message.readByte();
               int index = 0;
               // All six slots start at -1 so unread positions mean no card. A seventh byte throws
               // on the store and ends the loop.
               byte[] cards = new byte[6];
               cards[0] = -1;
               cards[1] = -1;
               cards[2] = -1;
               cards[3] = -1;
               cards[4] = -1;
               cards[5] = -1;
               boolean reading = true;

               // cards are read until the message runs out
               while(reading) {
                  try {
                     int slot = index++;
                     cards[slot] = message.readByte();
                  } catch (Exception e) {
                     reading = false;
                  }
               }

               ((PokerTable)GameController.currentGameScreen).onSeatCards(playerId, money, seat, cards);
               break;
            }
            case 38: {
               message.readByte();
               message.readByte();
               // Eight ints, a state byte and exactly two cards are all required, and the call
               // keeps this order.
               int value1 = message.readInt();
               int value2 = message.readInt();
               int value3 = message.readInt();
               int value4 = message.readInt();
               int value5 = message.readInt();
               int value6 = message.readInt();
               int value7 = message.readInt();
               int value8 = message.readInt();
               byte state = message.readByte();
               byte[] cards = new byte[2];

               for(int i = 0; i < 2; ++i) {
                  cards[i] = message.readByte();
               }

               ((PokerTable)GameController.currentGameScreen).onGameStart(value1, value2, value3, value4, value5, value6, value7, value8, state, cards);
               break;
            }
            case 39: {
               message.readByte();
               message.readByte();
               int playerId = message.readInt();
               long amount = message.readLong();
               ((PokerTable)GameController.currentGameScreen).onBetUpdated(playerId, amount);
               break;
            }
            default:
               break;
            }
            break;
         }
         // Message 1902 has no skipped header: it holds only a player id and a seat, both as ints.
         case 1902: {
            int playerId = message.readInt();
            int seat = message.readInt();
            ((PokerTable)GameController.currentGameScreen).onPlayerLeft(playerId, seat);
            break;
         }
         case 2200: {
            // The string after the owner id is read and discarded.
            int ownerId = message.readInt();
            message.readString();
            boolean inProgress = message.readBoolean();
            // These defaults are used when no round is in progress: null best cards, community
            // cards and seat order, -1 table values, turn 0, pot 0 and an empty hand name. myCards
            // is still a two-byte array of zeros.
            byte[] bestCards = null;
            String handName = "";
            byte[] myCards = new byte[2];
            int tableValue1 = -1;
            int tableValue2 = -1;
            int tableValue3 = -1;
            int tableValue4 = -1;
            int currentTurn = 0;
            long potTotal = 0L;
            byte[] communityCards = null;
            byte[] seatOrder = null;
            if(inProgress) {
               for(int i = 0; i < 2; ++i) {
                  myCards[i] = message.readByte();
               }

               // An owner id of -1 means the best-hand block (count, cards, skipped byte, name) is
               // absent, which leaves bestCards null and handName empty.
               if(ownerId != -1) {
                  byte bestCount = message.readByte();
                  bestCards = new byte[bestCount];

                  for(int i = 0; i < bestCount; ++i) {
                     bestCards[i] = message.readByte();
                  }

                  message.readByte();
                  handName = message.readString();
               }

               byte orderCount = message.readByte();
               seatOrder = new byte[orderCount];

               for(int i = 0; i < orderCount; ++i) {
                  seatOrder[i] = message.readByte();
               }

               tableValue1 = message.readInt();
               tableValue2 = message.readInt();
               tableValue3 = message.readInt();
               tableValue4 = message.readInt();
               currentTurn = message.readInt();
               byte potCount = message.readByte();
               potTotal = 0L;

               // Unlike the other pot lists, these entries have no byte before each long.
               for(int i = 0; i < potCount; ++i) {
                  potTotal += message.readLong();
               }

               byte communityCount = message.readByte();
               communityCards = new byte[communityCount];

               for(int i = 0; i < communityCount; ++i) {
                  communityCards[i] = -1;
               }

               for(int i = 0; i < communityCount; ++i) {
                  communityCards[i] = message.readByte();
               }
            }

            // The player list is read whether or not a round is in progress.
            byte playerCount = message.readByte();
            Array<PlayerInfo> players = new Array<>();

            for(int i = 0; i < playerCount; ++i) {
               int playerId = message.readInt();
               // An id of -1 is an empty seat. Only the id was sent, so nothing else is read and
               // no entry is added. The list is therefore packed and, unlike message 28, not
               // indexed by seat.
               if(playerId != -1) {
                  PlayerInfo player = new PlayerInfo();
                  player.tableId = playerId;
                  player.setName(message.readString());
                  player.chips = message.readInt();
                  player.bet = message.readInt();
                  // A status byte of -1 marks the player active, and any other value leaves active
                  // false.
                  if(message.readByte() == -1) {
                     player.active = true;
                  }

                  player.info2 = message.readString();
                  players.add(player);
               }
            }

            byte roundState = message.readByte();
            ((PokerTable)GameController.currentGameScreen).onRoundBegin(myCards, bestCards, handName, communityCards, currentTurn, potTotal, seatOrder, tableValue1, tableValue2, tableValue3, tableValue4, players, roundState, inProgress);
            break;
         }
         // Unknown message ids are ignored without reading any bytes.
         default:
            break;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
