package iwin.vn.json.message.game;

/**
 * GAME_STATE request: 0 when the app is paused, 1 when it resumes.
 */
public class GameState {
    public Integer state;

    public GameState() {
    }

    public GameState(Integer state) {
        this.state = state;
    }
}
