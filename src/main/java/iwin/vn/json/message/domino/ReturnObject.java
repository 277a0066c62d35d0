package iwin.vn.json.message.domino;

import java.util.List;

/**
 * RETURN_GAME: the table view plus the returning player's own tiles and the ones it can play.
 */
public class ReturnObject extends ViewObject {
    public List<Integer> myCards;
    public List<Integer> canFireIds;
}
