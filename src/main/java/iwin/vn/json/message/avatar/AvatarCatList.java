/*
 * Wraps the avatar categories in one JSON object as a list of AvatarCat.
 */
package iwin.vn.json.message.avatar;

import java.util.List;

public class AvatarCatList {
    public List<AvatarCat> list;
}
