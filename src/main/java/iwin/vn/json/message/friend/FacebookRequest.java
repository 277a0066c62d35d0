/*
 * Describes one incoming request by its id, source id, date, type code and a value that callers
 * may overwrite.
 */
package iwin.vn.json.message.friend;

import java.util.Date;

public class FacebookRequest {
    /**
     * Codes compared against getType(); they run from 1 to 5, and a type outside that range has no
     * named constant.
     */
    public static final int TYPE_REQUESTED_GIFT_FROM_FRIEND = 1;
    public static final int TYPE_RECEIVED_GIFT_FROM_FRIEND = 2;
    public static final int TYPE_REQUESTED_GIFT_FROM_FRIEND_APPROVED = 3;
    public static final int TYPE_RECEIVED_GIFT_FROM_FRIEND_APPROVED = 4;
    public static final int TYPE_OPEN_SUCCESS_GIFT = 5;

    Long id;
    String requestId;
    String fromFbId;
    /**
     * No accessor exposes the date.
     */
    Date date;
    Integer type;
    Integer value;

    public final Long getId() {
        return id;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final String getFromFbId() {
        return fromFbId;
    }

    public final Integer getType() {
        return type;
    }

    public final Integer getValue() {
        return value;
    }

    public final void setValue(Integer value) {
        this.value = value;
    }
}
