/*
 * Request for one page of friends, carrying an access token and a page number set by the caller.
 */
package iwin.vn.json.message.friend;

public class RequestFriendFromFacebook {
    String accessToken;
    Integer page;

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final void setPage(Integer page) {
        this.page = page;
    }
}
