package iwin.vn.json.message.payment;

/**
 * Card issuers, named by their wire codes.
 */
public enum CardID {
    viettel,
    vina,
    vms,
    mega,
    gate,
    bit,
    none;

    /**
     * A null or unknown code gives none.
     */
    public static CardID fromValue(String value) {
        for (CardID id : values()) {
            if (id.name().equals(value)) {
                return id;
            }
        }
        return none;
    }
}
