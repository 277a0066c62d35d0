package iwin.vn.json.message.login;

/**
 * Creates an account tied to a login token. type holds one of the LoginWithToken TYPE_ values.
 */
public class RegisterWithToken {
    public String type;
    public String token;
    public String username;
    public String password;
    public String extra;
    public String version;

    public RegisterWithToken() {
    }

    public RegisterWithToken(String type, String token, String username, String password, String extra, String version) {
        this.type = type;
        this.token = token;
        this.username = username;
        this.password = password;
        this.extra = extra;
        this.version = version;
    }
}
