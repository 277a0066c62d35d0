package iwin.vn.json.message.domino;

import java.util.List;

/**
 * VIEW: the table as it stands for a viewer. rootCardId and currentCard are null when no tile
 * has been played; the times are in seconds.
 */
public class ViewObject {
    public List<Integer> cards;
    public Integer rootCardId;
    public Integer currentCard;
    public int currentMove;
    public int currentMoveTime;
    public int currentGetTime;
    public int remainCard;
    public int time;
    public int timeGet;
    public int timeSkip;
    public GameState gameState;
}
