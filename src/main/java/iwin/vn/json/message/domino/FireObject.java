package iwin.vn.json.message.domino;

/**
 * FIRE: the request carries the tile, the tile it joins (null for none) and the side; the reply
 * adds who played it and the next turn.
 */
public class FireObject {
    public int who;
    public int cardId;
    public Integer joinCardId;
    public Side side;
    public NextTurnObject nextTurn;
}
