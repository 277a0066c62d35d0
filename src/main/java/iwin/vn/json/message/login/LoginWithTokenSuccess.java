package iwin.vn.json.message.login;

/**
 * type holds one of the LoginWithToken TYPE_ values.
 */
public class LoginWithTokenSuccess {
    public Integer id;
    public String type;
    public String username;
}
