/*
 * Read-only record of a game, room and board id with min and max money. Every field is boxed and
 * none has a setter, so each getter returns null until the field is filled from elsewhere.
 */
package iwin.vn.json.message.game;

public class GetMinMaxBoard {
    Byte gameId;
    Byte roomID;
    Byte boardID;
    Integer minMoney;
    Integer maxMoney;

    public final Byte getGameId() {
        return gameId;
    }

    public final Byte getRoomID() {
        return roomID;
    }

    public final Byte getBoardID() {
        return boardID;
    }

    public final Integer getMinMoney() {
        return minMoney;
    }

    public final Integer getMaxMoney() {
        return maxMoney;
    }
}
