/*
 * Wraps the game events in one JSON object as a list of GameEvent.
 */
package iwin.vn.json.message.game;

import java.util.List;

public class GameEventList {
    public List<GameEvent> list;
}
