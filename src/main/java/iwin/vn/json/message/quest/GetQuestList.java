/*
 * Request carrying two nullable flags, notification and contact status. Each final setter only
 * stores its value, so a flag never set stays null.
 */
package iwin.vn.json.message.quest;

public class GetQuestList {
    Boolean notificationStatus;
    Boolean contactStatus;

    public final void setNotificationStatus(Boolean notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public final void setContactStatus(Boolean contactStatus) {
        this.contactStatus = contactStatus;
    }
}
