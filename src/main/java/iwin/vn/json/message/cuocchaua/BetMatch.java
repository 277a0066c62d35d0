/*
 * Carries a bet on one team in one match: callers set the match, team and ticket count, and read
 * back the match id, the outcome flag and the message.
 */
package iwin.vn.json.message.cuocchaua;

public class BetMatch {
    private Integer matchID;
    private Integer teamID;
    private Integer tickets;
    /**
     * Boxed, so it stays null until assigned, and no method here assigns it.
     */
    private Boolean isSucceed;
    private String message;

    public final Integer getMatchID() {
        return matchID;
    }

    public final void setMatchID(Integer matchID) {
        this.matchID = matchID;
    }

    public final void setTeamID(Integer teamID) {
        this.teamID = teamID;
    }

    public final void setTickets(Integer tickets) {
        this.tickets = tickets;
    }

    public final Boolean getIsSucceed() {
        return isSucceed;
    }

    public final String getMessage() {
        return message;
    }
}
