package iwin.vn.json.message.domino;

/**
 * GET: who drew a tile from the pile, the tile drawn and the state that follows.
 */
public class GetObject {
    public int who;
    public int cardId;
    public GameState gameState;
}
