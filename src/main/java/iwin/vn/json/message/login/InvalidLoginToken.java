/*
 * Carries the reason text sent when a login token is refused.
 */
package iwin.vn.json.message.login;

public class InvalidLoginToken {
    public String reason;
}
