/*
 * One page of nearby friends with the total page count; both fields are package-private and read
 * through getters.
 */
package iwin.vn.json.message.friend;

import java.util.ArrayList;
import java.util.List;

public class ResponseFriendFromLocation {
    Integer totalPage;
    ArrayList<Friend> friends;

    public final List<Friend> getFriends() {
        return friends;
    }


    public final Integer getTotalPage() {
        return totalPage;
    }
}
