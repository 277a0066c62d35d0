/*
 * Contact with name, id, phones and emails; only the phones can be set here.
 */
package iwin.vn.json.message.friend;

import java.util.ArrayList;

public class Contact {
    private String name;
    private Integer contactId;
    private ArrayList<String> phones;
    private ArrayList<String> emails;

    public final void setPhones(ArrayList<String> phones) {
        this.phones = phones;
    }

    /**
     * Prints each field as it is, so an unset list appears as null rather than as [].
     */
    @Override
    public String toString() {
        return "Contact{" +
                "name=" + name +
                ", contactId=" + contactId +
                ", phones=" + phones +
                ", emails=" + emails +
                '}';
    }
}
