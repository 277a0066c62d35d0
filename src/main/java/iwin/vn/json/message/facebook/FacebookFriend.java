/*
 * Friend entry with public id, name and picture, selected by default; toggleSelected flips the
 * flag on each call.
 */
package iwin.vn.json.message.facebook;

public class FacebookFriend {
    public String id;
    public String name;
    public boolean selected = true;
    public FacebookPicture picture;

    public final void toggleSelected() {
        this.selected = !this.selected;
    }
}
