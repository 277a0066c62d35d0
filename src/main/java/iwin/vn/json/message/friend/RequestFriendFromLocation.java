/*
 * Request for one page of friends near a location, with both values set by the caller.
 */
package iwin.vn.json.message.friend;

public class RequestFriendFromLocation {
    Location location;
    Integer page;

    public final void setLocation(Location location) {
        this.location = location;
    }

    public final void setPage(Integer page) {
        this.page = page;
    }
}
