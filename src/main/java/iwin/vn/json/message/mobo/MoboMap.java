/*
 * Pairs a phone number with a list of IwinUser entries.
 */
package iwin.vn.json.message.mobo;

import java.util.ArrayList;

public class MoboMap {
    String phone;
    ArrayList<IwinUser> userList;
}
