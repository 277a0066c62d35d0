/*
 * Plain data record for one charge-history entry: card serial, pin, telco, expiry, prices in
 * several units, status and creation time.
 */
package iwin.vn.json.message.gbdt;

public class ChargeHistory {
    public int id;
    public String userName;
    public String serial;
    public String pin;
    public String oderId;
    public String telco;
    public String dateExpired;
    public int price;
    public int winPrice;
    public int vnd;
    public long win;
    public int status;
    public long createdDate;
}
