/*
 * One user entry: name, boxed id and win balance, each possibly null.
 */
package iwin.vn.json.message.mobo;

public class IwinUser {
    String username;
    Integer userid;
    Long win;
}
