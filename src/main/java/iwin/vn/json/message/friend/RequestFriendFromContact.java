package iwin.vn.json.message.friend;

import java.util.ArrayList;

/**
 * Starts with an empty contact list, never null.
 */
public class RequestFriendFromContact {
    ArrayList<Contact> contacts = new ArrayList<Contact>();

    public final void addContact(Contact contact) {
        this.contacts.add(contact);
    }

    public final ArrayList<Contact> getContacts() {
        return contacts;
    }
}
