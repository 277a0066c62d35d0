/*
 * Snapshot of one match between two teams, with goals, tickets, rates, times, winner and status,
 * and getters only.
 */
package iwin.vn.json.message.cuocchaua;

public class Match {
    private int id;
    private Team owner;
    private Team visitor;
    private int ownerGoals;
    private int visitorGoals;
    private int ownerTickets;
    private int visitorTickets;
    private Long time;
    private Long downTime;
    private Float ownerRate;
    private Float visitorRate;
    private int winTeamID;
    private int matchStatus;
    private int leagueId;

    /**
     * The int fields are autoboxed by these Integer getters, so they never return null and read 0
     * when unset. The Long and Float getters below can return null.
     */
    public final Integer getId() {
        return id;
    }

    public final Team getOwner() {
        return owner;
    }

    public final Team getVisitor() {
        return visitor;
    }

    public final Integer getOwnerGoals() {
        return ownerGoals;
    }

    public final Integer getVisitorGoals() {
        return visitorGoals;
    }

    public final Integer getOwnerTickets() {
        return ownerTickets;
    }

    public final Integer getVisitorTickets() {
        return visitorTickets;
    }

    public final Long getTime() {
        return time;
    }

    public final Long getDownTime() {
        return downTime;
    }

    public final Float getOwnerRate() {
        return ownerRate;
    }

    public final Float getVisitorRate() {
        return visitorRate;
    }

    public final Integer getWinTeamID() {
        return winTeamID;
    }

    public final Integer getMatchStatus() {
        return matchStatus;
    }

    public final Integer getLeagueId() {
        return leagueId;
    }
}
