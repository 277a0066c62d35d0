/*
 * Links a contact name and phone number to the friends matched for it, with a getter and a setter
 * for each.
 */
package iwin.vn.json.message.friend;

import java.util.ArrayList;
import java.util.List;

public class FriendContact {
    ArrayList<Friend> friends;
    String name;
    String phoneNumber;

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored ArrayList itself as a List, so changes made through it alter this
     * object's friends.
     */
    public final List<Friend> getFriends() {
        return friends;
    }

    public final void setFriends(ArrayList<Friend> friends) {
        this.friends = friends;
    }
}
