/*
 * Friend profile with public fields, each also readable through a getter; nothing here checks or
 * changes them.
 */
package iwin.vn.json.message.friend;

public class Friend {
    public Integer userId;
    public String username;
    public String facebookId;
    public String facebookName;
    public Location location;
    public Integer avatarId;
    /**
     * Boxed, so getMoney() returns null when no balance was supplied, and unboxing that null to
     * long would throw NullPointerException.
     */
    public Long money;

    public final String getUsername() {
        return username;
    }

    public final String getFacebookId() {
        return facebookId;
    }

    public final Long getMoney() {
        return money;
    }

    public final Integer getAvatarId() {
        return avatarId;
    }

    public final Location getLocation() {
        return location;
    }

    public final String getFacebookName() {
        return facebookName;
    }


    public final Integer getUserId() {
        return userId;
    }
}
