package iwin.vn.json.message.domino;

/**
 * RECOVERY: the number of tiles a player gives back to the pile.
 */
public class RecoveryObject {
    public int userId;
    public int userCards;
}
