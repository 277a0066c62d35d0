/*
 * Holds a match id for a win-money request; money has no accessor here, so nothing here reads or
 * writes it.
 */
package iwin.vn.json.message.cuocchaua;

public class GetMatchWinMoney {
    private Integer myMatchID;
    private Long money;

    public final Integer getMyMatchID() {
        return myMatchID;
    }

    public final void setMyMatchID(Integer myMatchID) {
        this.myMatchID = myMatchID;
    }
}
