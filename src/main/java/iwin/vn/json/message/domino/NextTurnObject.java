package iwin.vn.json.message.domino;

import java.util.List;

/**
 * next is null or -1 when nobody holds the turn.
 */
public class NextTurnObject {
    public Integer next;
    public List<Integer> canFireIds;
    public GameState gameState;
}
