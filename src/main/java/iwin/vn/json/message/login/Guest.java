package iwin.vn.json.message.login;

/**
 * LOGIN_AS_GUEST_SUCCESS: the guest account the server made.
 */
public class Guest {
    public int userid;
    public String username;
    public int avatar;
    public Long money;
}
