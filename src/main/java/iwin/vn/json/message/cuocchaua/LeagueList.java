/*
 * Pairs the current round number, which is 0 by default, with a list of leagues that stays null
 * until filled.
 */
package iwin.vn.json.message.cuocchaua;

import java.util.ArrayList;

public class LeagueList {
    private int currentRound;
    private ArrayList<League> leagueList;

    public final ArrayList<League> getLeagueList() {
        return leagueList;
    }

    public final int getCurrentRound() {
        return currentRound;
    }
}
