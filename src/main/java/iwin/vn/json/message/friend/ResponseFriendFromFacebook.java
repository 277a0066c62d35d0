/*
 * One page of friends with the total page count; both fields are public and also readable through
 * getters.
 */
package iwin.vn.json.message.friend;

import java.util.ArrayList;
import java.util.List;

public class ResponseFriendFromFacebook {
    public Integer totalPage;
    public ArrayList<Friend> friends;

    public final List<Friend> getFriends() {
        return friends;
    }

    public final Integer getTotalPage() {
        return totalPage;
    }
}
