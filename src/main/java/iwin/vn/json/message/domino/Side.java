package iwin.vn.json.message.domino;

/**
 * The open end of the chain a tile is played on. FREE lets the server choose.
 */
public enum Side {
    LEFT,
    RIGHT,
    FREE
}
