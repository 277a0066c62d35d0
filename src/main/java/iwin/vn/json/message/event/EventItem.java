/*
 * Message body whose one field is an event type number.
 */
package iwin.vn.json.message.event;

public class EventItem {
    public int eventType;
}
