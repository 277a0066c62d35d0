/*
 * Records one user's bet: the chosen team, the tickets, the money won and staked, and the embedded
 * match it refers to.
 */
package iwin.vn.json.message.cuocchaua;

public class MyMatch {
    private Integer id;
    private Integer myTeamID;
    private Integer myTickets;
    private Long time;
    private Long winMoney;
    private Long totalBetMoney;
    private Boolean canGetWin;
    private Match match;

    public final Integer getMyTeamID() {
        return myTeamID;
    }

    public final Integer getMyTickets() {
        return myTickets;
    }

    public final Match getMatch() {
        return match;
    }

    public final Integer getId() {
        return id;
    }

    public final Boolean getCanGetWin() {
        return canGetWin;
    }

    /**
     * The only setter here, so callers can change this flag locally without touching the rest of
     * the record.
     */
    public final void setCanGetWin(Boolean canGetWin) {
        this.canGetWin = canGetWin;
    }

    public final Long getWinMoney() {
        return winMoney;
    }

    public final Long getTotalBetMoney() {
        return totalBetMoney;
    }
}
