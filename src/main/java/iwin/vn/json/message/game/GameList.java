/*
 * Groups game ids, each held as a Byte, into category lists.
 */
package iwin.vn.json.message.game;

import java.util.ArrayList;
import java.util.List;

public class GameList {
    /**
     * Unlike the lists below, this one starts null, so callers must check it before iterating.
     */
    public List<Byte> gameTournaments;

    public List<Byte> gamePopular = new ArrayList<Byte>();
    public List<Byte> gameCard = new ArrayList<Byte>();
    public List<Byte> gameChess = new ArrayList<Byte>();
    public List<Byte> gameOther = new ArrayList<Byte>();

    public List<Byte> gameHot = new ArrayList<Byte>();
    public List<Byte> gameNew = new ArrayList<Byte>();
    public List<Byte> gameUpdate = new ArrayList<Byte>();
}
