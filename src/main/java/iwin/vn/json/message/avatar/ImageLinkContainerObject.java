package iwin.vn.json.message.avatar;

/**
 * Base addresses of the avatar and item images. The _new addresses, when given, replace the old
 * ones.
 */
public class ImageLinkContainerObject {
    public String avatar;
    public String avatar_new;
    public String items;
    public String items_new;
}
