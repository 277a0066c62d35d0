package iwin.vn.json.message.payment;

/**
 * How a payment is made. The constant names are the wire values of Payment.charge_type.
 */
public enum ChargeType {
    sms,
    input_2_field,
    web,
    win,
    apple_app_store,
    apple_macos_app_store,
    google_app_store,
    none;

    /**
     * A null or unknown value gives none.
     */
    public static ChargeType fromValue(String value) {
        for (ChargeType type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return none;
    }
}
