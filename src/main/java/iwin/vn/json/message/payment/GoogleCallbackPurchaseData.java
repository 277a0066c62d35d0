package iwin.vn.json.message.payment;

/**
 * The purchase data JSON that Google Play signs. It is parsed only to be written out again inside
 * GoogleCallbackData, so it keeps the fields of that JSON.
 */
public class GoogleCallbackPurchaseData {
    public String orderId;
    public String packageName;
    public String productId;
    public long purchaseTime;
    public int purchaseState;
    public String developerPayload;
    public String purchaseToken;
}
