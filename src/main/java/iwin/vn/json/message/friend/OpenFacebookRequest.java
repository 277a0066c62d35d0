package iwin.vn.json.message.friend;

import java.util.List;

/**
 * OPEN_FACEBOOK_REQUEST: the ids of the gift requests to open.
 */
public class OpenFacebookRequest {
    List<Long> fbId;
    String listFriendContactId;

    public OpenFacebookRequest() {
    }

    public OpenFacebookRequest(List<Long> fbId, String listFriendContactId) {
        this.fbId = fbId;
        this.listFriendContactId = listFriendContactId;
    }
}
