package iwin.vn.json.message.domino;

import java.util.List;

/**
 * STOP: the result of every player, and the tiles that blocked the board, if any.
 */
public class StopObject {
    public List<DominoPlayer> dominoPlayers;
    public List<Integer> listDominosDeath;
}
