package iwin.vn.json.message.login;

/**
 * The token is valid but no account is tied to it yet. type holds one of the LoginWithToken TYPE_
 * values.
 */
public class MustRegisterWithToken {
    public String type;
    public String message;
}
