/*
 * Builds and sends the game's message 106 commands. Every public method goes through sendCommand,
 * which writes the game id, room id and subtype as bytes, then an int argument only when one is
 * given.
 */
package vn.quaratra.lieng;

import vn.quaratra.network.GlobalService;
import vn.me.net.client.Message;

public final class LiengRequests {
    public static void sendWithSubtype2(byte gameId, byte roomId) {
        sendCommand(gameId, roomId, (byte) 2, -1);
    }

    public static void sendWithSubtypeAndArg(byte gameId, byte roomId, byte subType, int arg) {
        sendCommand(gameId, roomId, subType, arg);
    }

    public static void sendWithSubtype3(byte gameId, byte roomId) {
        sendCommand(gameId, roomId, (byte) 3, -1);
    }

    // Sends message 106 with gameId, roomId and subtype, followed by the argument unless it is -1
    private static void sendCommand(byte gameId, byte roomId, byte subType, int argument) {
        Message message = new Message(106);
        message.writeByte2(gameId);
        message.writeByte2(roomId);
        message.writeByte2(subType);
        // -1 also marks "no argument", so an argument of exactly -1 is never sent:
        // sendWithSubtypeAndArg(g, r, 4, -1) writes only the three bytes, while (g, r, 1, 500)
        // writes three bytes plus the int 500.
        if (argument != -1) {
            message.writeInt2(argument);
        }
        GlobalService.sendMessage(message);
    }

    public static void sendWithSubtype14(byte gameId, byte roomId) {
        sendCommand(gameId, roomId, (byte) 14, -1);
    }
}
