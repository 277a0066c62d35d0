/*
 * Builds and sends the client's outgoing board-level requests to the game server. Each static
 * method creates a Message with a command code, writes its fields in a fixed order and passes it
 * to GlobalService.sendMessage; requestMinMaxBoard instead sends a serialized JsonMessage through
 * GlobalService.sendJsonRequest. Most payloads begin with the room byte and then the board byte.
 * The write order alone sets the byte layout. The methods share no state beyond the log tag.
 * joinBoard and requestBoardInfo choose their command code from GameController's current game type
 * at call time.
 */
package vn.quaratra.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.UiUtils;
import vn.me.net.client.Message;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

public class BoardRequests {
    /**
     * Log tag used by leaveBoard and sendReady. setMoney logs under its own literal tag instead.
     */
    private static final String tag = BoardRequests.class.getSimpleName();

    /**
     * Carries no payload: the JsonMessage holds only its command before being turned into JSON.
     */
    public static void requestMinMaxBoard() {
        GlobalService.sendJsonRequest(new JsonMessage(IWINCommand.GET_MIN_MAX_BOARD).toJson());
    }

    public static void leaveBoard(final byte roomID, final byte boardID) {
        Gdx.app.log(tag, "leaveBoard");

        // The payload is just the room byte and the board byte.
        Message msg = new Message(15);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        GlobalService.sendMessage(msg);
    }

    public static void sendBoardTriple(final byte roomID, final byte boardID, final byte data) {
        Message msg = new Message(20);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        msg.writeByte(data);
        GlobalService.sendMessage(msg);
    }

    public static void sendBoardQuad(final byte roomID, final byte boardID, final byte data1, final byte data2) {
        Message msg = new Message(21);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        msg.writeByte(data1);
        msg.writeByte(data2);
        GlobalService.sendMessage(msg);
    }

    /**
     * A value of -1 for aiLevel or gameLevel leaves that int out entirely, so the message can hold
     * zero, one or two trailing ints. For example, aiLevel 3 and gameLevel -1 give room, board,
     * nuoc, then only the int 3.
     */
    public static void sendBoardOptions(final byte roomID, final byte boardID, final byte nuoc, final int aiLevel, final int gameLevel) {
        Message msg = new Message(24);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        msg.writeByte(nuoc);
        if (aiLevel != -1) {
            msg.writeInt(aiLevel);
        }
        if (gameLevel != -1) {
            msg.writeInt(gameLevel);
        }
        GlobalService.sendMessage(msg);
    }

    public static void setMoney(final byte roomID, final byte boardID, final int money) {
        Gdx.app.log("Game Screen", "Set money");

        Message msg = new Message(19);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        msg.writeInt(money);
        GlobalService.sendMessage(msg);
    }

    /**
     * Uses command 101 with the leading sub-code byte 7, followed by the room byte, the board
     * byte, the money int and then each remaining seat value.
     */
    public static void sendSeatList(final byte roomID, final byte boardID, final int money,
                                    final Array<Integer> data) {
        Message msg = new Message(101);
        msg.writeByte(7);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        msg.writeInt(money);
        // negative entries are skipped
        for (int i = 0; i < data.size; i++) {
            // The Integer is unboxed here, so a null element throws a NullPointerException before
            // anything is sent.
            if (data.get(i) >= 0) {
                msg.writeInt(data.get(i));
            }
        }
        GlobalService.sendMessage(msg);
    }

    public static void sendBoardText(final byte roomID, final byte boardID, final String content) {
        Message msg = new Message(9);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        msg.writeString(content);
        GlobalService.sendMessage(msg);
    }

    public static void sendReady(final byte roomID, final byte boardID, final boolean flag) {
        Gdx.app.log(tag, "ready");
        Message msg = new Message(16);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        msg.writeBoolean(flag);
        GlobalService.sendMessage(msg);
    }

    /**
     * Writes exactly the first three bytes of data. Extra elements are ignored, and an array
     * shorter than three throws ArrayIndexOutOfBoundsException part way through building the
     * message.
     */
    public static void sendBoardBytes(final byte roomID, final byte boardID, final byte data[]) {
        Message msg = new Message(21);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        for (int i = 0; i < 3; i++)
            msg.writeByte(data[i]);
        GlobalService.sendMessage(msg);
    }

    public static void sendBoardIndex(final int index) {
        Message msg = new Message(74);
        msg.writeInt(index);
        GlobalService.sendMessage(msg);
    }

