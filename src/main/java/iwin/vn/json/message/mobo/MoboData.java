/*
 * Bundles a MoboMap with an access token, a code and a username.
 */
package iwin.vn.json.message.mobo;

public class MoboData {
    MoboMap moboMap;
    String accessToken;
    String code;
    String usernameIwin;
}
