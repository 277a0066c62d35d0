package iwin.vn.json.message.game;

/**
 * One player-owned board of GET_OWNER_BOARD_LIST. password is true when the board is locked.
 */
public class BoardOwner {
    public Byte roomId;
    public Byte boardId;
    public String username;
    public Integer avatar;
    public Long money;
    public Byte countPlayer;
    public Byte countMaxPlayer;
    public Integer boardMoney;
    public Byte boardLevel;
    public Boolean password;
    public Integer win;
    public Integer lose;
    public Integer draw;
    public Integer leave;
}
