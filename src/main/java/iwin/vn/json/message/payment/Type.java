package iwin.vn.json.message.payment;

/**
 * Values of Payment.type: a list of further payments, or an action to run.
 */
public enum Type {
    list,
    action;

    /**
     * Returns null for a null or unknown value.
     */
    public static Type fromValue(String value) {
        for (Type type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
