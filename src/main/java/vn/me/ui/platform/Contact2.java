package vn.me.ui.platform;

import java.util.ArrayList;

public final class Contact2 {

  /** Contact name */
  private String name;

  private Integer contactId;

  /**
   * Stays null until the first addPhone call, so getPhones returns null rather than an empty list
   * for a contact with no phones.
   */
  private ArrayList<String> phones;

  private ArrayList<String> emails;

  /**
   * Returns the list of phone numbers (null if none was added).
   */
  public final ArrayList<String> getPhones() {
    return phones;
  }

  /** Adds the phone to the list, creating the list if needed */
  public final void addPhone(String phone) {
    if (phones == null) {
      phones = new ArrayList<>();
    }
    phones.add(phone);
  }

  /**
   * Returns the contact name.
   */
  public final String getName() {
    return name;
  }

  /**
   * Sets the contact name.
   */
  public final void setName(String name) {
    this.name = name;
  }

  @Override
  public final String toString() {
    // Null fields print as the text "null" rather than being left out.
    return "Contact{" + "name=" + name + ", contactId=" + contactId + ", phones=" + phones + ", emails=" + emails
        + '}';
  }
}
