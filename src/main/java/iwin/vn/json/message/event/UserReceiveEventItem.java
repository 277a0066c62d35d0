package iwin.vn.json.message.event;

/**
 * RECEIVED_ITEM: an event reward given to userId, shown with imgUrl. message, when set, is a
 * request to pass on.
 */
public class UserReceiveEventItem {
    public Integer userId;
    public String imgUrl;
    public String message;
}
