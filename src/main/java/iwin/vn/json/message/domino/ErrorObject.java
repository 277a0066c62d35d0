package iwin.vn.json.message.domino;

/**
 * ERROR: the refusal text and the state the turn stays in.
 */
public class ErrorObject {
    public String message;
    public GameState gameState;
}
