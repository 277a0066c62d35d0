package iwin.vn.json.message.tournament;

/**
 * FIND_HIDDEN_CHESS_MATCH: the id typed in the search field, in the given league.
 */
public class FindMatch {
    public String id;
    public Integer leagueId;

    public FindMatch() {
    }

    public FindMatch(String id) {
        this.id = id;
    }
}
