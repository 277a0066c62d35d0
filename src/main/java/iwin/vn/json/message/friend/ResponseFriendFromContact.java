/*
 * Wraps the list of contact matches and exposes it as a List through its getter.
 */
package iwin.vn.json.message.friend;

import java.util.ArrayList;
import java.util.List;

public class ResponseFriendFromContact {
    ArrayList<FriendContact> friendContacts;

    public final List<FriendContact> getFriendContacts() {
        return friendContacts;
    }
}
