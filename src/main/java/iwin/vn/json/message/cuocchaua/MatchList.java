/*
 * Groups a page of matches with public paging and timing fields; only the match list sits behind a
 * getter, and it stays null until assigned.
 */
package iwin.vn.json.message.cuocchaua;

import java.util.ArrayList;

public class MatchList {
    private ArrayList<Match> matchList;
    public long startTime;
    public String info;
    public long countDownTime;
    public int leagueId;
    public String pageToken;
    public Integer status;

    public final ArrayList<Match> getMatchList() {
        return matchList;
    }
}
