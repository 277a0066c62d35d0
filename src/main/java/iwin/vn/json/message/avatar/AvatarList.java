/*
 * Wraps the shop's avatars in one JSON object as a list of Avatar.
 */
package iwin.vn.json.message.avatar;

import java.util.List;

public class AvatarList {
    public List<Avatar> list;
}
