/*
 * Win, draw, lose and leave counts with a list of board owners.
 */
package iwin.vn.json.message.game;

import java.util.List;

public class GetOnwerBoardListResponse {
    public int win;
    public int draw;
    public int lose;
    public int leave;
    public List<BoardOwner> boardOwners;
}
