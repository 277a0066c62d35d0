/*
 * Login request carrying a token, its type string (such as the TYPE_ constants) and a version. The
 * three-argument constructor sets all three; the empty one leaves them null.
 */
package iwin.vn.json.message.login;

public class LoginWithToken {
    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_GOOGLE = "google";
    public static final String TYPE_CHANGE_SERVER = "change_server";
    public static final String TYPE_MOBO = "mobo";
    public String type;
    public String token;
    public String version;

    public LoginWithToken() {
    }

    public LoginWithToken(String type, String token, String version) {
        this.type = type;
        this.token = token;
        this.version = version;
    }
}
