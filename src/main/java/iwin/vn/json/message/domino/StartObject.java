package iwin.vn.json.message.domino;

import java.util.List;

/**
 * START: the user's own tiles, who moves first, the pile size and the turn times in seconds.
 */
public class StartObject {
    public List<Integer> cards;
    public int moveFirst;
    public int remainCards;
    public int time;
    public int timeGet;
    public int timeSkip;
}
