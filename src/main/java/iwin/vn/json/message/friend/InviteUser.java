/*
 * Invite candidate with public fields, selected by default; toggleSelected inverts the flag, and
 * getMoney reads the primitive balance, which is 0 when unset.
 */
package iwin.vn.json.message.friend;

public class InviteUser {
    public int id;
    public String name;
    public int avatar;
    public long money;
    public boolean selected = true;

    public final void toggleSelected() {
        this.selected = !this.selected;
    }

    public final long getMoney() {
        return this.money;
    }
}
