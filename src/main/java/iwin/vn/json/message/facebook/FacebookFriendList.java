package iwin.vn.json.message.facebook;

import java.util.ArrayList;

/**
 * One page of a Graph API friend list. paging.cursors.after is null on the last page.
 */
public class FacebookFriendList {
    public ArrayList<FacebookFriend> data;
    public Paging paging;

    public static class Paging {
        public Cursors cursors;
    }

    public static class Cursors {
        public String after;
    }
}
