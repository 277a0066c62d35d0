package iwin.vn.json.message.event;

/**
 * EVENT_USER_INFO reply. Its receipt only closes the wait dialog; no field of it is read.
 */
public class UserInfo {
}