    /**
     * Generic form: the caller supplies the command code, and the payload is always room byte,
     * board byte, then one int.
     */
    public static void sendBoardCommand(final short action, final byte roomID, final byte boardID, final int data) {
        Message msg = new Message(action);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        msg.writeInt(data);
        GlobalService.sendMessage(msg);
    }


    public static void requestBoardInfo() {
        // Reads the current game type once per comparison. If it is any of the six listed types,
        // such as GAMEID_POKER, the code is 1901; any other type gives 28. The message itself has
        // no payload.
        int action = GameController.getCurrentGameType() == GameType.GAMEID_POKER || GameController.getCurrentGameType() == GameType.GAMEID_POKER_HK
                || GameController.getCurrentGameType() == GameType.GAMEID_CO_UP || GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP
                || GameController.getCurrentGameType() == GameType.GAMEID_CHESS || GameController.getCurrentGameType() == GameType.GAMEID_LIENG ? 1901 : 28;
        Message msg = new Message(action);
        GlobalService.sendMessage(msg);
    }

    public static void sendBoardPair(final byte roomID, final byte boardID) {
        Message msg = new Message(20);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        GlobalService.sendMessage(msg);
    }

    public static void sendBoardInt(final byte roomID, final byte boardID, final int data) {
        Message msg = new Message(11);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        msg.writeInt(data);
        GlobalService.sendMessage(msg);

    }

    public static void joinBoard(final byte roomID, final byte boardID, final String pass) {
        // Uses the same six game types as requestBoardInfo: those select 1900, and every other
        // game uses 8. The payload is the same either way.
        Message msg = new Message(GameController.getCurrentGameType() == GameType.GAMEID_CHESS || GameController.getCurrentGameType() == GameType.GAMEID_CO_UP
                || GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP || GameController.getCurrentGameType() == GameType.GAMEID_POKER
                || GameController.getCurrentGameType() == GameType.GAMEID_POKER_HK || GameController.getCurrentGameType() == GameType.GAMEID_LIENG
                ? 1900 : 8);

        msg.writeByte(roomID);
        msg.writeByte(boardID);
        msg.writeString(pass);
        GlobalService.sendMessage(msg);
        // Emits a debug string of the argument names and values after the message has been handed
        // off. The password is included in that string.
        UiUtils.toDebugString("joinBoard", "roomID", "boardID", "pass", roomID, boardID, pass);
    }

    /**
     * The room id is written as a full int here, not a byte, between the sub-code byte 15 and a
     * trailing zero byte.
     */
    public static void sendSeatRequest(final int roomID) {
        Message msg = new Message(101);
        msg.writeByte(15);
        msg.writeInt(roomID);
        msg.writeByte(0);
        GlobalService.sendMessage(msg);
    }

    /**
     * Takes no arguments: every field is a fixed constant under command 101 with sub-code 1.
     */
    public static void sendBoardReset() {
        Message msg = new Message(101);
        msg.writeByte(1);
        msg.writeInt(8);
        msg.writeByte(0);
        msg.writeByte(0);
        GlobalService.sendMessage(msg);
    }

    public static void sendCommand1300(final byte roomID, final byte boardID) {
        Message msg = new Message(1300);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        GlobalService.sendMessage(msg);
    }

    /**
     * Always uses code 8, whatever the current game type, with the same room, board and string
     * layout that joinBoard uses on its non-listed branch.
     */
    public static void sendBoardPassword(final byte roomID, final byte boardID, final String password) {
        Message msg = new Message(8);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        msg.writeString(password);
        GlobalService.sendMessage(msg);
    }

    /**
     * The only payload is the single int argument.
     */
    public static void sendCommand1302(final int i) {
        Message msg = new Message(1302);
        msg.writeInt(i);
        GlobalService.sendMessage(msg);
    }

    public static void sendCommand1301() {
        Message msg = new Message(1301);
        GlobalService.sendMessage(msg);
    }

    public static void sendCommand1902(final byte roomID, final byte boardID) {
        Message msg = new Message(1902);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        GlobalService.sendMessage(msg);
    }

    /**
     * Shares command 24 with sendBoardOptions, but its third field is a boolean fixed to true
     * rather than a byte.
     */
    public static void sendBoardFlag(final byte roomID, final byte boardID) {
        Message msg = new Message(24);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        msg.writeBoolean(true);
        GlobalService.sendMessage(msg);
    }

    /**
     * The payload is only the room byte and the board byte.
     */
    public static void sendCommand27(final byte roomID, final byte boardID) {
        Message msg = new Message(27);
        msg.writeByte(roomID);
        msg.writeByte(boardID);
        GlobalService.sendMessage(msg);
    }
}
