package iwin.vn.json.message.payment;

/**
 * A Google Play purchase as passed on to the server: the signature and the signed purchase data.
 */
public class GoogleCallbackData {
    public String dataSignature;
    public GoogleCallbackPurchaseData purchaseData;
}
