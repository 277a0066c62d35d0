package iwin.vn.json.message.gbdt;

/**
 * Card award record; every field is public and starts as null or zero.
 */
public class ChargeAward {
    public String Serial;
    public String PinCode;
    public String OderId;
    public String Telco;//mobi vina viettel
    public String DateExpired;
    public String desc;
    public int Price;//gia cua card
}
