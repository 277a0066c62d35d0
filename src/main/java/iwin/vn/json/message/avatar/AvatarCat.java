package iwin.vn.json.message.avatar;

/**
 * One avatar category. Sent back with only the id set to ask for the avatars of that category.
 */
public class AvatarCat {
    public int id;
    public String name;
    public String img;
}
