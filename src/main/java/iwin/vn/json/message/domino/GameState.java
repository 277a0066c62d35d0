package iwin.vn.json.message.domino;

/**
 * What the player holding the turn must do next. STATE_DEATH marks a blocked board.
 */
public enum GameState {
    STATE_WAITING_FIRE,
    STATE_WAITING_GET,
    STATE_MUST_NEXT_TURN,
    STATE_DEATH
}
