package iwin.vn.json.message.domino;

import java.util.List;

/**
 * One player's line of the round result: place, score and the tiles left in hand.
 */
public class DominoPlayer {
    public int userId;
    public Result result;
    public int score;
    public List<Integer> dominoList;
}
