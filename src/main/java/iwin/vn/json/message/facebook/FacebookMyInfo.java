/*
 * Carries an id and an email address, both kept as strings.
 */
package iwin.vn.json.message.facebook;

public class FacebookMyInfo {
    public String id;
    public String email;
}
