package vn.quaratra.phom;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.Card;
import vn.quaratra.network.GlobalService;
import vn.me.net.client.Message;

/**
 * Static builders for outgoing phom messages. Some also name the sent cards for a log
 * line.
 */
public final class PhomSender {
// ========================================================================
  // OUTGOING MESSAGE BUILDERS
  // ========================================================================

  public static void sendFire(byte gameId, byte roomId, byte cardId) {
    Message msg = new Message(21);
    msg.writeByte2(gameId);
    msg.writeByte2(roomId);
    msg.writeByte2(cardId);
    GlobalService.sendMessage(msg);
    // The card's name is only built for a log line; nothing is changed locally before the server
    // replies.
    Card.cardName(cardId, 2);
  }

  public static void sendCards(byte gameId, byte roomId, Array<Byte> cardIds) {
    Message msg = new Message(67);
    msg.writeByte2(gameId);
    msg.writeByte2(roomId);
    for (int i = 0; i < cardIds.size; i++) {
      msg.writeByte2(cardIds.get(i).byteValue());
    }
    GlobalService.sendMessage(msg);
    Card.describeCards(cardIds);
  }

  /**
   * Unlike sendGroupsAlt, this writes the game id, room id and group count as ints before the
   * encoded cards.
   */
  public static void sendDownPhoms(int gameId, int roomId, Array<Meld> groups) {
    Message msg = new Message(65);
    msg.writeInt(gameId);
    msg.writeInt(roomId);
    msg.writeInt(groups.size);
    byte[] data = encodeGroups(groups);
    if (data != null) {
      for (int i = 0; i < data.length; i++) {
        msg.writeByte2(data[i]);
      }
    }
    GlobalService.sendMessage(msg);
    groups.toString();
  }

  /**
   * Encode Array&lt;Meld&gt; into byte[] with -1 separators.
   * Each group is stored as its card IDs followed by byte -1.
   */
  private static byte[] encodeGroups(Array<Meld> groups) {
    // Returns null when groups is empty, so callers send only the header fields.
    byte[] result = null;
    if (groups.size > 0) {
      // Example: melds of 3 and 4 cards give 7 + 2 = 9 bytes, laid out as 3 ids, -1, 4 ids, -1.
      int totalCards = 0;
      for (int i = 0; i < groups.size; i++) {
        Meld g = groups.get(i);
        if (g != null) {
          totalCards += g.cards.size;
        }
      }
      // Each group needs one trailing -1 byte
      result = new byte[totalCards + groups.size];
      int offset = 0;
      for (int i = 0; i < groups.size; i++) {
        Meld g = groups.get(i);
        if (g != null) {
          for (int j = 0; j < g.cards.size; j++) {
            result[offset++] = g.cards.get(j).byteValue();
          }
          result[offset++] = -1; // separator after each group
        }
      }
    }
    return result;
  }

  public static void sendGroupsAlt(byte gameId, byte roomId, Array<Meld> groups) {
    Message msg = new Message(68);
    msg.writeByte2(gameId);
    msg.writeByte2(roomId);
    msg.writeInt(groups.size);
    byte[] data = encodeGroups(groups);
    if (data != null) {
      for (int i = 0; i < data.length; i++) {
        msg.writeByte2(data[i]);
      }
    }
    GlobalService.sendMessage(msg);
    groups.toString();
  }
}
